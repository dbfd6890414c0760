/*
 * Builds a window with UpdateGui's grid panel in the centre and its buttons below it. UpdateLogic
 * gets a job that only sleeps for two seconds. Closing the window quits the logic first and then
 * closes the dialog.
 */
package de.lormetia.swing.ui.update.example;

import de.lormetia.swing.ui.dialogs.base.NonModalFrameDialogBase;
import de.lormetia.swing.ui.update.UpdateGui;
import de.lormetia.swing.ui.update.UpdateLogic;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

/**
 * Shows how a program uses UpdateGui and UpdateLogic: a window with the status panel and the
 * buttons, and a job of two seconds that runs every ten seconds.
 */
public class UpdateGuiExample extends NonModalFrameDialogBase {
	private static final long JOB_DURATION_MILLIS = 2000;

	private final UpdateGui   updateGui;
	private final UpdateLogic updateLogic;

	public UpdateGuiExample() {
		super(null, "Beispiel einer regelmäßigen Aktualisierung");
		updateGui   = new UpdateGui(this);
		// UpdateGui has to exist before this line, since UpdateLogic receives it.
		updateLogic = new UpdateLogic(() -> runJob(), "Die Beispielaufgabe", updateGui);
		addClosingWindowListener(() -> quit());
		fillDialog();
	}

	private static void runJob() {
		try {
			Thread.sleep(JOB_DURATION_MILLIS);
		} catch (InterruptedException exception) {
			// Sets the interrupt flag again so the thread running the job can still see that it
			// was interrupted.
			Thread.currentThread().interrupt();
		}
	}

	@Override
	protected void populateDialog() {
		add(updateGui.createUpdateGridPanel(), BorderLayout.CENTER);
		add(updateGui.createUpdateButtons(), BorderLayout.SOUTH);
	}

	private void quit() {
		updateLogic.quit();
		closeDialog();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			UpdateGuiExample example = new UpdateGuiExample();
			example.setVisible(true);
			// Starts a first run right after the window shows, since pressing this button runs the
			// job, as UpdateLogicTest also relies on.
			example.updateGui.pressActualizeButton();
		});
	}
}
