/*
 * Runs the beans in one embedded EJB container shared by all tests. The container is configured
 * with the compiled classes as its module, a JNDI name format and a JMS queue resource. A handler
 * on the root logger collects every log message into a synchronized list, which each test clears
 * first and then searches to see what the beans did, including asynchronous work. Every lookup
 * first logs in by opening a new InitialContext with the user as principal, so at most one login
 * is open, and that login is closed after each test.
 */
package net.belrolix.tasktracker2006.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.ejb.EJBAccessException;
import javax.ejb.embeddable.EJBContainer;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import net.belrolix.tasktracker2006.domain.Entry;
import net.belrolix.tasktracker2006.domain.Task;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back end's jobs through its beans, in an embedded EJB container, as logged-in users.
 */
public class EntryServiceTest {
    /**
     * Held in a static field because java.util.logging keeps loggers only weakly; without this
     * reference the level set below could be lost.
     */
    private static final Logger appLog = Logger.getLogger("net.belrolix.tasktracker2006");
    private static final List<String> logged = Collections.synchronizedList(new ArrayList<String>());
    private static EJBContainer container;

    private InitialContext context;

    @BeforeClass
    public static void start() {
        appLog.setLevel(Level.ALL);
        // On the root logger it sees records from every logger, the application's included.
        // getMessage gives the raw, unformatted message that the assertions compare.
        Logger.getLogger("").addHandler(new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        // Set before the container starts: ActiveMQ deserializes object message classes only from
        // the listed packages, here the domain classes and java.util.
        System.setProperty("org.apache.activemq.SERIALIZABLE_PACKAGES", "net.belrolix.tasktracker2006.domain,java.util");
        Properties p = new Properties();
        p.put(EJBContainer.MODULES, new File("target/classes"));
        // Produces names such as EntryServiceBean/local, the form the lookups in tasks and entries
        // use.
        p.put("openejb.jndiname.format", "{ejbName}/{interfaceType.annotationNameLC}");
        p.put("queue/tasktracker/accounting", "new://Resource?type=javax.jms.Queue");
        p.put("queue/tasktracker/accounting.destination", "queue/tasktracker/accounting");
        container = EJBContainer.createEJBContainer(p);
    }

    @AfterClass
    public static void stop() {
        container.close();
    }

    @Before
    public void clearLog() {
        logged.clear();
    }

    @After
    public void logout() throws Exception {
        if (context != null) {
            context.close();
        }
    }

    @Test
    public void getAllTasksListsTheShippedTasks() throws Exception {
        List<String> names = new ArrayList<String>();
        for (Task task : tasks("alice").getAllTasks()) {
            names.add(task.getName());
        }
        assertEquals("[Development, Testing, Documentation, Meetings]", names.toString());
    }

    @Test
    public void createEntryPersistsAndReplicatesOnlyFinishedEntries() throws Exception {
        Task task = tasks("alice").getAllTasks().get(0);
        EntryService entries = entries("alice");
        Entry open = entries.createEntry(new Entry(task, new Date(), "alice"));
        // A positive id shows the entry was persisted and its generated id came back in the
        // returned object.
        assertTrue(open.getId() > 0);
        assertEquals("alice", entries.getEntryByID(open.getId()).getUserName());
        // An entry without 'to' is stored but not replicated; the next one, with both times set,
        // is replicated.
        assertTrue(logged.contains("replicateToAccountingSystem(): not replicating entry because from/to are not both set yet"));
        assertFalse(logged.contains("replicateToAccountingSystem(): replicating entry to accounting system"));

        Entry finished = new Entry(task, new Date(), "alice");
        finished.setTo(new Date());
        entries.createEntry(finished);
        assertTrue(logged.contains("replicateToAccountingSystem(): replicating entry to accounting system"));
        // Iterating a synchronized list needs its lock held by hand. The check makes sure no
        // transaction ended with connections still held open.
        synchronized (logged) {
            for (String message : logged) {
                assertFalse(message, message.startsWith("Transaction complete, but connection still has handles"));
            }
        }
    }

    @Test
    public void createAndUpdateEntryAreForItsOwnUserAndAdminsOnly() throws Exception {
        Task task = tasks("alice").getAllTasks().get(0);
        Entry entry = entries("alice").createEntry(new Entry(task, new Date(), "alice"));
        entry.setTo(new Date());
        // The owner may update its own entry, and setting 'to' in the update also triggers
        // replication.
        entry = entries("alice").updateEntry(entry);
        assertTrue(logged.contains("replicateToAccountingSystem(): replicating entry to accounting system"));
        entry = entries("admin").updateEntry(entry);
        assertUpdateRefused("bob", entry);

        try {
            // Creating an entry in another user's name is refused even for a logged-in user.
            entries("alice").createEntry(new Entry(task, new Date(), "bob"));
            fail("alice created bob's entry");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e), String.valueOf(e).contains("alice not allowed to create entry"));
        }
        // An admin can create an entry with no user, and the owner check then refuses a normal
        // user's update of it.
        Entry nobodys = entries("admin").createEntry(new Entry(task, new Date(), null));
        assertUpdateRefused("alice", nobodys);
        try {
            // Without a principal the container itself rejects the call with EJBAccessException.
            entries(null).createEntry(new Entry(task, new Date(), null));
            fail("created without a login");
        } catch (EJBAccessException expected) {
        }
    }

    private void assertUpdateRefused(String user, Entry entry) throws Exception {
        try {
            entries(user).updateEntry(entry);
            fail(user + " updated " + entry);
        } catch (RuntimeException e) {
            // The refusal text contains the entry's toString, so the id, task, user and times must
            // match the entry passed.
            assertTrue(String.valueOf(e), String.valueOf(e).contains(user + " not allowed to update entry " + entry));
        }
    }

    @Test
    public void entriesInPeriodTakeBothEitherOrNoBound() throws Exception {
        Task task = tasks("alice").getAllTasks().get(0);
        EntryService entries = entries("alice");
        // Three entries: a runs from 10 to 11, b from 12 with no end, and c from 14 to 15, all on
        // the fixed day that time gives.
        int a = entries.createEntry(entry(task, 10, 11)).getId();
        int b = entries.createEntry(entry(task, 12, -1)).getId();
        int c = entries.createEntry(entry(task, 14, 15)).getId();
        assertEquals("[" + a + ", " + b + ", " + c + "]", ids(entries.getEntriesInPeriod(null, null), a, b, c));
        // From 11.5 on: a ended at 11 and drops out, b is still open, and c starts later.
        assertEquals("[" + b + ", " + c + "]", ids(entries.getEntriesInPeriod(time(11.5), null), a, b, c));
        // Up to 11.5: only a has started by then.
        assertEquals("[" + a + "]", ids(entries.getEntriesInPeriod(null, time(11.5)), a, b, c));
        // From 11.5 to 12.5: only b, since a ended before that span and c starts after it.
        assertEquals("[" + b + "]", ids(entries.getEntriesInPeriod(time(11.5), time(12.5)), a, b, c));
    }

    @Test
    public void gatewayReceivesReplicatedEntriesAndDropsOtherMessages() throws Exception {
        Task task = tasks("alice").getAllTasks().get(0);
        Entry finished = new Entry(task, new Date(), "alice");
        finished.setTo(new Date());
        entries("alice").createEntry(finished);
        awaitLog("onMessage(): successfully sent message to accounting system");

        // The lookups use the context of the last login. A plain text message sent straight to the
        // queue reaches the gateway's unexpected-type branch.
        ConnectionFactory factory = (ConnectionFactory) context.lookup("openejb:Resource/Default JMS Connection Factory");
        Queue queue = (Queue) context.lookup("openejb:Resource/queue/tasktracker/accounting");
        Connection connection = factory.createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createProducer(queue).send(session.createTextMessage("not an entry"));
        connection.close();
        awaitLog("onMessage(): unexpected message type received: ");
    }

    /**
     * Polls every 100 ms for up to 600 rounds, about one minute, since queue messages are handled
     * asynchronously. On timeout it fails with every message seen.
     */
    private static void awaitLog(String start) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            synchronized (logged) {
                for (String message : logged) {
                    if (message.startsWith(start)) {
                        return;
                    }
                }
            }
            Thread.sleep(100);
        }
        fail("not logged: " + start + " in " + logged);
    }

    private static Entry entry(Task task, int fromHour, int toHour) {
        Entry entry = new Entry(task, time(fromHour), "alice");
        // A negative toHour leaves the entry open.
        entry.setTo(toHour < 0 ? null : time(toHour));
        return entry;
    }

    /** A time on one day long past, so that no other test's entry is active then. */
    private static Date time(double hour) {
        // The hour is converted to milliseconds, e.g. 11.5 adds 41,400,000 ms to the fixed base.
        return new Date(1000000000000L + (long) (hour * 3600000));
    }

    /**
     * Keeps only the wanted ids, in the order the query returned them, so entries left by other
     * tests do not affect the comparison.
     */
    private static String ids(List<Entry> found, int... wanted) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Entry entry : found) {
            for (int id : wanted) {
                if (entry.getId() == id) {
                    ids.add(id);
                }
            }
        }
        return ids.toString();
    }

    private TaskService tasks(String user) throws Exception {
        return (TaskService) login(user).lookup("TaskServiceBean/local");
    }

    private EntryService entries(String user) throws Exception {
        return (EntryService) login(user).lookup("EntryServiceBean/local");
    }

    private InitialContext login(String user) throws Exception {
        // Closing the previous context first keeps one login at a time. A null user sets no
        // principal, so the calls run unauthenticated.
        logout();
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        if (user != null) {
            p.put(Context.SECURITY_PRINCIPAL, user);
            p.put(Context.SECURITY_CREDENTIALS, "secret");
        }
        context = new InitialContext(p);
        return context;
    }
}
