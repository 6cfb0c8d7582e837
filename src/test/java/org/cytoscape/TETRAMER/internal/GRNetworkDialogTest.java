/*
 * Drives the gene regulatory network dialog end to end. Each test copies or deletes source
 * archives in the app's output folders, opens the dialog through the registered menu action, picks
 * a source radio button, loads an expression file through the file chooser and presses create. It
 * then checks the resulting CyNetwork or the text of the message dialog. The helpers share one
 * pattern: a click that may open a modal dialog is queued with SwingUtilities.invokeLater, then
 * await polls on the event thread until a JOptionPane or JFileChooser shows, so answer and load
 * must follow the click that opens them. Tests share state through ResourceAcces statics, the
 * output folders and the server system property, and closeDialogs disposes leftovers after each
 * test.
 */
package org.cytoscape.TETRAMER.internal;

import static org.cytoscape.TETRAMER.internal.AppFixture.edt;
import static org.cytoscape.TETRAMER.internal.AppFixture.find;
import static org.cytoscape.TETRAMER.internal.AppFixture.items;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.cytoscape.TETRAMER.internal.task.HTTPResourceLoaderTask;
import org.cytoscape.TETRAMER.internal.task.NetworkTask;
import org.cytoscape.TETRAMER.internal.ui.NetworkDialogPanel;
import org.cytoscape.TETRAMER.internal.ui.NetworkDialogPanel.NetworkDialogJPanel;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import standin.NetworkServer;

/**
 * The "Build a Gene Regulatory Network" dialog: building from each source, the download from the
 * network server, the custom source and the checks of the dialog's inputs.
 */
public class GRNetworkDialogTest {

	/**
	 * Sample data root, resolved against the working directory; source archives sit at
	 * network/<source>/<source>_sample.zip below it, which is also the folder the network server
	 * serves.
	 */
	private static final Path DATA = Paths.get("stubs/data").toAbsolutePath();
	private static final File EXPRESSION = DATA.resolve("expression_3tp.csv").toFile();
	/**
	 * The download tests set this system property to a served address, or clear it to test the
	 * no-server message.
	 */
	private static final String SERVER = "network.server.url"; // the app's server setting

	@BeforeClass
	public static void startApp() {
		// Runs once for the class; every test then reaches the app's panels and services through
		// ResourceAcces.
		AppFixture.start();
	}

