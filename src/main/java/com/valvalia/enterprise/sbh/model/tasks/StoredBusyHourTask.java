/*
 * Gives its Ant task subclasses a session over the stored definitions, a search-key attribute that
 * Ant fills through the setter (empty by default), and messages formatted from the messages
 * bundle.
 */
package com.valvalia.enterprise.sbh.model.tasks;

import com.valvalia.enterprise.sbh.SBHSession;
import com.valvalia.enterprise.sbh.SBHSessionBean;
import com.watchmark.common.util.LocalizedMessage;

import java.text.MessageFormat;

import org.apache.tools.ant.Task;

/**
 * Base of the stored busy hour Ant tasks.
 */
public abstract class StoredBusyHourTask extends Task
{

	private String searchKey = "";

	protected SBHSession getSBHSession()
	{
		return new SBHSessionBean();
	}

	protected String buildMessage(String key, Object[] args)
	{
		// MessageFormat fills the {0}, {1} placeholders in the bundle text from args in order; for
		// example, a pattern ending in {0} with args {"x%"} ends in x%.
		return MessageFormat.format(new LocalizedMessage(key).getMessage(),
				args);
	}

	public void log(String msg, int msgLevel, Throwable t)
	{
		// Only reorders the arguments for Task's log(String, Throwable, int).
		log(msg, t, msgLevel);
	}

	public String getSearchKey()
	{
		return searchKey;
	}

	public void setSearchKey(String searchKey)
	{
		this.searchKey = searchKey;
	}

}
