/*
 * Has a single callback with no arguments, and each implementation decides what a day change
 * triggers.
 */
package de.lormetia.swing.ui.update.informer;

/**
 * Is told when a run of the job happens on another day than the run before.
 */
public interface UpdateAfterDayChangeInformer {

	void informAboutUpdateAfterDayChange();
}
