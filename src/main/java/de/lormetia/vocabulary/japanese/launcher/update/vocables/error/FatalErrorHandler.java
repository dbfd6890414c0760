/*
 * Reports a vocabulary-update failure to the user and terminates the application. showError hands
 * the dialog to the Swing event dispatch thread through invokeLater. After the error is shown, the
 * progress state ends, the dialog closes and the JVM exits.
 */
package de.lormetia.vocabulary.japanese.launcher.update.vocables.error;

import de.lormetia.swing.ui.dialogs.base.AbstractDialogBase;

import javax.swing.SwingUtilities;

public class FatalErrorHandler {

    private final AbstractDialogBase gui;

    public FatalErrorHandler(AbstractDialogBase gui) {
        this.gui = gui;
    }

    public void showError(Exception e) {
        SwingUtilities.invokeLater(() -> showErrorInEdt(e));
    }

    private void showErrorInEdt(Exception e) {
        gui.createErrorHandler().error("Es trat ein Fehler beim Aktualisieren der Vokabeln auf:\n"
                + e.getMessage(), e);
        endLongTimeProcessAndCloseGui();
    }

    public void endLongTimeProcessAndCloseGui() {
        gui.endLongTimeProcess();
        gui.closeDialog();
        // Exits with status 1, so no code after a call to this method runs.
        System.exit(1);
    }
}
