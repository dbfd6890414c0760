/*
 * Compares the launcher's own version with the one listed on the server. When the server version
 * is newer, it downloads the new launcher jar into the working directory and tells the user to
 * start it. check must be called before isGoOn, which is false only after such a download, so the
 * caller stops instead of launching a trainer.
 */
package de.lormetia.vocabulary.japanese.launcher.logic.launcher;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.system.SystemTools;
import de.lormetia.basics.version.Version;
import de.lormetia.html.download.binary.SimpleBinaryFileDownloader;
import de.lormetia.swing.ui.GuiTools;
import de.lormetia.vocabulary.japanese.launcher.VocabularyTrainerLauncherVersion;
import de.lormetia.vocabulary.japanese.common.website.download.WebsiteFileContentDownloader;

public class LauncherSelfUpdateChecker {
	private static final String LAUNCHER_JAR_NAME_START = "de.lormetia.vocabulary.japanese.launcher_";

	/**
	 * Reset to true on every check; it stays true when the server version is missing, rejected as
	 * a file name, or not newer.
	 */
	private boolean goOn;

	public void check() {
		goOn = true;
		String launcherVersionOnServer = downloadLauncherVersionFromServer();
		// The failure marker, or a version whose jar name would not sit directly in the working
		// directory, skips the comparison, so the launcher just goes on.
		if ( ! launcherVersionOnServer.equals( "Kein Erfolg beim Download!" )
				&& isBareJarFilenameInWorkingDirectory(
						createLocalBareJarFilenameFromVersion( launcherVersionOnServer ) ) ) {
			Version currentLauncherVerison = new VocabularyTrainerLauncherVersion().getVersion();
			Version newestLauncherVersion = new Version( launcherVersionOnServer, "interessiert nicht" );
			if ( newestLauncherVersion.isNewerThan( currentLauncherVerison ) ) {
				downloadNewLauncherFromWebsite( launcherVersionOnServer );
				informUserAboutNewerProgramVersion( currentLauncherVerison.getVersion(), launcherVersionOnServer );
				// Cleared only after the download and the message, so the caller ends rather than
				// starting a trainer with the old launcher.
				goOn = false;
			}
		}
	}

	private static String downloadLauncherVersionFromServer() {
		return WebsiteFileContentDownloader.downloadFileViaUrlFromServerAndGetContentOfFirstLine(
			"https://www.vocab-trainer.example/vokabel_trainer_japanisch/Neuste_Version_Launcher.txt" );
	}

	private void downloadNewLauncherFromWebsite( String launcherVersionOnServer ) {
		String localBareJarFilename = createLocalBareJarFilenameFromVersion( launcherVersionOnServer );
		String downloadUrl = "https://www.vocab-trainer.example/vokabel_trainer_japanisch/" + localBareJarFilename;
		String localJarFilePath = FileHelper.concatPathes( SystemTools.getCurrentWorkingDirectory(), localBareJarFilename );
		SimpleBinaryFileDownloader.downloadBinaryFile( downloadUrl, localJarFilePath );
	}

	private static String createLocalBareJarFilenameFromVersion( String versionNumber ) {
		return LAUNCHER_JAR_NAME_START + versionNumber + ".jar";
	}

	/**
	 * The name, resolved against the normalized working directory, must have exactly that
	 * directory as its parent; a path the platform cannot parse gives false.
	 */
	private static boolean isBareJarFilenameInWorkingDirectory( String bareFilename ) {
		try {
			Path base = Paths.get( SystemTools.getCurrentWorkingDirectory() ).toAbsolutePath().normalize();
			Path target = base.resolve( bareFilename ).normalize();
			return base.equals( target.getParent() );
		}
		catch ( InvalidPathException exception ) {
			return false;
		}
	}

	private void informUserAboutNewerProgramVersion( String currentVersion, String newerVersion ) {
		String message = "Es gibt eine neuere Version des Launchers!\n\n"
				+ "Aktuelle Version des Launchers: " + currentVersion + "\n"
				+ "Neuere Version des Launchers: " + newerVersion + "\n\n"
				+ "Der neue Launcher wurde heruntergeladen, bitte startetn Sie im Anschluss die neue Version.";
		GuiTools.informUser( "Es gibt eine neuere Version des Launchers", message );
	}

	public boolean isGoOn() {
		return goOn;
	}
}
