/*
 * Downloads the content behind a URL into a file through URLConnection and Files.copy, and removes
 * the file when the transfer fails or falls short of the length the server announced.
 */
package de.lormetia.html.download.binary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class SimpleBinaryFileDownloader {

	/**
	 * Saves the bytes behind the url in the file. A failure throws an unchecked exception naming
	 * the url.
	 */
	public static void downloadBinaryFile(String url, String filename) {
		try {
			URLConnection connection = URI.create(url).toURL().openConnection();
			try (InputStream input = connection.getInputStream()) {
				// getContentLengthLong is -1 when the server sends no length, and then the length
				// check never fires.
				copyCompletely(input, Paths.get(filename), connection.getContentLengthLong());
			}
		} catch (IOException exception) {
			throw new RuntimeException("Der Download von " + url + " nach " + filename + " schlug fehl: " + exception, exception);
		}
	}

	/**
	 * A copy that breaks off, or ends before the announced length, leaves no file behind.
	 */
	private static void copyCompletely(InputStream input, Path target, long announcedLength) throws IOException {
		try {
			// REPLACE_EXISTING overwrites an older file of the same name instead of failing.
			long length = Files.copy(input, target, StandardCopyOption.REPLACE_EXISTING);
			if (length < announcedLength) {
				throw new IOException("nur " + length + " von " + announcedLength + " Bytes erhalten");
			}
		} catch (IOException exception) {
			// Deletes the file before rethrowing; the exception passes on unchanged, and
			// downloadBinaryFile wraps it.
			Files.deleteIfExists(target);
			throw exception;
		}
	}
}
