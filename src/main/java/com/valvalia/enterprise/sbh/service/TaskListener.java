/*
 * Callback through which a pool task reports that it has finished or been rejected.
 */
package com.valvalia.enterprise.sbh.service;

import org.jboss.util.threadpool.Task;

public interface TaskListener
{

	public void taskFinished(Task task);

}
