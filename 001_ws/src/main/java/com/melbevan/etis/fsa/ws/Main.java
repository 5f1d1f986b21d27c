/*
 * Runs one query for a vehicle from the command line and hands the result to a COBOL program
 * through the COBOL runtime's CVM. main reads five arguments into static fields, then runs three
 * steps in order. prepareLogFiles opens the log and may switch on debug mode. loadKeyFiles
 * publishes the key and certificate paths that SignatureHandler reads for each signed request.
 * doFSA calls the web service, shows the outcome in a dialog and reports it to COBOL. Each failing
 * step shows an error dialog if the ERROR bit allows it, reports status "fe" to COBOL and stops
 * the run.
 */
package com.melbevan.etis.fsa.ws;

import com.acucorp.acucobolgt.CALL_OPTIONS;
import com.acucorp.acucobolgt.CVM;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.xml.rpc.ServiceException;

public class Main {
	/**
	 * Both are empty until loadKeyFiles finds exactly one key and one certificate.
	 * SignatureHandler.handleRequest builds a SecurityStore from them on every outgoing request.
	 */
	public static String PrivateKeyPath = "";
	public static String CertificatePath = "";

	private static final String CobolFile = "001FSAR6.cob";
	
	/**
	 * Bitmask of the ERROR, NO_HIT and HIT flags that decides which dialogs appear. The default 7
	 * shows all of them, and args[4] replaces it. For example, 5 (ERROR|HIT) shows error dialogs
	 * and dialogs with results, but nothing when no FSAs are found.
	 */
	private static int messageConfig = 7;

	/**
	 * This path is relative, so it resolves against the process's working directory.
	 */
	private static final File basePath = new File("DATEN" + File.separatorChar + "Ford"
			+ File.separatorChar + "FSA");

	/**
	 * Single-bit flags tested against messageConfig with a bitwise AND.
	 */
	private static final int ERROR = 1;
	private static final int NO_HIT = 2;
	private static final int HIT = 4;

	/**
	 * tryCommunicateWithCobol pads the order number on the left with zeros to this length, so
	 * "123" becomes "00123". A longer order number is passed through unchanged.
	 */
	private static final int auftragLength = 5;
	/**
	 * The message parameter for COBOL is padded with spaces to this many characters. Longer
	 * content is not cut.
	 */
	private static final int messageLength = 10000;
	
	private static boolean DEBUG = false;
	
	private static String endpoint = "";
	private static int firma = 0;
	private static String auftrag = "";
	private static String vin = "";
	/**
	 * Taken once when the class loads, so the log file name and every dialog timestamp show the
	 * same moment.
	 */
	private static Date start = new Date();

	/**
	 * Stays null until prepareLogFiles opens the file, and both log methods drop their output
	 * until then.
	 */
	private static PrintStream logger;

	private static final String VERSION = "1.2.0";

	public static void main(String[] args) {
		// Exactly five arguments are accepted. args[1] and args[4] must be integers, or parseInt
		// throws before any logging exists.
		if (args.length == 5) {
			Main.endpoint = args[0];
			Main.firma = Integer.parseInt(args[1]);
			Main.auftrag = args[2];
			Main.vin = args[3];

			messageConfig = Integer.parseInt(args[4]);
		} else {
			System.err.println("usage: java -jar fsa.jar service-endpunktadresse firmennummer auftragsnummer vin ausgabensteuerung");
			System.err.println("Version: " + VERSION);
			System.exit(0);
		}

		// logging
		if (!prepareLogFiles()) {
			// The failing step has already shown its dialog and reported "fe" to COBOL, so main
			// only needs to stop here.
			return;
		}

		// keyfiles
		if (!loadKeyFiles()) {
			return;
		}

		// do the call
		doFSA();
	}

