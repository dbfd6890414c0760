/*
 * List helpers that copy varargs into a list that can grow, or join strings one per line.
 */
package de.lormetia.basics.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionsHelper {

	@SafeVarargs
	public static <T> List<T> buildListFrom(T ... elements) {
		// Copying the fixed-size Arrays.asList view lets callers add and remove elements
		// afterwards.
		return new ArrayList<>(Arrays.asList(elements));
	}

	public static String listListWithoutNumberAndBracket(List<String> list) {
		StringBuilder builder = new StringBuilder();
		for (String element : list) {
			builder.append(element).append("\n");
		}
		return builder.toString();
	}
}
