/*
 * Loads the program image through ImageIO and rethrows read failures unchecked.
 */
package de.lormetia.vocabulary.japanese.common.ui.resources;

import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class IconDefinitions {
	private static final String PROGRAM_IMAGE_RESOURCE = "program_image.png";

	public static Image loadProgramImage() {
		try {
			// The relative resource name is looked up in this class's package.
			return ImageIO.read(IconDefinitions.class.getResource(PROGRAM_IMAGE_RESOURCE));
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}
