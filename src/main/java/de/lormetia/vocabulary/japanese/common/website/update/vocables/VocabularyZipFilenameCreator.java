/*
 * Builds bare zip file names from a vocabulary subfolder name. For example, "X" gives
 * "X_vocables_full.zip" with mp3 files and "X_vocables_pure.zip" without them.
 */
package de.lormetia.vocabulary.japanese.common.website.update.vocables;

public class VocabularyZipFilenameCreator {
    public static String createZipBareFilenameWithMp3(String vocableSubfolder) {
        return vocableSubfolder + "_vocables_full.zip";
    }

    public static String createZipBareFilenameWithoutMp3(String vocableSubfolder) {
        return vocableSubfolder + "_vocables_pure.zip";
    }
}
