package net.belrolix.tasktracker2006.dao;

import java.util.Date;
import java.util.List;

import net.belrolix.tasktracker2006.domain.Entry;

public interface EntryDAO {
    Entry merge ( Entry entry );

    Entry findByID ( int id );


    /** returns all entries in the system. */
    List<Entry> findAll ();


    /** returns all entries that are active at or after the dateTime given. */
    List<Entry> findActiveAtOrAfter ( Date dateTime );

    /** returns all entries that are active at or before the dateTime given. */
    List<Entry> findActiveAtOrBefore ( Date dateTime );

    /** returns all entries that are active in the period between fromDateTime and toDateTime. */
    List<Entry> findActiveInPeriod ( Date fromDateTime, Date toDateTime );
}
