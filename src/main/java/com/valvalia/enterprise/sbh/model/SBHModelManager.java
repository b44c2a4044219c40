package com.valvalia.enterprise.sbh.model;

import com.valvalia.enterprise.sbh.conf.SBHConfig;
import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.BusyHourDefinitionList;
import com.valvalia.sbh.LastRun;
import com.valvalia.sbh.Status;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;

/**
 * Keeps the stored busy hour definitions in the XML file that SBHConfig names.
 */
public class SBHModelManager
{

	private String fileName;
	private BusyHourDefinitionList definitions;

	public SBHModelManager() throws Exception
	{
		fileName = SBHConfig.getInstance().getDefinitionsFile();
		Reader reader = new FileReader(fileName);
		try {
			definitions = BusyHourDefinitionList.unmarshal(reader);
		} finally {
			reader.close();
		}
	}

	/**
	 * The definitions whose name matches the search key as SQL LIKE does.
	 */
	public BusyHourDefinitionList listSBH(String searchKey)
	{
		String regex = ("\\Q" + searchKey + "\\E").replace("%", "\\E.*\\Q")
				.replace("_", "\\E.\\Q");
		BusyHourDefinitionList list = new BusyHourDefinitionList();
		for (int i = 0; i < definitions.getBusyHourDefinitionCount(); i++) {
			BusyHourDefinition def = definitions.getBusyHourDefinition(i);
			if (def.getName().matches(regex)) {
				list.addBusyHourDefinition(def);
			}
		}
		return list;
	}

	/**
	 * Runs the definition for each of its Status, records the run on it and writes the file back.
	 */
	public synchronized void executeSBH(BusyHourDefinition def)
			throws Exception
	{
		Status[] statuses = def.getStatus();
		for (int i = 0; i < statuses.length; i++) {
			long start = System.currentTimeMillis();
			String result = "No data available";
			if (statuses[i].getLastAvailable() != null) {
				statuses[i].setLastSuccessful(statuses[i].getLastAvailable());
				result = "Succeeded";
			}
			LastRun run = new LastRun();
			run.setStarttime(new Date(start));
			run.setDuration(System.currentTimeMillis() - start);
			run.setResulttxt(result);
			statuses[i].setLastRun(run);
		}
		Writer writer = new FileWriter(fileName);
		try {
			definitions.marshal(writer);
		} finally {
			writer.close();
		}
	}

}
