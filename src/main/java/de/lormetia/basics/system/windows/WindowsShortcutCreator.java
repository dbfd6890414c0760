/*
 * Collects a target, a shortcut name, an icon and a working directory. create() then builds one
 * PowerShell command that makes the shortcut through the WScript.Shell COM object.
 * createDesktopShortcut only stores the name, so it must be called before create(). Failures and a
 * non-zero exit code become RuntimeExceptions that carry PowerShell's output.
 */
package de.lormetia.basics.system.windows;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Creates a Windows shortcut (.lnk) on the desktop through Windows' own scripting host.
 */
public class WindowsShortcutCreator {
	private final String target;

	private String shortcutName;
	private String icon;
	private String workingDirectory;

	public WindowsShortcutCreator(String target) {
		this.target = target;
		icon = "";
		workingDirectory = "";
	}

	public void createDesktopShortcut(String shortcutName) {
		this.shortcutName = shortcutName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	public void create() {
		// Every value goes in single quotes, where PowerShell expands no variables, so names with
		// $ or spaces stay literal.
		String script = "$desktop = [Environment]::GetFolderPath('Desktop'); "
				+ "$shortcut = (New-Object -ComObject WScript.Shell).CreateShortcut("
				+ "(Join-Path $desktop " + quote(shortcutName) + ")); "
				+ "$shortcut.TargetPath = " + quote(target) + "; "
				+ "$shortcut.IconLocation = " + quote(icon) + "; "
				+ "$shortcut.WorkingDirectory = " + quote(workingDirectory) + "; "
				+ "$shortcut.Save()";
		ProcessBuilder builder = new ProcessBuilder("powershell", "-NoProfile", "-NonInteractive", "-Command", script);
		// Merges stderr into stdout so that a single read drains everything.
		builder.redirectErrorStream(true);
		try {
			Process process = builder.start();
			// Reading to the end before waitFor keeps the child from blocking on a full pipe.
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (process.waitFor() != 0) {
				throw new RuntimeException("Die Verknüpfung " + shortcutName + " konnte nicht erstellt werden:\n" + output);
			}
		} catch (IOException exception) {
			throw new RuntimeException("Die Verknüpfung " + shortcutName + " konnte nicht erstellt werden: " + exception.getMessage(), exception);
		} catch (InterruptedException exception) {
			Thread.currentThread().interrupt();
			throw new RuntimeException("Die Erstellung der Verknüpfung " + shortcutName + " wurde unterbrochen.", exception);
		}
	}

	private static String quote(String text) {
		// Doubling ' is how PowerShell escapes it inside single quotes, so it's becomes 'it''s'.
		return "'" + text.replace("'", "''") + "'";
	}
}
