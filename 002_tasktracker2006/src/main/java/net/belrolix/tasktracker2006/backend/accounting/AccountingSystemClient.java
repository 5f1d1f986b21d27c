package net.belrolix.tasktracker2006.backend.accounting;

import net.belrolix.tasktracker2006.domain.Entry;

/**
 * A client that can be used to replicate entries
 * to the accounting system.
 */
public interface AccountingSystemClient {
    void replicateEntryToAccountingSystem ( Entry entry );
}
