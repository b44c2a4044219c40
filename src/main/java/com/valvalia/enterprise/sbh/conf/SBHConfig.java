/*
 * Loads sbh.properties from the classpath root once, on the first getInstance call, and serves
 * typed lookups. The lookups are not cached, so a system property set later still takes effect.
 */
package com.valvalia.enterprise.sbh.conf;

import java.io.IOException;
import java.util.Properties;

/**
 * The entries of sbh.properties; a system property of the same name overrides an entry.
 */
public class SBHConfig
{

	private static SBHConfig instance = null;

	private Properties properties = new Properties();

	public static synchronized SBHConfig getInstance()
	{
		if (instance == null) {
			instance = new SBHConfig();
		}
		return instance;
	}

	private SBHConfig()
	{
		try {
			properties.load(SBHConfig.class.getResourceAsStream("/sbh.properties"));
		} catch (IOException e) {
			throw new IllegalStateException("sbh.properties can't be read", e);
		}
	}

	private String get(String key)
	{
		// The file entry is only the default, so a set system property wins even when the file
		// lacks the key; with neither set, the result is null.
		return System.getProperty(key, properties.getProperty(key));
	}

	public int getNumExecutionThreads()
	{
		// Throws NumberFormatException when the entry is missing or is not an integer.
		return Integer.parseInt(get("sbh.execution.threads"));
	}

	public String getSorterClass()
	{
		return get("sbh.sorter");
	}

	public String getDefinitionsFile()
	{
		return get("sbh.definitions.file");
	}

}
