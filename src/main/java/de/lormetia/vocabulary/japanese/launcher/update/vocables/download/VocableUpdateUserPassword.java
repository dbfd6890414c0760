/*
 * Keeps the password for the vocabulary download with MP3 as the first line of a UTF-8 text file
 * in the vocable trainer directory. Both methods build the same path from that directory and the
 * bare filename, so a password saved by savePassword is the one readPassword later returns.
 * readPassword returns an empty string whenever no usable password exists, and callers treat that
 * as having no password.
 */
package de.lormetia.vocabulary.japanese.launcher.update.vocables.download;

import de.lormetia.basics.io.Charset;
import de.lormetia.basics.io.FileHelper;
import de.lormetia.vocabulary.japanese.common.persistence.SessionManager;
import de.lormetia.vocabulary.japanese.launcher.update.vocables.VocablesUpdater;

import java.util.List;

public class VocableUpdateUserPassword {

    private static final String USER_PASSWORT_BARE_FILENAME = "Vokabeln_mit_Aussprache_Download_Passwort.txt";

    public static String readPassword() {
        VocablesUpdater.say("readPassword()");
        String filename = FileHelper.concatPathes(SessionManager.VOCABLE_TRAINER_DIRECTORY, USER_PASSWORT_BARE_FILENAME);
        VocablesUpdater.say("    filename = " + filename);
        if (!FileHelper.isFile(filename)) {
            VocablesUpdater.say("    Datei nicht vorhanden.");
            // Keine Passwortdatei wird gleichgesetzt mit keinem Passwort.
            return "";
        }
        VocablesUpdater.say("    Datei ist vorhanden.");
        List<String> savedPasswordList = FileHelper.readFileToList(filename, Charset.UTF_8);
        if (savedPasswordList.isEmpty()) {
            return "";
        }
        // Only the first line counts, and surrounding whitespace is stripped, so a line "
        // geheim123  " yields "geheim123".
        String savedPassword = savedPasswordList.get(0).strip();
        // The length is checked after stripping: "abcdefg" has 7 characters and is treated like no
        // password, while "abcdefgh" with 8 is returned.
        if (savedPassword.length() < 8) {
            // Ein zu kurzes Passwort wird ignoriert.
            VocablesUpdater.say("    Passwort ist zu kurz und wird auf leer gesetzt.");
            return "";
        }
        return savedPassword;
    }

    public static void savePassword(String passwort) {
        VocablesUpdater.say("savePassword()");
        String filename = FileHelper.concatPathes(SessionManager.VOCABLE_TRAINER_DIRECTORY, USER_PASSWORT_BARE_FILENAME);
        VocablesUpdater.say("    filename = " + filename);
        FileHelper.writeTextToFile(passwort, filename, Charset.UTF_8);        
    }
}
