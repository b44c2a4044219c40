/*
 * A thread-pool task that runs one group's definitions in list order through the shared model
 * manager and skips disabled ones. It counts each definition it attempts on the completion stat
 * provider, when one is given. When the pool reports the task as completed or rejected, the task
 * tells its listener, so setTaskListener must be called before the task reaches the pool. toString
 * gives the task name, which identifies the task in log lines.
 */
package com.valvalia.enterprise.sbh.service;

import com.valvalia.enterprise.sbh.itm.SBHCompletionStatProvider;
import com.valvalia.enterprise.sbh.model.SBHModelManager;
import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.BusyHourDefinitionList;
import com.watchmark.common.logging.LogHelper;

import org.apache.log4j.Logger;
import org.jboss.util.threadpool.Task;

/**
 * Executes the enabled definitions of one group on a thread of the pool.
 */
public class SBHExecutionTask implements Task
{

	private static final Logger logger = LogHelper
			.getLogger(SBHExecutionTask.class);

	private SBHModelManager modelManager;
	private String taskName;
	private BusyHourDefinitionList list;
	private SBHCompletionStatProvider statProvider;
	private TaskListener listener;

	public SBHExecutionTask(SBHModelManager modelManager, String taskName,
			BusyHourDefinitionList list, ExecutionContext context,
			SBHCompletionStatProvider statProvider)
	{
		this.modelManager = modelManager;
		this.taskName = taskName;
		this.list = list;
		this.statProvider = statProvider;
	}

	public void setTaskListener(TaskListener listener)
	{
		this.listener = listener;
	}

	public void execute()
	{
		for (int i = 0; i < list.getBusyHourDefinitionCount(); i++) {
			BusyHourDefinition def = list.getBusyHourDefinition(i);
			if (def.getBusyHourAttributes().isDisable()) {
				continue;
			}
			try {
				// A failure is logged and the loop goes on to the next definition. The failed
				// definition is still counted below, so the provider can still reach its total and
				// report completion.
				modelManager.executeSBH(def);
			} catch (Exception e) {
				logger.error("Execution of " + def.getName() + " failed", e);
			}
			// With a null provider, nothing is counted.
			if (statProvider != null) {
				statProvider.executed();
			}
		}
	}

	public void completed(long time, Throwable throwable)
	{
		listener.taskFinished(this);
	}

	public void rejected(long time, Throwable throwable)
	{
		logger.error(taskName + " rejected", throwable);
		// The listener hears of a rejected task just as it does of a completed one.
		listener.taskFinished(this);
	}

	public int getWaitType()
	{
		return WAIT_NONE;
	}

	public int getPriority()
	{
		return Thread.NORM_PRIORITY;
	}

	public long getStartTimeout()
	{
		return 0;
	}

	public long getCompletionTimeout()
	{
		return 0;
	}

	public void stop()
	{
	}

	public void accepted(long time)
	{
	}

	public void started(long time)
	{
	}

	public String toString()
	{
		return taskName;
	}

}
