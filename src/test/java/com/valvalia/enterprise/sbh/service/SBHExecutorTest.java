/*
 * Runs the executor and the sorter factory against a fresh copy of the example definitions for
 * each test. The tests check that a run records its results in the file, that a configured sorter
 * groups the definitions, and that ITM completion lines reach the log file.
 */
package com.valvalia.enterprise.sbh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvalia.enterprise.sbh.model.SBHModelManager;
import com.valvalia.sbh.BusyHourDefinitionList;
import com.valvalia.sbh.Status;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SBHExecutorTest
{

	/**
	 * The stat provider's text once two of two counted executions are done; the interval logger
	 * writes it as its final line.
	 */
	private static final String DONE = "2 of 2 SBH executions complete\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SBHModelManager manager;

	@Before
	public void copyDefinitions() throws Exception
	{
		File definitions = new File(folder.getRoot(), "definitions.xml");
		Files.copy(Paths.get("examples/definitions.xml"), definitions.toPath());
		System.setProperty("sbh.definitions.file", definitions.getPath());
		manager = new SBHModelManager();
	}

	@Test
	public void recordsARunOnEachEnabledDefinition() throws Exception
	{
		SBHExecutor.getInstance().execute(manager, manager.listSBH("%"),
				new ExecutionContext(false));
		// A new manager rereads the file, so the asserts check what executeSBH wrote rather than
		// the in-memory objects.
		BusyHourDefinitionList stored = new SBHModelManager().listSBH("%");
		Status[] traffic = stored.getBusyHourDefinition(0).getStatus();
		assertEquals("Succeeded", traffic[0].getLastRun().getResulttxt());
		// A status with a last-available value gets it copied to last-successful and the result
		// Succeeded; a status without one keeps a null last-successful and gets No data available.
		assertEquals(traffic[0].getLastAvailable(), traffic[0].getLastSuccessful());
		assertEquals("No data available", traffic[1].getLastRun().getResulttxt());
		assertNull(traffic[1].getLastSuccessful());
		assertNull(stored.getBusyHourDefinition(1).getStatus(0).getLastRun());
	}

	@Test
	public void groupsByFocalEntityWhenConfigured()
	{
		// getSorter reads the class name when it is called, and clearing the property afterwards
		// keeps the setting out of the other tests.
		System.setProperty("sbh.sorter", FocalEntitySorter.class.getName());
		try {
			HashMap groups = SBHSorterFactory.getSorter().groupSBHs(
					manager.listSBH("%"));
			assertEquals(2, groups.size());
			assertEquals(2, ((BusyHourDefinitionList) groups.get("cell"))
					.getBusyHourDefinitionCount());
		} finally {
			System.clearProperty("sbh.sorter");
		}
	}

	@Test
	public void logsCompletionForItm() throws Exception
	{
		File log = new File(folder.getRoot(), "itm.log");
		// Setting the log file is what turns ITM logging on; the 50 ms interval keeps the polling
		// below short.
		System.setProperty("itm.sbh.completion.log", log.getPath());
		System.setProperty("itm.sbh.completion.interval", "50");
		try {
			SBHExecutor.getInstance().execute(manager, manager.listSBH("%"),
					new ExecutionContext(true));
		} finally {
			System.clearProperty("itm.sbh.completion.log");
		}
		String text = "";
		// The log is written on another thread, so the test polls every 50 ms, about 100 times or
		// some five seconds in all, until the last line is the completion line.
		for (int i = 0; i < 100 && !text.endsWith(DONE); i++) {
			Thread.sleep(50);
			text = log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
		}
		assertTrue(text, text.endsWith(DONE));
	}

}
