/*
 * Drives UpdateLogic against a real UpdateGui inside an empty dialog, counting job runs and
 * recording each interval the logic reports. The tests read the shown values straight off the grid
 * panel's labels. After each test the logic is quit and all windows are disposed, so no timer or
 * window carries over.
 */
package de.lormetia.swing.ui.update;

import static de.lormetia.vocabulary.japanese.launcher.LauncherTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.lormetia.swing.ui.dialogs.base.NonModalFrameDialogBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateLogicTest {
	private final AtomicInteger jobRuns = new AtomicInteger();
	private final List<Integer> intervalsSet = new ArrayList<>();

	private UpdateGui gui;
	private UpdateLogic logic;
	private JPanel panel;

	@BeforeEach
	void createGuiAndLogic() throws Exception {
		// The GUI is built on the event thread and waited for, so the panel exists before any test
		// reads it.
		SwingUtilities.invokeAndWait(() -> {
			gui = new UpdateGui(new NonModalFrameDialogBase(null, "Test") {
				@Override
				protected void populateDialog() {
				}
			});
			panel = gui.createUpdateGridPanel();
			gui.createUpdateButtons();
		});
		logic = new UpdateLogic(() -> jobRuns.incrementAndGet(), "Testaufgabe", gui);
		logic.setUpdateIntervalInSecondsChangeInformer(intervalsSet::add);
	}

	@AfterEach
	void quit() throws Exception {
		logic.quit();
		disposeAllWindows();
	}

	@Test
	void aRunShowsInTheCount() {
		// The button is pressed on the event thread, and the count is polled because the run
		// finishes later.
		SwingUtilities.invokeLater(() -> gui.pressActualizeButton());

		waitFor(() -> "1".equals(valueOf("Anzahl Aktualisierungen")), "Anzahl 1");
		assertEquals(1, jobRuns.get());
		assertEquals("10 Sekunden", valueOf("Aktualisierungsintervall"));
		assertEquals("00:00:00", valueOf("Letzte Ausführungsdauer"));
		assertTrue(valueOf("Uhrzeit letzte Aktualisierung").matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	void intervalsOutsideTheRangeAreRefusedWithTheirMessage() {
		String message = "Das Aktualisierungsintervall muss zwischen 5 Sekunden und 30 Minuten liegen!";
		assertEquals(message, logic.checkUpdateIntervalInSecondsIsInRange(4));
		assertEquals(message, logic.checkUpdateIntervalInSecondsIsInRange(1801));
		assertEquals("", logic.checkUpdateIntervalInSecondsIsInRange(5));
		assertEquals("", logic.checkUpdateIntervalInSecondsIsInRange(1800));

		// The answerer starts before the call, so it is already waiting when the error dialog
		// appears.
		answerDialog("Fehlerhaftes Aktualisierungsintervall eingegeben!", "OK");
		assertFalse(gui.checkAndPerhapsSetUpdateIntervalInSecondsWithoutRun(4));
		assertTrue(intervalsSet.isEmpty());
	}

	@Test
	void theSameIntervalAgainDoesNothingAndAnotherOneRunsTheJobAtOnce() {
		// 10 seconds is the interval already in effect, so setting it again reports nothing.
		logic.setUpdateIntervalInSeconds(10);
		assertTrue(intervalsSet.isEmpty());

		logic.setUpdateIntervalInSeconds(20);
		assertEquals(List.of(20), intervalsSet);
		waitFor(() -> jobRuns.get() == 1, "ein Lauf");
	}

	@Test
	void aRunLongerThanHalfTheIntervalWidensItToTenTimesTheRunAtMostToTheMaximum() throws Exception {
		// 5 seconds is exactly half of the 10 second interval, which is not longer than half, so
		// nothing widens and the waiting text stays.
		logic.changeUpdateIntervalIfUpdateTookTooLong(5);
		assertEquals("... bitte warten ...", valueOf("Aktualisierungsintervall"));

		logic.changeUpdateIntervalIfUpdateTookTooLong(7);
		// 7 seconds is over half of 10, giving 10 * 7 = 70 seconds, shown as 00:01:10.
		assertEquals("00:01:10", valueOf("Aktualisierungsintervall"));

		// 200 seconds would give 2000, which is capped at the maximum of 1800 seconds, that is
		// 00:30:00.
		logic.changeUpdateIntervalIfUpdateTookTooLong(200);
		assertEquals("00:30:00", valueOf("Aktualisierungsintervall"));
		// Unlike setUpdateIntervalInSeconds, widening the interval here starts no run.
		assertEquals(0, jobRuns.get());
	}

	/**
	 * The grid panel holds each title followed by its value.
	 */
	private String valueOf(String title) {
		Component[] components = panel.getComponents();
		// The loop stops one short of the end, so the value after a matching title always exists.
		for (int index = 0; index < components.length - 1; index++) {
			if (title.equals(((JLabel) components[index]).getText())) {
				return ((JLabel) components[index + 1]).getText();
			}
		}
		throw new AssertionError("Kein Titel " + title);
	}
}
