package com.valvalia.enterprise.sbh.service;

import com.valvalia.sbh.BusyHourDefinitionList;

import java.util.HashMap;

/**
 * Groups busy hour definitions; SBHExecutor runs each group as one task.
 */
public interface SBHSorter
{

	public HashMap groupSBHs(BusyHourDefinitionList bhList);

	public String getDescription();

}
