/*
 * Has a single method, so a method reference such as a list's add can serve as an informer, as the
 * tests do.
 */
package de.lormetia.swing.ui.update.informer;

/**
 * Is told the new interval whenever the interval between the runs of the job is set.
 */
public interface UpdateIntervalInSecondsChangeInformer {

	void informAboutUpdateIntervalInSecondsChange(int updateIntervalInSeconds);
}
