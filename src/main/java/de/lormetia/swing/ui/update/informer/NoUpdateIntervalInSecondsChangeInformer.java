/*
 * Lets callers that need no news of interval changes pass a do-nothing informer.
 */
package de.lormetia.swing.ui.update.informer;

public class NoUpdateIntervalInSecondsChangeInformer implements UpdateIntervalInSecondsChangeInformer {

	@Override
	public void informAboutUpdateIntervalInSecondsChange(int updateIntervalInSeconds) {
	}
}
