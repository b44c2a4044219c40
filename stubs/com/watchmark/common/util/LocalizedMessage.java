// Stand-in for the maker's localization library: the text of a key in the messages bundle.
package com.watchmark.common.util;

import java.util.ResourceBundle;

public class LocalizedMessage
{

	private String key;

	public LocalizedMessage(String key)
	{
		this.key = key;
	}

	public String getMessage()
	{
		return ResourceBundle.getBundle("messages").getString(key);
	}

}
