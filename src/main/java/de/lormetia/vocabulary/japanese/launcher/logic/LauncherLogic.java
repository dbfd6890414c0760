/*
 * Drives the launcher from its start to handing control to the vocabulary trainer. It shows a
 * progress window and checks whether the launcher itself is current; if not, it only refreshes the
 * batch files and closes. Otherwise it installs on a first run, removes old launcher jars, checks
 * for external jars, and lets VocablesUpdater check the vocabularies. The VocablesUpdater callback
 * continues on the Swing thread: it compares the installed and server trainer versions, may
 * download a trainer, starts it, refreshes the batch files and closes the window. Later steps read
 * the version state that earlier steps store in fields, so the call order matters.
 */
package de.lormetia.vocabulary.japanese.launcher.logic;

import de.lormetia.basics.io.BatchFileWithOwnJarActualiser;
import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.system.SystemTools;
import de.lormetia.basics.system.launcher.JarStarter;
import de.lormetia.basics.system.launcher.NewestJarDeterminer;
import de.lormetia.basics.text.handling.BooleanHandling;
import de.lormetia.basics.version.Version;
import de.lormetia.html.download.binary.SimpleBinaryFileDownloader;
import de.lormetia.swing.ui.GuiTools;
import de.lormetia.vocabulary.japanese.common.persistence.Options;
import de.lormetia.vocabulary.japanese.common.persistence.SessionManager;
import de.lormetia.vocabulary.japanese.common.tools.VocabularyPathHelper;
import de.lormetia.vocabulary.japanese.common.website.update.program.ProgramUpdaterTools;
import de.lormetia.vocabulary.japanese.launcher.VocabularyTrainerLauncherVersion;
import de.lormetia.vocabulary.japanese.launcher.logic.checks.MissingExternalJarsChecker;
import de.lormetia.vocabulary.japanese.launcher.logic.install.Installer;
import de.lormetia.vocabulary.japanese.launcher.logic.oldjars.OldLauncherJarsRemover;
import de.lormetia.vocabulary.japanese.launcher.logic.selfcheck.LauncherSelfUpdateChecker;
import de.lormetia.vocabulary.japanese.launcher.ui.LauncherGui;
import de.lormetia.vocabulary.japanese.launcher.update.vocables.VocablesUpdater;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

public class LauncherLogic {
    /**
     * Every trainer jar name is this prefix, the version and ".jar". For example, version 0.1.2
     * gives de.lormetia.vocabulary.japanese_0.1.2.jar.
     */
    private static final String TRAINER_JAR_NAME_START = "de.lormetia.vocabulary.japanese_";

    /**
     * This is the working directory at construction. Trainer jars are downloaded into and started
     * from this folder, and the batch files updated are the ones here.
     */
    private final String programDir;

    private LauncherGui gui;
    private boolean launcherIsActual;
    private String launcherVersion;
    private boolean firstLaunchOnThisComputer;
    /**
     * Starts empty, which means no installed trainer jar is known. When the launcher is outdated,
     * this value is never set, so updateBatchFiles skips the trainer batch files.
     */
    private String newestTrainerVersionNumberInstalled = "";
    /**
     * Set only on the callback path. It is empty when the server version could not be read or
     * would not form a bare file name.
     */
    private String trainerVersionNumberOnServer;

    public LauncherLogic() {
        this.programDir = SystemTools.getCurrentWorkingDirectory();
    }

    /**
     * The current-launcher steps must run in this order. The first-launch flag set here is read by
     * the installer step and passed to VocablesUpdater. All trainer steps run later, through the
     * VocablesUpdater callback.
     */
    public void launch() {
        createAndShowGui();
        checkForSelfUpdate();
        if (launcherIsActual) {
            determineIfFirstLaunchOnThisComputer();
            startInstallationProcessIfFirstLaunchOnThisComputer();
            removeOldLauncherJars();
            checkForMissingExternalJars();
            perhapsDownloadNewVocables();
        } else {
            updateBatchFiles();
            closeGui();
        }
    }

    private void createAndShowGui() {
        gui = new LauncherGui();
        gui.appendMessage("Start des Launchers (Version " + VocabularyTrainerLauncherVersion.getOnlyVersion() + ")");
        gui.setVisible(true);
    }

    private void checkForSelfUpdate() {
        gui.appendMessage("Suche nach neueren Versionen des Launchers online ...");
        LauncherSelfUpdateChecker checker = new LauncherSelfUpdateChecker();
        checker.check();
        launcherVersion = checker.getLauncherVersion();
        launcherIsActual = checker.isLauncherActual();
    }

