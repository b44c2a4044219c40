package com.valvalia.enterprise.sbh;

import com.valvalia.sbh.BusyHourDefinitionList;

/**
 * The SBH session: access to the stored busy hour definitions.
 */
public interface SBHSession
{

	public BusyHourDefinitionList listSBH(int listType, String searchKey)
			throws Exception;

}
