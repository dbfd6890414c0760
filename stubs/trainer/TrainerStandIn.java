/*
 * Stand-in for the vocabulary trainer program that the launcher starts. It records that it ran,
 * with its jar and its arguments, as a line in trainer_stand_in_runs.txt in its working directory.
 * Packed as the trainer is:
 *
 *   javac -d <classes> stubs/trainer/TrainerStandIn.java
 *   jar --create --file de.lormetia.vocabulary.japanese_<version>.jar --main-class TrainerStandIn -C <classes> .
 */

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class TrainerStandIn {

	public static void main(String[] args) throws Exception {
		String jar = Paths.get(TrainerStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.getFileName().toString();
		String line = jar + " " + String.join(" ", args) + System.lineSeparator();
		Files.writeString(Paths.get("trainer_stand_in_runs.txt"), line,
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}
}
