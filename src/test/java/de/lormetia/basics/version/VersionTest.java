/*
 * Checks that Version compares its dotted parts as numbers rather than as text. It also checks
 * that Version cuts the version out of a jar filename, with or without a leading path.
 */
package de.lormetia.basics.version;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VersionTest {

	@Test
	void comparesPartByPartAsNumbers() {
		assertTrue(version("0.01.00").isNewerThan(version("0.00.99")));
		// 100 beats 99 only in a numeric comparison, because as text 1 sorts before 9.
		assertTrue(version("0.00.100").isNewerThan(version("0.00.99")));
		assertFalse(version("0.00.99").isNewerThan(version("0.01.00")));
		assertFalse(version("0.00.51").isNewerThan(version("0.00.51")));
		// An extra trailing part makes a version newer than the same version without it.
		assertTrue(version("0.00.51.1").isNewerThan(version("0.00.51")));
	}

	@Test
	void extractsTheVersionFromAJarFilenameWithOrWithoutPath() {
		assertEquals("0.00.51", Version.extractVersionFromJarFilename(
				"/program/de.lormetia.vocabulary.japanese.launcher_0.00.51.jar", "de.lormetia.vocabulary.japanese.launcher_"));
		assertEquals("1.2", Version.extractVersionFromJarFilename("de.lormetia.vocabulary.japanese_1.2.jar", "de.lormetia.vocabulary.japanese_"));
	}

	private static Version version(String version) {
		return new Version(version, "");
	}
}
