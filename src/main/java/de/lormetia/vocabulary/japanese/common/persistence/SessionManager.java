/*
 * Writes the version string and the vocabularies path as a UTF-8 properties file in a hidden
 * directory under user.home. It creates that directory first. VocabularyPathHelper reads the same
 * keys back.
 */
package de.lormetia.vocabulary.japanese.common.persistence;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.version.Version;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Keeps the options in the session file in the user's own directory of the vocabulary trainer.
 */
public class SessionManager {
	/**
	 * Resolved once, when the class loads, from the user.home system property, so later changes to
	 * that property do not move these paths.
	 */
	public static final String VOCABLE_TRAINER_DIRECTORY = FileHelper.concatPathes(
			System.getProperty("user.home"), ".vokabel_trainer_japanisch");
	public static final String SESSION_FILENAME = FileHelper.concatPathes(
			VOCABLE_TRAINER_DIRECTORY, "session.properties");

	public static final String VERSION_KEY = "version";
	public static final String VOCABULARIES_PATH_KEY = "vocabulariesPath";

	private final Version version;
	private final Options options;

	public SessionManager(Version version, Options options) {
		this.version = version;
		this.options = options;
	}

	public void save() {
		// The directory must exist before newBufferedWriter runs, because that call does not
		// create parent directories.
		FileHelper.createDirectoryWithMissingSubdirectoriesIfNotExists(VOCABLE_TRAINER_DIRECTORY);
		Properties session = new Properties();
		session.setProperty(VERSION_KEY, version.getVersion());
		session.setProperty(VOCABULARIES_PATH_KEY, options.getVocabulariesPath());
		try (Writer writer = Files.newBufferedWriter(Paths.get(SESSION_FILENAME), StandardCharsets.UTF_8)) {
			session.store(writer, "Sitzung des Vokabeltrainers");
		} catch (IOException exception) {
			// I/O failures are rethrown unchecked, so a failed write still ends save with an
			// exception.
			throw new UncheckedIOException(exception);
		}
	}
}