    private void determineIfFirstLaunchOnThisComputer() {
        gui.appendMessage("Prüfe ob der Launcher das erste Mal auf dem Rechner läuft ...");
        // A first launch is assumed when the per-user directory is missing or the session file
        // inside it is missing. So a deleted session file alone also triggers the installer.
        if (FileHelper.isDirectory(SessionManager.VOCABLE_TRAINER_DIRECTORY)) {
            gui.appendMessage("    das benutzerabhängige Verzeichnis ist vorhanden");
            if (FileHelper.isFile(SessionManager.SESSION_FILENAME)) {
                gui.appendMessage("    das Session-File im benutzerabhängigen Verzeichnis ist vorhanden");
                firstLaunchOnThisComputer = false;
            } else {
                gui.appendMessage("    das Session-File im benutzerabhängigen Verzeichnis ist nicht vorhanden");
                firstLaunchOnThisComputer = true;
            }
        } else {
            gui.appendMessage("    das benutzerabhängige Verzeichnis ist nicht vorhanden");
            firstLaunchOnThisComputer = true;
        }
        gui.appendMessage("    -> " + BooleanHandling.booleanToString(firstLaunchOnThisComputer));
    }

    private void startInstallationProcessIfFirstLaunchOnThisComputer() {
        if (firstLaunchOnThisComputer) {
            gui.appendMessage("Starte Installation ...");
            startInstallationProcess();
        } else {
            gui.appendMessage("Der Launcher läuft nicht zum ersten Mal.");
        }
    }

    private void startInstallationProcess() {
        new Installer(gui).install();
    }

    private void perhapsDownloadNewVocables() {
        gui.appendMessage("Prüfe auf neuere Version der Vokabularien ...");
        Options options = VocabularyPathHelper.loadOptionsOutsideFromVocableTrainer();
        // The lambda is the continuation. Trainer checks, the trainer start, the batch file update
        // and closing the window all happen only when VocablesUpdater calls it.
        new VocablesUpdater(options, gui, firstLaunchOnThisComputer, () -> runAfterVocaublaryVersionCheckAndPerhapsDownload()).update();
    }

    private void runAfterVocaublaryVersionCheckAndPerhapsDownload() {
        // Whatever thread VocablesUpdater calls back on, the remaining steps are queued onto the
        // Swing event dispatch thread, where their dialogs and GUI messages run.
        SwingUtilities.invokeLater(() -> runAfterVocaublaryVersionCheckAndPerhapsDownloadInEdt());
    }

    private void runAfterVocaublaryVersionCheckAndPerhapsDownloadInEdt() {
        // The installed version must be known first, because both the decision step and
        // updateBatchFiles read newestTrainerVersionNumberInstalled.
        determineNewestTrainerVersionNumberInstalled();
        determineTrainerVersionNumberOnServer();
        determineToPerhapsDownloadAndToLaunchTrainer();
        updateBatchFiles();
        closeGui();
    }

    private void removeOldLauncherJars() {
        gui.appendMessage("Suche alte Versionen des Launchers auf der lokalen Festplatte ...");
        OldLauncherJarsRemover remover = new OldLauncherJarsRemover();
        remover.findAndRemove();
        int numberOfRemovedJars = remover.getNumberOfRemovedJars();
        gui.appendMessage("    Anzahl entfernter Jars: " + numberOfRemovedJars);
    }

    private void checkForMissingExternalJars() {
        new MissingExternalJarsChecker(gui).checkForMissingExternalJars();
    }

    private void determineNewestTrainerVersionNumberInstalled() {
        gui.appendMessage("Ermittle die installierte Version des Vokabeltrainers ...");
        NewestJarDeterminer determiner = new NewestJarDeterminer(TRAINER_JAR_NAME_START);
        determiner.removeOldJars();
        determiner.determine();
        if (determiner.isJarFound()) {
            String jarFilename = determiner.getNewestJarFilename();
            // The version text is taken from the newest jar name using the same prefix that
            // createLocalTrainerBareJarFilenameFromVersion adds back later, so the two must stay
            // consistent.
            this.newestTrainerVersionNumberInstalled = Version.extractVersionFromJarFilename(jarFilename, TRAINER_JAR_NAME_START);
            gui.appendMessage("    -> " + newestTrainerVersionNumberInstalled);
        } else {
            this.newestTrainerVersionNumberInstalled = "";
            gui.appendMessage("    konnte nicht ermittelt werden.");
        }
    }

