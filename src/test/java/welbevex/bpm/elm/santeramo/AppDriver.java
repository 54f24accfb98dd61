/*
 * Drives the whole program from tests the way a user does. The constructor copies the shipped
 * settings into config/ of the working folder and builds view, model and controller on the Swing
 * event thread. It also records which key dispatchers the controller registered, so that key() can
 * feed them shortcuts directly and close() can unregister them. Jobs are started through later(),
 * because a job may block the event thread in a modal dialog; the test thread then polls with
 * waitFor(), which runs each probe on the event thread, and answers dialogs with answer() and
 * choose(). close() keeps disposing windows until none reappears for several passes.
 */
package welbevex.bpm.elm.santeramo;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dialog;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.JTextComponent;

import welbevex.bpm.elm.santeramo.controller.EventLogManagerController;
import welbevex.bpm.elm.santeramo.model.EventLogManagerModel;
import welbevex.bpm.elm.santeramo.view.EventLogEditor;
import welbevex.bpm.elm.santeramo.view.EventLogManagerView;
import welbevex.bpm.elm.santeramo.view.MenuAreaButton;

/**
 * Starts the program as EventLogManagerStarter joins it, in a working folder whose config/ holds the shipped
 * settings, starts its jobs as the user does (menu buttons and shortcuts) and answers the dialogs they show.
 */
public class AppDriver implements AutoCloseable {

	/**
	 * Upper bound in milliseconds, 30 seconds, for each waitFor polling loop before the test
	 * fails.
	 */
	private static final long TIMEOUT = 30000;

	/** The focus manager of the tests: it hands out the key dispatchers that the program registers. */
	static class KeyboardFocusManagerWithDispatchers extends DefaultKeyboardFocusManager {
		/**
		 * getKeyEventDispatchers is protected in KeyboardFocusManager, so this subclass is what
		 * lets the driver reach it; it answers null when nothing is registered, turned here into
		 * an empty list so callers can iterate and subtract without a null check.
		 */
		List<KeyEventDispatcher> dispatchers() {
			List<KeyEventDispatcher> dispatchers = getKeyEventDispatchers();
			return dispatchers == null ? new ArrayList<KeyEventDispatcher>() : dispatchers;
		}
	}

	/**
	 * Public so tests can read settings from the model, frames from the view and footer buttons
	 * from the controller directly; set once in the constructor, on the event thread.
	 */
	public EventLogManagerView view;
	public EventLogManagerModel model;
	public EventLogManagerController controller;
	/**
	 * Holds only the dispatchers the controller registered during start(); it starts empty, so
	 * close() removes nothing if construction failed before the program started.
	 */
	private List<KeyEventDispatcher> dispatchers = new ArrayList<KeyEventDispatcher>();

