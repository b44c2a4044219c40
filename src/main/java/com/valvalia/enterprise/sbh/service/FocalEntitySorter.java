package com.valvalia.enterprise.sbh.service;

import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.BusyHourDefinitionList;
import com.watchmark.common.logging.LogHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 
 * An SBHSorter that groups the busy hours to be executed by their focal
 * entity, so that each group can be handed to one execution task.
 * 
 */

public class FocalEntitySorter implements SBHSorter
{
	private static final Logger logger = LogHelper
			.getLogger(FocalEntitySorter.class);

	/*
	 * Method takes a busy hour definitionlist as an argument and groups them based on the focal entity
	 * 
	 * @returns a map from focal entity to the BusyHourDefinitionList of that group
	 */
	public HashMap groupSBHs(BusyHourDefinitionList bhList)
	{

		HashMap focalToSBH = new HashMap();

		BusyHourDefinition[] bhDefs = bhList.getBusyHourDefinition();
		logger.info("Grouping a list of SBHs for execution");

		for (int i = 0; i < bhDefs.length; i++) {
			BusyHourDefinition bhDef = bhDefs[i];
			String focalEntity = bhDef.getFocalEntity();

			if (focalToSBH.containsKey(focalEntity)) {
				// the group already exists
				BusyHourDefinitionList list = (BusyHourDefinitionList) focalToSBH
						.get(focalEntity);
				list.addBusyHourDefinition(bhDef);
				logger.info("Added SBH" + bhDef.getName()
						+ " to the focal group" + focalEntity);
			} else {
				BusyHourDefinitionList newBHList = new BusyHourDefinitionList();
				newBHList.addBusyHourDefinition(bhDef);
				focalToSBH.put(focalEntity, newBHList);
				logger.info("Added SBH" + bhDef.getName()
						+ " to the focal group" + focalEntity);
			}
		}

		return focalToSBH;
	}

	public String getDescription()
	{
		return " Grouped by focal Entity ";
	}
}
