/*
 * Compares the running launcher's version with the one on the first line of a text file on the
 * project website. If the server's version is newer, it downloads that jar into the working
 * directory and informs the user. check() fills two fields that are read afterwards through the
 * getters: whether the running launcher is current, and which version counts as the latest. A
 * failed fetch, a version that is not newer, a rejected file name or a failed download all leave
 * the launcher marked current with its own version.
 */
package de.lormetia.vocabulary.japanese.launcher.logic.selfcheck;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.system.SystemTools;
import de.lormetia.basics.version.Version;
import de.lormetia.html.download.binary.SimpleBinaryFileDownloader;
import de.lormetia.swing.ui.GuiTools;
import de.lormetia.vocabulary.japanese.common.website.download.WebsiteFileContentDownloader;
import de.lormetia.vocabulary.japanese.launcher.VocabularyTrainerLauncherVersion;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Überprüft die Version des Launchers. Sollte es auf dem Server eine neuere
 * Version geben, wird diese heruntergeladen und der Benutzer darüber informiert.
 */
public class LauncherSelfUpdateChecker {
	public static final String LAUNCHER_JAR_NAME_START = "de.lormetia.vocabulary.japanese.launcher_";
	private boolean launcherIsActual;
	private String launcherVersion;

	public void check() {
		// Assumed current until a newer jar has actually been downloaded.
		launcherIsActual = true;
		final Version applicationVersion = new VocabularyTrainerLauncherVersion().getVersion();
		final String newestVersionString = downloadLauncherVersionFromServer();
		// This text is the downloader's failure result, not a version, so it must be caught before
		// parsing.
		if (newestVersionString.equals("Kein Erfolg beim Download!")) {
			launcherVersion = applicationVersion.getVersion();
		} else {
			final Version newestVersion = new Version(newestVersionString, "interessiert nicht");
			// The && chain short-circuits: the file name is validated only for a newer version,
			// the download runs only after validation, and the user is informed only when all
			// three hold.
			if (newestVersion.isNewerThan(applicationVersion)
					&& liesDirectlyInProgramDir(createLocalBareJarFilenameFromVersion(newestVersionString))
					&& downloadNewLauncherFromWebsite(newestVersionString)) {
				informUserAboutNewerProgramVersion(applicationVersion.getVersion(), newestVersionString);
				launcherVersion = newestVersion.getVersion();
				launcherIsActual = false;
			} else {
				launcherVersion = applicationVersion.getVersion();
			}
		}
	}

	private static String downloadLauncherVersionFromServer() {
		final String url = "https://www.vocab-trainer.example/vokabel_trainer_japanisch/"
				+ "Neuste_Version_Launcher.txt";
		return WebsiteFileContentDownloader.downloadFileViaUrlFromServerAndGetContentOfFirstLine(url);
	}

	private boolean downloadNewLauncherFromWebsite(final String version) {
		final String bareJar = createLocalBareJarFilenameFromVersion(version);
		final String urlJar = "https://www.vocab-trainer.example/vokabel_trainer_japanisch/" + bareJar;
		final String fullJar = FileHelper.concatPathes(SystemTools.getCurrentWorkingDirectory(), bareJar);
		try {
			SimpleBinaryFileDownloader.downloadBinaryFile(urlJar, fullJar);
			return true;
		}
		catch (final RuntimeException exception) {
			return false;
		}
	}

	private static String createLocalBareJarFilenameFromVersion(final String version) {
		return LAUNCHER_JAR_NAME_START + version + ".jar";
	}

	/**
	 * The server's version goes straight into the file name, so it is accepted only if the jar
	 * resolves to a direct child of the program directory with its name unchanged. A version like
	 * ../x resolves one level up and gives false, as does a path that cannot be parsed.
	 */
	private static boolean liesDirectlyInProgramDir(final String bareJar) {
		try {
			final Path programDir = Paths.get(SystemTools.getCurrentWorkingDirectory())
					.toAbsolutePath().normalize();
			final Path jar = programDir.resolve(bareJar).normalize();
			return programDir.equals(jar.getParent())
					&& jar.getFileName().toString().equals(bareJar);
		}
		catch (final InvalidPathException exception) {
			return false;
		}
	}

	private void informUserAboutNewerProgramVersion(final String applicationVersion, final String newestVersion) {
		final String title = "Es gibt eine neuere Version des Launchers";
		final String message = title + "!\n"
				+ "\nAktuelle Version des Launchers: "
				+ applicationVersion
				+ "\nNeuere Version des Launchers: "
				+ newestVersion
				+ "\n\nDer neue Launcher wurde heruntergeladen, bitte starten "
				+ "Sie im Anschluss die neue Version.";
		GuiTools.informUser(title, message);
	}

	public boolean isLauncherActual() {
		return launcherIsActual;
	}

	public String getLauncherVersion() {
		return launcherVersion;
	}

}
