/*
 * Checks that the remover deletes only the launcher jars in the program directory that it judges
 * older, counts each deletion, and leaves newer launcher jars and the trainer jar in place.
 */
package de.lormetia.vocabulary.japanese.launcher.logic.oldjars;

import static de.lormetia.vocabulary.japanese.launcher.LauncherTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.lormetia.basics.io.FileHelper;

import org.junit.jupiter.api.Test;

class OldLauncherJarsRemoverTest {

	@Test
	void removesOnlyLauncherJarsOlderThanTheRunningOne() {
		emptyProgramAndUserDirectory();
		// Empty files are enough because the versions are only in the names. The last jar has no
		// launcher part in its name, so it must survive whatever its version.
		String[] jars = { "de.lormetia.vocabulary.japanese.launcher_0.00.09.jar",
				"de.lormetia.vocabulary.japanese.launcher_0.00.50.jar",
				"de.lormetia.vocabulary.japanese.launcher_0.00.51.jar",
				"de.lormetia.vocabulary.japanese.launcher_0.01.00.jar",
				"de.lormetia.vocabulary.japanese_0.00.01.jar" };
		for (String jar : jars) {
			FileHelper.writeTextToFile("", inProgramDir(jar));
		}

		OldLauncherJarsRemover remover = new OldLauncherJarsRemover();
		remover.findAndRemove();

		assertEquals(2, remover.getNumberOfRemovedJars());
		assertFalse(FileHelper.isFile(inProgramDir(jars[0])));
		assertFalse(FileHelper.isFile(inProgramDir(jars[1])));
		assertTrue(FileHelper.isFile(inProgramDir(jars[2])));
		assertTrue(FileHelper.isFile(inProgramDir(jars[3])));
		assertTrue(FileHelper.isFile(inProgramDir(jars[4])));
	}
}