    private void determineTrainerVersionNumberOnServer() {
        gui.appendMessage("Ermittle die Version des Vokabeltrainers auf dem Webserver ...");
        this.trainerVersionNumberOnServer = ProgramUpdaterTools.downloadProgramVersionFromServer();
        // The downloader reports failure through this fixed text. It becomes an empty version, so
        // the decision step treats the server version as absent.
        if (trainerVersionNumberOnServer.equals("Kein Erfolg beim Download!")) {
            this.trainerVersionNumberOnServer = "";
            gui.appendMessage("    konnte nicht ermittelt werden.");
        } else if (!isBareFilename(
                createLocalTrainerBareJarFilenameFromVersion(trainerVersionNumberOnServer))) {
            this.trainerVersionNumberOnServer = "";
            gui.appendMessage("    konnte nicht ermittelt werden.");
        } else {
            gui.appendMessage("    -> " + trainerVersionNumberOnServer);
        }
    }

    /**
     * Returns true only when the name has no slash or backslash and File.getName returns it
     * unchanged, meaning it has no directory part.
     */
    private static boolean isBareFilename(String filename) {
        return !filename.contains("/") && !filename.contains("\\")
                && new File(filename).getName().equals(filename);
    }

    /**
     * The case depends on which of the two versions is non-empty. If both are present, the
     * installed trainer starts unless the server one is newer and the user agrees to download it.
     * If only the local one is present, it starts. If only the server one is present, the user is
     * asked to download, and if they decline nothing starts. If neither is present, the user is
     * informed.
     */
    private void determineToPerhapsDownloadAndToLaunchTrainer() {
        gui.appendMessage("Prüfe ob der Trainer ggf. herunterzuladen ist und starten dann den passenden Trainer ...");
        boolean versionInstalledExists = !newestTrainerVersionNumberInstalled.isEmpty();
        boolean versionOnServerExists = !trainerVersionNumberOnServer.isEmpty();
        if (versionInstalledExists && versionOnServerExists) {
            gui.appendMessage("    beide Versionen sind vorhanden");
            if (isTrainerVersionOnServerNewer()) {
                if (userWantsToDownloadNewerTrainerVersion()) {
                    downloadTrainerFromServerAndStartIt();
                } else {
                    startNewestInstalledTrainer();
                }
            } else {
                startNewestInstalledTrainer();
            }
        } else if (versionInstalledExists) {
            gui.appendMessage("    nur die lokale Version ist vorhanden");
            startNewestInstalledTrainer();
        } else if (versionOnServerExists) {
            gui.appendMessage("    nur die Version auf dem Webserver ist vorhanden");
            if (userWantsToDownloadMissingTrainerJar()) {
                downloadTrainerFromServerAndStartIt();
            }
        } else {
            gui.appendMessage("    keine Version ist vorhanden");
            informUserWeHaveNoTrainerToStart();
        }
    }

    private boolean isTrainerVersionOnServerNewer() {
        // Only the version numbers matter for this comparison; the second Version argument is a
        // fixed text.
        Version versionOnWebserver = new Version(trainerVersionNumberOnServer, "interessiert nicht");
        Version currentVersion = new Version(newestTrainerVersionNumberInstalled, "interessiert nicht");
        return versionOnWebserver.isNewerThan(currentVersion);
    }

    private boolean userWantsToDownloadNewerTrainerVersion() {
        String name = "Es gibt eine neuere Version des Vokabeltrainers auf dem Server";
        String question = "Es gibt eine neuere Version des Vokabeltrainers auf dem Server:\n"
                + "\n"
                + "Installierte Version: " + newestTrainerVersionNumberInstalled + "\n"
                + "Version auf dem Server: " + trainerVersionNumberOnServer + "\n"
                + "\n"
                + "Möchten Sie die neue Version herunterladen?";
        return GuiTools.askUser(name, question);
    }

    private void downloadTrainerFromServerAndStartIt() {
        gui.appendMessage("    Lade neue Programmversion des Vokabeltrainers vom Webserver ...");
        // The same bare name is used for the local file in programDir and as the last part of the
        // URL. This is why determineTrainerVersionNumberOnServer requires a bare name.
        String bareJarFilenameForLocalSave = createLocalTrainerBareJarFilenameFromVersion(trainerVersionNumberOnServer);
        String localTargetFilename = FileHelper.concatPathes(programDir, bareJarFilenameForLocalSave);
        String url = "https://www.vocab-downloads.example/vokabel_trainer_japanisch/" + bareJarFilenameForLocalSave;
        try {
            SimpleBinaryFileDownloader.downloadBinaryFile(url, localTargetFilename);
        } catch (RuntimeException exception) {
            GuiTools.informUser("Der Download des Vokabeltrainers hatte keinen Erfolg",
                    "Der Download des Vokabeltrainers hatte keinen Erfolg:\nURL: " + url);
            if (!newestTrainerVersionNumberInstalled.isEmpty()) {
                startNewestInstalledTrainer();
            }
            return;
        }
        // Order matters here. removeOldTrainerJar reads the old version from
        // newestTrainerVersionNumberInstalled, and only then is that field replaced by the server
        // version. The start and the later batch file update then use the new jar.
        removeOldTrainerJar();
        this.newestTrainerVersionNumberInstalled = trainerVersionNumberOnServer;
        startNewestInstalledTrainer();
    }

