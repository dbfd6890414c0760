/*
 * Replaces the local vocabulary directory with the contents of a zip archive downloaded for the
 * given website version. download first empties the directory, then fetches the plain archive if
 * no password is saved, or the MP3 archive if one is. The MP3 archive is a password-protected zip
 * that holds a second protected zip. Archive paths collect in filesToRemoveLater and are deleted
 * after a successful unpack, followed by a restart notice and the caller's callback. A wrong
 * password lets the user fall back to the plain archive or ends the program.
 */
package de.lormetia.vocabulary.japanese.launcher.update.vocables.download;

import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.text.handling.BooleanHandling;
import de.lormetia.html.download.binary.SimpleBinaryFileDownloader;
import de.lormetia.swing.ui.GuiTools;
import de.lormetia.swing.ui.dialogs.base.AbstractDialogBase;
import de.lormetia.vocabulary.japanese.common.website.update.vocables.VocabularyZipFilenameCreator;
import de.lormetia.vocabulary.japanese.launcher.update.vocables.VocablesUpdater;
import de.lormetia.vocabulary.japanese.launcher.update.vocables.error.FatalErrorHandler;
import de.lormetia.zipwithzip4j.unzip.UnzipWithZip4J2;

import java.util.ArrayList;
import java.util.List;

public class VocablesDownloader {

    private static final boolean DELETE_FILES = true;

    private final String vocabulariesPath;
    private final String websiteVocableVersion;
    private final Runnable runAfterCheckAndDownload;
    private final AbstractDialogBase gui;
    private FatalErrorHandler fatalErrorHandler;

    /**
     * Shared by both download paths. After a wrong-password fallback it can hold the MP3 archive
     * path as well as the plain one, and a single cleanUp deletes them all.
     */
    private final List<String> filesToRemoveLater;

    public VocablesDownloader(String vocabulariesPath, String websiteVocableVersion, Runnable runAfterCheckAndDownload,
                              AbstractDialogBase gui, FatalErrorHandler fatalErrorHandler) {
        this.vocabulariesPath = vocabulariesPath;
        this.websiteVocableVersion = websiteVocableVersion;
        this.runAfterCheckAndDownload = runAfterCheckAndDownload;
        this.gui = gui;
        this.fatalErrorHandler = fatalErrorHandler;
        filesToRemoveLater = new ArrayList<>();
    }

    public void download() {
        VocablesUpdater.say("VocablesDownloader: download()");
        prepare();
        String passwort = VocableUpdateUserPassword.readPassword();
        VocablesUpdater.say("    passwort vorhanden : " + BooleanHandling.booleanToString(!passwort.isEmpty()));
        if (passwort.isEmpty()) {
            downloadVersionWithoutMP3();
        } else {
            downloadVersionWithMP3(passwort);
        }
    }

    private void prepare() {
        VocablesUpdater.say("prepare()");
        cleanUpVocableDir();
    }

    private void cleanUpVocableDir() {
        VocablesUpdater.say("cleanUpVocableDir()");
        // The previous vocabularies are removed before anything is downloaded, so a later failed
        // download leaves the directory empty.
        FileHelper.deleteTree(vocabulariesPath);
        FileHelper.createDirectoryIfNotExists(vocabulariesPath);
    }

    private void downloadVersionWithoutMP3() {
        VocablesUpdater.say("downloadVersionWithoutMP3()");
        String zipFilename = downloadZipfile(VocabularyZipFilenameCreator.createZipBareFilenameWithoutMp3(websiteVocableVersion));
        filesToRemoveLater.add(zipFilename);
        unzipWithoutPassword(zipFilename);
        afterUnzip();
    }

    private String downloadZipfile(String zipBareFilename) {
        VocablesUpdater.say("downloadZipfile()");
        String zipFileUrl = "https://www.vocab-downloads.example/vokabel_trainer_japanisch/" + zipBareFilename;
        // The archive is stored inside the vocabulary directory itself, which is why each caller
        // records it for deletion after unpacking.
        String localZipFilename = FileHelper.concatPathes(vocabulariesPath, zipBareFilename);
        SimpleBinaryFileDownloader.downloadBinaryFile(zipFileUrl, localZipFilename);
        return localZipFilename;
    }

    private void unzipWithoutPassword(String zipFilename) {
        VocablesUpdater.say("unzipWithoutPassword()");
        UnzipWithZip4J2 unzipper = new UnzipWithZip4J2 (zipFilename, vocabulariesPath);
        unzipper.unzip();
    }

