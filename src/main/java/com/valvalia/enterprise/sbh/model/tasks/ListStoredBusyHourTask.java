/*
 * Lists stored busy hour definitions that match a search key. Each definition gets one line of
 * name and enabled state, or, in detail mode, a status block for every busy hour interval. execute
 * fetches the list through the session and builds each message with getSimpleMsg or
 * getDetailedMsg. It writes each message to the named file when one is set, otherwise to the task
 * log.
 */
package com.valvalia.enterprise.sbh.model.tasks;

import com.valvalia.enterprise.sbh.SBHSession;
import com.valvalia.enterprise.sbh.util.BusyHourInterval;
import com.valvalia.enterprise.sbh.util.SBHStatusHelper;
import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.BusyHourDefinitionList;
import com.valvalia.sbh.LastRun;
import com.valvalia.sbh.Status;
import com.watchmark.common.util.LocalizedMessage;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;

public class ListStoredBusyHourTask extends StoredBusyHourTask
{

	public static final String MODE_SIMPLE = "simple";
	public static final String MODE_DETAIL = "detail";

	private String fileName = "";
	private String mode = MODE_SIMPLE;

	/**
	 * One formatter serves every detailed message of this task, so all dates print as day, short
	 * month, year and 24-hour time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd MMM yyyy HH:mm:ss");

	public void execute() throws BuildException
	{
		PrintStream ostream = null;
		try {
			SBHSession session = getSBHSession();
			String searchKey = getSearchKey().trim();
			if (getFileName() != null && getFileName().length() > 0) {
				// The file is opened before the lookup, so an existing file is emptied even when
				// nothing matches or the lookup fails.
				ostream = new PrintStream(new FileOutputStream(getFileName()));
			}
			// An empty key falls back to the pattern "%" instead of being passed on blank.
			if (searchKey == null || searchKey.length() == 0) {
				searchKey = "%";
			}
			BusyHourDefinitionList list = session
					.listSBH(1, searchKey);
			int count = list.getBusyHourDefinitionCount();
			if (count == 0) {
				log("Definition(s) not found " + searchKey);
			}
			// process the list
			for (int indx = 0; indx < count; indx++) {
				BusyHourDefinition def = list.getBusyHourDefinition(indx);
				if (ostream != null) {
					// Only the exact value "detail" selects detailed output; any other mode value,
					// including a misspelled one, prints the simple form.
					if (getMode().equals(MODE_DETAIL)) {
						ostream.println(getDetailedMsg(def));
					} else {
						ostream.println(getSimpleMsg(def));
					}

				} else {
					if (getMode().equals(MODE_DETAIL)) {
						log(getDetailedMsg(def));
					} else {
						log(getSimpleMsg(def));
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including one from opening the file, is logged with its cause and
			// rethrown as a BuildException carrying only the message, which fails the build.
			log(e.getLocalizedMessage(), 1, e);
			throw new BuildException(e.getLocalizedMessage());
		} finally {
			// Closing in finally flushes and releases the file on both success and failure.
			if (ostream != null) {
				ostream.close();
			}
		}
	}

	private String getDetailedMsg(BusyHourDefinition def)
	{
		StringBuffer message = new StringBuffer();
		String state = getStateStr(def);
		message.append(buildMessage("sbh.definition.simpleinfo", new Object[] {
				def.getName(), state }));

		// Adds one section per interval that BusyHourInterval enumerates; an interval with no
		// stored status gets a no-info line naming it instead of being skipped.
		Iterator iter = BusyHourInterval.iterator();
		while (iter.hasNext()) {
			BusyHourInterval interval = (BusyHourInterval) iter.next();
			Status status = SBHStatusHelper.getStatus(interval, def);
			if (status == null) {
				message
						.append(buildMessage("sbh.execution.noinfo",
								new Object[] { interval }));
			} else {
				message.append(getDetailedStatus(status));
			}
		}

		return message.toString();

	}

	private String getDetailedStatus(Status status)
	{
		if (status == null) {
			return "    No information available";
		}

		// Each missing date becomes the localized none text, so every date slot in the detailed
		// message gets a value.
		Date d = status.getFirstAvailable();
		String firstDateStr = "";
		if (d != null) {
			firstDateStr = dateFormat.format(d);
		} else {
			firstDateStr = new LocalizedMessage("sbh.none").getMessage();
		}
		d = status.getLastAvailable();
		String lastDateStr = "";
		if (d != null) {
			lastDateStr = dateFormat.format(d);
		} else {
			lastDateStr = new LocalizedMessage("sbh.none").getMessage();
		}
		String lastSuccessful = "";
		d = status.getLastSuccessful();
		if (d != null) {
			lastSuccessful = dateFormat.format(d);
		} else {
			lastSuccessful = new LocalizedMessage("sbh.none").getMessage();
		}
		LastRun lRun = status.getLastRun();
		String lastRunStr = "";
		String duration = "";
		String resultTxt = "";
		// Without a last run, the start time, result text and duration stay empty strings; a run
		// with no start time leaves only that slot empty.
		if (lRun != null) {
			d = lRun.getStarttime();
			if (d != null) {
				lastRunStr = dateFormat.format(d);
			}
			duration = lRun.getDuration() + "";
			resultTxt = lRun.getResulttxt();

		}

		// Arguments are positional: first available, last available, last run start, result text,
		// duration, interval name, last successful; the message pattern must use this order.
		return buildMessage("sbh.definition.info.detailed", new Object[] {
				firstDateStr, lastDateStr, lastRunStr, resultTxt, duration,
				BusyHourInterval.getEnumeration(status.getInterval()),
				lastSuccessful });
	}

	private String getSimpleMsg(BusyHourDefinition def)
	{
		return buildMessage("sbh.definition.info", new Object[] {
				def.getName(), getStateStr(def) });
	}

	private String getStateStr(BusyHourDefinition def)
	{
		// Enabled is the default wording; only a set disable attribute switches it.
		String state = buildMessage("sbh.definition.enabled", new Object[0]);
		if (def.getBusyHourAttributes().getDisable()) {
			state = buildMessage("sbh.definition.disabled", new Object[0]);
		}
		return state;
	}

	public String getMode()
	{
		return mode;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

}
