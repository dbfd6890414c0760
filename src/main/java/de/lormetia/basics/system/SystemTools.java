/*
 * Reads JVM system properties and environment variables to report the working directory, whether
 * the system is Windows, and whether a path lies in a protected Windows folder.
 */
package de.lormetia.basics.system;

import java.nio.file.Path;
import java.nio.file.Paths;

public class SystemTools {

	public static String getCurrentWorkingDirectory() {
		return System.getProperty("user.dir");
	}

	public static OperationSystem determineOperationSystem() {
		if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			return OperationSystem.WINDOWS;
		}
		return OperationSystem.OTHER;
	}

	/**
	 * Whether the path lies under one of the Program Files or Windows folders that the environment
	 * names. Other systems have no such folders.
	 */
	public static boolean isPathInProtectedWindowsProgramDirs(String path) {
		if (determineOperationSystem() != OperationSystem.WINDOWS) {
			return false;
		}
		// Both sides are made absolute and normalized so that relative paths and ".." segments
		// compare correctly; Path.startsWith compares whole name elements, not characters.
		Path checkedPath = Paths.get(path).toAbsolutePath().normalize();
		for (String variable : new String[] { "ProgramFiles", "ProgramFiles(x86)", "ProgramW6432", "SystemRoot" }) {
			String protectedDir = System.getenv(variable);
			if (protectedDir != null && checkedPath.startsWith(Paths.get(protectedDir).toAbsolutePath().normalize())) {
				return true;
			}
		}
		return false;
	}
}
