/*
 * Entry point that creates a LauncherLogic and calls launch; any command-line arguments are
 * ignored.
 */
package de.lormetia.vocabulary.japanese.launcher.start;

import de.lormetia.vocabulary.japanese.launcher.logic.LauncherLogic;

public class StartLauncher {

	public static void main(String[] args) {
		LauncherLogic launcher = new LauncherLogic();
		launcher.launch();
	}

}
