// Stand-in for the maker's logging library: hands out log4j loggers.
package com.watchmark.common.logging;

import org.apache.log4j.Logger;

public class LogHelper
{

	public static Logger getLogger(Class c)
	{
		return Logger.getLogger(c);
	}

}
