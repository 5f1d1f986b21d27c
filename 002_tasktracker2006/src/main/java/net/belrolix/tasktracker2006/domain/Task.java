package net.belrolix.tasktracker2006.domain;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;

/** A task that time is booked on; the tasks ship as data (META-INF/tasks.sql). */
@Entity
@NamedQuery ( name = "findAllTasks", query = "SELECT t FROM Task t ORDER BY t.id" )
public class Task implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private int id;

    private String name;

    public String getName () {
        return name;
    }

    public String toString () {
        return name;
    }
}
