/*
 * Picks and starts a trainer jar from the working directory. launch first lets the launcher check
 * for its own update, and only if that allows going on does it fill two fields: the newest
 * installed version and the version offered by the server. Each field is an empty string when no
 * version is available. The decision tree then reads both fields to start the local jar, offer and
 * start a download, or tell the user nothing can be started. Both determine steps must therefore
 * run before the decision.
 */
package de.lormetia.vocabulary.japanese.launcher.logic;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.system.SystemTools;
import de.lormetia.basics.system.launcher.JarStarter;
import de.lormetia.basics.system.launcher.NewestJarDeterminer;
import de.lormetia.basics.version.Version;
import de.lormetia.html.download.binary.SimpleBinaryFileDownloader;
import de.lormetia.swing.ui.GuiTools;
import de.lormetia.vocabulary.japanese.launcher.logic.launcher.LauncherSelfUpdateChecker;
import de.lormetia.vocabulary.japanese.common.website.update.program.ProgramUpdaterTools;

public class VocabularyTrainerLauncher {
	/**
	 * A version sits between this prefix and the .jar suffix, so version 1.2 gives the bare name
	 * de.lormetia.vocabulary.japanese_1.2.jar.
	 */
	private static final String JAR_NAME_START = "de.lormetia.vocabulary.japanese_";

	/**
	 * After the determine steps, both fields hold an empty string rather than a missing value when
	 * no version is known.
	 */
	private String newestVersionNumberInstalled;
	private String versionNumberOnServer;

	public void launch() {
		// If the self-update check returns false, nothing else runs and no trainer is started.
		if ( checkForSelfUpdate() ) {
			determineNewestVersionNumberInstalled();
			determineVersionNumberOnServer();

			determineWhatToPerhapsDownloadAndWhatToLauch();
		}
	}

	private boolean checkForSelfUpdate() {
		LauncherSelfUpdateChecker updateChecker = new LauncherSelfUpdateChecker();
		updateChecker.check();
		return updateChecker.isGoOn();
	}

	private void determineNewestVersionNumberInstalled() {
		NewestJarDeterminer determiner = new NewestJarDeterminer( JAR_NAME_START );
		determiner.removeOldJars();
		determiner.determine();
		if ( determiner.isJarFound() ) {
			newestVersionNumberInstalled = Version.extractVersionFromJarFilename( determiner.getNewestJarFilename(), JAR_NAME_START );
		} else {
			newestVersionNumberInstalled = "";
		}
	}

	private void determineVersionNumberOnServer() {
		versionNumberOnServer = ProgramUpdaterTools.downloadProgramVersionFromServer();
		// The failure marker, and any version whose jar name would not land directly in the
		// working directory, both become an empty string, which the decision tree reads as no
		// server jar.
		if ( versionNumberOnServer.equals( "Kein Erfolg beim Download!" ) ) {
			versionNumberOnServer = "";
		}
		else if ( ! versionNumberOnServer.isEmpty() && ! isBareJarFilenameInWorkingDirectory(
				createLocalBareJarFilenameFromVersion( versionNumberOnServer ) ) ) {
			versionNumberOnServer = "";
		}
	}