	/**
	 * Opens the per-run log file under basePath/log and turns on debug mode when a "debug" entry
	 * exists in basePath. It returns false after reporting the failure if the directory or the
	 * file cannot be created.
	 */
	private static boolean prepareLogFiles() {
		File logPath = new File(basePath, "log");
		File debugFile = new File(basePath, "debug");

		if (debugFile.exists()) {
			Main.DEBUG = true;
		}
		
		// logfile for this task
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yy HH-mm-ss");
		// The name follows the pattern "dd.MM.yy HH-mm-ss - <vin> - <auftrag>.log", built from the
		// start time.
		final String logFileString = f.format(start) + " - " + vin + " - " + auftrag + ".log";
		final File logFile = new File(logPath, logFileString);

		// create log path
		if (!logPath.exists() && !logPath.mkdirs()) {
			final String error = "Ausgabepfad für die Logdateien konnte nicht erstellt werden. Bitte setzen Sie sich mit uns in verbindung! Die FSA-Abfrage konnte nicht verarbeitet werden!";
			// The logger does not exist yet at this point, so this failure reaches only the dialog
			// and COBOL, not a log file.
			showError(start, vin, auftrag, error);

			tryCommunicateWithCobol(false, null, "Ausgabepfad für die Logdateien konnte nicht erstellt werden");
			
			return false;
		}

		// create logger
		try {
			// Autoflush is on, so each println reaches the file at once. A file with the same name
			// is overwritten.
			logger = new PrintStream(new FileOutputStream(logFile), true);
		} catch (FileNotFoundException e) {
			final String error = "Die LOG-Datei "
					+ logFile.getAbsolutePath()
					+ " konnte nicht erstellt werden! Bitte überprüfen Sie "
					+ "den Pfad und setzen Sie sich gegebenenfalls "
					+ "mit uns in verbindung! Die FSA-Abfrage konnte "
					+ "nicht verarbeitet werden!";
			showError(start, vin, auftrag, error, e);

			tryCommunicateWithCobol(false, null, "LOG-Datei konnte nicht erstellt werden");
			
			return false;
		}
		
		// debug mode
		if (DEBUG) {
			// redirect console output to logger
			System.setOut(logger);
			// From here on, System.out and System.err go to the log file. This includes printBytes
			// output and stack traces printed to the console.
			System.setErr(logger);
			log("DEBUG: Debug-Modus aktiviert");
		}

		return true;
	}

