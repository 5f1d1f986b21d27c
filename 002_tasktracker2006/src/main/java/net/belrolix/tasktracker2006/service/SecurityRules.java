/*
 * Create and update permission checks run before entries are saved.
 */
package net.belrolix.tasktracker2006.service;

import net.belrolix.tasktracker2006.domain.Entry;

public interface SecurityRules {
    void checkCreateEntry(Entry entry);
    void checkUpdateEntry(Entry entry);
}
