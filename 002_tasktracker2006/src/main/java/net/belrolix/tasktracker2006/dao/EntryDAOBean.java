/*
 * Stateless JPA access to entries: saving through merge, lookup by key, and the named queries
 * findAllEntries plus three "active" date queries. The date queries reject null bounds, so a
 * caller wanting an open-ended period must pick the one-sided query, as the entry service does.
 */
package net.belrolix.tasktracker2006.dao;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;

import net.belrolix.tasktracker2006.domain.Entry;

@Stateless
public class EntryDAOBean implements EntryDAO {
    @PersistenceContext
    private EntityManager em;

    public Entry merge ( final Entry entry ) {
        if ( entry == null ) {
            return null;
        }

        // Returns the managed copy; callers must use the returned entry, not the argument, to see
        // the persisted state.
        return em.merge ( entry );
    }

    public Entry findByID ( final int id ) {
        // Returns null when no entry has this id.
        return em.find ( Entry.class, id );
    }

    @SuppressWarnings ( "unchecked" )
    public List<Entry> findAll () {
        return em.createNamedQuery ( "findAllEntries" ).getResultList ();
    }

    @SuppressWarnings ( "unchecked" )
    public List<Entry> findActiveAtOrAfter ( final Date dateTime ) {
        if ( dateTime == null ) {
            throw new IllegalArgumentException ( "dateTime is null" );
        }

        // TIMESTAMP binding keeps the time of day, so comparisons are not cut to whole dates.
        return em.createNamedQuery ( "findEntriesActiveAtOrAfter" )
                .setParameter ( "dateTime", dateTime, TemporalType.TIMESTAMP )
                .getResultList ();
    }

    @SuppressWarnings ( "unchecked" )
    public List<Entry> findActiveAtOrBefore ( final Date dateTime ) {
        if ( dateTime == null ) {
            throw new IllegalArgumentException ( "dateTime is null" );
        }

        return em.createNamedQuery ( "findEntriesActiveAtOrBefore" )
                .setParameter ( "dateTime", dateTime, TemporalType.TIMESTAMP )
                .getResultList ();
    }

    @SuppressWarnings ( "unchecked" )
    public List<Entry> findActiveInPeriod ( final Date fromDateTime, final Date toDateTime ) {
        // Both bounds are required here; an open side is served by the one-sided queries.
        if ( fromDateTime == null ) {
            throw new IllegalArgumentException ( "fromDateTime is null" );
        }
        if ( toDateTime == null ) {
            throw new IllegalArgumentException ( "toDateTime is null" );
        }

        return em.createNamedQuery ( "findEntriesActiveInPeriod" )
                .setParameter ( "fromDateTime", fromDateTime, TemporalType.TIMESTAMP )
                .setParameter ( "toDateTime", toDateTime, TemporalType.TIMESTAMP )
                .getResultList ();
    }
}