    private static String createLocalTrainerBareJarFilenameFromVersion(String version) {
        return TRAINER_JAR_NAME_START + version + ".jar";
    }

    private void removeOldTrainerJar() {
        boolean hasOldJar = !newestTrainerVersionNumberInstalled.isEmpty();
        if (hasOldJar) {
            gui.appendMessage("    Entferne alte Jar des Vokabeltrainers mit der Version " + newestTrainerVersionNumberInstalled + " ...");
            String bareJarFilename = createLocalTrainerBareJarFilenameFromVersion(newestTrainerVersionNumberInstalled);
            // The bare name resolves against the current working directory, which is the folder
            // captured as programDir in the constructor.
            FileHelper.deleteFilePrintError(bareJarFilename);
        }
    }

    private void startNewestInstalledTrainer() {
        gui.appendMessage("    Starte den neusten installierten Vokabeltrainer ...");
        // The path is built from newestTrainerVersionNumberInstalled, so after a download it
        // points to the freshly saved jar.
        String bareJarFilename = createLocalTrainerBareJarFilenameFromVersion(newestTrainerVersionNumberInstalled);
        String jarPath = FileHelper.concatPathes(programDir, bareJarFilename);
        String noLauncher = "--start_without_launcher";
        JarStarter starter = new JarStarter(jarPath, noLauncher);
        starter.start();
        boolean success = starter.isSuccess();
        String command = starter.getCommand();
        // A failed start is only reported, together with the command that was sent. The launcher
        // still goes on to update the batch files and close.
        if (!success) {
            GuiTools.informUser("Der Start der Jar-Datei hatte keinen Erfolg", "Der Start der Jar-Datei hatte keinen Erfolg:\nAbgeschickter Befehl: " + command);
        }
    }

    private boolean userWantsToDownloadMissingTrainerJar() {
        String name = "Vokabeltrainer heruunterladen?";
        String question = "Es gibt keine lokale Version des Vokabeltrainer, aber eine auf dem Server:\n"
                + "\n"
                + "Installierte Version: ---\n"
                + "Version auf dem Server: " + trainerVersionNumberOnServer + "\n"
                + "\n"
                + "Möchten Sie die neue Version herunterladen?";
        return GuiTools.askUser(name, question);
    }

    private void informUserWeHaveNoTrainerToStart() {
        String name = "Der Launcher kann den Vokabeltrainer nicht starten";
        String message = "Es liegt keine installierte Jar des Vokabeltrainers vor und auch von der Webseite\n"
                + "ist gerade keine erhältlich. Bitte probieren Sie es später noch einmal.";
        GuiTools.informUser(name, message);
    }

    private void updateBatchFiles() {
        gui.appendMessage("Aktualisiere Batchdateien ...");
        updateLauncherBatchFiles();
        // Trainer batch files are refreshed only when a trainer version is known.
        boolean trainerVersionExists = !newestTrainerVersionNumberInstalled.isEmpty();
        if (trainerVersionExists) {
            updateTrainerBatchFiles();
        }
    }

    private void updateLauncherBatchFiles() {
        gui.appendMessage("    Aktualisiere Batchdateien mit dem Launcher ...");
        updateBatchFiles("de.lormetia.vocabulary.japanese.launcher", launcherVersion);
    }

    private void updateTrainerBatchFiles() {
        gui.appendMessage("    Aktualisiere Batchdateien mit dem Vokabeltrainer ...");
        updateBatchFiles("de.lormetia.vocabulary.japanese", newestTrainerVersionNumberInstalled);
    }

    private void updateBatchFiles(String jarBaseName, String jarVersion) {
        // The actualiser gets the folder, the jar base name and the version for the batch files
        // there. Every file it reports is listed by bare name, even when the version did not
        // change.
        BatchFileWithOwnJarActualiser actualiser = new BatchFileWithOwnJarActualiser(
                programDir,
                jarBaseName,
                jarVersion);
        actualiser.actualize();
        List<String> actualisedBareFilenames = FileHelper.filenamesToBareFilenames(actualiser.getActualisedFilenames());
        for (String actualisedBareFilename: actualisedBareFilenames) {
            gui.appendMessage("        " + actualisedBareFilename + " wurde aktualisiert (wenn auch ggf. mit der gleichen Version wie zuvor).");
        }
    }

    private void closeGui() {
        // The collected message text is printed to standard output before the dialog closes, so
        // the log outlives the window.
        String splashText = gui.getSplashText();
        System.out.println(splashText);
        gui.closeDialog();
    }
}
