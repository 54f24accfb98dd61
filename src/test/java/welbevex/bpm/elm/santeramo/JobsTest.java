/*
 * Runs each job of the program once, started by shortcut or menu button, and checks its visible
 * effect: editors and their text, files written to the temporary folder, settings written to
 * config/, frames and dialogs. Each test gets its own driver, whose constructor restores the
 * shipped settings, and its own temporary folder. Helpers chain the usual prompts:
 * newEmptyEditor() goes through the create choice, generate() fills the generator dialog, and
 * footprint() answers the validation a log needs first.
 */
package welbevex.bpm.elm.santeramo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static welbevex.bpm.elm.santeramo.AppDriver.onEdt;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.deckfour.xes.factory.XFactoryBufferedImpl;
import org.deckfour.xes.in.XesXmlParser;
import org.deckfour.xes.model.XAttributeTimestamp;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welbevex.bpm.elm.santeramo.view.EventLogEditor;
import welbevex.bpm.elm.santeramo.view.FooterAreaButton;
import welbevex.bpm.elm.santeramo.view.FootprintMatrixInfo;
import welbevex.bpm.elm.santeramo.view.MenuAreaButton;

/**
 * One test a job of the job list, each started from the main window as the user starts it.
 */
class JobsTest {

	/**
	 * Extended modifier mask for the Ctrl shortcuts, passed on as is in the events key() builds.
	 */
	static final int CTRL = InputEvent.CTRL_DOWN_MASK;

	@TempDir
	Path dir;

	AppDriver app;

	@BeforeEach
	void start() throws Exception {
		app = new AppDriver();
	}

	@AfterEach
	void stop() throws Exception {
		app.close();
	}

	EventLogEditor newEmptyEditor(String text) throws Exception {
		// The create choice appears on each New; the editor is found by title prefix because its
		// number depends on how many were made, and setting the text marks it modified, so its
		// title gains an asterisk.
		app.click("new");
		app.answer("Select how to create", "Empty Event Log Editor");
		EventLogEditor editor = app.editor("Untitled-");
		onEdt(() -> {
			editor.getTextArea().setText(text);
			return null;
		});
		return editor;
	}

	/** Writes the expression in the generator dialog and presses Generate. */
	void generate(String expression) throws Exception {
		Dialog generator = AppDriver.dialog("Event Log Generator");
		JButton generate = (JButton) onEdt(() -> AppDriver.findButton(generator, "Generate"));
		// The input field is reached through the Generate button's client property "field" rather
		// than by label.
		onEdt(() -> {
			((JTextField) generate.getClientProperty("field")).setText(expression);
			return null;
		});
		// Posted, because Generate shows a dialog listing the traces.
		AppDriver.later(generate::doClick);
	}

	static List<XLog> parse(String xes) throws Exception {
		// The XES library parses the editor text back into logs, so tests check structure rather
		// than the exact XML.
		return new XesXmlParser(new XFactoryBufferedImpl())
				.parse(new ByteArrayInputStream(xes.getBytes(StandardCharsets.UTF_8)));
	}

	/** Footprint (Ctrl+R) of the selected, not yet validated log, answering the validation. */
	FootprintMatrixInfo footprint(String name) throws Exception {
		// Only for a log not validated yet; once validated, a footprint opens without these
		// prompts, as the export job shows.
		app.key(KeyEvent.VK_R, CTRL);
		app.answer("needs to be validated", "Yes");
		app.validation();
		app.answer("Validation Successful", "OK");
		return (FootprintMatrixInfo) app.frame("Footprint Matrix of " + name);
	}

