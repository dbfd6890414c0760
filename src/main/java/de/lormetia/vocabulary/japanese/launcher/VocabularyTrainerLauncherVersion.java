/*
 * Holds the launcher's own version number and release text as a Version object. getOnlyVersion
 * builds a fresh instance and returns just the number, which appears in the launcher's start
 * message.
 */
package de.lormetia.vocabulary.japanese.launcher;

import de.lormetia.basics.version.Version;

public class VocabularyTrainerLauncherVersion {
    private final Version version;

    public VocabularyTrainerLauncherVersion() {
        this.version = new Version("0.00.51", "September 2025");
    }

    public Version getVersion() {
        return version;
    }

    public static String getOnlyVersion() {
        return new VocabularyTrainerLauncherVersion().getVersion().getVersion();
    }
}
