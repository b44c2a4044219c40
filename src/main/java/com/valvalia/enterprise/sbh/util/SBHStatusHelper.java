/*
 * Matches each stored Status interval number against the enum ordinal; for example, WEEKLY is
 * ordinal 1, so the first Status with interval 1 is returned.
 */
package com.valvalia.enterprise.sbh.util;

import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.Status;

public class SBHStatusHelper
{

	/**
	 * @return the definition's Status for the interval, or null
	 */
	public static Status getStatus(BusyHourInterval interval,
			BusyHourDefinition def)
	{
		Status[] statuses = def.getStatus();
		for (int i = 0; i < statuses.length; i++) {
			if (statuses[i].getInterval() == interval.ordinal()) {
				return statuses[i];
			}
		}
		return null;
	}

}