	public AppDriver() throws Exception {
		// Copying with REPLACE_EXISTING means each driver starts from the shipped elm.txt and
		// xes.txt, even after a test such as the settings job has rewritten them.
		Files.createDirectories(Paths.get("config"));
		for (String name : new String[] { "elm.txt", "xes.txt" }) {
			// The files come from the test class path, and try-with-resources closes each stream
			// after its copy.
			try (InputStream shipped = getClass().getResourceAsStream("/config/" + name)) {
				Files.copy(shipped, Paths.get("config", name), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		onEdt(() -> {
			// The subclass is installed only once per JVM: a later driver finds it already current
			// and reuses it, so one manager serves every driver, which is why close() must remove
			// exactly what each driver added.
			if (!(KeyboardFocusManager.getCurrentKeyboardFocusManager() instanceof KeyboardFocusManagerWithDispatchers)) {
				KeyboardFocusManager.setCurrentKeyboardFocusManager(new KeyboardFocusManagerWithDispatchers());
			}
			KeyboardFocusManagerWithDispatchers manager = (KeyboardFocusManagerWithDispatchers) KeyboardFocusManager
					.getCurrentKeyboardFocusManager();
			// Snapshot taken before start(): subtracting it from the list read after start()
			// leaves only what this program registered, not dispatchers left from earlier drivers.
			List<KeyEventDispatcher> before = manager.dispatchers();
			view = new EventLogManagerView();
			model = new EventLogManagerModel();
			controller = new EventLogManagerController(view, model);
			controller.start();
			dispatchers = manager.dispatchers();
			dispatchers.removeAll(before);
			return null;
		});
	}

	@Override
	public void close() throws Exception {
		// Dispatchers are removed on the event thread before the windows are disposed, so no later
		// key() reaches a program whose view is gone.
		onEdt(() -> {
			for (KeyEventDispatcher dispatcher : dispatchers) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
			}
			return null;
		});
		// A job left waiting in a dialog goes on when the dialog goes, and may show the next one
		for (int quiet = 0; quiet < 5; quiet++) {
			Thread.sleep(100);
			if (onEdt(() -> {
				boolean showing = false;
				// Every window is disposed, including the main view; whether it was showing is
				// noted first, because dispose hides it.
				for (Window window : Window.getWindows()) {
					showing |= window.isShowing();
					window.dispose();
				}
				return showing;
			})) {
				// A pass that finds any showing window sets quiet back to 0, which the loop
				// increment turns into 1, so the loop ends only after four quiet passes in a row,
				// or five if nothing showed at all; each pass first waits 100 ms.
				quiet = 0;
			}
		}
	}

	// ********** EDT **********
	public static <T> T onEdt(Callable<T> task) throws Exception {
		// invokeAndWait cannot be called from the event thread itself, so a task already on it,
		// such as a probe calling onEdt again, runs directly.
		if (SwingUtilities.isEventDispatchThread()) {
			return task.call();
		}
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		// Any Exception from the task is caught on the event thread and rethrown on the caller's
		// thread as it is, so the test sees the task's own exception rather than a wrapper.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** Runs the task on the EDT without waiting: a job may show a modal dialog. */
	public static void later(Runnable task) {
		// Returns at once; the test thread then uses waitFor or answer to see what the task
		// showed.
		SwingUtilities.invokeLater(task);
	}

	/**
	 * Runs the probe on the event thread every 50 ms until it returns something other than null or
	 * Boolean.FALSE, then returns that value; so a probe can return the object it found, as
	 * answer() does with a button, or a Boolean condition such as !target.isShowing().
	 */
	public static <T> T waitFor(String what, Callable<T> probe) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			T value = onEdt(probe);
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(50);
		}
		// The message lists the title and text of each showing dialog, so a timeout shows which
		// prompts were up.
		fail("Timed out waiting for " + what + "; dialogs showing: " + onEdt(AppDriver::describeDialogs));
		// Only satisfies the compiler, since fail always throws.
		return null;
	}

	// ********** STARTING JOBS **********
	/** Presses the menu area button with this action command. */
	public void click(String command) throws Exception {
		// The lookup runs, and fails, on the test thread before anything is pressed; the press
		// itself is posted, because the job may open a modal dialog.
		MenuAreaButton button = menuButton(command);
		later(button::doClick);
	}

	public MenuAreaButton menuButton(String command) throws Exception {
		MenuAreaButton button = onEdt(() -> {
			// Only direct children of the three tabs are searched, and the first button whose
			// action command equals the given one wins; a command found on no tab leaves button
			// null and fails the test.
			for (Container tab : new Container[] { view.getFileTab(), view.getDiscoveryTab(), view.getInfoTab() }) {
				for (Component component : tab.getComponents()) {
					if (component instanceof MenuAreaButton && command.equals(((MenuAreaButton) component).getActionCommand())) {
						return (MenuAreaButton) component;
					}
				}
			}
			return null;
		});
		if (button == null) {
			fail("No menu button " + command);
		}
		return button;
	}

	/** Presses the shortcut, as the program's key dispatcher receives it. */
	public void key(int keyCode, int modifiers) {
		// The event goes straight to each recorded dispatcher with the view as source, so the
		// shortcut works whatever holds the focus; it is posted, because the job it starts may
		// wait in a dialog.
		later(() -> {
			KeyEvent event = new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode,
					KeyEvent.CHAR_UNDEFINED);
			for (KeyEventDispatcher dispatcher : dispatchers) {
				dispatcher.dispatchKeyEvent(event);
			}
		});
	}

	// ********** DIALOGS **********
	/** Waits for a dialog whose text holds this fragment, presses its button and returns the dialog's text. */
	public String answer(String fragment, String button) throws Exception {
		// Only the first showing dialog whose text holds the fragment is searched; if its button
		// is missing or hidden, the probe yields null and polling goes on, so a dialog that later
		// shows the button still matches.
		AbstractButton target = waitFor("a dialog with \"" + fragment + "\" and a button \"" + button + "\"", () -> {
			for (Dialog dialog : dialogs()) {
				if (text(dialog).contains(fragment)) {
					return findButton(dialog, button);
				}
			}
			return null;
		});
		// The text is read before the click, because the click closes the dialog; it holds the
		// title and each label, so callers can check what the dialog said.
		String text = onEdt(() -> text(SwingUtilities.getWindowAncestor(target)));
		later(target::doClick);
		// Waiting for the button to disappear keeps the next answer() from matching this same
		// dialog while it is still closing.
		waitFor("the button \"" + button + "\" to go", () -> !target.isShowing());
		return text;
	}