	@Test
	void job01NewEmptyEditorHasXmlStyleTemplatesAndCompletions() throws Exception {
		EventLogEditor editor = newEmptyEditor("trace");
		assertEquals("Untitled-1*", editor.getTitle());
		String expanded = onEdt(() -> {
			RSyntaxTextArea area = editor.getTextArea();
			assertEquals(SyntaxConstants.SYNTAX_STYLE_XML, area.getSyntaxEditingStyle());
			assertNotNull(area.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, CTRL)));
			// The caret goes right after "trace", the word the template expands.
			area.setCaretPosition(5);
			// The action bound to Ctrl+Shift+Space is taken from the input and action maps and run
			// directly, wrapping the word in a trace element.
			Object template = area.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, CTRL | InputEvent.SHIFT_DOWN_MASK));
			area.getActionMap().get(template).actionPerformed(new ActionEvent(area, 0, ""));
			return area.getText();
		});
		assertTrue(expanded.startsWith("<trace>") && expanded.trim().endsWith("</trace>"), expanded);
	}

	@Test
	void job02GenerateXesAndCsvFromAnExpression() throws Exception {
		app.key(KeyEvent.VK_N, CTRL);
		app.answer("Select how to create", "Generate new Event Log");
		generate("A + (B | C) + D");
		// The dialog lists one trace per line; the choice (B | C) yields both orders.
		String traces = app.answer("Traces generated", "Generate XES log");
		assertTrue(traces.contains("A B C D\nA C B D"), traces);
		List<XLog> logs = parse(app.text(app.editor("Generated XES Log*")));
		assertEquals(2, logs.get(0).size());
		XTrace second = logs.get(0).get(1);
		assertEquals("A C B D", String.join(" ", second.stream()
				.map(e -> e.getAttributes().get("concept:name").toString()).toArray(String[]::new)));
		long first = ((XAttributeTimestamp) second.get(0).getAttributes().get("time:timestamp")).getValue().getTime();
		long next = ((XAttributeTimestamp) second.get(1).getAttributes().get("time:timestamp")).getValue().getTime();
		// Consecutive events of a generated trace lie 1000 ms, one second, apart.
		assertEquals(1000, next - first);

		generate("A + (B | C) + D");
		app.answer("Traces generated", "Generate CSV file");
		String csv = app.text(app.editor("Generated CSV*"));
		assertTrue(csv.startsWith("trace:id,concept:name,time:timestamp\n1,A,"), csv);
		// One header line plus two traces of four events: 1 + 8 = 9 lines.
		assertEquals(9, csv.split("\n").length);

		generate("A + (B");
		// An unclosed parenthesis is reported instead of generating traces.
		app.answer("1 more left parenthesis", "OK");
	}

	@Test
	void job03OpenShowsTheFileAndAsksOnASecondOpen() throws Exception {
		Path file = AppDriver.write(dir.resolve("two.xes"), AppDriver.TWO_TRACES);
		EventLogEditor editor = app.open(file);
		assertEquals(AppDriver.TWO_TRACES, app.text(editor));
		// The newest path is first in the recent list.
		assertEquals(file.toString(), app.model.getRecentLogs().get(0));
		app.key(KeyEvent.VK_O, CTRL);
		app.choose(file);
		// Opening the same file again asks first; Do Nothing keeps a single frame.
		app.answer("already opened", "Do Nothing");
		assertEquals(1, app.titles().size());
		app.key(KeyEvent.VK_O, CTRL);
		app.choose(dir.resolve("missing.xes"));
		app.answer("does not exist", "OK");
	}

	@Test
	void job04RecentListsTheNewestPathsAndOpensOne() throws Exception {
		// With a recent list of two, opening a, b and c keeps only c and b, newest first.
		app.model.setRecentListNumber("2");
		List<Path> files = new ArrayList<Path>();
		for (String name : new String[] { "a.xes", "b.xes", "c.xes" }) {
			files.add(AppDriver.write(dir.resolve(name), AppDriver.TWO_TRACES));
			app.open(files.get(files.size() - 1));
		}
		app.select(app.frame("b.xes"));
		// b.xes is closed so that the recent entry can reopen it at the end.
		app.key(KeyEvent.VK_W, CTRL);
		AppDriver.waitFor("b.xes to close", () -> !app.titles().contains("b.xes"));
		MenuAreaButton recent = app.menuButton("recent");
		// The popup opens on a mouse press, so the press is sent to the button as an event rather
		// than as a click.
		AppDriver.later(() -> recent.dispatchEvent(new MouseEvent(recent, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		List<JMenuItem> items = AppDriver.waitFor("the recent popup", () -> {
			List<JMenuItem> found = new ArrayList<JMenuItem>();
			// The popup's items may sit in any window, so all are searched; only showing items
			// count.
			for (java.awt.Window window : java.awt.Window.getWindows()) {
				collectMenuItems(window, found);
			}
			return found.isEmpty() ? null : found;
		});
		assertEquals(2, items.size());
		assertEquals("1: " + files.get(2), items.get(0).getText());
		assertEquals("2: " + files.get(1), items.get(1).getText());
		// The second item is b.xes, which reopens its editor.
		AppDriver.later(items.get(1)::doClick);
		app.frame("b.xes");
	}

	static void collectMenuItems(Component component, List<JMenuItem> items) {
		if (component instanceof JMenuItem && component.isShowing()) {
			items.add((JMenuItem) component);
		}
		if (component instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) component).getComponents()) {
				collectMenuItems(child, items);
			}
		}
	}

	@Test
	void job05CloseAsksToSaveOnlyModifiedEditors() throws Exception {
		app.open(AppDriver.write(dir.resolve("two.xes"), AppDriver.TWO_TRACES));
		app.key(KeyEvent.VK_W, CTRL);
		// An unmodified editor closes without a prompt, and its footer button goes with it.
		AppDriver.waitFor("the editor to close", () -> app.view.getContentArea().getAllFrames().length == 0);
		assertEquals(0, onEdt(() -> app.view.getFooterArea().getComponents().length));
		newEmptyEditor("modified");
		app.click("close");
		// Cancel keeps the modified editor open; No then closes it without saving.
		app.answer("save the document before closing", "Cancel");
		assertEquals(1, app.titles().size());
		app.click("close");
		app.answer("save the document before closing", "No");
		AppDriver.waitFor("the editor to close", () -> app.view.getContentArea().getAllFrames().length == 0);
	}

	@Test
	void job06SaveAsAddsTheExtensionAndSaveWritesChanges() throws Exception {
		EventLogEditor editor = newEmptyEditor("<log/>");
		app.key(KeyEvent.VK_S, CTRL | InputEvent.ALT_DOWN_MASK);
		// The name has no extension; finding saved.xes shows that Save As adds it.
		app.choose(dir.resolve("saved"));
		Path saved = dir.resolve("saved.xes");
		AppDriver.waitFor("the file", () -> Files.exists(saved) && Files.size(saved) > 0);
		assertEquals("<log/>", Files.readString(saved));
		AppDriver.waitFor("the title", () -> editor.getTitle().equals("saved.xes"));
		onEdt(() -> {
			editor.getTextArea().append("\n");
			return null;
		});
		// Any change marks the title with an asterisk again, and Ctrl+S clears it once the file is
		// written.
		assertEquals("saved.xes*", editor.getTitle());
		app.key(KeyEvent.VK_S, CTRL);
		AppDriver.waitFor("the change saved", () -> Files.readString(saved).equals("<log/>\n"));
		AppDriver.waitFor("the title saved", () -> editor.getTitle().equals("saved.xes"));
	}

	@Test
	void job07PrintSendsTheEditorToThePrintSystem() throws Exception {
		EventLogEditor editor = newEmptyEditor("<log/>");
		app.key(KeyEvent.VK_P, CTRL);
		// With no printer the JDK says so; with one its print dialog asks where to print.
		AbstractButton button = AppDriver.waitFor("the print dialog", () -> {
			for (Dialog dialog : AppDriver.dialogs()) {
				// Cancel is tried first; the OK of the no-service message is taken only when the
				// dialog says so.
				AbstractButton found = AppDriver.findButton(dialog, "Cancel");
				if (found == null && AppDriver.text(dialog).contains("No print service")) {
					found = AppDriver.findButton(dialog, "OK");
				}
				if (found != null) {
					return found;
				}
			}
			return null;
		});
		AppDriver.later(button::doClick);
		// Whichever way the dialog was closed, the editor must end at font size 14 with no line
		// wrap.
		AppDriver.waitFor("the font restored", () -> editor.getFontSize() == 14 && !editor.getTextArea().getLineWrap());
	}

	@Test
	void job08ImportCsvAndHtml() throws Exception {
		// A line holding "+" separates two CSV blocks, each with its own header; each block
		// becomes its own log editor, numbered in order.
		Path csv = AppDriver.write(dir.resolve("two.csv"), "trace:id,concept:name,time:timestamp\n"
				+ "1,A,2024-01-01T10:00:00\n1,B,2024-01-01T10:00:01\n+\ntrace:id,concept:name\n7,C\n");
		app.key(KeyEvent.VK_I, CTRL);
		app.choose(csv);
		assertEquals(2, parse(app.text(app.editor("Log-1 generated from two.csv"))).get(0).get(0).size());
		// The second block has no timestamp column, and its event C still makes a trace.
		assertEquals("C", parse(app.text(app.editor("Log-2 generated from two.csv"))).get(0).get(0).get(0)
				.getAttributes().get("concept:name").toString());

		Path html = AppDriver.write(dir.resolve("matrix.html"),
				"<html xmlns=\"http://www.w3.org/1999/xhtml\"><body><h1>M</h1></body></html>");
		app.click("import");
		app.choose(html);
		// Import asks whether to check well-formedness, then warns that no internet connection is
		// available; Proceed goes on without it.
		app.answer("well-formedness", "Validate and Import");
		app.answer("Internet connection unavailable", "Proceed");
		assertTrue(((FootprintMatrixInfo) app.frame("matrix")).getTextAreaContent().contains("<h1>M</h1>"));
	}

	@Test
	void job09ExportCsvFromALogAndFourFormatsFromAFootprint() throws Exception {
		app.open(AppDriver.write(dir.resolve("two.xes"), AppDriver.TWO_TRACES));
		app.key(KeyEvent.VK_E, CTRL);
		// The chooser comes before the validation prompt, and the CSV appears only after
		// validation has been answered.
		app.choose(dir.resolve("two.csv"));
		app.answer("needs to be validated", "Yes");
		app.validation();
		app.answer("Validation Successful", "OK");
		Path csv = dir.resolve("two.csv");
		AppDriver.waitFor("the CSV", () -> Files.size(csv) > 0);
		List<String> rows = Files.readAllLines(csv);
		assertEquals("trace:id,concept:name,time:timestamp", rows.get(0));
		// Header plus eight event rows; row 6 is the second event of the second trace, A C B D,
		// hence C.
		assertEquals(9, rows.size());
		assertTrue(rows.get(6).contains(",C,"), rows.get(6));
		app.key(KeyEvent.VK_E, CTRL);
		app.choose(csv);
		// Exporting to an existing file asks before overwriting, and the rewritten file still has
		// 9 rows.
		app.answer("already exists", "Yes");
		AppDriver.waitFor("the overwrite", () -> AppDriver.dialogs().isEmpty());
		assertEquals(9, Files.readAllLines(csv).size());

		// The export validated the log, so the footprint opens with no prompts.
		app.key(KeyEvent.VK_R, CTRL);
		app.frame("Footprint Matrix of two");
		// Each format goes through the same export button; its file is awaited here and its
		// content checked below.
		for (String extension : new String[] { "html", "tex", "pdf", "png" }) {
			Path out = dir.resolve("matrix." + extension);
			app.click("export");
			app.choose(out);
			AppDriver.waitFor(out.toString(), () -> Files.exists(out) && Files.size(out) > 0);
		}
		AppDriver.waitFor("the exports", () -> AppDriver.dialogs().isEmpty());
		assertTrue(Files.readString(dir.resolve("matrix.html")).contains("&#8594;"));
		String latex = Files.readString(dir.resolve("matrix.tex"));
		// Five columns: the row header plus the four activities a to d.
		assertTrue(latex.contains("\\begin{tabular}{c c c c c}") && latex.contains("$\\rightarrow$")
				&& latex.trim().endsWith("\\end{document}"), latex);
		// Read as ISO-8859-1 so any byte decodes; a PDF starts with %PDF.
		assertTrue(Files.readString(dir.resolve("matrix.pdf"), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		// ImageIO returns null for data it cannot read as an image.
		assertNotNull(ImageIO.read(dir.resolve("matrix.png").toFile()));
	}

	@Test
	void job10EditCommandsChangeTheSelectedEditor() throws Exception {
		// The menu laid out narrower than its first button, then at its width again
		int width = AppDriver.waitFor("the menu laid out", () -> app.view.getFileTab().getWidth() > 0 ? app.view.getFileTab().getWidth() : null);
		onEdt(() -> {
			app.view.getFileTab().setSize(0, 90);
			app.view.getFileTab().doLayout();
			app.view.getFileTab().setSize(width, 90);
			app.view.getFileTab().doLayout();
			return null;
		});
		EventLogEditor editor = newEmptyEditor("hello world");
		onEdt(() -> {
			// Selects "hello ", characters 0 to 5, so cut leaves "world" and paste at caret 0 puts
			// it back.
			editor.getTextArea().select(0, 6);
			return null;
		});
		app.click("cut");
		AppDriver.waitFor("the cut", () -> app.text(editor).equals("world"));
		app.click("paste");
		AppDriver.waitFor("the paste", () -> app.text(editor).equals("hello world"));
		onEdt(() -> {
			editor.getTextArea().select(0, 5);
			return null;
		});
		app.click("copy");
		onEdt(() -> {
			// Caret 11 is the end of "hello world", so pasting the copied "hello" appends it.
			editor.getTextArea().setCaretPosition(11);
			return null;
		});
		app.click("paste");
		AppDriver.waitFor("the copy", () -> app.text(editor).equals("hello worldhello"));
		app.key(KeyEvent.VK_Z, CTRL);
		AppDriver.waitFor("the undo", () -> app.text(editor).equals("hello world"));
		app.key(KeyEvent.VK_Y, CTRL);
		AppDriver.waitFor("the redo", () -> app.text(editor).equals("hello worldhello"));
		// From the default size 14, Ctrl+plus gives 15, two zoom-outs give 13, and Ctrl+0 returns
		// to 14.
		app.key(KeyEvent.VK_ADD, CTRL);
		AppDriver.waitFor("zoom in", () -> editor.getFontSize() == 15);
		app.click("zoom-out");
		app.click("zoom-out");
		AppDriver.waitFor("zoom out", () -> editor.getFontSize() == 13);
		app.key(KeyEvent.VK_0, CTRL);
		AppDriver.waitFor("reset zoom", () -> editor.getFontSize() == 14);
	}

	@Test
	void job11ValidateReportsSuccessOrTheErrorsWithTheirLine() throws Exception {
		app.open(AppDriver.write(dir.resolve("two.xes"), AppDriver.TWO_TRACES));
		app.validate();
		app.answer("Validation Successful", "OK");

		app.open(AppDriver.write(dir.resolve("bad.xes"), "<log>\n<event>\n<string key=\"concept:name\" value=\"A\"/>\n"
				+ "</event>\n<trace><event><date key=\"time:timestamp\" value=\"soon\"/></event></trace>\n</log>\n"));
		String report = app.validate();
		assertTrue(report.contains("Line number: 2") && report.contains("Line number: 5"), report);
		// The result offers to show the errors in an editor titled after the file.
		app.answer("Line number: 2", "Show on Editor");
		assertTrue(app.text(app.editor("Validation Result of bad")).contains("'soon'"));
	}

	@Test
	void job12FootprintShowsTracesMatrixFiltersAndLegend() throws Exception {
		app.open(AppDriver.write(dir.resolve("two.xes"), AppDriver.TWO_TRACES));
		String html = footprint("two").getTextAreaContent();
		// Each distinct trace appears once, with its count as a superscript.
		assertTrue(html.contains("&#8249;</span> a, b, c, d <span class=\"tracebracket\">&#8250;</span><sup>1</sup>"), html);
		// B and C occur in both orders, so they are parallel (||); a leads to b and c, and both
		// lead to d.
		assertEquals(List.of("a: # → → #", "b: ← # || →", "c: ← || # →", "d: # ← ← #"), AppDriver.matrix(html));
		assertTrue(html.contains("<i>Selected Classifier:</i> Event Name") && html.contains("<b>d</b><span class=\"symbol\"> &#8594; </span>D"));
		// The same log with an extra empty trace must give the same matrix.
		app.open(AppDriver.write(dir.resolve("empty.xes"), AppDriver.TWO_TRACES.replace("</log>", "\t<trace/>\n</log>")));
		assertEquals(AppDriver.matrix(html), AppDriver.matrix(footprint("empty").getTextAreaContent()));
	}

	@Test
	void job13FiltersListTheStartAndEndEventsAndCheckTheMinimum() throws Exception {
		app.open(AppDriver.write(dir.resolve("two.xes"), AppDriver.TWO_TRACES));
		app.key(KeyEvent.VK_T, CTRL);
		app.answer("Incomplete Filters", "Show All Filters");
		app.answer("needs to be validated", "Yes");
		app.validation();
		app.answer("Validation Successful", "OK");
		Dialog filters = AppDriver.dialog("Set Filters for two");
		String text = onEdt(() -> {
			StringBuilder boxes = new StringBuilder();
			// start-A and end-D exist and are checked; there is no box for start-D, as D never
			// starts a trace.
			for (String command : new String[] { "start-A", "end-D", "start-D" }) {
				AbstractButton box = AppDriver.findByCommand(filters, command);
				boxes.append(command).append("=").append(box == null ? "none" : box.isSelected()).append(" ");
			}
			// A minimum that is not an integer is refused when the algorithm starts.
			AppDriver.find(filters, JTextField.class).setText("x");
			return boxes.toString();
		});
		assertEquals("start-A=true end-D=true start-D=none ", text);
		AppDriver.later(AppDriver.findButton(filters, "Start Algorithm AND NOT Save Filters")::doClick);
		app.answer("must be an integer value", "OK");
	}

	@Test
	void job14GenerateTurnsTheEditorCsvIntoXes() throws Exception {
		// Three rows in two traces: trace 1 with A and B, trace 2 with B alone.
		newEmptyEditor("trace:id,concept:name\n1,A\n1,B\n2,B\n");
		app.key(KeyEvent.VK_G, CTRL);
		XLog log = parse(app.text(app.editor("Log generated from Untitled-1"))).get(0);
		assertEquals(2, log.size());
		assertEquals(2, log.get(0).size());
	}

	@Test
	void job15SettingsApplyWritesAndResetRestoresTheConfig() throws Exception {
		app.key(KeyEvent.VK_H, CTRL);
		Dialog settings = AppDriver.dialog("Settings");
		JButton apply = onEdt(() -> {
			// The settings fields are reached through client properties of the apply-elm button.
			AbstractButton button = AppDriver.findByCommand(settings, "apply-elm");
			((JTextField) button.getClientProperty("recent-list")).setText("3");
			((JTextField) button.getClientProperty("event-timestamp")).setText("5");
			return (JButton) button;
		});
		AppDriver.later(apply::doClick);
		// Apply writes config/elm.txt, polled until it holds the new value, and updates the
		// model's timestamp distance.
		AppDriver.waitFor("the config", () -> Files.readString(Path.of("config", "elm.txt")).contains("recent-list=3"));
		assertEquals(5, app.model.getEventTimestampDistance());
		AppDriver.later(AppDriver.findByCommand(settings, "reset-elm")::doClick);
		// Reset asks first; Yes rewrites the file with recent-list=10 and refills the timestamp
		// field with 1.
		app.answer("restore default values", "Yes");
		AppDriver.waitFor("the reset", () -> Files.readString(Path.of("config", "elm.txt")).contains("recent-list=10"));
		assertEquals("1", onEdt(() -> ((JTextField) apply.getClientProperty("event-timestamp")).getText()));
	}

	@Test
	void job16AboutShowsTheAboutDialog() throws Exception {
		// F1 is sent with no modifiers.
		app.key(KeyEvent.VK_F1, 0);
		Dialog about = AppDriver.dialog("About Event Log Manager");
		assertTrue(onEdt(() -> AppDriver.text(about)).contains("Version"));
	}

	@Test
	void job17FooterButtonSelectsMinimizesAndRestoresItsFrame() throws Exception {
		EventLogEditor first = newEmptyEditor("");
		newEmptyEditor("");
		// The controller keeps a footer button for each frame; the lookup runs on the event
		// thread.
		FooterAreaButton button = onEdt(() -> app.controller.findFooterAreaButton(first));
		assertFalse(first.isSelected());
		// The second editor is selected, so the first press selects the first editor, the second
		// press minimizes it and the third restores it.
		AppDriver.later(button::doClick);
		AppDriver.waitFor("the frame selected", first::isSelected);
		AppDriver.later(button::doClick);
		AppDriver.waitFor("the frame minimized", first::isIcon);
		AppDriver.later(button::doClick);
		AppDriver.waitFor("the frame restored", () -> !first.isIcon() && first.isVisible());
	}

	@Test
	void job18QuitAsksAndClosesEveryFrame() throws Exception {
		app.open(AppDriver.write(dir.resolve("two.xes"), AppDriver.TWO_TRACES));
		newEmptyEditor("modified");
		// The frame's own closing would end the test run: its listeners get the event, as they do on a close.
		AppDriver.later(() -> {
			for (WindowListener listener : app.view.getWindowListeners()) {
				listener.windowClosing(new WindowEvent(app.view, WindowEvent.WINDOW_CLOSING));
			}
		});
		// Quit asks once for the application, then once for the modified editor; the opened file
		// is unmodified and needs no answer.
		app.answer("Do you really want to close the application?", "Yes");
		app.answer("save the document before closing", "No");
		AppDriver.waitFor("every frame closed", () -> app.view.getContentArea().getAllFrames().length == 0);
		// Read on the event thread; the cast unboxes the returned Integer for the comparison.
		assertEquals(WindowConstants.EXIT_ON_CLOSE, (int) onEdt(app.view::getDefaultCloseOperation));
	}
}
