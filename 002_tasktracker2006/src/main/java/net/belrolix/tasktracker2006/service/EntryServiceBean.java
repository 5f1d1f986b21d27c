/*
 * Entry use cases for callers in the TaskTrackerUser role. Create and update both run the security
 * check, save through the DAO's merge, then queue the saved entry for the accounting system only
 * once it has both a from and a to time. Period lookups map which bounds are null onto one of four
 * DAO queries.
 */
package net.belrolix.tasktracker2006.service;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.annotation.security.RolesAllowed;
import javax.ejb.Stateless;

import net.belrolix.tasktracker2006.backend.accounting.AccountingSystemClient;
import net.belrolix.tasktracker2006.dao.EntryDAO;
import net.belrolix.tasktracker2006.domain.Entry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Stateless
@RolesAllowed ( "TaskTrackerUser" )
public class EntryServiceBean implements EntryService {
    private static final Log log = LogFactory.getLog ( EntryServiceBean.class );

    @EJB
    private EntryDAO entryDAO;

    @EJB
    private AccountingSystemClient accountingSystem;

    @EJB
    private SecurityRules securityRules;

    public Entry createEntry ( Entry entry ) {
        if ( entry == null ) {
            return null;
        }

        // Runs before the merge so a rejected caller causes no write; the check throws a
        // SecurityException.
        securityRules.checkCreateEntry ( entry );

        // Replicating the merged result rather than the argument sends the state as saved.
        entry = entryDAO.merge ( entry );

        // If queueing throws, the exception reaches the caller even though merge already ran.
        replicateToAccountingSystem ( entry );

        return entry;
    }

    public Entry updateEntry ( Entry entry ) {
        if ( entry == null ) {
            return null;
        }

        securityRules.checkUpdateEntry ( entry );

        entry = entryDAO.merge ( entry );

        replicateToAccountingSystem ( entry );

        return entry;
    }

    private void replicateToAccountingSystem ( final Entry entry ) {
        if ( entry == null ) {
            return;
        }

        if ( entry.getFrom () != null && entry.getTo () != null ) {
            // only send entries to the accounting system if both from & to are set
            log.debug ( "replicateToAccountingSystem(): replicating entry to accounting system" );
            accountingSystem.replicateEntryToAccountingSystem ( entry );
        } else {
            log.debug ( "replicateToAccountingSystem(): not replicating entry because from/to are not both set yet" );
        }
    }

    public Entry getEntryByID ( final int id ) {
        return entryDAO.findByID ( id );
    }

    public List<Entry> getEntriesInPeriod ( final Date from, final Date to ) {
        // Example: from null with to set gives entries active at or before to; both set gives
        // findActiveInPeriod; both null returns every entry.
        if ( from == null && to == null ) {
            return entryDAO.findAll ();
        }

        if ( from == null ) {
            return entryDAO.findActiveAtOrBefore ( to );
        }

        if ( to == null ) {
            return entryDAO.findActiveAtOrAfter ( from );
        }

        return entryDAO.findActiveInPeriod ( from, to );
    }
}
