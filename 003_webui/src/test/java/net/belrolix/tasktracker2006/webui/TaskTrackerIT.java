/*
 * Runs the packaged web application in a separate JVM hosting TomEE embedded on a free port,
 * writes the host's output to target/tomee-it.log, and waits for a page to answer 401 before any
 * test. Each test acts through Browser objects, each a user session that keeps the session cookie
 * plus the form action and view state of the last page. As a result, a post always submits the
 * form the previous request returned. Results are checked in the returned HTML and, for
 * asynchronous work, in the host's log.
 */
package net.belrolix.tasktracker2006.webui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application's jobs through the WAR running in TomEE embedded, started here as the
 * README starts it, with HTTP and a BASIC login.
 */
public class TaskTrackerIT {
    private static final File HOST_LOG = new File("target/tomee-it.log");
    private static Process host;
    private static String base;

    @BeforeClass
    public static void startHost() throws Exception {
        int port;
        // Binding port 0 and closing the socket yields a port that was free a moment ago, for the
        // host to use.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The host's classpath is read from target/host.classpath, which must exist before the
        // test runs. The ActiveMQ property lists the packages allowed in object messages.
        host = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dorg.apache.activemq.SERIALIZABLE_PACKAGES=net.belrolix.tasktracker2006.domain,java.util",
                "-cp", new String(Files.readAllBytes(new File("target/host.classpath").toPath()), StandardCharsets.UTF_8),
                "org.apache.tomee.embedded.Main", "--path", "target/tasktracker", "--context", "tasktracker",
                "--port", String.valueOf(port), "--directory", "target/tomee-it",
                "--configuration-location", "src/main/tomee/tasktracker.properties")
                .redirectErrorStream(true).redirectOutput(HOST_LOG).start();
        base = "http://localhost:" + port + "/tasktracker/";
        // Polls every 500 ms for up to 240 rounds, about two minutes. status gives -1 while
        // nothing listens, and 401 means the application is deployed and asks for a login. On
        // timeout the loop simply ends and later assertions fail instead.
        for (int i = 0; i < 240 && status("create-entry.xhtml") != 401; i++) {
            Thread.sleep(500);
        }
    }

    @AfterClass
    public static void stopHost() throws Exception {
        host.destroy();
        host.waitFor();
    }

    @Test
    public void loggedInUsersSeeTheShippedTasks() throws Exception {
        assertEquals(401, status("create-entry.xhtml"));
        String page = new Browser("alice").get("create-entry.xhtml");
        assertTrue(page, page.contains(">Development</option>"));
        assertTrue(page, page.contains(">Meetings</option>"));
    }

    @Test
    public void createOpensTheNewEntryWithToPrefilled() throws Exception {
        Browser alice = new Browser("alice");
        alice.get("create-entry.xhtml");
        // Task value 1 is the second task, Testing. After Create the edit page opens with 'to' set
        // to the same time as 'from'.
        String page = alice.post("create:task=1&create:from=2026-12-17+08:00&create:submit=Create");
        assertTrue(page, page.contains("<title>Edit entry</title>"));
        assertTrue(page, page.contains("<span id=\"edit:task\">Testing</span>"));
        assertTrue(page, page.contains("<span id=\"edit:user\">alice</span>"));
        assertTrue(page, page.contains("name=\"edit:from\" type=\"text\" value=\"2026-12-17 08:00\""));
        assertTrue(page, page.contains("name=\"edit:to\" type=\"text\" value=\"2026-12-17 08:00\""));
    }

    @Test
    public void savingAFinishedEntryReplicatesItToAccounting() throws Exception {
        Browser alice = new Browser("alice");
        alice.get("create-entry.xhtml");
        alice.post("create:task=0&create:from=2026-12-17+08:00&create:submit=Create");
        // Save with both times set leads back to the create page. Replication runs asynchronously,
        // so the host log is then polled every 100 ms for up to 30 s.
        String page = alice.post("edit:from=2026-12-17+08:00&edit:to=2026-12-17+09:30&edit:submit=Save");
        assertTrue(page, page.contains("<title>Create entry</title>"));
        for (int i = 0; i < 300 && !hostLog().contains("onMessage(): successfully sent message to accounting system"); i++) {
            Thread.sleep(100);
        }
        assertTrue(hostLog().contains("onMessage(): successfully sent message to accounting system"));
    }

    @Test
    public void anotherUsersEntryIsSavedByAdminsOnly() throws Exception {
        Browser alice = new Browser("alice");
        alice.get("create-entry.xhtml");
        String id = field(alice.post("create:task=2&create:from=2026-12-17+10:00&create:submit=Create"), "edit:id");

        Browser bob = new Browser("bob");
        // Another user can open the edit page, which shows the owner; only saving is refused, with
        // the entry's toString in the message.
        assertEquals("alice", field(bob.get("edit-entry.xhtml?entryID=" + id), "edit:user"));
        String page = bob.post("edit:from=2026-12-17+10:00&edit:to=2026-12-17+11:00&edit:submit=Save");
        assertTrue(page, page.contains("bob not allowed to update entry Entry[id=" + id + ", task=Documentation, user=alice"));

        Browser admin = new Browser("admin");
        admin.get("edit-entry.xhtml?entryID=" + id);
        page = admin.post("edit:from=2026-12-17+10:00&edit:to=2026-12-17+11:00&edit:submit=Save");
        assertTrue(page, page.contains("<title>Create entry</title>"));
    }

    @Test
    public void missingFromAndUnknownEntryShowNoEntry() throws Exception {
        Browser alice = new Browser("alice");
        alice.get("create-entry.xhtml");
        // An empty 'from' keeps the user on the create page with a validation message.
        String page = alice.post("create:task=0&create:from=&create:submit=Create");
        assertTrue(page, page.contains("<title>Create entry</title>"));
        assertTrue(page, page.contains("'from' is required"));

        page = alice.get("edit-entry.xhtml?entryID=999999");
        // An id with no entry still renders the edit page, with empty id and user spans.
        assertEquals("", field(page, "edit:id"));
        assertEquals("", field(page, "edit:user"));
    }

    private static String field(String page, String id) {
        // Captures the text of the span with the given id; a missing span fails the test.
        Matcher m = Pattern.compile("<span id=\"" + id + "\">([^<]*)</span>").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    private static int status(String path) {
        try {
            // Any failure, such as a refused connection before the host listens, becomes -1 so the
            // start-up poll can go on.
            return ((HttpURLConnection) new URL(base + path).openConnection()).getResponseCode();
        } catch (Exception e) {
            return -1;
        }
    }

    private static String hostLog() throws Exception {
        return new String(Files.readAllBytes(HOST_LOG.toPath()), StandardCharsets.UTF_8);
    }

    /** One user's session: BASIC login, the session cookie, and the form of the last page. */
    private static class Browser {
        /**
         * Built once and sent on every request, since a BASIC login carries the credentials each
         * time.
         */
        private final String authorization;
        private String cookie;
        private String action;
        private String viewState;

        Browser(String user) {
            authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":secret").getBytes(StandardCharsets.UTF_8));
        }

        String get(String path) throws Exception {
            return request(new URL(base + path), null);
        }

        /** Submits the last page's form with the given fields. */
        String post(String fields) throws Exception {
            // The form id is the text before the first ':' of the fields, e.g. create from
            // create:task=1&... The post adds that form's submit marker and the view state. It
            // needs an earlier request whose page held a form, because action and viewState come
            // from that page.
            String form = fields.substring(0, fields.indexOf(':'));
            return request(new URL(new URL(base), action), fields + "&" + form + "_SUBMIT=1&javax.faces.ViewState="
                    + URLEncoder.encode(viewState, "UTF-8"));
        }

        private String request(URL url, String body) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization", authorization);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Every request must end in 200, otherwise the test fails here.
            assertEquals(200, connection.getResponseCode());
            // Responses without Set-Cookie yield an empty list. Only the JSESSIONID pair up to the
            // first ';' is kept, dropping attributes such as Path.
            for (String setCookie : connection.getHeaderFields().getOrDefault("Set-Cookie", new ArrayList<String>())) {
                if (setCookie.startsWith("JSESSIONID=")) {
                    cookie = setCookie.substring(0, setCookie.indexOf(';'));
                }
            }
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    page.write(buffer, 0, n);
                }
            }
            String html = page.toString("UTF-8");
            // The action is taken up to the first ';' or quote, which drops a path parameter such
            // as ;jsessionid=...; the session travels in the cookie instead.
            Matcher form = Pattern.compile("action=\"([^\";]*)[^\"]*\"").matcher(html);
            // Only the first form on the page counts; a page without a form sets action to null.
            action = form.find() ? form.group(1) : null;
            Matcher state = Pattern.compile("name=\"javax.faces.ViewState\" id=\"[^\"]*\" value=\"([^\"]*)\"").matcher(html);
            // Sent back with the next post so the server can restore the view the form came from.
            viewState = state.find() ? state.group(1) : null;
            return html;
        }
    }
}
