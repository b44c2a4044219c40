/*
 * Tracks how many executions, out of a total fixed at construction, have finished, so that an
 * interval logger can poll the figure. Pool threads may report at the same time, which is why the
 * counter is atomic.
 */
package com.valvalia.enterprise.sbh.itm;

import com.ibm.tivoli.tnpmw.itm.intervallogger.StatProvider;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the executed definitions for the ITM completion log.
 */
public class SBHCompletionStatProvider implements StatProvider
{

	private int total;
	private AtomicInteger executed = new AtomicInteger();

	public SBHCompletionStatProvider(int total)
	{
		this.total = total;
	}

	public void executed()
	{
		executed.incrementAndGet();
	}

	public String getStat()
	{
		return executed.get() + " of " + total + " SBH executions complete";
	}

	public boolean isComplete()
	{
		// Uses >= rather than ==, so a total of zero counts as complete from the start.
		return executed.get() >= total;
	}

}