	/** Waits for the file chooser, selects the filter of the file's extension and approves the file. */
	public void choose(Path file) throws Exception {
		// The chooser sits inside a showing dialog and is found as the first JFileChooser below
		// it.
		JFileChooser chooser = waitFor("a file chooser", () -> {
			for (Dialog dialog : dialogs()) {
				JFileChooser found = find(dialog, JFileChooser.class);
				if (found != null) {
					return found;
				}
			}
			return null;
		});
		onEdt(() -> {
			String name = file.getFileName().toString();
			// A filter is set when one of its extensions ends the file name; when several match,
			// the last one wins, and when none does, as with a name without an extension, the
			// chooser keeps the filter it had.
			for (FileFilter filter : chooser.getChoosableFileFilters()) {
				if (filter instanceof FileNameExtensionFilter) {
					for (String extension : ((FileNameExtensionFilter) filter).getExtensions()) {
						if (name.endsWith("." + extension)) {
							chooser.setFileFilter(filter);
						}
					}
				}
			}
			chooser.setSelectedFile(file.toFile());
			return null;
		});
		// Approval is posted because it hands control back to the job, which may go straight on to
		// show another modal dialog.
		later(chooser::approveSelection);
		waitFor("the file chooser to go", () -> !chooser.isShowing());
	}

	/**
	 * Called from probes on the event thread; dialogs that are hidden but not yet disposed are
	 * left out.
	 */
	public static List<Dialog> dialogs() {
		List<Dialog> dialogs = new ArrayList<Dialog>();
		for (Window window : Window.getWindows()) {
			if (window instanceof Dialog && window.isShowing()) {
				dialogs.add((Dialog) window);
			}
		}
		return dialogs;
	}

	private static String describeDialogs() {
		StringBuilder description = new StringBuilder();
		for (Dialog dialog : dialogs()) {
			description.append("[").append(dialog.getTitle()).append(": ").append(text(dialog)).append("] ");
		}
		return description.toString();
	}

