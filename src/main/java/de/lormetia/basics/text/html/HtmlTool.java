/*
 * Escapes text for Swing's HTML rendering.
 */
package de.lormetia.basics.text.html;

public class HtmlTool {

	/**
	 * Turns plain text into HTML for a JLabel, keeping the line breaks.
	 */
	public static String htmlify(String text) {
		// & must be replaced first, or the & of &lt; and &gt; would be escaped a second time.
		String escaped = text
				.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\n", "<br/>");
		return "<html>" + escaped + "</html>";
	}
}
