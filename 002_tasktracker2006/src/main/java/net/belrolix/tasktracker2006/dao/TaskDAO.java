/*
 * Read-only task lookup contract, implemented by the stateless DAO bean.
 */
package net.belrolix.tasktracker2006.dao;

import java.util.List;

import net.belrolix.tasktracker2006.domain.Task;

public interface TaskDAO {
    List<Task> findAll ();
}
