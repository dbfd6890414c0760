/*
 * Keeps a download password in a UTF-8 text file inside the vocable trainer directory; both
 * methods build the same path, and each step is logged through VocablesUpdater.say.
 */
package de.lormetia.vocabulary.japanese.launcher.update.vocables.download;

import de.lormetia.basics.io.Charset;
import de.lormetia.basics.io.FileHelper;
import de.lormetia.vocabulary.japanese.common.persistence.SessionManager;
import de.lormetia.vocabulary.japanese.launcher.update.vocables.VocablesUpdater;

import java.util.List;

public class VocableUpdateUserPasword
{
    private static final String USER_PASSWORT_BARE_FILENAME = "Vokabeln_mit_Aussprache_Download_Passwort.txt";

    /**
     * Returns an empty string when no usable password exists, so callers only need to test for
     * empty.
     */
    public static String readPassword()
    {
        VocablesUpdater.say( "readPassword()" );
        final String filename = FileHelper.concatPathes( SessionManager.VOCABLE_TRAINER_DIRECTORY, USER_PASSWORT_BARE_FILENAME );
        VocablesUpdater.say( "    filename = " + filename );
        if ( !FileHelper.isFile( filename ) )
        {
            VocablesUpdater.say( "    Datei nicht vorhanden." );
            return "";
        }
        VocablesUpdater.say( "    Datei ist vorhanden." );
        final List< String > lines = FileHelper.readFileToList( filename, Charset.UTF_8 );
        if ( lines.isEmpty() )
        {
            return "";
        }
        // Only the first line counts; leading and trailing whitespace is stripped before the
        // length check, so "  abc1234  " gives "abc1234" (7 chars) and is rejected.
        final String password = lines.get( 0 ).strip();
        if ( password.length() < 8 )
        {
            VocablesUpdater.say( "    Passwort ist zu kurz und wird auf leer gesetzt." );
            return "";
        }
        return password;
    }

    public static void savePassword( final String password )
    {
        VocablesUpdater.say( "savePassword()" );
        final String filename = FileHelper.concatPathes( SessionManager.VOCABLE_TRAINER_DIRECTORY, USER_PASSWORT_BARE_FILENAME );
        VocablesUpdater.say( "    filename = " + filename );
        // No length check happens here, so a password under 8 characters is saved but later read
        // back as empty.
        FileHelper.writeTextToFile( password, filename, Charset.UTF_8 );
    }
}
