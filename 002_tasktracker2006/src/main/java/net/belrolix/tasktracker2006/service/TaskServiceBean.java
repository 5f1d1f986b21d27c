/*
 * Passes the task listing straight through to the DAO, restricted to callers in the
 * TaskTrackerUser role, with no filtering of its own.
 */
package net.belrolix.tasktracker2006.service;

import java.util.List;

import javax.ejb.EJB;
import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;

import net.belrolix.tasktracker2006.dao.TaskDAO;
import net.belrolix.tasktracker2006.domain.Task;

@Stateless
@RolesAllowed ( "TaskTrackerUser" )
public class TaskServiceBean implements TaskService {
    @EJB
    private TaskDAO taskDAO;

    public List<Task> getAllTasks () {
        return taskDAO.findAll ();
    }
}
