/*
 * Carries one option for a run: whether ITM completion logging is wanted.
 */
package com.valvalia.enterprise.sbh.service;

public class ExecutionContext
{

	private boolean itmEnabled;

	public ExecutionContext(boolean itmEnabled)
	{
		this.itmEnabled = itmEnabled;
	}

	public boolean isItmEnabled()
	{
		return itmEnabled;
	}

}
