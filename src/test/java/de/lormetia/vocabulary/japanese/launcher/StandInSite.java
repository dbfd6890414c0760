package de.lormetia.vocabulary.japanese.launcher;

import static de.lormetia.vocabulary.japanese.launcher.LauncherTestSupport.pause;

import de.lormetia.basics.io.FileHelper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.spi.ToolProvider;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/**
 * Runs the stand-in download site of stubs/server in its own process and fills its folder.
 */
public class StandInSite {
	private static final String STUBS = System.getProperty("stubs.directory");
	/**
	 * The folder lies beside the working directory, so emptying the program directory leaves it
	 * untouched.
	 */
	private static final String FOLDER = Paths.get("..", "stand-in-test-site").toAbsolutePath().normalize().toString();

	private final Process server;

	public StandInSite() throws IOException {
		emptyFolder();
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// The java launcher runs the single source file directly and is given a keystore for TLS
		// and the folder to serve.
		server = new ProcessBuilder(java,
				"-Djavax.net.ssl.keyStore=" + STUBS + "/server/standin.p12", "-Djavax.net.ssl.keyStorePassword=standin",
				STUBS + "/server/DownloadSiteStandIn.java", FOLDER)
				.redirectErrorStream(true)
				.redirectOutput(new File(FOLDER + ".log"))
				.start();
		waitUntilListening();
	}

	private void waitUntilListening() {
		// Tries up to 300 times, 100 ms apart, which is about 30 seconds.
		for (int attempt = 0; attempt < 300; attempt++) {
			// A successful connection shows the server is listening, and the socket is closed at
			// once.
			try (Socket socket = new Socket("127.0.0.1", 443)) {
				return;
			} catch (IOException exception) {
				pause(100);
			}
		}
		throw new IllegalStateException("Die Stand-in-Seite antwortet nicht, siehe " + FOLDER + ".log");
	}

	public void stop() throws InterruptedException {
		server.destroy();
		// Waits for the process to end, which frees port 443.
		server.waitFor();
	}

	public void emptyFolder() {
		if (FileHelper.isDirectory(FOLDER)) {
			FileHelper.deleteTree(FOLDER);
		}
		FileHelper.createDirectoryWithMissingSubdirectoriesIfNotExists(FOLDER);
	}

	public String file(String bareFilename) {
		return FileHelper.concatPathes(FOLDER, bareFilename);
	}

	public void put(String bareFilename, String content) {
		FileHelper.writeTextToFile(content, file(bareFilename));
	}

	/**
	 * Packs the given files into a zip on the site, AES-encrypted when a password is given.
	 */
	public static void zip(String zipFilename, String password, String ... filenames) throws IOException {
		ZipParameters parameters = new ZipParameters();
		// Without a password the parameters stay at their defaults and ZipFile gets null.
		if (password != null) {
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(EncryptionMethod.AES);
		}
		try (ZipFile zipFile = new ZipFile(zipFilename, password == null ? null : password.toCharArray())) {
			for (String filename : filenames) {
				zipFile.addFile(filename, parameters);
			}
		}
	}

	/**
	 * Packs the trainer stand-in of stubs/trainer as the trainer's jar.
	 */
	public static void packTrainer(String jarFilename) {
		// The compiled classes also go beside the working directory.
		String classes = Paths.get("..", "trainer-stand-in-classes").toAbsolutePath().normalize().toString();
		runTool("javac", "-d", classes, STUBS + "/trainer/TrainerStandIn.java");
		runTool("jar", "--create", "--file", jarFilename, "--main-class", "TrainerStandIn", "-C", classes, ".");
	}

	private static void runTool(String tool, String ... arguments) {
		// Runs javac and jar inside this JVM through ToolProvider, and a non-zero exit code fails
		// the setup.
		if (ToolProvider.findFirst(tool).orElseThrow().run(System.out, System.err, arguments) != 0) {
			throw new IllegalStateException(tool + " schlug fehl");
		}
	}
}