    private void downloadVersionWithMP3(String passwort) {
        VocablesUpdater.say("downloadVersionWithMP3()");
        // Catches every exception from the MP3 path, including download failures, so
        // handleDownloadVersionWithMP3Exception decides which ones may be recovered.
        try {
            tryToDownloadVersionWithMP3(passwort);
        } catch (Exception e) {
            handleDownloadVersionWithMP3Exception(e);
        }
    }

    private void tryToDownloadVersionWithMP3(String passwort) {
        VocablesUpdater.say("tryToDownloadVersionWithMP3()");
        String localZipFilename = downloadZipfile(VocabularyZipFilenameCreator.createZipBareFilenameWithMp3(websiteVocableVersion));
        VocablesUpdater.say("    localZipFilename = " + localZipFilename);
        filesToRemoveLater.add(localZipFilename);
        unzipWithPassword(localZipFilename, passwort);
        afterUnzip();
    }

    private void unzipWithPassword(String zipFilename, String passwort) {
        VocablesUpdater.say("unzipWithPassword()");
        // The outer archive is unpacked into its own directory, which is the vocabulary directory,
        // so the inner archive appears at a path that can be derived from the outer one.
        String dirName = FileHelper.getDirName(zipFilename);
        UnzipWithZip4J2 unzipper = new UnzipWithZip4J2(zipFilename, dirName);
        unzipper.cypher(passwort);
        unzipper.unzip();
        VocablesUpdater.say("    Äußeres Zipfile erfolgreich ausgepackt.");
        // The inner archive path is the outer path with "_inner" inserted before the extension.
        // The outer archive must contain a file of exactly that name.
        String innerZipFilename = FileHelper.insertBeforeExtension(zipFilename, "_inner");
        // Added before unpacking, so that cleanUp also removes the inner archive after a
        // successful run.
        filesToRemoveLater.add(innerZipFilename);
        UnzipWithZip4J2 innerUnzipper = new UnzipWithZip4J2(innerZipFilename, vocabulariesPath);
        innerUnzipper.cypher(passwort);
        innerUnzipper.unzip();
        VocablesUpdater.say("    Inneres Zipfile erfolgreich ausgepackt.");
    }

    private void handleDownloadVersionWithMP3Exception(Exception e) {
        VocablesUpdater.say("handleDownloadVersionWithMP3Exception() - message: " + e.getMessage());
        String message = e.getMessage();
        // getMessage may return null, and that case is rethrown like any other error. Only a
        // message containing "Wrong Password" offers the fallback.
        if (message != null && message.contains("Wrong Password")) {
            VocablesUpdater.say("    wegen falschem Passwort");
            handleWrongPassword();
        } else {
            VocablesUpdater.say("    aus anderen Gründen");
            // Wrapped unchecked and passed up through download to its caller.
            throw new RuntimeException(e);
        }
    }

    private void handleWrongPassword() {
        VocablesUpdater.say("handleWrongPassword()");
        // The default answer is No. Declining ends the program.
        boolean downloadWithoutMp3 = GuiTools.askUserDefaultNo(gui.getWindowAsComponent(), "Falsches Passwort", "Das Passwort war falsch.\n\nSollen die Vokabeln ohne MP3 heruntergeladen werden?\n\nAnderenfalls wird das Programm beendet.");
        VocablesUpdater.say("    downloadWithoutMp3 : " + BooleanHandling.booleanToString(downloadWithoutMp3));
        if (downloadWithoutMp3) {
            // Any MP3 archive path already recorded stays in filesToRemoveLater, so it is deleted
            // together with the plain archive.
            downloadVersionWithoutMP3();
        } else {
            fatalErrorHandler.endLongTimeProcessAndCloseGui();
        }
    }

    /**
     * The user is told to restart before the archives are deleted, and the callback runs last.
     */
    private void afterUnzip() {
        VocablesUpdater.say("afterUnzip()");
        showProgramHasToBeRestartetInfo();
        cleanUp();
        runAfterCheckAndDownload();
    }

    private void showProgramHasToBeRestartetInfo() {
        VocablesUpdater.say("showProgramHasToBeRestartetInfo()");
        GuiTools.informUserInEdt(gui.getWindowAsComponent(),
                "Zur Aktualisierung neu Starten", "Damit die aktualisierten Vokabeln eingelesen werden,\nbitte das Programm neu starten.");
    }

    private void cleanUp() {
        VocablesUpdater.say("cleanUp()");
        // DELETE_FILES is a constant true, so the loop always runs.
        if (DELETE_FILES) {
            for (String filename : filesToRemoveLater) {
                FileHelper.deleteFileIfExistent(filename);
            }
        }
    }

    private void runAfterCheckAndDownload() {
        VocablesUpdater.say("runAfterCheckAndDownload()");
        runAfterCheckAndDownload.run();
    }
}
