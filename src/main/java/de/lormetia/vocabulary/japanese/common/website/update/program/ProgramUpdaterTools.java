/*
 * Reads the trainer's newest program version from the first line of a text file on the download
 * server. On failure, the downloader's fixed failure text is returned unchanged.
 */
package de.lormetia.vocabulary.japanese.common.website.update.program;

import de.lormetia.vocabulary.japanese.common.website.download.WebsiteFileContentDownloader;

public class ProgramUpdaterTools {
    public static String downloadProgramVersionFromServer() {
        String url = "https://www.vocab-downloads.example/vokabel_trainer_japanisch/Neuste_Version_Programm.txt";
        return WebsiteFileContentDownloader.downloadFileViaUrlFromServerAndGetContentOfFirstLine(url);
    }
}
