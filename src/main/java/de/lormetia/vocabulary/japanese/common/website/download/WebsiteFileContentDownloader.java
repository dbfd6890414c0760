/*
 * Opens the url and reads only its first line, as UTF-8, returning it trimmed. An empty response
 * or any I/O failure becomes one fixed failure text.
 */
package de.lormetia.vocabulary.japanese.common.website.download;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class WebsiteFileContentDownloader {
    private static final String NO_SUCCESS = "Kein Erfolg beim Download!";

    /**
     * The first line of the file behind the url, trimmed, or "Kein Erfolg beim Download!" if it
     * cannot be read.
     */
    public static String downloadFileViaUrlFromServerAndGetContentOfFirstLine(String url) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(URI.create(url).toURL().openStream(), StandardCharsets.UTF_8))) {
            String firstLine = reader.readLine();
            // An empty file gives null from readLine and so the same failure text as a network
            // error, which means callers cannot tell the two apart.
            return firstLine == null ? NO_SUCCESS : firstLine.trim();
        } catch (IOException exception) {
            return NO_SUCCESS;
        }
    }
}
