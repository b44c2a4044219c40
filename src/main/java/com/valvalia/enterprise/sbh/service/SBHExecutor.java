/*
 * Runs a batch of busy hour definitions on a fixed-size thread pool and blocks the caller until
 * the batch finishes or the wait gives up. execute splits the list into groups, either through the
 * configured SBHSorter or round-robin across the pool size, and submits each group as one
 * SBHExecutionTask. A shared SBHTaskListener counts finished groups down to zero to release the
 * waiting caller. When ITM logging is on, every task also gets a completion stat provider sized to
 * the enabled definitions.
 */
package com.valvalia.enterprise.sbh.service;

import com.ibm.tivoli.tnpmw.itm.intervallogger.ItmLogger;
import com.ibm.tivoli.tnpmw.itm.util.ItmHelper;
import com.valvalia.enterprise.sbh.SBHSessionBean;
import com.valvalia.enterprise.sbh.conf.SBHConfig;
import com.valvalia.enterprise.sbh.itm.SBHCompletionStatProvider;
import com.valvalia.enterprise.sbh.model.SBHModelManager;
import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.BusyHourDefinitionList;
import com.valvalia.sbh.BusyHourDefinitionType;
import com.watchmark.common.logging.LogHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jboss.util.threadpool.BasicThreadPool;
import org.jboss.util.threadpool.Task;

public class SBHExecutor
{

	// A singleton class
	static SBHExecutor sbhExecutor = null;

	/**
	 * Lazily creates the shared executor; synchronized so two first callers cannot each build a
	 * thread pool.
	 */
	public static synchronized SBHExecutor getInstance()
	{
		if (sbhExecutor == null) {
			sbhExecutor = new SBHExecutor();
		}

		return sbhExecutor;
	}

	private class SBHTaskListener implements TaskListener
	{

		/**
		 * Starts at the number of submitted groups and is only changed under this listener's
		 * monitor.
		 */
		int numTasksRunning = 0;

		public SBHTaskListener(int numTasks)
		{
			numTasksRunning = numTasks;
		}

		/**
		 * The last task to finish wakes the waiter; earlier ones only decrement.
		 */
		public void taskFinished(Task task)
		{
			synchronized (this) {
				numTasksRunning--;
				if (numTasksRunning == 0) {
					notify();
				}
			}
		}

		public void waitForTasks()
		{
			synchronized (this) {
				// Returns early once a single wait lasts over 60000 ms or the thread is interrupted,
				// so execute can return while tasks are still running.
				while (numTasksRunning > 0) {
					long start = System.currentTimeMillis();
					try {
						// A minute waiting for the tasks to complete
						wait(60000L);
						long end = System.currentTimeMillis();
						if ((end - start) > 60000L) {
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
		}

	}

	private BasicThreadPool threadPool;
	SBHSorter sbhExecutionGrouper = null;
	private static final Logger logger = LogHelper
			.getLogger(SBHSessionBean.class);

	public SBHExecutor()
	{
		threadPool = new BasicThreadPool();

		// Get the information on the number of parallel threads that needs to
		// be created by the executor
		SBHConfig config = SBHConfig.getInstance();
		int numThreads = config.getNumExecutionThreads();
		logger.info("The number of parallel executions will be " + numThreads);

		// Minimum and maximum are both set to the configured thread count, so the pool size is
		// fixed; it also sets how many round-robin groups are made.
		threadPool.setMinimumPoolSize(numThreads);

		threadPool.setMaximumPoolSize(numThreads);
		sbhExecutionGrouper = SBHSorterFactory.getSorter();
		if (sbhExecutionGrouper == null) {
			logger
					.info("No sorter specified. SBH executions will now be randomly executed by the Thread pool");
		}

	}

	/**
	 * This function tries to execute the given busy hours in parallel in as
	 * many task blocks depending on the maximum threads specified.
	 * 
	 * @param bhList
	 */
	public void execute(SBHModelManager modelManager,
			BusyHourDefinitionList bhList, ExecutionContext context)
	{

		ItmLogger itmLogger = null;
		SBHCompletionStatProvider statProvider = null;

		//start the itm logger
		ItmHelper itmHelper = new ItmHelper();
		if (context.isItmEnabled() && itmHelper.isEnabled()) {
			int executableCount = 0;
			int size = bhList.getBusyHourDefinitionCount();
			for (int i = 0; i < size; i++) {
				BusyHourDefinitionType def = bhList.getBusyHourDefinition(i);
				// Only enabled definitions count toward the completion total that the stat
				// provider reports against.
				if (!def.getBusyHourAttributes().isDisable()) {
					executableCount++;
				}
			}
			statProvider = new SBHCompletionStatProvider(executableCount);
			itmLogger = new ItmLogger(itmHelper.getSBHCompletionLogFile(),
					itmHelper.getSBHCompletionInterval());
			itmLogger.setStatProvider(statProvider);
			new Thread(itmLogger).start();
		}

		HashMap groups = null;
		if (sbhExecutionGrouper != null) {
			groups = sbhExecutionGrouper.groupSBHs(bhList);
		} else {
			// no grouper is specified. We will break up the number of Busy
			// hours into <number of threads> groups
			groups = new HashMap();
			BusyHourDefinition[] bhDefs = bhList.getBusyHourDefinition();
			logger
					.info("No special sorter specified. Num Defs to sort amongst the threads: "
							+ bhDefs.length);
			int numThreads = threadPool.getMaximumPoolSize();
			int index = 0;
			// Round-robin: with 3 threads and 5 definitions, list0 gets definitions 0 and 3, list1
			// gets 1 and 4, and list2 gets 2.
			for (int i = 0; i < bhDefs.length; i++) {
				BusyHourDefinition bhDef = bhDefs[i];
				String key = "list" + index;
				BusyHourDefinitionList list = null;
				if (groups.containsKey(key)) {
					list = (BusyHourDefinitionList) groups.get(key);
				} else {
					list = new BusyHourDefinitionList();
					groups.put(key, list);
				}
				list.addBusyHourDefinition(bhDef);
				index++;
				if (index == numThreads) {
					index = 0;
				}
			}
		}

		// An empty list, or a sorter that returns no groups, skips both submission and the wait.
		if (groups == null || groups.size() == 0) {
			logger.info("No definitions to execute");
		} else {
			Iterator it = groups.keySet().iterator();
			// The count is set to the group total before any task is submitted, so a task that
			// finishes early cannot reach zero while other groups are still pending.
			SBHTaskListener listener = new SBHTaskListener(groups.size());

			while (it.hasNext()) {
				Object key = it.next();
				logger.info("Key to list =" + key);
				BusyHourDefinitionList list = (BusyHourDefinitionList) groups
						.get(key);
				// The name lists every definition in the group and is used both for logging and as
				// the task's name.
				String taskName = "Task to exceute SBHs ( ";
				for (int i = 0; i < list.getBusyHourDefinitionCount(); i++) {
					BusyHourDefinition bhDef = list.getBusyHourDefinition(i);
					taskName += " " + bhDef.getName() + " ";
				}
				taskName += ")";
				logger.info(taskName);
				SBHExecutionTask task = new SBHExecutionTask(modelManager,
						taskName, list, context, statProvider);
				task.setTaskListener(listener);
				threadPool.runTask(task);

			}
			// Blocks this thread until every group reports finished or the wait loop gives up.
			listener.waitForTasks();
		}
	}

}
