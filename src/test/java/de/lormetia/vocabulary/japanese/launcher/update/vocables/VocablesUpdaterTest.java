/*
 * Runs the launcher's vocable update against a local HTTPS site started once for the class. Each
 * test puts a version file and archives on that site, arranges in advance the answers to the
 * dialogs the update opens, runs the updater, and then inspects the vocabulary directory. The
 * program directory, user directory and site folder are emptied before every test, so no test sees
 * another's files. The updater reports completion through a callback that counts down a latch, and
 * the tests wait on that latch before checking any files.
 */
package de.lormetia.vocabulary.japanese.launcher.update.vocables;

import static de.lormetia.vocabulary.japanese.launcher.LauncherTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.vocabulary.japanese.common.persistence.Options;
import de.lormetia.vocabulary.japanese.common.tools.VocabularyPathHelper;
import de.lormetia.vocabulary.japanese.launcher.StandInSite;
import de.lormetia.vocabulary.japanese.launcher.ui.LauncherGui;
import de.lormetia.vocabulary.japanese.launcher.update.vocables.download.VocableUpdateUserPassword;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VocablesUpdaterTest {
	private static final String LOCAL_VERSION = "20261201_1";
	/**
	 * The site version is later than the local one in both its date part and its suffix, so the
	 * site offers newer vocables.
	 */
	private static final String SITE_VERSION = "20261216_2";
	private static final String PASSWORD = "richtiges Passwort";

	private static StandInSite site;

	/**
	 * JUnit gives each test a fresh temporary directory. Archive contents are written here,
	 * outside the vocabulary directory, so they never appear in the directory listing.
	 */
	@TempDir
	File archiveSources;

	private String vocabularyDir;
	/**
	 * JUnit creates a new instance for each test method by default, so every test starts with a
	 * latch whose count is one.
	 */
	private final CountDownLatch ranAfterwards = new CountDownLatch(1);

	@BeforeAll
	static void startSite() throws Exception {
		site = new StandInSite();
	}

	@AfterAll
	static void stopSite() throws Exception {
		site.stop();
	}

	@BeforeEach
	void installWithLocalVocables() {
		emptyProgramAndUserDirectory();
		site.emptyFolder();
		vocabularyDir = inProgramDir("vokabeln");
		installWithVocabularyDirectory(vocabularyDir);
		FileHelper.writeTextToFile(LOCAL_VERSION, inVocabularyDir("Version_Vokabeln.txt"));
		// This marker file exists only locally. If it is still there, the vocabulary directory was
		// kept; if it is gone, the directory was replaced.
		FileHelper.writeTextToFile("", inVocabularyDir("alte_vokabeln.txt"));
	}

	@AfterEach
	void closeWindows() throws Exception {
		disposeAllWindows();
	}

	@Test
	void currentVocablesAreKept() throws Exception {
		site.put("Neuste_Version_Vokabeln.txt", LOCAL_VERSION);

		update();

		// A zero timeout passes only if the callback already ran before update() returned, which
		// is expected when the site offers no newer version.
		assertTrue(ranAfterwards.await(0, TimeUnit.SECONDS));
		assertTrue(FileHelper.isFile(inVocabularyDir("alte_vokabeln.txt")));
	}

	@Test
	void newerVocablesWithoutPasswordReplaceTheVocabularyDirectory() throws Exception {
		putPureArchive();

		updateAnsweringDownload();

		assertEquals(List.of(SITE_VERSION), FileHelper.readFileToList(inVocabularyDir("Version_Vokabeln.txt")));
		// The marker file is missing from this listing, so the download replaced the whole
		// directory rather than merging into it.
		assertEquals(List.of("Version_Vokabeln.txt", "vokabeln.txt"), filesInVocabularyDir());
	}

	@Test
	void withTheSavedPasswordBothLayersOfTheFullArchiveAreUnpacked() throws Exception {
		putFullArchive();
		VocableUpdateUserPassword.savePassword(PASSWORD);

		updateAnsweringDownload();

		// The sound file is packed only in the inner archive, so its presence shows that both
		// encrypted layers were opened with the saved password.
		assertEquals(List.of("Version_Vokabeln.txt", "aussprache.mp3", "vokabeln.txt"), filesInVocabularyDir());
	}

	@Test
	void withAWrongPasswordThePlainArchiveIsTakenWhenTheUserWantsIt() throws Exception {
		putFullArchive();
		putPureArchive();
		VocableUpdateUserPassword.savePassword("falsches Passwort");
		// The answer "Ja" is arranged before the update starts, like the other dialog answers.
		// With both archives on the site, it makes the updater fall back to the plain archive
		// after the wrong password.
		answerDialog("Falsches Passwort", "Ja");

		updateAnsweringDownload();

		assertEquals(List.of("Version_Vokabeln.txt", "vokabeln.txt"), filesInVocabularyDir());
	}

	private void putPureArchive() throws Exception {
		site.put("Neuste_Version_Vokabeln.txt", SITE_VERSION);
		// The null password leaves this archive unencrypted, and the archive carries the site
		// version inside it.
		StandInSite.zip(site.file(SITE_VERSION + "_vocables_pure.zip"), null, source("Version_Vokabeln.txt", SITE_VERSION), source("vokabeln.txt", "neu"));
	}

	private void putFullArchive() throws Exception {
		site.put("Neuste_Version_Vokabeln.txt", SITE_VERSION);
		// The inner archive is built in the temporary directory and then wrapped, under the same
		// password, into the outer archive that the site serves.
		String innerZip = new File(archiveSources, SITE_VERSION + "_vocables_full_inner.zip").getPath();
		StandInSite.zip(innerZip, PASSWORD, source("Version_Vokabeln.txt", SITE_VERSION), source("vokabeln.txt", "neu"), source("aussprache.mp3", "mp3"));
		StandInSite.zip(site.file(SITE_VERSION + "_vocables_full.zip"), PASSWORD, innerZip);
	}

	private String source(String bareFilename, String content) {
		String filename = new File(archiveSources, bareFilename).getPath();
		FileHelper.writeTextToFile(content, filename);
		return filename;
	}

	private void updateAnsweringDownload() throws Exception {
		answerDialog("Es gibt eine neuere Version der Vokabeln", "Download starten");
		answerDialog("Zur Aktualisierung neu Starten", "OK");
		update();
		// The download and unpacking may finish on other threads, so the test waits up to 30
		// seconds for the completion callback before checking files.
		assertTrue(ranAfterwards.await(30, TimeUnit.SECONDS));
	}

	private void update() {
		Options options = VocabularyPathHelper.loadOptionsOutsideFromVocableTrainer();
		// The latch's countDown is the callback, so a test can see when the updater has finished.
		new VocablesUpdater(options, new LauncherGui(), false, ranAfterwards::countDown).update();
	}

	private String inVocabularyDir(String bareFilename) {
		return FileHelper.concatPathes(vocabularyDir, bareFilename);
	}

	private List<String> filesInVocabularyDir() {
		// The names are sorted so that the list comparisons do not depend on the order in which
		// the file system returns them.
		return FileHelper.filenamesToBareFilenames(FileHelper.findFilesInMainDirectoryNio2(vocabularyDir, "", "")).stream().sorted().toList();
	}
}
