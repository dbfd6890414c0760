/*
 * Wraps a Swing window that is also a root pane container, so frames and dialogs share one API for
 * filling, placing, showing, closing and reporting errors. The constructor wires up the icon, a
 * listener that forwards the close button to a replaceable closing action, and a glass pane that
 * can cover the content with a wait cursor and a message. fillDialog calls the subclass's
 * populateDialog and then packs and places the window.
 */
package de.lormetia.swing.ui.dialogs.base;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.RootPaneContainer;

import de.lormetia.swing.ui.GuiTools;

/**
 * The base of the program's windows, frames and dialogs alike. A subclass builds its content in
 * populateDialog() and calls fillDialog() at the end of its constructor.
 */
public abstract class AbstractDialogBase {

	/** Shows an error message together with the exception behind it. */
	public interface ErrorHandler {
		void error(String message, Exception exception);
	}

	/**
	 * The same object is stored under both types, so window methods and root-pane methods are
	 * reachable without casts.
	 */
	private final Window            window;
	private final RootPaneContainer rootPaneContainer;
	private final Image             programImage;
	private final JLabel            longTimeProcessLabel;

	private       Runnable          closingAction;

	/**
	 * The window must not close itself, closing it runs the closing action.
	 */
	protected <W extends Window & RootPaneContainer> AbstractDialogBase(W window, Image programImage) {
		this.window            = window;
		this.rootPaneContainer = window;
		this.programImage      = programImage;
		longTimeProcessLabel   = new JLabel();
		// By default the close button hides and disposes the window; addClosingWindowListener
		// replaces this.
		closingAction          = this::closeDialog;
		window.setIconImage(programImage);
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				// Reads the field when the event arrives, so a later replacement takes effect.
				closingAction.run();
			}
		});
		rootPaneContainer.setGlassPane(createLongTimeProcessPane());
	}

	private JPanel createLongTimeProcessPane() {
		// A GridBagLayout with a single unconstrained component centres it, so the message sits in
		// the middle of the window.
		JPanel pane = new JPanel(new GridBagLayout());
		// Transparent, so the content stays visible beneath the label while the glass pane is
		// shown.
		pane.setOpaque(false);
		pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		longTimeProcessLabel.setOpaque(true);
		longTimeProcessLabel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(longTimeProcessLabel.getForeground()),
				BorderFactory.createEmptyBorder(10, 20, 10, 20)));
		GuiTools.biggerFont(longTimeProcessLabel, 3);
		pane.add(longTimeProcessLabel);
		return pane;
	}

	protected abstract void populateDialog();

	protected void fillDialog() {
		populateDialog();
		// pack sizes the window to the content added by populateDialog; placement comes afterwards
		// because centring needs the final size.
		window.pack();
		placeDialog(window);
	}

	protected void placeDialog(Window window) {
		// A null argument centres the window on the screen.
		window.setLocationRelativeTo(null);
	}

	/**
	 * Closing the window with its frame's close button runs the given action instead of closing
	 * it.
	 */
	public void addClosingWindowListener(Runnable closingAction) {
		this.closingAction = closingAction;
	}

	public void add(Component component, Object constraints) {
		rootPaneContainer.getContentPane().add(component, constraints);
	}

	public JRootPane getRootPane() {
		return rootPaneContainer.getRootPane();
	}

	public Point getLocation() {
		return window.getLocation();
	}

	public void repaint() {
		window.repaint();
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
	}

	public void closeDialog() {
		window.setVisible(false);
		window.dispose();
	}

	public Component getWindowAsComponent() {
		return window;
	}

	public Image getProgramImage() {
		return programImage;
	}

	public void startLongTimeProcess(String description) {
		// The description gets " ..." appended, so "Laden" shows as "Laden ...".
		longTimeProcessLabel.setText(description + " ...");
		rootPaneContainer.getGlassPane().setVisible(true);
	}

	public void endLongTimeProcess() {
		rootPaneContainer.getGlassPane().setVisible(false);
	}

	public ErrorHandler createErrorHandler() {
		return this::showError;
	}

	private void showError(String message, Exception exception) {
		StringWriter stackTrace = new StringWriter();
		// The full stack trace is printed into a string and shown in a read-only area of 20 rows
		// and 80 columns inside a scroll pane.
		exception.printStackTrace(new PrintWriter(stackTrace));
		JTextArea textArea = new JTextArea(message + "\n\n" + stackTrace, 20, 80);
		textArea.setEditable(false);
		JOptionPane.showMessageDialog(window, GuiTools.createScrollPane(textArea), "Fehler", JOptionPane.ERROR_MESSAGE);
	}
}
