/*
 * Lets callers that need no news of a day change pass a do-nothing informer.
 */
package de.lormetia.swing.ui.update.informer;

public class NoUpdateAfterDayChangeInformer implements UpdateAfterDayChangeInformer {

	@Override
	public void informAboutUpdateAfterDayChange() {
	}
}
