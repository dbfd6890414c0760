/*
 * Shows a dialog saying that the current version of the given kind could not be fetched. The type
 * text is inserted into both the title and the headline. The dialog gives a copyable download page
 * address so the user can check the version by hand.
 */
package de.lormetia.vocabulary.japanese.common.website.update;

import de.lormetia.vocabulary.japanese.common.ui.dialogs.DialogWithCopyableUrl;

import java.awt.Image;
import java.awt.Point;

public class UpdateTools {
    public static void informUserAboutDownloadFailure(String type, Point parent,
            Image icon) {
        String title = "Die aktuelle Version " + type + " konnte nicht abgerufen werden";
        String headline = "Die aktuelle Version " + type + " konnte leider nicht abgerufen werden.";
        new DialogWithCopyableUrl(
                title,
                headline,
                "Bitte besuchen sie die Seite",
                "https://www.vocab-downloads.example/vokabel_trainer_japanisch/",
                "und prüfen die aktuelle Version dort selbst.",
                parent,
                icon)
            .setVisible(true);
    }
}
