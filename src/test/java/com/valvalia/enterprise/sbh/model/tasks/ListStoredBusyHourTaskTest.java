/*
 * Runs the list target of sbh.xml in-process against a fresh copy of the example definitions and
 * captures Ant's log. The tests check which definitions are listed with their state, that detail
 * mode writes to a file, and that a missing definitions file fails the build.
 */
package com.valvalia.enterprise.sbh.model.tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ListStoredBusyHourTaskTest
{

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void copyDefinitions() throws Exception
	{
		File definitions = new File(folder.getRoot(), "definitions.xml");
		Files.copy(Paths.get("examples/definitions.xml"), definitions.toPath());
		// SBHConfig reads this system property on each lookup, so each test reads its own copy
		// even though the config singleton outlives the tests.
		System.setProperty("sbh.definitions.file", definitions.getPath());
	}

	/**
	 * Runs sbh.xml as Ant does and gives its log.
	 */
	private String list(String searchKey, String mode, String fileName)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DefaultLogger logger = new DefaultLogger();
		logger.setOutputPrintStream(new PrintStream(out));
		// Errors go to the same buffer, so the text of a failed build shows up in the assertion
		// messages.
		logger.setErrorPrintStream(new PrintStream(out));
		logger.setMessageOutputLevel(Project.MSG_INFO);
		Project project = new Project();
		project.addBuildListener(logger);
		project.setUserProperty("searchkey", searchKey);
		project.setUserProperty("mode", mode);
		project.setUserProperty("filename", fileName);
		// Init comes first so that the core task definitions are loaded before the build file is
		// configured.
		project.init();
		ProjectHelper.configureProject(project, new File("sbh.xml"));
		project.executeTarget("list");
		return out.toString();
	}

	@Test
	public void listsMatchingDefinitionsWithTheirState()
	{
		// cell% becomes a regex that matches any name starting with cell, so cell_traffic and
		// cell_drops are listed and trunk_load is not.
		String log = list("cell%", "simple", "");
		assertTrue(log, log.contains("cell_traffic (enabled)"));
		assertTrue(log, log.contains("cell_drops (disabled)"));
		assertFalse(log, log.contains("trunk_load"));
		// No stored name starts with x, so the task should report that nothing was found.
		log = list("x%", "simple", "");
		assertTrue(log, log.contains("Definition(s) not found x%"));
	}

	@Test
	public void writesDetailsToTheFile() throws Exception
	{
		File file = new File(folder.getRoot(), "list.txt");
		list("%", "detail", file.getPath());
		String text = new String(Files.readAllBytes(file.toPath()));
		assertTrue(text, text.contains("Nov 2026"));
		assertTrue(text, text.contains("last available none"));
		assertTrue(text, text.contains("monthly: no information available"));
	}

	@Test(expected = BuildException.class)
	public void failsWithoutDefinitionsFile()
	{
		// This stays set after the test, but the setup of the next test points the property back
		// at a fresh copy.
		System.setProperty("sbh.definitions.file", "missing.xml");
		list("%", "simple", "");
	}

}