	@After
	public void closeDialogs() throws Exception {
		// Disposes every showing JDialog, so a dialog left open by a failed assertion cannot be
		// picked up by showing() in the next test, which returns the first match it finds.
		edt(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).forEach(Window::dispose));
	}

	@Test
	public void cellNetArchiveBuildsNetworkOfExpressedTargetsAndRegulators() throws Exception {
		// The last argument, 10, is the "Gene not found in Database" count that build expects in
		// the summary; the same count is checked against the log file below.
		CyNetwork n = build(NetworkDialogJPanel::getCellNetChoiceJRB, HTTPResourceLoaderTask.CELLNET_OUTPUT_PATH, "cellNet", "grnCellNet", 10);
		check(n, 25, 37, "cellNet");
		CyRow e = edge(n, "Foxa2", "Myc");
		assertEquals(0.848, e.get("corr", Double.class), 1e-9);
		assertEquals("positive", e.get("type", String.class));
		assertNull(edge(n, "Myc", "Klf4")); // Klf4 is never differentially expressed
		assertEquals(String.class, n.getDefaultEdgeTable().getColumn("type").getType());
		// The not-found log gets one line per missing gene; lines starting with # are skipped when
		// counting, leaving the 10 genes reported in the summary.
		List<String> log = Files.readAllLines(new File(NetworkTask.LOG_DIR, "gene_not_found.log").toPath());
		assertEquals(10, log.stream().filter(l -> !l.startsWith("#")).count());
	}

	@Test
	public void qGenomicsArchiveBuildsWithIntensityAndPValueColumns() throws Exception {
		CyNetwork n = build(NetworkDialogJPanel::getQcGenomicChoiceJRB, HTTPResourceLoaderTask.QCGENOMIC_OUTPUT_PATH, "qcGenomic", "grnQGenomics", 9);
		check(n, 26, 43, "qcGenomic");
		CyRow e = edge(n, "Myc", "Zfp42");
		assertEquals(Integer.valueOf(26), e.get("intensity", Integer.class));
		assertEquals(5.02, e.get("-log10(pValue)", Double.class), 1e-9);
		assertNull(edge(n, "Sox2", "Krt18"));
	}

	@Test
	public void regulatoryCircuitsArchiveBuildsAndNextDialogShowsStoredName() throws Exception {
		CyNetwork n = build(NetworkDialogJPanel::getRegulatoryCircuitsChoiceJRB, HTTPResourceLoaderTask.REGULATORYCIRCUITS_OUTPUT_PATH, "regulatoryCircuits", "grnCircuits", 9);
		check(n, 26, 32, "regulatoryCircuits");
		CyRow e = edge(n, "Nanog", "Foxa2");
		assertEquals(0.7046, e.get("score", Double.class), 1e-9);
		assertEquals("hepatocyte", e.get("cell_type", String.class));
		// the name of the stored build is in the field while the dialog shows
		NetworkDialogJPanel p = open();
		// Reopening the dialog after a build fills the name field from the stored build property
		// rather than leaving it at a default.
		assertEquals(ResourceAcces.buildNetworkProperty.get("networkName"), p.getNetworkNameJTF().getText());
	}

	@Test
	public void customArchiveBuildsWithTypesOfItsConfigFile() throws Exception {
		Path custom = HTTPResourceLoaderTask.CUSTOM_OUTPUT_PATH;
		// Removes any types.cfg left by another test, so the dialog finds the file written here
		// and keeps it rather than writing its default one.
		delete(custom);
		Files.createDirectories(custom);
		// A # comment line followed by four tab-separated column types, which the build reads to
		// type the archive's columns; score comes out as Double.
		String types = "# mine\nstring\tstring\tdouble\tstring\n";
		Files.writeString(custom.resolve("types.cfg"), types);
		// The regulatoryCircuits sample archive is built through the custom source, so every
		// edge's source column must read "custom", not "regulatoryCircuits".
		CyNetwork n = build(NetworkDialogJPanel::getCustomChoiceJRB, custom, "regulatoryCircuits", "grnCustom", 9);
		check(n, 26, 32, "custom");
		assertEquals(0.7046, edge(n, "Nanog", "Foxa2").get("score", Double.class), 1e-9);
		assertEquals(types, Files.readString(custom.resolve("types.cfg"))); // kept when the dialog opened
	}

	@Test
	public void customConfigurationErrorsShowTheirMessageAndBuildNothing() throws Exception {
		Path custom = HTTPResourceLoaderTask.CUSTOM_OUTPUT_PATH;
		// With the custom folder gone, opening the dialog creates it and writes a default
		// types.cfg, whose header the next assertions check.
		delete(custom);
		NetworkDialogJPanel p = open();
		Path cfg = custom.resolve("types.cfg");
		assertTrue(Files.readString(cfg).startsWith("# Specify in this file the columns type"));
		copyArchive("regulatoryCircuits", custom);
		// later waits until the radio click has run on the event thread before the file is loaded.
		later(() -> p.getCustomChoiceJRB().doClick());
		load(p, EXPRESSION);
		edt(() -> {
			p.getNetworkNameJTF().setText("grnCustomError");
			p.getAvailableLocalFileJL().setSelectedIndex(0);
		});
		// Each pair gives the new content of types.cfg and the start of the expected error. A null
		// content keeps the file as it stands: here the default file, which has no type line. An
		// empty content deletes the file. The empty case comes last because it removes the file.
		String[][] cases = {
				{null, "No column type found in the file \"types.cfg\""},
				{"string\tstring\tdouble\n", "The number of column type defined in the file \"types.cfg\""},
				{"integer\tstring\tdouble\tstring\n", "Invalid file \"types.cfg\", column \"TF\" and \"TG\" must be of type string"},
				{"string\tstring\tfloat\tstring\n", "Invalid file \"types.cfg\", contains invalid column type"},
				{"", "Cannot parse the file \"types.cfg\""}};
		for (String[] c : cases) {
			if (c[0] != null && c[0].isEmpty()) {
				Files.delete(cfg);
			} else if (c[0] != null) {
				Files.writeString(cfg, c[0]);
			}
			// Queued rather than run through edt, because the error dialog is modal and would hold
			// the event-thread call until answered.
			SwingUtilities.invokeLater(() -> p.getCreateNetworkJB().doClick());
			String m = answer(JOptionPane.OK_OPTION);
			assertTrue(m, m.startsWith(c[1]));
		}
		// None of the five failed presses created the network, and the dialog stays open for
		// another try.
		assertNull(network("grnCustomError"));
		assertTrue(p.isShowing());
	}

	@Test
	public void downloadFetchesEveryArchiveTheServerLists() throws Exception {
		// Serves the data folder and points the app at the address returned by the server.
		System.setProperty(SERVER, NetworkServer.start(DATA.resolve("network")));
		Path folder = HTTPResourceLoaderTask.QCGENOMIC_OUTPUT_PATH;
		// An empty qcGenomic folder makes choosing that source offer to download its files.
		delete(folder);
		NetworkDialogJPanel p = open();
		SwingUtilities.invokeLater(() -> p.getQcGenomicChoiceJRB().doClick());
		// Answering OK to the offer starts the download; the list fills later, so the next line
		// polls for it.
		assertTrue(answer(JOptionPane.OK_OPTION).startsWith("It seems you don't have network files yet"));
		// await returns on the first non-null result, so the ternary maps false to null and keeps
		// polling until the list holds an item.
		await(() -> p.getAvailableLocalFileJL().getModel().getSize() > 0 ? true : null);
		String[] served = DATA.resolve("network/qcGenomic").toFile().list();
		String[] fetched = folder.toFile().list();
		// File.list gives no order, so both listings are sorted before comparing them.
		Arrays.sort(served);
		Arrays.sort(fetched);
		assertArrayEquals(served, fetched);
		assertArrayEquals(served, items(p.getAvailableLocalFileJL().getModel()).toArray(new String[0]));
		assertTrue(p.getAvailableLocalFileJSP().isVisible());
		// Byte comparison of one fetched archive against the served copy shows the download copies
		// content, not just names.
		assertTrue(Arrays.equals(Files.readAllBytes(DATA.resolve("network/qcGenomic").resolve(served[0])),
				Files.readAllBytes(folder.resolve(served[0]))));
	}

	@Test
	public void downloadWithoutServerOrWithServerDownShowsErrorAndHidesList() throws Exception {
		// A local cellNet archive lets the test make the file list visible again before each
		// round, while the empty regulatoryCircuits folder makes that source ask to download.
		copyArchive("cellNet", HTTPResourceLoaderTask.CELLNET_OUTPUT_PATH);
		delete(HTTPResourceLoaderTask.REGULATORYCIRCUITS_OUTPUT_PATH);
		int port;
		// Port 0 lets the system pick a free port; the socket is closed right away, so nothing
		// from this test listens on the address used in the second round.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		NetworkDialogJPanel p = open();
		// Two rounds: null clears the server property, and the URL points at the closed port, so
		// each round yields a different error message.
		for (String server : new String[] {null, "http://127.0.0.1:" + port + "/networks"}) {
			later(() -> p.getCellNetChoiceJRB().doClick());
			assertTrue(p.getAvailableLocalFileJSP().isVisible());
			if (server == null) {
				System.clearProperty(SERVER);
			} else {
				System.setProperty(SERVER, server);
			}
			SwingUtilities.invokeLater(() -> p.getRegulatoryCircuitsChoiceJRB().doClick());
			answer(JOptionPane.OK_OPTION); // fetch the files
			// The second dialog holds the error, which names the server address in the second
			// round.
			String m = answer(JOptionPane.OK_OPTION);
			assertTrue(m, m.startsWith(server == null ? "No network server is set" : "Cannot fetch the network files from " + server));
			// Inverted ternary: polls until the local file list is hidden after the failed fetch.
			await(() -> p.getAvailableLocalFileJSP().isVisible() ? null : true);
			assertFalse(p.getAvailableFileJL().isVisible());
		}
		// A failed fetch leaves no regulatoryCircuits folder behind.
		assertFalse(Files.exists(HTTPResourceLoaderTask.REGULATORYCIRCUITS_OUTPUT_PATH));
	}

	@Test
	public void createChecksNameExpressionFileAndArchive() throws Exception {
		copyArchive("cellNet", HTTPResourceLoaderTask.CELLNET_OUTPUT_PATH);
		NetworkDialogJPanel p = open();
		// Checks run in this order: an empty name first, then a missing expression file, then bad
		// expression files, then a missing archive selection.
		edt(() -> p.getNetworkNameJTF().setText(""));
		SwingUtilities.invokeLater(() -> p.getCreateNetworkJB().doClick());
		assertEquals("You must provide a network name", answer(JOptionPane.OK_OPTION));
		edt(() -> p.getNetworkNameJTF().setText("grnInputs"));
		SwingUtilities.invokeLater(() -> p.getCreateNetworkJB().doClick());
		assertEquals("You must provide a gene expression level file", answer(JOptionPane.OK_OPTION));
		// Pairs of file text and expected message start: no header line, a header starting with a
		// number, mixed "," and ";" separators, Myc listed twice, and a value that is not a
		// number.
		String[][] files = {
				{"Myc,1.5,0.2,2\nSox2,0.1,1.2,0.3\n", "A header line seems to be missing"},
				{"12,1,2\nMyc,1,2\n", "Invalid expression level file, the header line seems invalid"},
				{"Gene,t1;x\nMyc,1\n", "Invalid expression level file, multiple line separator found"},
				{"Gene,t1,t2\nMyc,1,2\nSox2,1,2\nMyc,2,3\n", "Gene name 'Myc' is duplicate"},
				{"Gene,t1,t2\nMyc,1,abc\n", "Expression level 'abc', cannot be parsed"}};
		for (String[] f : files) {
			File bad = File.createTempFile("expression", ".csv");
			bad.deleteOnExit();
			Files.writeString(bad.toPath(), f[0]);
			load(p, bad);
			// Answered with CANCEL rather than OK; the message is read and the file is rejected
			// either way.
			String m = answer(JOptionPane.CANCEL_OPTION);
			assertTrue(m, m.startsWith(f[1]));
			// Each rejected file leaves the selected-file label empty, since no file has been
			// accepted yet.
			assertEquals("", p.getGeneExpressionFileSelectedJL().getText());
		}
		load(p, EXPRESSION);
		await(() -> p.getGeneExpressionFileSelectedJL().getText().equals("File: " + EXPRESSION) ? true : null);
		// A source is chosen but no archive row is selected, so create stops at the network file
		// check and builds nothing.
		later(() -> p.getCellNetChoiceJRB().doClick());
		SwingUtilities.invokeLater(() -> p.getCreateNetworkJB().doClick());
		assertEquals("You must must select a network file", answer(JOptionPane.OK_OPTION));
		assertNull(network("grnInputs"));

		// a separator that ends the lines ends their last value; a rejected file leaves the accepted one's separator and columns
		File trailing = File.createTempFile("expression", ".csv");
		trailing.deleteOnExit();
		// Appending "," before every newline gives each line a trailing separator; the build below
		// still loads 41 expression levels from it.
		Files.writeString(trailing.toPath(), Files.readString(EXPRESSION.toPath()).replace("\n", ",\n"));
		load(p, trailing);
		await(() -> p.getGeneExpressionFileSelectedJL().getText().equals("File: " + trailing) ? true : null);
		File semicolon = File.createTempFile("expression", ".csv");
		semicolon.deleteOnExit();
		// Rejected for the value abc; the comma-separated file accepted before stays in use, with
		// its separator and time point columns.
		Files.writeString(semicolon.toPath(), "Gene;t1\nMyc;abc\n");
		load(p, semicolon);
		assertEquals("Expression level 'abc', cannot be parsed", answer(JOptionPane.OK_OPTION));
		edt(() -> p.getAvailableLocalFileJL().setSelectedIndex(0));
		SwingUtilities.invokeLater(() -> p.getCreateNetworkJB().doClick());
		assertTrue(answer(JOptionPane.OK_OPTION).contains("Gene expression levels loaded: 41\n"));
		// The network built from the trailing-separator file matches the counts and time point
		// values of the plain file.
		check(network("grnInputs"), 25, 37, "cellNet");
	}

	/**
	 * Opens the dialog from the menu action, puts the sample archive of a source into the chosen
	 * source's folder, loads the expression file and creates the network; checks the summary and
	 * that the dialog closed.
	 */
	private static CyNetwork build(Function<NetworkDialogJPanel, JRadioButton> source, Path folder, String archive, String name, int notFound) throws Exception {
		copyArchive(archive, folder);
		NetworkDialogJPanel p = open();
		// later makes sure the radio click has run, so the file list's visibility reflects the
		// chosen source.
		later(() -> source.apply(p).doClick());
		assertTrue(p.getAvailableLocalFileJSP().isVisible());
		// The archive copied above is the first entry of the source's local file list.
		assertEquals(archive + "_sample.zip", p.getAvailableLocalFileJL().getModel().getElementAt(0));
		load(p, EXPRESSION);
		// Polls until the expression file is accepted and named in the label.
		await(() -> p.getGeneExpressionFileSelectedJL().getText().startsWith("File: ") ? true : null);
		edt(() -> {
			p.getNetworkNameJTF().setText(name);
			p.getAvailableLocalFileJL().setSelectedIndex(0);
		});
		// The summary dialog is modal, so the create click is queued and answer picks up the
		// dialog.
		SwingUtilities.invokeLater(() -> p.getCreateNetworkJB().doClick());
		String summary = answer(JOptionPane.OK_OPTION);
		// 41 expression levels, of which 34 are differentially expressed, from the same expression
		// file in every build; only the not-found count depends on the source.
		assertTrue(summary, summary.contains("Gene expression levels loaded: 41\n"));
		assertTrue(summary, summary.contains("Differentially expressed genes: 34 ("));
		assertTrue(summary, summary.contains("Gene not found in Database: " + notFound + " ("));
		// Answering the summary closes the dialog asynchronously, so the test polls until it is
		// hidden.
		await(() -> ResourceAcces.networkDialogPanel.isShowing() ? null : true);
		CyNetwork n = network(name);
		assertNotNull(n);
		assertEquals(n, ResourceAcces.geneRegulatoryNetworkTask.getNetwork());
		JComboBox<String> combo = ResourceAcces.settingPanel.getNetworkChooserJCB();
		// The network combo box may be updated after the dialog closes, so its items are polled.
		await(() -> items(combo.getModel()).contains(name) ? true : null);
		return n;
	}

	/** Nodes and edges counts, a Double column per time point and the source column of every edge. */
	private static void check(CyNetwork n, int nodes, int edges, String source) {
		assertEquals(nodes, n.getNodeList().size());
		assertEquals(edges, n.getEdgeList().size());
		CyTable nodeTable = n.getDefaultNodeTable();
		for (String tp : new String[] {"time1", "time2", "time3"}) {
			assertEquals(Double.class, nodeTable.getColumn(tp).getType());
		}
		// The row whose name is Myc; get() fails the test if no node has that name.
		CyRow myc = n.getNodeList().stream().map(n::getRow).filter(r -> "Myc".equals(r.get(CyNetwork.NAME, String.class))).findFirst().get();
		// Myc's first two time point values from expression_3tp.csv, with a 1e-6 tolerance.
		assertEquals(1.858, myc.get("time1", Double.class), 1e-6);
		assertEquals(-0.628, myc.get("time2", Double.class), 1e-6);
		for (CyRow r : n.getDefaultEdgeTable().getAllRows()) {
			assertEquals(source, r.get("source", String.class));
		}
	}

	/**
	 * First edge whose TF and TG columns match the given names, or null; tests use null to assert
	 * that an edge is absent.
	 */
	private static CyRow edge(CyNetwork n, String tf, String tg) {
		return n.getDefaultEdgeTable().getAllRows().stream()
				.filter(r -> tf.equals(r.get("TF", String.class)) && tg.equals(r.get("TG", String.class))).findFirst().orElse(null);
	}

	/**
	 * Searches every managed network by the name in its network table; returns null when no
	 * network has that name.
	 */
	private static CyNetwork network(String name) {
		return ResourceAcces.cyNetworkManagerService.getNetworkSet().stream()
				.filter(n -> name.equals(n.getDefaultNetworkTable().getRow(n.getSUID()).get(CyNetwork.NAME, String.class))).findFirst().orElse(null);
	}

	private static NetworkDialogJPanel open() throws Exception {
		// The previous panel is kept so the wait below ends only when a new dialog instance shows,
		// not when an older one is still visible.
		NetworkDialogPanel previous = ResourceAcces.networkDialogPanel;
		BundleContext bc = ResourceAcces.bundleContext;
		CyAction action = null;
		// Picks the CreateNetworkMenuAction among the registered CyAction services; the last match
		// wins.
		for (ServiceReference<CyAction> r : bc.getServiceReferences(CyAction.class, null)) {
			if (bc.getService(r) instanceof CreateNetworkMenuAction) {
				action = bc.getService(r);
			}
		}
		// Copied into an effectively final variable so the lambda below can use it.
		CyAction menu = action;
		// Queued rather than run with edt, so the test thread is not held while the dialog opens.
		SwingUtilities.invokeLater(() -> menu.actionPerformed(null));
		NetworkDialogPanel d = await(() -> ResourceAcces.networkDialogPanel != previous && ResourceAcces.networkDialogPanel.isShowing() ? ResourceAcces.networkDialogPanel : null);
		return d.getNetworkDialogJPanel();
	}

	/** Presses "Load the file" and chooses the file in the file chooser. */
	private static void load(NetworkDialogJPanel p, File f) throws Exception {
		SwingUtilities.invokeLater(() -> p.getGeneExpressionFileJB().doClick());
		// The chooser opens from the button press; it is found among the showing dialogs.
		JFileChooser chooser = await(() -> showing(JFileChooser.class));
		edt(() -> {
			chooser.setSelectedFile(f);
			// approveSelection closes the chooser and hands the file to the app, which may then
			// show an error message that answer must handle.
			chooser.approveSelection();
		});
	}

	/** Waits for a message dialog, answers it and returns its message. */
	private static String answer(int option) throws Exception {
		JOptionPane pane = await(() -> showing(JOptionPane.class));
		// Read before answering, because setValue closes the dialog.
		String message = String.valueOf(pane.getMessage());
		// Setting a value on a JOptionPane shown through the JOptionPane show methods closes its
		// dialog, which lets the queued click that opened it return.
		edt(() -> pane.setValue(option));
		return message;
	}

	private static <T> T showing(Class<T> type) {
		// Scans only showing JDialogs and returns the first component of the type found in one;
		// null keeps await polling.
		for (Window w : Window.getWindows()) {
			T c = w instanceof JDialog && w.isShowing() ? find(w, type) : null;
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> T await(Supplier<T> condition) throws Exception {
		// One-element array that carries the condition's result out of the event-thread lambda.
		Object[] result = new Object[1];
		// Up to 300 polls 100 ms apart, about 30 seconds, each run on the event thread; the first
		// non-null result is returned, otherwise the test fails with "timed out".
		for (int i = 0; i < 300; i++) {
			edt(() -> result[0] = condition.get());
			if (result[0] != null) {
				return (T) result[0];
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/** Runs r on the event thread and waits for it, or for the modal dialog that it opens. */
	private static void later(Runnable r) throws Exception {
		SwingUtilities.invokeLater(r);
		// The empty job queued behind r runs only once r has returned, or inside the event loop of
		// a modal dialog that r shows, so this returns in both cases.
		edt(() -> {});
	}

	private static void copyArchive(String source, Path folder) throws Exception {
		Files.createDirectories(folder);
		// REPLACE_EXISTING lets a test copy the archive into a folder that already holds one from
		// an earlier test.
		Files.copy(DATA.resolve("network").resolve(source).resolve(source + "_sample.zip"), folder.resolve(source + "_sample.zip"),
				StandardCopyOption.REPLACE_EXISTING);
	}

	private static void delete(Path path) throws Exception {
		if (Files.exists(path)) {
			try (Stream<Path> s = Files.walk(path)) {
				// Reverse order puts children before their parents, so each directory is empty
				// when deleted; a missing path is left alone.
				for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
					Files.delete(x);
				}
			}
		}
	}
}
