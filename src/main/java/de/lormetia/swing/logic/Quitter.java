/*
 * One no-argument callback named quit; implementers decide what it does.
 */
package de.lormetia.swing.logic;

public interface Quitter {

	void quit();
}
