/*
 * Scans the working directory for jars with a fixed name prefix and keeps the bare name of the one
 * with the newest version. It can also delete all the others. determine() must run before
 * isJarFound() or getNewestJarFilename() give a result; removeOldJars() calls it itself.
 */
package de.lormetia.basics.system.launcher;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.system.SystemTools;
import de.lormetia.basics.version.Version;

import java.io.File;
import java.util.List;

/**
 * Finds the jars named jarNameStart + version + ".jar" in the working directory.
 */
public class NewestJarDeterminer {
	private final String jarNameStart;

	private String newestJarFilename;

	public NewestJarDeterminer(String jarNameStart) {
		this.jarNameStart = jarNameStart;
		// Empty means that no jar has been found yet, and isJarFound relies on this.
		newestJarFilename = "";
	}

	/**
	 * Deletes every jar but the one with the newest version.
	 */
	public void removeOldJars() {
		determine();
		for (String jar : findJars()) {
			// Compares bare names, because findJars yields absolute paths.
			if (!new File(jar).getName().equals(newestJarFilename)) {
				FileHelper.deleteFilePrintError(jar);
			}
		}
	}

	public void determine() {
		newestJarFilename = "";
		Version newestVersion = null;
		for (String jar : findJars()) {
			Version version = new Version(Version.extractVersionFromJarFilename(jar, jarNameStart), "");
			// When two versions are equal, the first jar listed stays, since isNewerThan is false
			// for equal versions.
			if (newestVersion == null || version.isNewerThan(newestVersion)) {
				newestVersion = version;
				newestJarFilename = new File(jar).getName();
			}
		}
	}

	private List<String> findJars() {
		return FileHelper.findFilesInMainDirectoryNio2(SystemTools.getCurrentWorkingDirectory(), jarNameStart, ".jar");
	}

	public boolean isJarFound() {
		return !newestJarFilename.isEmpty();
	}

	/**
	 * The bare filename of the newest jar.
	 */
	public String getNewestJarFilename() {
		return newestJarFilename;
	}
}
