/*
 * Shows a count of seconds as text from TimeHelper. Once start has been called, a one-second Swing
 * timer lowers the count by one on each tick until it reaches zero, where it stays.
 */
package de.lormetia.swing.ui.elements.watch;

import de.lormetia.basics.datetime.time.TimeHelper;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A label counting down the remaining time once a second, as HH:MM:SS.
 */
public class CountDownWatchLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	private final Timer actualisationTimer;

	private long remainingSeconds;

	public CountDownWatchLabel(long durationInSeconds) {
		remainingSeconds = durationInSeconds;
		// The timer is only created here, so nothing ticks until start restarts it.
		actualisationTimer = new Timer(1000, event -> countDown());
		showRemainingTime();
	}

	public void setDurationInSeconds(int durationInSeconds) {
		remainingSeconds = durationInSeconds;
		showRemainingTime();
	}

	public void start() {
		actualisationTimer.restart();
	}

	private void countDown() {
		// The check stops the count at zero, so the label keeps showing zero after the time is up
		// instead of going negative.
		if (remainingSeconds > 0) {
			remainingSeconds--;
		}
		showRemainingTime();
	}

	private void showRemainingTime() {
		setText(TimeHelper.secondsToHoursMinutesSeconds((int) remainingSeconds));
	}

	public void stopActualisationRunnable() {
		actualisationTimer.stop();
	}
}
