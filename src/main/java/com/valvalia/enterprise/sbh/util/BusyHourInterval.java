package com.valvalia.enterprise.sbh.util;

import java.util.Arrays;
import java.util.Iterator;

/**
 * The intervals a definition keeps a Status for; Status.interval holds the ordinal.
 */
public enum BusyHourInterval
{
	DAILY, WEEKLY, MONTHLY;

	public static Iterator iterator()
	{
		return Arrays.asList(values()).iterator();
	}

	public static BusyHourInterval getEnumeration(int interval)
	{
		return values()[interval];
	}

	public String toString()
	{
		return name().toLowerCase();
	}
}
