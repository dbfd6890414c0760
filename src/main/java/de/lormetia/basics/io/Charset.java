/*
 * Names the character sets that the file helpers accept and maps each one to its java.nio charset.
 */
package de.lormetia.basics.io;

import java.nio.charset.StandardCharsets;

public enum Charset {
	UTF_8(StandardCharsets.UTF_8);

	private final java.nio.charset.Charset javaCharset;

	private Charset(java.nio.charset.Charset javaCharset) {
		this.javaCharset = javaCharset;
	}

	public java.nio.charset.Charset getJavaCharset() {
		return javaCharset;
	}
}
