package de.lormetia.vocabulary.japanese.launcher.logic;

import static de.lormetia.vocabulary.japanese.launcher.LauncherTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.vocabulary.japanese.common.persistence.SessionManager;
import de.lormetia.vocabulary.japanese.common.tools.VocabularyPathHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FirstLaunchTest {
	private static final String[] EXTERNAL_JARS = { "commons-logging-1.2.jar", "httpclient-4.5.3.jar",
			"httpcore-4.4.6.jar", "jl1.0.1.jar", "jsoup-1.10.2.jar", "zip4j-2.11.5.jar" };

	@AfterEach
	void closeWindows() throws Exception {
		disposeAllWindows();
	}

	@Test
	void firstLaunchWithoutServerInstallsAndTellsThatTheVocablesCouldNotBeLookedUp() throws Exception {
		emptyProgramAndUserDirectory();
		for (String jar : EXTERNAL_JARS) {
			FileHelper.writeTextToFile("", inProgramDir(jar));
		}
		answerDialog("Soll das Vokabelverzeichnis im Programmverzeichnis eingerichtet werden?", "Ja");
		Thread failureAnswerer = answerDialog("Die aktuelle Version der Vokabeln konnte nicht abgerufen werden", "OK");

		new LauncherLogic().launch();

		String vocabularyDir = inProgramDir("vokabeln");
		assertTrue(FileHelper.isDirectory(vocabularyDir));
		assertTrue(FileHelper.isFile(SessionManager.SESSION_FILENAME));
		assertEquals(vocabularyDir, VocabularyPathHelper.loadOptionsOutsideFromVocableTrainer().getVocabulariesPath());
		failureAnswerer.join();
	}
}