	/**
	 * Resolves the bare name against the normalized working directory and accepts it only if its
	 * parent is that directory. A name built from version x/y ends one folder deeper and gives
	 * false, and so does a name the platform cannot parse as a path.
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

	private void determineWhatToPerhapsDownloadAndWhatToLauch() {
		// With no local jar, declining the download starts nothing, and the launcher simply ends.
		boolean thereIsLocalJar = ! newestVersionNumberInstalled.isEmpty();
		boolean thereIsJarOnServer = ! versionNumberOnServer.isEmpty();

		if ( thereIsLocalJar && thereIsJarOnServer ) {
			if ( isVersionOnServerNewer() ) {
				if ( userWantsToDownloadNewerVersion() ) {
					downloadVersionFromServerAndStartIt();
				} else {
					startNewestInstalledVersion();
				}
			} else {
				startNewestInstalledVersion();
			}
		} else if ( thereIsLocalJar ) {
			startNewestInstalledVersion();
		} else if ( thereIsJarOnServer ) {
			if ( userWantsToDownloadMissingTrainerJar() ) {
				downloadVersionFromServerAndStartIt();
			}
		} else {
			informUserWeHaveNothingToStart();
		}
	}

	private boolean isVersionOnServerNewer() {
		Version newestVersionOnServer = new Version( versionNumberOnServer, "interessiert nicht" );
		Version newestInstalledVersion = new Version( newestVersionNumberInstalled, "interessiert nicht" );
		// If isNewerThan is false, because the versions are equal or the local one is newer, the
		// installed jar is started without asking the user.
		return newestVersionOnServer.isNewerThan( newestInstalledVersion );
	}

	private boolean userWantsToDownloadNewerVersion() {
		String message
			= "Es gibt eine neuere Version auf dem Server:\n\n"
			+ "Installierte Version: " + newestVersionNumberInstalled + "\n"
			+ "Version auf dem Server: " + versionNumberOnServer + "\n\n"
			+ "Möchten Sie die neue Version herunterladen?";
		return GuiTools.askUser( "Es gibt eine neuere Version auf dem Server", message );
	}

	private void downloadVersionFromServerAndStartIt() {
		String localBareJarFilename = createLocalBareJarFilenameFromVersion( versionNumberOnServer );
		String downloadUrl = "https://www.vocab-trainer.example/vokabel_trainer_japanisch/" + localBareJarFilename;
		// The jar is saved in the working directory under the same bare name used in the download
		// address, then started from that path.
		String localJarFilePath = FileHelper.concatPathes( SystemTools.getCurrentWorkingDirectory(), localBareJarFilename );
		SimpleBinaryFileDownloader.downloadBinaryFile( downloadUrl, localJarFilePath );
		startJar( localJarFilePath );
	}

	private static String createLocalBareJarFilenameFromVersion( String versionNumber ) {
		return JAR_NAME_START + versionNumber + ".jar";
	}

	private void startJar( String localJarFilePath ) {
		JarStarter jarStarter = new JarStarter( localJarFilePath, "--start_without_launcher" );
		jarStarter.start();
		boolean success = jarStarter.isSuccess();
		String command = jarStarter.getCommand();
		// On failure the user is shown the command that was sent, which helps when retrying by
		// hand.
		if ( ! success ) {
			GuiTools.informUser( "Der Start des Jars hatte keinen Erfolg", "Der Start des Jars hatte keinen Erfolg:\nAbgeschickter Befehl: " + command );
		}
	}

	private void startNewestInstalledVersion() {
		// Rebuilds the path from the version extracted earlier, so this relies on the installed
		// jar being named exactly prefix plus version plus .jar.
		String localBareJarFilename = createLocalBareJarFilenameFromVersion( newestVersionNumberInstalled );
		String localJarFilePath = FileHelper.concatPathes( SystemTools.getCurrentWorkingDirectory(), localBareJarFilename );
		startJar( localJarFilePath );
	}

	private boolean userWantsToDownloadMissingTrainerJar() {
		String message
			= "Es gibt keine lokale Version, aber eine auf dem Server:\n\n"
			+ "Installierte Version: ---" + "\n"
			+ "Version auf dem Server: " + versionNumberOnServer + "\n\n"
			+ "Möchten Sie die neue Version herunterladen?";
		return GuiTools.askUser( "Es gibt keine lokale Version, aber eine auf dem Server", message );
	}

	private void informUserWeHaveNothingToStart() {
		String message
			= "Es liegt keine installierte Jar des Vokabeltrainers vor und auch von der Webseite\n"
			+ "ist gerade keine erhältlich. Bitte probieren Sie es später noch einmal.";
		GuiTools.informUser( "Der Launcher kann den Vokabeltrainer nicht starten", message );
	}
}
