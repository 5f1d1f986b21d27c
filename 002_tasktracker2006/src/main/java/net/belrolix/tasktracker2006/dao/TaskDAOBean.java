/*
 * Loads every task through the named query findAllTasks on the injected entity manager; the
 * class-level suppression covers that query's unchecked list.
 */
package net.belrolix.tasktracker2006.dao;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.belrolix.tasktracker2006.domain.Task;

@Stateless
@SuppressWarnings ( "unchecked" )
public class TaskDAOBean implements TaskDAO {
    @PersistenceContext
    private EntityManager em;


    public List<Task> findAll () {
        return em.createNamedQuery ( "findAllTasks" ).getResultList ();
    }

}
