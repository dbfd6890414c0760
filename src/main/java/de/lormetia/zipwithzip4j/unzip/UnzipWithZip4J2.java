/*
 * Holds a zip path and a target directory and takes an optional password through cypher. unzip
 * then extracts every entry with zip4j's ZipFile.
 */
package de.lormetia.zipwithzip4j.unzip;

import net.lingala.zip4j.ZipFile;

import java.io.IOException;

/**
 * Unpacks a zip file, encrypted or not, into a directory.
 */
public class UnzipWithZip4J2 {
	private final String zipFilename;
	private final String targetDirectory;

	/**
	 * Stays null until cypher is called, in which case unzip passes null as the password, just as
	 * StandInSite.zip does for unencrypted zips.
	 */
	private char[] password;

	public UnzipWithZip4J2(String zipFilename, String targetDirectory) {
		this.zipFilename = zipFilename;
		this.targetDirectory = targetDirectory;
	}

	public void cypher(String password) {
		this.password = password.toCharArray();
	}

	/**
	 * Failures are thrown unchecked with zip4j's message, for example "Wrong Password" for a wrong
	 * AES password.
	 */
	public void unzip() {
		try (ZipFile zipFile = new ZipFile(zipFilename, password)) {
			zipFile.extractAll(targetDirectory);
		} catch (IOException exception) {
			throw new RuntimeException(exception.getMessage(), exception);
		}
	}
}
