/*
 * Holds the version it was created with and the vocabularies path. The path starts as an empty
 * string, and the session code writes and reads it.
 */
package de.lormetia.vocabulary.japanese.common.persistence;

import de.lormetia.basics.version.Version;

/**
 * The user's settings of the vocabulary trainer that the launcher sets up.
 */
public class Options {
	private final Version version;

	private String vocabulariesPath;

	public Options(Version version) {
		this.version = version;
		vocabulariesPath = "";
	}

	public String getVocabulariesPath() {
		return vocabulariesPath;
	}

	public void setVocabulariesPath(String vocabulariesPath) {
		this.vocabulariesPath = vocabulariesPath;
	}
}
