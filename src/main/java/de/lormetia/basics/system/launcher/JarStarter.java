/*
 * Builds a java -jar command and launches it on request, recording whether the launch worked.
 */
package de.lormetia.basics.system.launcher;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts a jar in its own process with the java of this JVM, without waiting for it.
 */
public class JarStarter {
	private final List<String> command;

	private boolean success;

	public JarStarter(String jar, String parameter) {
		// Uses the running JVM's own java executable rather than whatever is on the PATH.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		command = List.of(java, "-jar", jar, parameter);
	}

	public void start() {
		try {
			new ProcessBuilder(command).inheritIO().start();
			// Only records that the process started, not its exit code.
			success = true;
		} catch (IOException exception) {
			success = false;
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public String getCommand() {
		return String.join(" ", command);
	}
}