	/**
	 * Looks up exactly one private key (*.key) and one certificate (*.x509).
	 */
	private static boolean loadKeyFiles() {
		// The suffix match is case-sensitive and also counts directories whose names end in
		// ".key".
		File[] privateKeyFile = basePath.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.endsWith(".key")) {
					return true;
				}
				return false;
			}
		});

		File[] certificateFile = basePath.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.endsWith(".x509")) {
					return true;
				}
				return false;
			}
		});

		// The key is checked first, so when both files are missing only the key error is reported.
		// Zero or several files of either kind stop the run with their own message and COBOL text.
		if (privateKeyFile.length == 1) {
			PrivateKeyPath = privateKeyFile[0].getAbsolutePath();
			log("Key found. Using " + PrivateKeyPath
					+ " as the private key for communication");

			if (certificateFile.length == 1) {
				CertificatePath = certificateFile[0].getAbsolutePath();
				log("Certificate found. Using " + CertificatePath
						+ " as the certificate for communication");
			} else if (certificateFile.length > 1) {
				log("ERROR: Certificate ambiguous. Terminating fsa-call");
				showError(
						start,
						vin,
						auftrag,
						"Mehrere Zertifikate vorhanden! Überflüssige Zertifikate bitte entfernen und neu versuchen. FSA Abfrage nicht möglich!");
				tryCommunicateWithCobol(false, null,
						"Mehrere Zertifikate vorhanden!");
				return false;
			} else {
				log("ERROR: Certificate not found. Terminating fsa-call");
				showError(
						start,
						vin,
						auftrag,
						"Konnte das Zertifikat nicht finden! FSA Abfrage nicht möglich!");
				tryCommunicateWithCobol(false, null,
						"Keine Zertifikate gefunden!");
				return false;
			}

		} else if (privateKeyFile.length > 1) {
			log("ERROR: Private key ambiguous. Terminating fsa-call");
			showError(
					start,
					vin,
					auftrag,
					"Mehrere FSA-Keyfiles vorhanden! Überflüssige Keyfiles bitte entfernen und neu versuchen. FSA Abfrage nicht möglich!");
			tryCommunicateWithCobol(false, null,
					"Mehrere FSA-Keyfiles vorhanden!");
			return false;
		} else {
			log("ERROR: Private key not found. Terminating fsa-call");
			showError(start, vin, auftrag,
					"Konnte das FSA-Keyfile nicht finden! FSA Abfrage nicht möglich!");
			tryCommunicateWithCobol(false, null, "Keine FSA-Keyfiles gefunden!");
			return false;
		}
		
		return true;
	}

	/**
	 * Queries the service for the VIN, logs each code and description, shows the result dialog,
	 * then reports "ok" with the list to COBOL.
	 */
	private static void doFSA() {
		log("Calling webservice for VIN " + vin + " at " + endpoint);
		try {
			// Any failure to set the Windows look and feel is ignored, and Swing keeps its default
			// look.
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
		}
		
		try {
			FSAServiceClient client = new FSAServiceClient(endpoint);
			// A null result counts as an empty one, as showNewFSA and the COBOL call read its length.
			FSA[] list = client.list(vin);
			if (list == null) {
				list = new FSA[0];
			}

			if (list.length != 0) {
				log("There are " + list.length + " FSAs for that VIN:");
				for (int i = 0; i < list.length; i++) {
					log("FSA #" + i + ":");
					log("Code: " + list[i].getCode());
					log("Description: " + list[i].getDescription());
				}
			} else {
				log("There is no FSAs for that VIN.");
			}

			showNewFSA(start, vin, auftrag, list);
			tryCommunicateWithCobol(true, list, null);
		} catch (VehicleNotFoundException e) {
			log (e);
			showError(start, vin, auftrag, e.getLocalizedMessage(), e);
			tryCommunicateWithCobol(false, null, e.getLocalizedMessage());
		} catch (RemoteException e) {
			log (e);
			showError(start, vin, auftrag, e.getLocalizedMessage(), e);
			tryCommunicateWithCobol(false, null, e.getLocalizedMessage());
		} catch (ServiceException e) {
			log (e);
			showError(start, vin, auftrag, e.getLocalizedMessage(), e);
			tryCommunicateWithCobol(false, null, e.getLocalizedMessage());
		}
	}

	/**
	 * 
	 * @param success whether the FSA list or the error message is sent to the cobol program
	 * @param list
	 * @param errorMessage
	 */
	private static void tryCommunicateWithCobol(boolean success, FSA[] list,
			String errorMessage) {
		// Builds seven string parameters: a blank first field, "FO", the company number, the
		// zero-padded order number, the VIN, the status "ok" or "fe", and the message padded to
		// messageLength. It then calls the COBOL program with them. A failure anywhere, even
		// inside the runtime, becomes a logged error and a dialog, and nothing is retried.
		try {
			Object[] params = null;

			// auftrag always needs to be 5 digits long
			StringBuffer auftragFill = new StringBuffer(Main.auftrag);
			while (auftragFill.length() < Main.auftragLength) {
				auftragFill.insert(0, '0');
			}

			// The one caller that passes true is doFSA, which never passes a null list.
			if (success) {
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < list.length; i++) {
					// build string for return to cobol
					buf.append(list[i].code);
					buf.append('|');
					buf.append(list[i].description);
					if (i < list.length - 1) {
						buf.append('|');
					}
				}

				while (buf.length() < messageLength) {
					buf.append(' ');
				}

				// Status "ok" tells COBOL that the message holds the FSA list.
				params = new Object[] {
						"                                                                                                    ",
						"FO", "" + firma, auftragFill.toString(), vin, "ok",
						buf.toString() };
			} else {
				// A null message, e.g. from an exception without a message, is sent as blanks.
				if (errorMessage == null) {
					errorMessage = "";
				}
				StringBuffer buf = new StringBuffer(errorMessage);
				while (buf.length() < messageLength) {
					buf.append(' ');
				}

				// Status "fe" tells COBOL that the message holds error text.
				params = new Object[] {
						"                                                                                                    ",
						"FO", "" + firma, auftragFill.toString(), vin, "fe",
						buf.toString() };
			}

			log("Sende folgende Parameter an das DMS:");
			for (int i = 0; i < params.length; i++) {
				// Parameter 6 is the padded message, so it is trimmed before logging to keep the
				// trailing blanks out of the log.
				if (i != 6) {
					log("Parameter" + i + ": \"" + params[i].toString() + "\"");
				} else {
					log("Parameter" + i + ": \"" + params[i].toString().trim()
							+ "\"");
				}
			}
			
			// Runtime errors go to "java.err" and the runtime reads its configuration from
			// "cblconfi". Both names are relative to the working directory.
			CVM cvm = CVM.GET_INSTANCE();			
			cvm.setErrorsOut("java.err");
			cvm.setConfigFile("cblconfi");
			
			cvm.initialize();

			CALL_OPTIONS co = new CALL_OPTIONS();
			if (DEBUG) {
				co.setOption("debug_method", "1");
			}
			
			cvm.callProgram(CobolFile, params, co);
			// The program is cancelled right after the call, so it does not stay loaded in the
			// runtime.
			cvm.cancelProgram(CobolFile);
		} catch (Throwable e) {
			log("FEHLER BEIM MELDEN DER ABFRAGE AN DAS DMS");
			log(e);
			showError(start, vin, auftrag,
					"FEHLER BEIM MELDEN DER ABFRAGE AN DAS DMS. BITTE MIT MUSTERSOFT IN VERBINDUNG SETZEN!",
					e);
		}
	}

	/**
	 * @param response 
	 * 
	 */
	private static void showNewFSA(Date date, String vin, String auftrag, FSA[] response) {
		// don't show anything?
		if (response.length == 0 && (messageConfig & NO_HIT) == 0) {
			return;
		}
		if (response.length > 0 && (messageConfig & HIT) == 0) {
			return;
		}

		UserDialog dialog = new UserDialog();

		// The templates are classpath resources, and readHtmlFile returns "" for any that cannot
		// be read.
		String geruest = readHtmlFile("fsa_result_skeleton.html");
		String table = readHtmlFile("fsa_result_success_table.html");
		String row = readHtmlFile("fsa_result_success_row.html");

		if (response.length > 0) {
			// build table
			StringBuffer buf = new StringBuffer();
			for (FSA fsa : response) {
				// The row template is filled by MessageFormat, with {0} as the code and {1} as the
				// description. The rows are then joined into {0} of the table template.
				buf.append(MessageFormat.format(row, fsa.code, fsa.description));
			}
			table = MessageFormat.format(table, buf.toString());

			String foundString = "";
			if (response.length == 1) {
				foundString = "Es liegt 1 offene Service Aktion vor:";
			} else {
				foundString = "Es liegen " + response.length
						+ " offene Service Aktionen vor:";
			}
			
			SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm");
			
			// The skeleton's placeholders are {0} time plus " Uhr", {1} VIN, {2} order number, {3}
			// summary sentence and {4} table.
			geruest = MessageFormat.format(geruest, f.format(date) + " Uhr", vin, auftrag, foundString, table);
		} else {
			String foundString = "Es liegt keine offene Service Aktion vor";
			SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm");
			geruest = MessageFormat.format(geruest, f.format(date) + " Uhr", vin, auftrag, foundString, "");
		}

		dialog.getTextPane().setText(geruest);

		// The dialog is fixed at 470 by 480, centred on screen and kept above other windows, and
		// focus goes to its close button.
		dialog.setSize(470, 480);
		dialog.setLocationRelativeTo(null);
		dialog.setAlwaysOnTop(true);

		dialog.setVisible(true);

		dialog.requestFocus();

		dialog.getCloseButton().requestFocus();
	}

	/**
	 * Shows the error message with angle brackets escaped, plus a "details" link that toggles a
	 * scrollable panel holding the stack trace of t. A null message is shown as empty.
	 */
	private static void showError(Date date, String vin, String auftrag, String meldung, final Throwable t) {
		if ((messageConfig & ERROR) == 0) {
			return;
		}

		final UserDialog dialog = new UserDialog();

		String geruest = readHtmlFile("fsa_result_skeleton.html");

		if (meldung == null) {
			meldung = "";
		}

		// replace greater than and small than things for rendering the error
		// details correctly
		meldung = meldung.replace(">", "&gt;");
		// Only < and > are escaped, so the message cannot open HTML tags. Other characters, such
		// as &, pass through as they are.
		meldung = meldung.replace("<", "&lt;");

		// error output
		String errorString = "<span style='color:red'>Die Abfrage ergab einen Fehler:</span>"
				+ "<br><span style='color:red'>"
				+ meldung
				+ "</span>"
				+ "<p><a href='details'>Details einblenden</a></p>";

		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		geruest = MessageFormat.format(geruest, f.format(date) + " Uhr", vin, auftrag, errorString, "");

		Writer trace = new StringWriter();
		PrintWriter printWriter = new PrintWriter(trace);
		// The stack trace is captured into a string once, and each later toggle reuses the same
		// text area.
		t.printStackTrace(printWriter);

		final JTextArea text = new JTextArea();
		text.setFont(text.getFont().deriveFont(10f));
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBackground(Color.WHITE);
		text.setText(trace.toString());
		text.setBorder(new EmptyBorder(5, 5, 5, 5));

		final JScrollPane scrollPane = new JScrollPane(text);
		// The minimum height keeps the trace panel at least 180 pixels tall when GridBagLayout
		// adds it.
		scrollPane.setMinimumSize(new Dimension(0, 180));

		// link to show error details
		dialog.getTextPane().addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(final HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					// isDisplayable is true while the scroll pane is part of the shown dialog. So
					// the first click adds it at grid row 1, the next click removes it, and so on.
					if (scrollPane.isDisplayable()) {
						dialog.getTextPanel().remove(scrollPane);
						// updateUI makes the panel lay itself out again after a child is added or
						// removed.
						dialog.getTextPanel().updateUI();
					} else {
						GridBagConstraints c = new GridBagConstraints();

						c.gridx = 0;
						c.gridy = 1;
						c.gridwidth = 1;
						c.gridheight = 1;
						c.weightx = 0;
						c.weighty = 0;
						c.anchor = GridBagConstraints.CENTER;
						c.fill = GridBagConstraints.BOTH;
						c.insets = new Insets(0, 0, 0, 0);
						c.ipadx = 0;
						c.ipady = 0;

						dialog.getTextPanel().add(scrollPane, c);
						dialog.getTextPanel().updateUI();
					}
				}
			}
		});

		dialog.getTextPane().setText(geruest);

		dialog.setSize(470, 480);
		dialog.setLocationRelativeTo(null);
		dialog.setAlwaysOnTop(true);

		dialog.setVisible(true);

		dialog.requestFocus();

		dialog.getCloseButton().requestFocus();
	}

	/**
	 * Used for failures that have no exception, such as missing key files. It shows no details
	 * link and does not move focus to the close button.
	 */
	private static void showError(Date date, String vin, String auftrag, String meldung) {
		if ((messageConfig & ERROR) == 0) {
			return;
		}

		UserDialog dialog = new UserDialog();

		String geruest = readHtmlFile("fsa_result_skeleton.html");

		// replace greater than and small than things for rendering the error
		// details correctly
		meldung = meldung.replace(">", "&gt;");
		meldung = meldung.replace("<", "&lt;");

		// error output
		String errorString = "<span style='color:red'>Die Abfrage ergabe einen Fehler:</span>"
				+ "<br><span style='color:red'>"
				+ meldung
				+ "</span>";

		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		geruest = MessageFormat.format(geruest, f.format(date) + " Uhr", vin, auftrag, errorString, "");

		dialog.getTextPane().setText(geruest);

		dialog.setSize(470, 480);
		dialog.setLocationRelativeTo(null);
		dialog.setAlwaysOnTop(true);

		dialog.setVisible(true);
	}

	/**
	 * @param fileName classpath resource to read
	 * 
	 */
	private static String readHtmlFile(String fileName) {
		// Reads the resource in 100-character chunks with the platform's default charset. Any
		// exception, including a missing resource, gives "".
		InputStream is = Main.class.getClassLoader().getResourceAsStream(
				fileName);
		try {
			InputStreamReader r = new InputStreamReader(is);
			StringBuffer buf = new StringBuffer();
			char[] cbuf = new char[100];
			int len = 0;

			while ((len = r.read(cbuf)) != -1) {
				buf.append(cbuf, 0, len);
			}
			r.close();

			return buf.toString();
		} catch (Exception e) {
		}

		return "";
	}

	public static void log(String line) {
		// the log file may not exist yet
		if (logger == null) {
			return;
		}
		Date date = new Date();
		// Each line is prefixed with Date.toString() for the current time.
		logger.println(date.toString() + " - " + line);
	}

	public static void log(Throwable e) {
		if (logger == null) {
			return;
		}
		Date date = new Date();
		// Writes the message line, then the full stack trace, to the same log.
		logger.println(date.toString() + " - " + e.getMessage());
		e.printStackTrace(logger);
	}

	/**
	 * Prints each UTF-16 char as hex to System.out, which debug mode sends to the log. For
	 * example, "AB" with name n prints "n = 0x41 0x42".
	 */
	public static void printBytes(String str, String name) {
		System.out.print(name + " = ");
		for (int k = 0; k < str.length(); k++) {
			System.out.print("0x" + Integer.toHexString(0x0000FFFF & str.charAt(k)) + " ");
        }
		System.out.println();
	}
}
