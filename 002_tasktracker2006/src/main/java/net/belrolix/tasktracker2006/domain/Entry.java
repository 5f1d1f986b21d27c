/*
 * JPA entity for one booking of time on a task, holding a provider-generated id, a many-to-one
 * link to its Task, start and end timestamps, and the booking user's name. Every named query sorts
 * by start time and treats an entry without an end as running on indefinitely. For example,
 * findEntriesActiveInPeriod keeps an entry that starts at or before the period's end and either
 * has no end or ends at or after the period's start, so an entry that merely touches a bound is
 * included.
 */
package net.belrolix.tasktracker2006.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** Time a user spends on a task: active from 'from' until 'to'; without 'to' it is still active. */
@Entity
@NamedQueries ( {
@NamedQuery ( name = "findAllEntries", query = "SELECT e FROM Entry e ORDER BY e.from" ),
@NamedQuery ( name = "findEntriesActiveAtOrAfter",
        query = "SELECT e FROM Entry e WHERE e.to IS NULL OR e.to >= :dateTime ORDER BY e.from" ),
@NamedQuery ( name = "findEntriesActiveAtOrBefore",
        query = "SELECT e FROM Entry e WHERE e.from <= :dateTime ORDER BY e.from" ),
@NamedQuery ( name = "findEntriesActiveInPeriod",
        query = "SELECT e FROM Entry e WHERE e.from <= :toDateTime AND ( e.to IS NULL OR e.to >= :fromDateTime ) ORDER BY e.from" )
} )
public class Entry implements Serializable {
    private static final long serialVersionUID = 1L;

    // Stays 0 until the entity is persisted and the provider assigns a value.
    @Id
    @GeneratedValue
    private int id;

    @ManyToOne
    private Task task;

    // Mapped to FROM_TIME and TO_TIME because FROM and TO are reserved words in SQL.
    @Temporal ( TemporalType.TIMESTAMP )
    @Column ( name = "FROM_TIME" )
    private Date from;

    @Temporal ( TemporalType.TIMESTAMP )
    @Column ( name = "TO_TIME" )
    private Date to;

    private String userName;

    public Entry () {
    }

    public Entry ( final Task task, final Date from, final String userName ) {
        this.task = task;
        this.from = from;
        this.userName = userName;
    }

    public int getId () {
        return id;
    }

    public Task getTask () {
        return task;
    }

    public Date getFrom () {
        return from;
    }

    public void setFrom ( final Date from ) {
        this.from = from;
    }

    public Date getTo () {
        return to;
    }

    public void setTo ( final Date to ) {
        this.to = to;
    }

    public String getUserName () {
        return userName;
    }

    public String toString () {
        return "Entry[id=" + id + ", task=" + task + ", user=" + userName + ", from=" + from + ", to=" + to + "]";
    }
}
