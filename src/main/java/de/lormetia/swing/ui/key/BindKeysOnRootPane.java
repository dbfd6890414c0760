/*
 * Wraps a Runnable into a Swing action that runs it on every invocation and ignores the event.
 */
package de.lormetia.swing.ui.key;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BindKeysOnRootPane {

	public static AbstractAction runnableToAction(Runnable runnable) {
		return new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event) {
				runnable.run();
			}
		};
	}
}
