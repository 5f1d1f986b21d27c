package net.belrolix.tasktracker2006.webui.controller;

import javax.ejb.EJB;

import net.belrolix.tasktracker2006.domain.Entry;
import net.belrolix.tasktracker2006.service.EntryService;
import net.belrolix.tasktracker2006.webui.util.ServiceLookup;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * The controller for the edit-entry.xhtml page.
 * 
 */
public class EditEntry extends Controller {
	public static final String ENTRY_ID_REQUEST_PARAM_NAME = "entryID";
	private static final Log log = LogFactory.getLog(EditEntry.class);
	private Entry entry;
	@EJB
	private EntryService entryService = ServiceLookup.entryService();

	public EditEntry() {
	}

	private void reset() {
		entry = null;
	}

	/**
	 * @param entry the Entry for editing
	 */
	public void setEntry(Entry entry) {
		this.entry = entry;
	}

	/**
	 * @return the Entry for editing
	 */
	public Entry getEntry() {
		initEntryFromRequestParam();
		return entry;
	}

	/**
	 * read the parameter out of the request URI, get the Entry from the database
	 */
	private void initEntryFromRequestParam() {
		String entryID = requestParam(ENTRY_ID_REQUEST_PARAM_NAME);
		if (entryID == null) {
			return;
		}
		try {
			int id = Integer.parseInt(entryID);
			log.info("initEntryFromRequestParam(): setting Entry with id " + id);
			entry = entryService.getEntryByID(id);
			if (entry == null) {
				log.warn("initEntryFromRequestParam(): no Entry found with id " + id);
			}
		} catch (Exception e) { // TODO handling the exception like this is not a great solution
			log.info("initEntryFromRequestParam(): exception getting Entry with id " + entryID);
			exceptionMessage(e);
		}
	}

	public String saveEntry() {
		try {
			entry = entryService.updateEntry(entry);
		} catch (Exception e) { // TODO handling the exception like this is not a great solution
			exceptionMessage(e);
			return null;
		}
		reset();
		return SUCCESS;
	}
}
