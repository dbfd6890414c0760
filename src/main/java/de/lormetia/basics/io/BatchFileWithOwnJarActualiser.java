/*
 * Rewrites the jar reference inside each .bat file lying directly in a directory so that it names
 * a given version. actualize() builds one pattern and one replacement, lists the batch files
 * through FileHelper and rewrites them one after another. The files that were changed are
 * collected and can be read afterwards.
 */
package de.lormetia.basics.io;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Points every batch file lying directly in a directory at the given version of a jar.
 */
public class BatchFileWithOwnJarActualiser {
	private final String dir;
	private final String jarBaseName;
	private final String version;

	/**
	 * Full paths of the files actually rewritten; the getter returns this same list.
	 */
	private final List<String> actualisedFilenames;

	public BatchFileWithOwnJarActualiser(String dir, String jarBaseName, String version) {
		this.dir = dir;
		this.jarBaseName = jarBaseName;
		this.version = version;
		actualisedFilenames = new ArrayList<>();
	}

	public void actualize() {
		// The version may hold any characters up to ".jar", but no white space or path separator.
		Pattern jarPattern = Pattern.compile(Pattern.quote(jarBaseName + "_") + "[^\\s\\\\/\"%]+?\\.jar");
		// quoteReplacement keeps a $ or \ in the name from being read as a group reference by
		// replaceAll.
		String jarName = Matcher.quoteReplacement(jarBaseName + "_" + version + ".jar");
		for (String batchFilename : FileHelper.findFilesInMainDirectoryNio2(dir, "", ".bat")) {
			actualiseBatchFile(batchFilename, jarPattern, jarName);
		}
	}

	private void actualiseBatchFile(String batchFilename, Pattern jarPattern, String jarName) {
		Path path = Paths.get(batchFilename);
		try {
			// ISO-8859-1 keeps every byte, whatever encoding the batch file has.
			String content = Files.readString(path, StandardCharsets.ISO_8859_1);
			Matcher matcher = jarPattern.matcher(content);
			// Only files that contain the pattern are written back and recorded; for example, with
			// base name "name" and version 0.00.51, name_0.00.50.jar becomes name_0.00.51.jar.
			if (matcher.find()) {
				Files.writeString(path, matcher.replaceAll(jarName), StandardCharsets.ISO_8859_1);
				actualisedFilenames.add(batchFilename);
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public List<String> getActualisedFilenames() {
		return actualisedFilenames;
	}
}
