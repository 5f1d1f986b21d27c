/*
 * Resolves the entry and task service interfaces by JNDI name; both public methods cast the result
 * of one shared lookup, which turns any naming failure or null result into an unchecked exception.
 */
package net.belrolix.tasktracker2006.webui.util;

import javax.naming.InitialContext;

import net.belrolix.tasktracker2006.service.EntryService;
import net.belrolix.tasktracker2006.service.TaskService;

/**
 * 
 * Lookup the EJB local interfaces via JNDI, without the usual annotations.
 * 
 */
public class ServiceLookup {
	private final static String EAR_NAME = "tasktracker";
	/**
	 * Names follow prefix/bean/local, so this yields "tasktracker/EntryServiceBean/local".
	 */
	private final static String ENTRY_SERVICE_JNDI_NAME = EAR_NAME + "/EntryServiceBean/local";
	private final static String TASK_SERVICE_JNDI_NAME = EAR_NAME + "/TaskServiceBean/local";

	public static EntryService entryService() {
		return (EntryService) lookup(ENTRY_SERVICE_JNDI_NAME);
	}

	public static TaskService taskService() {
		return (TaskService) lookup(TASK_SERVICE_JNDI_NAME);
	}

	private static Object lookup(String jndiName) {
		Object object;
		try {
			object = new InitialContext().lookup(jndiName);
		} catch (Exception e) {
			// Rethrowing unchecked lets the controllers call these methods from field initializers
			// without try blocks.
			throw new RuntimeException(e);
		}
		if (object == null) {
			throw new RuntimeException("can't find object with JNDI name " + jndiName);
		}
		return object;
	}
}
