// Stand-in for the ITM interval logger's source of figures.
package com.ibm.tivoli.tnpmw.itm.intervallogger;

public interface StatProvider
{

	public String getStat();

	public boolean isComplete();

}
