/*
 * Checks whether the local vocables match the version on the webserver and, if a newer one exists
 * and the user agrees, downloads it on a separate thread. The GUI supplies the location and
 * program image for the prompts. It also shows a busy state during the download, which is ended on
 * the event dispatch thread once the downloader returns. On a first launch on this computer, the
 * user is also told when the vocables are current or when the online version could not be
 * determined. Exceptions in the download thread go to a FatalErrorHandler that is created just
 * before the thread starts.
 */
package de.lormetia.vocabulary.japanese.launcher.update.vocables;

import de.lormetia.swing.ui.GuiTools;
import de.lormetia.swing.ui.dialogs.base.AbstractDialogBase;
import de.lormetia.vocabulary.japanese.common.persistence.Options;
import de.lormetia.vocabulary.japanese.common.website.update.UpdateTools;
import de.lormetia.vocabulary.japanese.common.website.update.vocables.VocablesActualityChecker;
import de.lormetia.vocabulary.japanese.launcher.ui.dialogs.NewVocablesVersionOnlineDialog;
import de.lormetia.vocabulary.japanese.launcher.update.vocables.download.VocablesDownloader;
import de.lormetia.vocabulary.japanese.launcher.update.vocables.error.FatalErrorHandler;

import javax.swing.SwingUtilities;

public class VocablesUpdater {

	/**
	 * While false, say prints nothing; setting it to true traces the decisions of update on
	 * standard output.
	 */
	private static final boolean DEBUG = false;

	private final Options options;
	private final AbstractDialogBase gui;

	private boolean firstLaunchOnThisComputer;

	private final String vocabulariesPath;

	/**
	 * Continuation of the launch; the doc comment on update says which paths run it here.
	 */
	private Runnable runAfterCheckAndDownload;

	/**
	 * Created in downloadNewerVersion and used only by the download thread, so it is null until a
	 * download starts.
	 */
	private FatalErrorHandler fatalErrorHandler;

	public VocablesUpdater(Options options, AbstractDialogBase gui, boolean firstLaunchOnThisComputer, Runnable runAfterCheckAndDownload) {
		this.options = options;
		this.gui = gui;
		this.firstLaunchOnThisComputer = firstLaunchOnThisComputer;
		this.runAfterCheckAndDownload = runAfterCheckAndDownload;
		vocabulariesPath = options.getVocabulariesPath();
	}

	/**
	 * runAfterCheckAndDownload runs here when the vocables are current, the user declines the
	 * download or the webserver version cannot be determined. For a download it is passed to the
	 * downloader instead.
	 */
	public void update() {
		say("update()");
		VocablesActualityChecker checker = new VocablesActualityChecker(options.getVocabulariesPath());
		checker.check();
		if (checker.isVersionOnWebserverDetermined()) {
			say("    Die Version auf dem Webserver wurde ermittelt.");
			String localVocableVersion = checker.getLocalVocableVersion();
			String websiteVocableVersion = checker.getWebsiteVocableVersion();
			say("        localVocableVersion = " + localVocableVersion);
			say("        websiteVocableVersion = " + websiteVocableVersion);
			if (checker.isActual()) {
				say("        Ist aktuell.");
				// On later launches a current version passes without any message.
				if (firstLaunchOnThisComputer) {
					informUserAboutVocableVersionIsActual(localVocableVersion);
				}
				runAfterCheckAndDownload();
			} else {
				say("        Ist NICHT aktuell.");
				boolean download = askUserIfHeWantsToDownload(localVocableVersion, websiteVocableVersion);
				say("        download = " + download);
				if (download) {
					downloadNewerVersion(websiteVocableVersion);
				} else {
					runAfterCheckAndDownload();
				}
			}
		} else {
			// An undetermined webserver version is reported only on the first launch; the launch
			// continues either way.
			if (firstLaunchOnThisComputer) {
				UpdateTools.informUserAboutDownloadFailure("der Vokabeln", gui.getLocation(), gui.getProgramImage());
			}
			runAfterCheckAndDownload();
		}
	}

	private boolean askUserIfHeWantsToDownload(String localVocableVersion, String websiteVocableVersion) {
		NewVocablesVersionOnlineDialog newVocablesDialog = new NewVocablesVersionOnlineDialog(localVocableVersion, websiteVocableVersion, gui.getLocation(),
				gui.getProgramImage());
		// A modal dialog blocks here until it closes, so the flag read next holds the user's final
		// choice.
		newVocablesDialog.setVisible(true);
		return newVocablesDialog.userWantsToDownload();
	}

	private void downloadNewerVersion(String websiteVocableVersion) {
		say("downloadNewerVersion()");
		// The busy state is started on the calling thread before the worker starts, so it is
		// visible before the download begins.
		gui.startLongTimeProcess("Lade aktuellere Version der Vokabeln herunter und installiere sie");
		// Assigned before the thread starts, so showError in the worker thread sees this handler
		// and not null.
		fatalErrorHandler = new FatalErrorHandler(gui);
		// The download runs on its own thread, which keeps the calling thread free while files are
		// fetched and installed.
		new Thread(() -> downloadNewerVersionInOwnThread(websiteVocableVersion)).start();
	}

	private void downloadNewerVersionInOwnThread(String websiteVocableVersion) {
		say("downloadNewerVersionInOwnThread()");
		try {
			tryToDownloadNewerVersion(websiteVocableVersion);
		} catch (Exception e) {
			showError(e);
		}
	}

	private void tryToDownloadNewerVersion(String websiteVocableVersion) {
		say("tryToDownloadNewerVersion()");
		VocablesDownloader downloader = new VocablesDownloader(vocabulariesPath, websiteVocableVersion, runAfterCheckAndDownload, gui, fatalErrorHandler);
		downloader.download();
		// endLongTimeProcess changes Swing components, so it is queued on the event dispatch
		// thread instead of being called from this worker thread.
		SwingUtilities.invokeLater(() -> gui.endLongTimeProcess());
	}

	private void runAfterCheckAndDownload() {
		say("runAfterCheckAndDownload()");
		runAfterCheckAndDownload.run();
	}

	private void informUserAboutVocableVersionIsActual(String localVocableVersion) {
		String title = "Die Vokabeln ist aktuell";
		String message = "Die verwendete Version der Vokabeln " + localVocableVersion + " ist aktuell.";
		GuiTools.informUserInEdt(gui.getWindowAsComponent(), title, message);
	}

	private void showError(Exception e) {
		fatalErrorHandler.showError(e);
	}

	public static void say(String message) {
		if (DEBUG) {
			System.out.println(message);
		}
	}

}
