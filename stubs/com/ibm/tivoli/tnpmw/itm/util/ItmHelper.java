// Stand-in for the ITM agent's settings: ITM logging is on when the system property
// itm.sbh.completion.log names the log file; itm.sbh.completion.interval is in ms.
package com.ibm.tivoli.tnpmw.itm.util;

public class ItmHelper
{

	public boolean isEnabled()
	{
		return getSBHCompletionLogFile() != null;
	}

	public String getSBHCompletionLogFile()
	{
		return System.getProperty("itm.sbh.completion.log");
	}

	public long getSBHCompletionInterval()
	{
		return Long.getLong("itm.sbh.completion.interval", 1000L).longValue();
	}

}
