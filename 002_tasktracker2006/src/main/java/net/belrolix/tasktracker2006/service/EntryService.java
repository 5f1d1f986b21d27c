package net.belrolix.tasktracker2006.service;

import java.util.Date;
import java.util.List;

import net.belrolix.tasktracker2006.domain.Entry;

public interface EntryService {
    Entry createEntry ( Entry entry );

    Entry updateEntry ( Entry entry );

    Entry getEntryByID ( int id );

    /** returns all entries active in the given period; a null bound leaves that side of the period open. */
    List<Entry> getEntriesInPeriod ( Date from, Date to );
}
