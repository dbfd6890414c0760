/*
 * Deletes launcher jars in the working directory whose version is older than the running launcher,
 * and counts them. Files starting with the launcher prefix and ending in .jar are found, and each
 * one's version is cut out of the file name and compared. Equal or newer versions, including the
 * running jar, are kept.
 */
package de.lormetia.vocabulary.japanese.launcher.logic.oldjars;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.system.SystemTools;
import de.lormetia.basics.version.Version;
import de.lormetia.vocabulary.japanese.launcher.VocabularyTrainerLauncherVersion;

import java.util.List;

/**
 * Sucht im aktuellen Verzeichnis nach Launcher-Jar-Dateien und löscht die, die
 * älter als der laufende Launcher sind.
 */
public class OldLauncherJarsRemover {
	private int numberOfRemovedJars;

	public void findAndRemove() {
		final Version launcherVersion = new VocabularyTrainerLauncherVersion().getVersion();
		final String programDir = SystemTools.getCurrentWorkingDirectory();
		final List<String> jarsInProgramDirAbsolute = FileHelper.findFilesInMainDirectoryNio2(
				programDir, "de.lormetia.vocabulary.japanese.launcher_", ".jar");

		// Reset on every call, so getNumberOfRemovedJars reports only the last run, and 0 before
		// any run.
		numberOfRemovedJars = 0;
		for (final String jarAbsolute : jarsInProgramDirAbsolute) {
			final String versionString = Version.extractVersionFromJarFilename(
					jarAbsolute, "de.lormetia.vocabulary.japanese.launcher_");
			final Version versionJar = new Version(versionString, "interessiert nicht");
			if (launcherVersion.isNewerThan(versionJar)) {
				System.out.println("Entferne alte Launcher-Jar-Datei " + jarAbsolute);
				FileHelper.deleteFile(jarAbsolute);
				numberOfRemovedJars++;
			}
		}
	}

	public int getNumberOfRemovedJars() {
		return numberOfRemovedJars;
	}

}
