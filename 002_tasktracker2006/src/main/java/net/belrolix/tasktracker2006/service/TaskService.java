/*
 * Lists all tasks; implemented by the stateless service bean.
 */
package net.belrolix.tasktracker2006.service;

import java.util.List;

import net.belrolix.tasktracker2006.domain.Task;

public interface TaskService {
    List<Task> getAllTasks ();
}
