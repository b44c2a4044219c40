// Stand-in for the ITM interval logger: every interval it appends the provider's figure to the
// log file that the ITM agent reads, and ends after the line written once all is complete.
package com.ibm.tivoli.tnpmw.itm.intervallogger;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class ItmLogger implements Runnable
{

	private String logFile;
	private long interval;
	private StatProvider statProvider;

	public ItmLogger(String logFile, long interval)
	{
		this.logFile = logFile;
		this.interval = interval;
	}

	public void setStatProvider(StatProvider statProvider)
	{
		this.statProvider = statProvider;
	}

	public void run()
	{
		boolean complete = false;
		while (!complete) {
			try {
				Thread.sleep(interval);
				complete = statProvider.isComplete();
				FileWriter writer = new FileWriter(logFile, true);
				writer.write(new Date() + " " + statProvider.getStat() + "\n");
				writer.close();
			} catch (InterruptedException | IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

}