	/** The texts of the labels, text components and option pane messages inside the component. */
	public static String text(Component component) {
		// Depth first: a dialog adds its title, then each component adds its own text, each
		// followed by a newline; an option pane's message counts only when it is a String.
		StringBuilder text = new StringBuilder();
		if (component instanceof Dialog) {
			text.append(((Dialog) component).getTitle()).append("\n");
		}
		if (component instanceof JOptionPane && ((JOptionPane) component).getMessage() instanceof String) {
			text.append(((JOptionPane) component).getMessage()).append("\n");
		} else if (component instanceof JLabel) {
			text.append(((JLabel) component).getText()).append("\n");
		} else if (component instanceof JTextComponent) {
			text.append(((JTextComponent) component).getText()).append("\n");
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				text.append(text(child));
			}
		}
		return text.toString();
	}

	/**
	 * Depth-first search, checking a child before its descendants, for the first showing button
	 * whose trimmed text equals the label exactly; a label padded with spaces still matches, a
	 * partial label does not.
	 */
	public static AbstractButton findButton(Container container, String label) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && child.isShowing()
					&& label.equals(((AbstractButton) child).getText().trim())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton found = findButton((Container) child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Same search, but by action command and without the showing check.
	 */
	public static AbstractButton findByCommand(Container container, String command) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && command.equals(((AbstractButton) child).getActionCommand())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton found = findByCommand((Container) child, command);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first component of the type in depth-first order; the tests use it for the first
	 * text field or combo box of a dialog.
	 */
	public static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// ********** FRAMES **********
	/** Waits for an internal frame whose title starts with this text. */
	public JInternalFrame frame(String title) throws Exception {
		// Titles match by prefix, so "Untitled-" finds "Untitled-1*" and a file name finds its
		// editor whatever marker follows; the first match in getAllFrames order wins.
		return waitFor("a frame titled " + title, () -> {
			for (JInternalFrame frame : view.getContentArea().getAllFrames()) {
				if (frame.getTitle().startsWith(title)) {
					return frame;
				}
			}
			return null;
		});
	}

	public EventLogEditor editor(String title) throws Exception {
		// The cast fails if the prefix first matches a frame of another kind.
		return (EventLogEditor) frame(title);
	}

	public List<String> titles() throws Exception {
		return onEdt(() -> {
			List<String> titles = new ArrayList<String>();
			for (JInternalFrame frame : view.getContentArea().getAllFrames()) {
				titles.add(frame.getTitle());
			}
			return titles;
		});
	}

	/**
	 * Read on the event thread, like every component access in these helpers.
	 */
	public String text(EventLogEditor editor) throws Exception {
		return onEdt(() -> editor.getTextArea().getText());
	}

	public void select(JInternalFrame frame) throws Exception {
		onEdt(() -> {
			// setSelected may throw PropertyVetoException, which onEdt passes on to the test.
			frame.setSelected(true);
			return null;
		});
	}

	// ********** FILES **********
	public static Path write(Path file, String content) throws IOException {
		// Parent folders are made first, and the written path is returned, so the call can be
		// passed straight to open().
		Files.createDirectories(file.getParent());
		return Files.write(file, content.getBytes("UTF-8"));
	}

	/** Opens the file with Open (Ctrl+O) and returns its editor. */
	public EventLogEditor open(Path file) throws Exception {
		// Same shortcut as the user's; the chooser then gets the file, and the editor is found by
		// the file name as title prefix.
		key(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK);
		choose(file);
		return editor(file.getFileName().toString());
	}

	/** Validates the selected log as the user does, with no network: two warnings, then the result. */
	public String validate() throws Exception {
		// The press is posted, so validation() can answer the warnings that follow it.
		click("validate");
		return validation();
	}

	/** Answers the two warnings of a validation with no network and returns its result. */
	public String validation() throws Exception {
		// answer() waits until the first warning's button has gone before the second warning is
		// looked for, so the two are handled one after the other.
		answer("XES Schema file", "OK");
		answer("XESEXT Schema file", "OK");
		// The result dialog is recognised by a title containing Validation or by the success text;
		// it is left open and its text returned, so callers answer it themselves.
		return waitFor("the validation result", () -> {
			for (Dialog dialog : dialogs()) {
				if (dialog.getTitle().contains("Validation") || text(dialog).contains("Validation Successful")) {
					return text(dialog);
				}
			}
			return null;
		});
	}

	/** Waits for the dialog with this title. */
	public static Dialog dialog(String title) throws Exception {
		// The title must match exactly, unlike frame(), which takes a prefix.
		return waitFor("the dialog " + title, () -> {
			for (Dialog dialog : dialogs()) {
				if (dialog.getTitle().equals(title)) {
					return dialog;
				}
			}
			return null;
		});
	}

	/** The rows of the footprint matrix in the page, as "alias: relation relation ...". */
	public static List<String> matrix(String html) {
		List<String> rows = new ArrayList<String>();
		// A row is a tr whose first cell is a th of word characters; DOTALL lets it span lines and
		// the lazy match stops at the first closing tr. Its td contents follow in order, with
		// arrow entities turned into arrows: a row with th a and cells # and &#8594; gives "a: #
		// →".
		java.util.regex.Matcher row = java.util.regex.Pattern.compile("<tr>\\s*<th>(\\w+)</th>(.*?)</tr>", java.util.regex.Pattern.DOTALL).matcher(html);
		while (row.find()) {
			StringBuilder line = new StringBuilder(row.group(1) + ":");
			java.util.regex.Matcher cell = java.util.regex.Pattern.compile("<td>(.*?)</td>").matcher(row.group(2));
			while (cell.find()) {
				line.append(" ").append(cell.group(1).replace("&#8594;", "→").replace("&#8592;", "←"));
			}
			rows.add(line.toString());
		}
		return rows;
	}

	/** A log of two traces: A B C D and A C B D. */
	public static final String TWO_TRACES = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
			+ "<log xes.version=\"1.0\">\n"
			+ trace("A", "B", "C", "D") + trace("A", "C", "B", "D") + "</log>\n";

	public static String trace(String... names) {
		// Each trace is named t; each event's timestamp takes the event's index as its seconds
		// digit, so consecutive events lie one second apart.
		StringBuilder trace = new StringBuilder("\t<trace>\n\t\t<string key=\"concept:name\" value=\"t\"/>\n");
		int second = 0;
		for (String name : names) {
			trace.append("\t\t<event>\n\t\t\t<string key=\"concept:name\" value=\"").append(name)
					.append("\"/>\n\t\t\t<date key=\"time:timestamp\" value=\"2024-01-01T10:00:0").append(second++)
					.append(".000+01:00\"/>\n\t\t</event>\n");
		}
		return trace.append("\t</trace>\n").toString();
	}
}
