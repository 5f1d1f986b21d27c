package net.belrolix.tasktracker2006.webui.controller;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.model.SelectItem;

import net.belrolix.tasktracker2006.domain.Entry;
import net.belrolix.tasktracker2006.domain.Task;
import net.belrolix.tasktracker2006.service.EntryService;
import net.belrolix.tasktracker2006.service.TaskService;
import net.belrolix.tasktracker2006.webui.util.ServiceLookup;

/**
 * 
 * The controller for the create-entry.xhtml page. Holds other "sub-controllers", acts as a facade.
 * 
 */
public class CreateEntry extends Controller {
	private List<Task> tasks;
	private List<SelectItem> taskSIs;
	private int taskValue;
	private Date from;
	@EJB
	private EntryService entryService = ServiceLookup.entryService();
	@EJB
	private TaskService taskService = ServiceLookup.taskService();
	private EditEntry editEntry; // "sub-controller"

	public CreateEntry() {
	}

	private void reset() {
		taskValue = 0;
		from = null;
	}

	/**
	 * @param editEntry set the EditEntry "sub-controller"
	 */
	public void setEditEntry(EditEntry editEntry) {
		this.editEntry = editEntry;
	}

	private void initTasks() {
		tasks = taskService.getAllTasks();
		taskSIs = new ArrayList<SelectItem>();
		for (int i = 0; i < tasks.size(); i++) { // the index is the select item's value
			Task task = tasks.get(i);
			taskSIs.add(new SelectItem(Integer.toString(i), task.getName()));
		}
		taskValue = 0;
	}

	public List<SelectItem> getTaskSIs() {
		if (taskSIs == null) {
			initTasks();
		}
		return taskSIs;
	}

	public String getTaskValue() {
		if (taskSIs == null) {
			initTasks();
		}
		return Integer.toString(taskValue);
	}

	public void setTaskValue(String value) {
		taskValue = Integer.parseInt(value);
	}

	public Date getFrom() {
		if (from == null) {
			from = new Date();
		}
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	/**
	 * called by the "create" button on the create-entry page
	 * 
	 * @return navigation string
	 */
	public String createEntry() {
		Task task = tasks.get(taskValue);
		if (from == null) {
			globalMessage("'from' is required");
			return null;
		}
		Entry entry;
		try {
			entry = new Entry(task, from, userName());
			entry = entryService.createEntry(entry);
		} catch (Exception e) { // TODO handling the exception like this is not a great solution
			exceptionMessage(e);
			return null;
		}
		entry.setTo(entry.getFrom());
		editEntry.setEntry(entry);
		reset();
		return EDIT_ENTRY;
	}
}
