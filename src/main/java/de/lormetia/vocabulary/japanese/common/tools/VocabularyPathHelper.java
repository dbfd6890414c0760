/*
 * Supplies a version of all zeros and reads the options back from the session file that
 * SessionManager writes, using the same keys and charset.
 */
package de.lormetia.vocabulary.japanese.common.tools;

import de.lormetia.basics.version.Version;
import de.lormetia.vocabulary.japanese.common.persistence.Options;
import de.lormetia.vocabulary.japanese.common.persistence.SessionManager;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class VocabularyPathHelper {

	public static Version createVersion000() {
		return new Version("0.00.00", "");
	}

	/**
	 * Reads the options from the session file without the vocabulary trainer.
	 */
	public static Options loadOptionsOutsideFromVocableTrainer() {
		Properties session = new Properties();
		try (Reader reader = Files.newBufferedReader(Paths.get(SessionManager.SESSION_FILENAME), StandardCharsets.UTF_8)) {
			session.load(reader);
		} catch (IOException exception) {
			// A missing or unreadable session file ends in UncheckedIOException rather than in
			// default options.
			throw new UncheckedIOException(exception);
		}
		Options options = new Options(new Version(session.getProperty(SessionManager.VERSION_KEY), ""));
		// A key missing from the file makes getProperty return null, and that null is stored as
		// the path unchanged.
		options.setVocabulariesPath(session.getProperty(SessionManager.VOCABULARIES_PATH_KEY));
		return options;
	}
}
