/*
 * Runs the launcher against one StandInSite server shared by all tests. Before each test it
 * installs a program whose vocables carry the same version the site offers. The tests then check
 * from the files left behind which launcher and trainer jars were downloaded, started, deleted or
 * written into the batch file. A trainer started from a packTrainer jar is read back through the
 * runs file.
 */
package de.lormetia.vocabulary.japanese.launcher.logic;

import static de.lormetia.vocabulary.japanese.launcher.LauncherTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.vocabulary.japanese.launcher.StandInSite;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LauncherLogicWithStandInSiteTest {
	private static final String VOCABLES_VERSION = "20261201_1";
	private static final String TRAINER_RUNS = "trainer_stand_in_runs.txt";
	private static final String BATCH_FILE = "run_Fumikos_vokabel_trainer.bat";

	private static StandInSite site;

	@BeforeAll
	static void startSite() throws Exception {
		// The server is started once for the class and stopped after the last test, and only its
		// folder is emptied between tests.
		site = new StandInSite();
	}

	@AfterAll
	static void stopSite() throws Exception {
		site.stop();
	}

	@BeforeEach
	void installWithCurrentVocables() {
		emptyProgramAndUserDirectory();
		site.emptyFolder();
		String vocabularyDir = inProgramDir("vokabeln");
		installWithVocabularyDirectory(vocabularyDir);
		// The installed vocables carry the same version the site announces.
		FileHelper.writeTextToFile(VOCABLES_VERSION, FileHelper.concatPathes(vocabularyDir, "Version_Vokabeln.txt"));
		site.put("Neuste_Version_Vokabeln.txt", VOCABLES_VERSION);
	}

	@AfterEach
	void closeWindows() throws Exception {
		disposeAllWindows();
	}

	@Test
	void newerLauncherOnTheSiteIsDownloadedAndTheBatchFilePointedAtIt() throws Exception {
		site.put("Neuste_Version_Launcher.txt", "0.00.52");
		site.put("de.lormetia.vocabulary.japanese.launcher_0.00.52.jar", "neuer Launcher");
		// 0.00.52 on the site is newer than the 0.00.51 that the batch file names.
		FileHelper.writeTextToFile("set jar=%dir%de.lormetia.vocabulary.japanese.launcher_0.00.51.jar\n", inProgramDir(BATCH_FILE));
		Thread answerer = answerDialog("Es gibt eine neuere Version des Launchers", "OK");

		new LauncherLogic().launch();

		// Waits until the answerer has clicked or has given up after 30 seconds.
		answerer.join();
		assertEquals(List.of("neuer Launcher"), FileHelper.readFileToList(inProgramDir("de.lormetia.vocabulary.japanese.launcher_0.00.52.jar")));
		assertEquals(List.of("set jar=%dir%de.lormetia.vocabulary.japanese.launcher_0.00.52.jar"), FileHelper.readFileToList(inProgramDir(BATCH_FILE)));
		// No trainer is packed in this test, and none was started.
		assertFalse(FileHelper.isFile(inProgramDir(TRAINER_RUNS)));
	}

	@Test
	void newerTrainerOnTheSiteIsDownloadedAndStartedInsteadOfTheInstalledOne() {
		StandInSite.packTrainer(inProgramDir("de.lormetia.vocabulary.japanese_0.00.01.jar"));
		// 0.00.01 is installed and 0.00.02 is on the site, and answering Ja chooses the download.
		StandInSite.packTrainer(site.file("de.lormetia.vocabulary.japanese_0.00.02.jar"));
		site.put("Neuste_Version_Programm.txt", "0.00.02");
		answerDialog("Es gibt eine neuere Version des Vokabeltrainers auf dem Server", "Ja");

		new LauncherLogic().launch();

		waitFor(() -> isLauncherWindowClosed(), "Ende des Launchers");
		// The newer jar is started with --start_without_launcher, and the older jar is removed.
		assertEquals(List.of("de.lormetia.vocabulary.japanese_0.00.02.jar --start_without_launcher"), waitForTrainerRuns());
		assertFalse(FileHelper.isFile(inProgramDir("de.lormetia.vocabulary.japanese_0.00.01.jar")));
	}

	@Test
	void failedDownloadsOfTheNewerLauncherAndTrainerKeepAndStartTheInstalledOnes() {
		StandInSite.packTrainer(inProgramDir("de.lormetia.vocabulary.japanese_0.00.01.jar"));
		// The site announces both versions but holds neither jar, so both downloads fail.
		site.put("Neuste_Version_Launcher.txt", "0.00.52");
		site.put("Neuste_Version_Programm.txt", "0.00.02");
		answerDialog("Es gibt eine neuere Version des Vokabeltrainers auf dem Server", "Ja");
		answerDialog("Der Download des Vokabeltrainers hatte keinen Erfolg", "OK");

		new LauncherLogic().launch();

		waitFor(() -> isLauncherWindowClosed(), "Ende des Launchers");
		assertEquals(List.of("de.lormetia.vocabulary.japanese_0.00.01.jar --start_without_launcher"), waitForTrainerRuns());
		assertTrue(FileHelper.isFile(inProgramDir("de.lormetia.vocabulary.japanese_0.00.01.jar")));
		assertFalse(FileHelper.isFile(inProgramDir("de.lormetia.vocabulary.japanese_0.00.02.jar")));
		// A failed download leaves no jar of the newer version behind.
		assertFalse(FileHelper.isFile(inProgramDir("de.lormetia.vocabulary.japanese.launcher_0.00.52.jar")));
	}

	@Test
	void withoutTrainerVersionOnTheSiteTheNewestInstalledTrainerIsStartedAndTheBatchFilesPointedAtTheCurrentJars() {
		StandInSite.packTrainer(inProgramDir("de.lormetia.vocabulary.japanese_0.00.01.jar"));
		// Two trainers are installed, and the site has no trainer version file.
		StandInSite.packTrainer(inProgramDir("de.lormetia.vocabulary.japanese_0.00.00.jar"));
		FileHelper.writeTextToFile("set jar=%dir%de.lormetia.vocabulary.japanese.launcher_0.00.40.jar\n"
				+ "java -jar de.lormetia.vocabulary.japanese_0.00.00.jar\n", inProgramDir(BATCH_FILE));

		new LauncherLogic().launch();

		waitFor(() -> isLauncherWindowClosed(), "Ende des Launchers");
		// The higher installed version is started and the lower one is deleted.
		assertEquals(List.of("de.lormetia.vocabulary.japanese_0.00.01.jar --start_without_launcher"), waitForTrainerRuns());
		assertFalse(FileHelper.isFile(inProgramDir("de.lormetia.vocabulary.japanese_0.00.00.jar")));
		// Both batch lines are rewritten, the launcher line to 0.00.51 and the java line to the
		// trainer jar that was started.
		assertEquals(List.of("set jar=%dir%de.lormetia.vocabulary.japanese.launcher_0.00.51.jar",
				"java -jar de.lormetia.vocabulary.japanese_0.00.01.jar"), FileHelper.readFileToList(inProgramDir(BATCH_FILE)));
	}

	private static List<String> waitForTrainerRuns() {
		String trainerRuns = inProgramDir(TRAINER_RUNS);
		// The file can exist but still be empty while the trainer writes it, so both conditions
		// are checked.
		waitFor(() -> FileHelper.isFile(trainerRuns) && !FileHelper.readFileToList(trainerRuns).isEmpty(), "Start des Trainers");
		return FileHelper.readFileToList(trainerRuns);
	}
}
