package com.valvalia.enterprise.sbh.service;

import com.valvalia.enterprise.sbh.conf.SBHConfig;

public class SBHSorterFactory
{

	/**
	 * @return an instance of the configured sorter class, or null when none is configured
	 */
	public static SBHSorter getSorter()
	{
		String className = SBHConfig.getInstance().getSorterClass();
		if (className == null || className.trim().length() == 0) {
			return null;
		}
		try {
			return (SBHSorter) Class.forName(className.trim())
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Sorter " + className
					+ " can't be created", e);
		}
	}

}
