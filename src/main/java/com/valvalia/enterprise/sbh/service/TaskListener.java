package com.valvalia.enterprise.sbh.service;

import org.jboss.util.threadpool.Task;

public interface TaskListener
{

	public void taskFinshed(Task task);

}
