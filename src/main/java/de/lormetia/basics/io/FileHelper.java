/*
 * Wraps java.io.File and java.nio.file calls for paths given as strings: listing, reading,
 * writing, deleting and creating files and directories, plus changing filenames. Every checked
 * IOException is rethrown as an UncheckedIOException, except in deleteFilePrintError, which only
 * reports it. The streams from Files.walk and Files.list are closed by try-with-resources before
 * the collected list is returned.
 */
package de.lormetia.basics.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FileHelper {

	public static String concatPathes(String path, String name) {
		// Joins the two with the platform separator, so "d" and "a.txt" give "d/a.txt" on
		// Unix-like systems.
		return new File(path, name).getPath();
	}

	public static boolean isFile(String filename) {
		return new File(filename).isFile();
	}

	public static boolean isDirectory(String dirname) {
		return new File(dirname).isDirectory();
	}

	/**
	 * All directories below dir, at any depth, without dir itself.
	 */
	public static List<String> findAllDirectoriesNio2(String dir) {
		Path start = Paths.get(dir);
		try (Stream<Path> paths = Files.walk(start)) {
			// Files.walk includes the start path itself, hence the equality check; symbolic links
			// are not followed.
			return paths
					.filter(path -> Files.isDirectory(path) && !path.equals(start))
					.map(Path::toString)
					.collect(Collectors.toList());
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	/**
	 * The files lying directly in dir whose names start and end as given, with their full path.
	 */
	public static List<String> findFilesInMainDirectoryNio2(String dir, String start, String end) {
		try (Stream<Path> paths = Files.list(Paths.get(dir))) {
			return paths
					.filter(Files::isRegularFile)
					.filter(path -> isNamed(path, start, end))
					.map(path -> path.toAbsolutePath().toString())
					.collect(Collectors.toList());
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	private static boolean isNamed(Path path, String start, String end) {
		String name = path.getFileName().toString();
		// An empty start or end matches every name, as when batch files are searched with start ""
		// and end ".bat".
		return name.startsWith(start) && name.endsWith(end);
	}

	public static List<String> readFileToList(String filename) {
		// Defaults to UTF-8; readAllLines drops the line terminators.
		return readFileToList(filename, Charset.UTF_8);
	}

	public static List<String> readFileToList(String filename, Charset charset) {
		try {
			return Files.readAllLines(Paths.get(filename), charset.getJavaCharset());
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public static void writeTextToFile(String text, String filename) {
		writeTextToFile(text, filename, Charset.UTF_8);
	}

	public static void writeTextToFile(String text, String filename, Charset charset) {
		try {
			// Creates the file, or overwrites an existing one completely.
			Files.writeString(Paths.get(filename), text, charset.getJavaCharset());
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public static void deleteFile(String filename) {
		try {
			// Throws, wrapped, when the file is absent or is a directory that is not empty.
			Files.delete(Paths.get(filename));
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public static void deleteFilePrintError(String filename) {
		try {
			Files.delete(Paths.get(filename));
		} catch (IOException exception) {
			// Reports to standard error and returns normally, so a loop over several files goes
			// on.
			System.err.println("Die Datei " + filename + " konnte nicht gelöscht werden: " + exception);
		}
	}

	public static void deleteFileIfExistent(String filename) {
		try {
			Files.deleteIfExists(Paths.get(filename));
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	/**
	 * Deletes the directory with everything in it.
	 */
	public static void deleteTree(String dir) {
		try (Stream<Path> paths = Files.walk(Paths.get(dir))) {
			// Reverse path order puts every child before its parent, so each directory is already
			// empty when it is deleted; for example d/a/b comes before d/a and d.
			List<Path> deepestFirst = paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
			for (Path path : deepestFirst) {
				Files.delete(path);
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public static void createDirectoryIfNotExists(String dir) {
		// Does nothing if the directory exists; Files.createDirectory needs the parent to exist
		// already.
		if (!isDirectory(dir)) {
			try {
				Files.createDirectory(Paths.get(dir));
			} catch (IOException exception) {
				throw new UncheckedIOException(exception);
			}
		}
	}

	public static void createDirectoryWithMissingSubdirectoriesIfNotExists(String dir) {
		try {
			// Creates all missing parents and returns without error when the directory already
			// exists.
			Files.createDirectories(Paths.get(dir));
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public static List<String> filenamesToBareFilenames(List<String> filenames) {
		List<String> bareFilenames = new ArrayList<>();
		for (String filename : filenames) {
			// getName keeps only the part after the last separator, so "d/a.zip" gives "a.zip".
			bareFilenames.add(new File(filename).getName());
		}
		return bareFilenames;
	}

	public static String getDirName(String filename) {
		// Returns null when the name has no parent part, for example for "a.zip".
		return new File(filename).getParent();
	}

	/**
	 * Inserts before the last dot of the bare filename, for example "d/a.zip" with "_inner" gives
	 * "d/a_inner.zip".
	 */
	public static String insertBeforeExtension(String filename, String insertion) {
		int dotIndex = filename.lastIndexOf('.');
		return filename.substring(0, dotIndex) + insertion + filename.substring(dotIndex);
	}
}
