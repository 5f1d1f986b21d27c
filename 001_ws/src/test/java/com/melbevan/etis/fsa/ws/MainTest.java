/*
 * Drives Main end to end in a separate JVM. Class-wide setup starts an HTTP service from a
 * three-line data file on a free port and makes one RSA key pair with keytool. Each test builds a
 * fresh folder holding the chosen key, certificate and debug files and runs Main there. The test
 * then checks the merged console output and the one log file Main writes below the FSA folder.
 */
package com.melbevan.etis.fsa.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.fsa.FSAServiceStandIn;

/**
 * Runs Main as a user starts it, in a working folder of its own, against the FSA service stand-in,
 * with mask 0 and no display, so that any window it would open fails the run.
 */
public class MainTest {
    /**
     * Fixed text the tests expect just before the VIN line, status line and payload line, on the
     * console or, with debug, in the log.
     */
    private static final String COBOL = "001FSAR6.cob\n\nFO\n1\n00123\n";

    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    private static HttpServer service;
    private static String endpoint;
    private static byte[] key;
    private static byte[] certificate;

    @BeforeClass
    public static void startService() throws Exception {
        File data = temp.newFile("fsa-data.txt");
        // Lines are VIN;code;description. VIN1 has two actions; VIN2 has one line with empty
        // fields, which the tests expect to count as no actions; VIN3 is absent, so it is reported
        // unknown.
        Files.write(data.toPath(), Arrays.asList("VIN1;A1;Text eins", "VIN1;B2;Text zwei", "VIN2;;"),
                StandardCharsets.UTF_8);
        service = FSAServiceStandIn.start(0, data);
        endpoint = "http://localhost:" + service.getAddress().getPort() + "/fsa";

        File store = new File(temp.getRoot(), "keys.p12");
        // The JDK's own keytool writes the store. run waits for the process to end, so the file is
        // complete before it is loaded below.
        run(temp.getRoot(), new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keyalg", "RSA", "-alias", "fsa", "-dname", "CN=test", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(store), "secret".toCharArray());
        // getEncoded gives the private key in PKCS#8 form and the certificate in DER form; these
        // are the bytes later written to .key and .x509 files.
        key = keyStore.getKey("fsa", "secret".toCharArray()).getEncoded();
        certificate = keyStore.getCertificate("fsa").getEncoded();
    }

    @AfterClass
    public static void stopService() {
        service.stop(0);
    }

    @Test
    public void knownVinWithActionsIsLoggedAndHandedToCobol() throws Exception {
        File dir = folder("fsa.key", "fsa.x509");
        // Five arguments: the endpoint, "1", "123", the VIN and mask 0. Four arguments give the
        // usage text instead.
        String out = main(dir, endpoint, "1", "123", "VIN1", "0");
        // After the VIN come the status ok and one line of code and description pairs joined by
        // '|', e.g. A1|Text eins|B2|Text zwei for the two VIN1 lines.
        assertTrue(out, out.endsWith(COBOL + "VIN1\nok\nA1|Text eins|B2|Text zwei\n"));
        String log = log(dir);
        assertTrue(log, log.contains("There are 2 FSAs for that VIN:"));
        assertTrue(log, log.contains("Code: B2"));
        assertTrue(log, log.contains("Description: Text zwei"));
    }

    @Test
    public void knownVinWithoutActionsSendsAnEmptyPayload() throws Exception {
        File dir = folder("fsa.key", "fsa.x509");
        String out = main(dir, endpoint, "1", "123", "VIN2", "0");
        assertTrue(out, out.endsWith(COBOL + "VIN2\nok\n\n"));
        assertTrue(log(dir).contains("There is no FSAs for that VIN."));
    }

    @Test
    public void unknownVinArrivesAsVehicleNotFoundException() throws Exception {
        File dir = folder("fsa.key", "fsa.x509");
        String out = main(dir, endpoint, "1", "123", "VIN3", "0");
        // An unknown VIN gives status fe with the fault's message as payload, and the log names
        // the exception class.
        assertTrue(out, out.endsWith(COBOL + "VIN3\nfe\nVehicle VIN3 not found\n"));
        assertTrue(log(dir).contains("VehicleNotFoundException: Vehicle VIN3 not found"));
    }

    @Test
    public void keyFilesMustBeOneKeyAndOneCertificate() throws Exception {
        // Each row holds the expected console text, the expected log text, then the files to
        // create. copyOfRange(c, 2, c.length) takes the file names, e.g. a.key, b.key, fsa.x509
        // for the second row.
        String[][] cases = {
            {"Keine FSA-Keyfiles gefunden!", "Private key not found", "fsa.x509"},
            {"Mehrere FSA-Keyfiles vorhanden!", "Private key ambiguous", "a.key", "b.key", "fsa.x509"},
            {"Keine Zertifikate gefunden!", "Certificate not found", "fsa.key"},
            {"Mehrere Zertifikate vorhanden!", "Certificate ambiguous", "fsa.key", "a.x509", "b.x509"},
        };
        for (String[] c : cases) {
            File dir = folder(Arrays.copyOfRange(c, 2, c.length));
            String out = main(dir, endpoint, "1", "123", "VIN1", "0");
            assertTrue(out, out.endsWith(COBOL + "VIN1\nfe\n" + c[0] + "\n"));
            assertTrue(log(dir), log(dir).contains("ERROR: " + c[1] + ". Terminating fsa-call"));
        }
    }

    @Test
    public void debugFileSendsTheConsoleIntoTheLog() throws Exception {
        File dir = folder("fsa.key", "fsa.x509", "debug");
        // With a debug file present nothing reaches the console; the same lines appear in the log
        // instead.
        assertEquals("", main(dir, endpoint, "1", "123", "VIN2", "0"));
        String log = log(dir);
        assertTrue(log, log.contains("DEBUG: Debug-Modus aktiviert"));
        assertTrue(log, log.contains(COBOL + "VIN2\nok\n"));
    }

    @Test
    public void otherArgumentCountsPrintTheUsage() throws Exception {
        File dir = folder();
        String out = main(dir, endpoint, "1", "123", "VIN1");
        assertTrue(out, out.startsWith("usage: java -jar fsa.jar service-endpunktadresse"));
        assertTrue(out, out.contains("Version: 1.2.0"));
        assertTrue(!new File(dir, "DATEN/Ford/FSA/log").exists());
    }

    /** A working folder with DATEN/Ford/FSA holding the named key, certificate and debug files. */
    private static File folder(String... names) throws Exception {
        // temp.newFolder gives each call a fresh folder, so tests never share files or logs. The
        // returned folder, three levels above FSA, is the working directory Main runs in.
        File base = new File(temp.newFolder(), "DATEN/Ford/FSA");
        base.mkdirs();
        for (String name : names) {
            // .key files get the private key bytes, .x509 files the certificate, and any other
            // name, such as debug, an empty file.
            byte[] content = name.endsWith(".key") ? key : name.endsWith(".x509") ? certificate : new byte[0];
            Files.write(new File(base, name).toPath(), content);
        }
        return base.getParentFile().getParentFile().getParentFile();
    }

    private static String main(File dir, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        command.addAll(Arrays.asList(args));
        return run(dir, command.toArray(new String[0]));
    }

    private static String run(File dir, String... command) throws Exception {
        // Standard error is merged into the output so one stream holds everything. Reading it to
        // the end before waitFor keeps the child from blocking on a full pipe.
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        process.waitFor();
        return out.toString("UTF-8").replace(System.lineSeparator(), "\n");
    }

    private static String log(File dir) throws Exception {
        File[] logs = new File(dir, "DATEN/Ford/FSA/log").listFiles();
        // Exactly one log file must exist. If the log folder is missing, listFiles returns null
        // and the test fails here.
        assertEquals(1, logs.length);
        return new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
    }
}
