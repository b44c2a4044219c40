/*
 * Answers each listing by reading the definitions file afresh and keeping the names that match the
 * search key.
 */
package com.valvalia.enterprise.sbh;

import com.valvalia.enterprise.sbh.model.SBHModelManager;
import com.valvalia.sbh.BusyHourDefinitionList;

public class SBHSessionBean implements SBHSession
{

	public BusyHourDefinitionList listSBH(int listType, String searchKey)
			throws Exception
	{
		return new SBHModelManager().listSBH(searchKey);
	}

}
