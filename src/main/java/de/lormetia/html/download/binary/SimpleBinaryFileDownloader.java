package de.lormetia.html.download.binary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class SimpleBinaryFileDownloader {

	/**
	 * Saves the bytes behind the url in the file. A failure throws an unchecked exception naming
	 * the url.
	 */
	public static void downloadBinaryFile(String url, String filename) {
		try (InputStream input = URI.create(url).toURL().openStream()) {
			Files.copy(input, Paths.get(filename), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException exception) {
			throw new RuntimeException("Der Download von " + url + " nach " + filename + " schlug fehl: " + exception, exception);
		}
	}
}
