/*
 * Decides whether the locally installed vocabularies are at least as new as those offered on the
 * download server. check runs a chain of steps: download the server version line, parse it, read
 * the local version file, parse it, then compare. Each step runs only if the step before it left
 * its flag set, so after check the two flags show how far it got. isActual is true only when every
 * step succeeded and the local version is not older. Both version texts must have the shape
 * VocableVersionParser accepts: an eight-digit date, an underscore and a number.
 */
package de.lormetia.vocabulary.japanese.common.website.update.vocables;

import de.lormetia.basics.datetime.date.ImmutualDate;
import de.lormetia.basics.io.FileHelper;
import de.lormetia.basics.text.Text;
import de.lormetia.vocabulary.japanese.common.website.download.WebsiteFileContentDownloader;
import de.lormetia.vocabulary.japanese.common.website.update.vocables.parser.VocableVersionParser;

import java.util.List;

public class VocablesActualityChecker {
    private final String vocabulariesPath;

    private boolean versionOnWebserverDetermined;
    private String websiteVocableVersion;

    private boolean localVersionDetermined;
    private String localVocableVersion;

    private ImmutualDate websiteDate;
    private int websiteNumber;

    private ImmutualDate localDate;
    private int localNumber;

    private boolean actual;

    /**
     * vocabulariesPath is the root folder searched for the local version file. check must be
     * called before any getter returns meaningful values.
     */
    public VocablesActualityChecker(String vocabulariesPath) {
        this.vocabulariesPath = vocabulariesPath;
    }

    public void check() {
        init();
        downloadVersionFromWebsite();
        if (versionOnWebserverDetermined) {
            parseVocableVersionFromWebsite();
            if (versionOnWebserverDetermined) {
                determineLocalVocablesVersion();
                if (localVersionDetermined) {
                    parseLocalVocableVersion();
                    if (localVersionDetermined) {
                        compareWebsiteAndLocalVocableVersion();
                    }
                }
            }
        }
    }

    private void init() {
        // Resets the results so a repeated check on the same instance starts fresh. actual stays
        // false unless the comparison is reached.
        versionOnWebserverDetermined = false;
        websiteVocableVersion = "";

        localVersionDetermined = false;
        localVocableVersion = "";

        actual = false;
    }

    private void downloadVersionFromWebsite() {
        final String url = "https://www.vocab-downloads.example/vokabel_trainer_japanisch/Neuste_Version_Vokabeln.txt";
        websiteVocableVersion = WebsiteFileContentDownloader.downloadFileViaUrlFromServerAndGetContentOfFirstLine(url);
        // The downloader signals failure with this fixed text instead of an exception. The text is
        // replaced by an empty version, so getWebsiteVocableVersion never returns it.
        if (websiteVocableVersion.equals("Kein Erfolg beim Download!")) {
            versionOnWebserverDetermined = false;
            websiteVocableVersion = "";
        } else {
            versionOnWebserverDetermined = true;
        }
    }

    private void parseVocableVersionFromWebsite() {
        VocableVersionParser parser = new VocableVersionParser(websiteVocableVersion);
        parser.parse();
        if (parser.isSuccess()) {
            websiteDate = parser.getDate();
            websiteNumber = parser.getNumber();
        } else {
            // A line that fails to parse clears the website flag, which stops check before any
            // local work is done. The unparsed text stays readable through
            // getWebsiteVocableVersion.
            versionOnWebserverDetermined  = false;
        }
    }

    private void determineLocalVocablesVersion() {
        localVocableVersion = determineLocalVocableVersion(vocabulariesPath);
        // An empty result covers a missing version file, an empty file and a blank first line,
        // because determineLocalVocableVersion returns "" in all three cases.
        if (localVocableVersion.isEmpty()) {
            localVersionDetermined = false;
        } else {
            localVersionDetermined = true;
        }
    }

    /**
     * Looks for the version file directly in vocabulariesPath first, then in each directory listed
     * by FileHelper.findAllDirectoriesNio2, and uses the first one found. Returns the trimmed
     * first line of that file. Returns "" with a message when no file is found or the file has no
     * lines.
     */
    static String determineLocalVocableVersion(String vocabulariesPath) {
        String versionFilename = FileHelper.concatPathes(vocabulariesPath, "Version_Vokabeln.txt");
        if (!FileHelper.isFile(versionFilename)) {
            List<String> allDirectories = FileHelper.findAllDirectoriesNio2(vocabulariesPath);
            boolean foundVocabularyVersion = false;
            for (String singleDirectory: allDirectories) {
                versionFilename = FileHelper.concatPathes(singleDirectory, "Version_Vokabeln.txt");
                if (FileHelper.isFile(versionFilename)) {
                    foundVocabularyVersion = true;
                    break;
                }
            }
            if (!foundVocabularyVersion) {
                // When the search fails, versionFilename holds the last path tried. The message
                // therefore names that path, and names the root path only when no subdirectories
                // exist.
                Text.say("Keine Version der lokalen Vokabeln vorhanden, denn die lokale Datei '" + versionFilename + "' existiert nicht.");
                return "";
            }
        }
        List<String> content = FileHelper.readFileToList(versionFilename);
        if(content.isEmpty()) {
            Text.say("Keine Version der lokalen Vokabeln vorhanden, denn die lokale Datei '" + versionFilename + "' ist leer.");
            return "";
        }
        return content.get(0).trim();
    }

    private void parseLocalVocableVersion() {
        VocableVersionParser parser = new VocableVersionParser(localVocableVersion);
        parser.parse();
        if (parser.isSuccess()) {
            localDate = parser.getDate();
            localNumber = parser.getNumber();
        } else {
            localVersionDetermined  = false;
        }
    }

    /**
     * An older website date means local is newer, so the vocabularies are actual; a newer website
     * date means they are outdated. On equal dates the numbers decide. Local 20240315_3 against
     * website 20240315_2 is actual, local 20240315_2 against website 20240315_3 is not, and equal
     * numbers count as actual.
     */
    private void compareWebsiteAndLocalVocableVersion() {
        if (websiteDate.before(localDate)) {
            actual = true;
        } else if (websiteDate.after(localDate)) {
            actual = false;
        } else {
            actual = (localNumber >= websiteNumber);
        }
    }

    public boolean isVersionOnWebserverDetermined() {
        return versionOnWebserverDetermined;
    }

    public String getWebsiteVocableVersion() {
        return websiteVocableVersion;
    }

    public boolean isLocalVersionDetermined() {
        return localVersionDetermined;
    }

    public String getLocalVocableVersion() {
        return localVocableVersion;
    }

    public boolean isActual() {
        return actual;
    }
}
