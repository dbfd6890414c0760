/*
 * Runs a job repeatedly with a bounded delay, using a fresh java.util.Timer for each wait. Each
 * cycle calls update, which has runJob start the job on a new thread and then has scheduleNextTask
 * arm a one-shot timer whose task calls update again. Nothing runs until updateNow is called or a
 * changed interval is set. When a run ends, UpdateGui reports the duration back, and
 * changeUpdateIntervalIfUpdateTookTooLong may stretch the interval and reschedule. The
 * synchronized cancelTimer guards the single timer field, and quit stops the timer and the
 * count-down.
 */
package de.lormetia.swing.ui.update;

import de.lormetia.basics.datetime.DateAndTime;
import de.lormetia.basics.datetime.time.watch.StopWatch;
import de.lormetia.swing.logic.Quitter;
import de.lormetia.swing.ui.update.informer.NoUpdateAfterDayChangeInformer;
import de.lormetia.swing.ui.update.informer.NoUpdateIntervalInSecondsChangeInformer;
import de.lormetia.swing.ui.update.informer.UpdateAfterDayChangeInformer;
import de.lormetia.swing.ui.update.informer.UpdateIntervalInSecondsChangeInformer;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateLogic implements Quitter {
	public static final int MINIMAL_UPDATE_INTREVAL_IN_SECONDS = 5;
	public static final int MAXIMAL_UPDATE_INTREVAL_IN_SECONDS = 30 * 60;
	
	/**
	 * Default interval when a constructor is given none; the constructor does not check it against
	 * the bounds.
	 */
	public static final int UPDATE_INTERVAL_IN_SECONDS         = 10;
	
	private static final boolean DEBUG = false;
	
	private final Runnable                            job;
	private final String                              jobDescritpion;
	private final UpdateGui                           gui;
	private final int                                 minimalUpdateIntervalInSeconds;
	private final int                                 maximalUpdateIntervalInSeconds;
	
	private       Timer                               timer;
	
	private       int                                 updateIntervalInSeconds;
	private       int                                 updateCount;
	
	/**
	 * Both informers start as NoUpdateAfterDayChangeInformer and
	 * NoUpdateIntervalInSecondsChangeInformer, and the setters can replace them at any time.
	 */
	private       UpdateAfterDayChangeInformer        updateAfterDayChangeInformer;
	private       UpdateIntervalInSecondsChangeInformer updateIntervalInSecondsChangeInformer;
	/**
	 * Together with lastUpdateDateAndTime, this records the previous run start for the day-change
	 * check.
	 */
	private       boolean                             wasUpdated;
	private       DateAndTime                         lastUpdateDateAndTime;
	
	private       boolean                             changeUpdateIntervalIfUpdateTookTooLong;
	
	public UpdateLogic(Runnable job, String jobDescritpion, UpdateGui gui) {
		this(job, jobDescritpion, gui,
				MINIMAL_UPDATE_INTREVAL_IN_SECONDS, MAXIMAL_UPDATE_INTREVAL_IN_SECONDS);
	}

	public UpdateLogic(Runnable job, String jobDescritpion, UpdateGui gui,
			int updateIntervalInSeconds) {
		this(job, jobDescritpion, gui, updateIntervalInSeconds,
				MINIMAL_UPDATE_INTREVAL_IN_SECONDS, MAXIMAL_UPDATE_INTREVAL_IN_SECONDS);
	}

	public UpdateLogic(Runnable job, String jobDescritpion, UpdateGui gui,
			int minimalUpdateIntervalInSeconds, int maximalUpdateIntervalInSeconds) {
		this(job, jobDescritpion, gui, UPDATE_INTERVAL_IN_SECONDS,
				minimalUpdateIntervalInSeconds, maximalUpdateIntervalInSeconds);
	}
	
	public UpdateLogic(Runnable job, String jobDescritpion, UpdateGui gui,
			int updateIntervalInSeconds,
			int minimalUpdateIntervalInSeconds, int maximalUpdateIntervalInSeconds) {
		super();
		this.job                               = job;
		this.jobDescritpion                    = jobDescritpion;
		this.gui                               = gui;
		this.updateIntervalInSeconds           = updateIntervalInSeconds;
		this.minimalUpdateIntervalInSeconds    = minimalUpdateIntervalInSeconds;
		this.maximalUpdateIntervalInSeconds    = maximalUpdateIntervalInSeconds;
		updateAfterDayChangeInformer           = new NoUpdateAfterDayChangeInformer();
		updateIntervalInSecondsChangeInformer  = new NoUpdateIntervalInSecondsChangeInformer();
		changeUpdateIntervalIfUpdateTookTooLong= true;
		// Registering with the gui makes its buttons act on this instance; another UpdateLogic
		// built later on the same gui would take over.
		gui.setlogic(this);
		updateCount                            = 0;
	}
	
	public void setUpdateAfterDayChangeInformer(UpdateAfterDayChangeInformer updateAfterDayChangeInformer) {
		this.updateAfterDayChangeInformer = updateAfterDayChangeInformer;
	}
	
	public void setUpdateIntervalInSecondsChangeInformer(
			UpdateIntervalInSecondsChangeInformer updateIntervalInSecondsChangeInformer) {
		this.updateIntervalInSecondsChangeInformer = updateIntervalInSecondsChangeInformer;
	}

	public void doNotChangeUpdateIntervalIfUpdateTookTooLong() {
		changeUpdateIntervalIfUpdateTookTooLong = false;
	}

	String checkUpdateIntervalInSecondsIsInRange(int updateIntervalInSeconds) {
		if (updateIntervalInSeconds < minimalUpdateIntervalInSeconds
				|| updateIntervalInSeconds > maximalUpdateIntervalInSeconds) {
			// Integer division: the default maximum of 1800 shows as 30 minutes, while a maximum
			// of 90 seconds would show as 1 minute.
			int maxInMinutes = maximalUpdateIntervalInSeconds / 60;
			return "Das Aktualisierungsintervall muss zwischen "
					+ minimalUpdateIntervalInSeconds
					+ " Sekunden und "
					+ maxInMinutes
					+ " Minuten liegen!";
		} else {
			return "";
		}
	}
	
	/**
	 * Out-of-range values are dropped without notice; the current timer is kept, and an accepted
	 * value takes effect at the next scheduling.
	 */
	public void setUpdateIntervalInSecondsWithoutRun(int updateIntervalInSeconds) {
		String check = checkUpdateIntervalInSecondsIsInRange(updateIntervalInSeconds);
		if (check.isEmpty()) {
			reallySetUpdateIntervalInSeconds(updateIntervalInSeconds);
		}
	}
	
	/**
	 * An unchanged value does nothing, not even a run. Otherwise the old timer is cancelled, the
	 * value is stored and the job runs at once, which arms a timer with the new delay.
	 */
	void setUpdateIntervalInSeconds(int updateIntervalInSeconds) {
		if (this.updateIntervalInSeconds != updateIntervalInSeconds) {
			if (updateIntervalInSeconds < minimalUpdateIntervalInSeconds
					|| updateIntervalInSeconds > maximalUpdateIntervalInSeconds) {
				throw new RuntimeException(
						"Der übergebene Abstand zwischen den Ausführungen des Tasks in Sekunden liegt außerhalb des Zulässigen Bereichs!\n"
						+ "\tÜbergebener Abstand       : " + updateIntervalInSeconds + "\n"
						+ "\tMinimal zulässiger Abstand: " + minimalUpdateIntervalInSeconds + "\n"
						+ "\tMaximal zulässiger Abstand: " + maximalUpdateIntervalInSeconds);
			}

			say("Start");
			cancelTimer();

			reallySetUpdateIntervalInSeconds(updateIntervalInSeconds);
			updateNow();

			say("Ende");
		}
	}
	
	/**
	 * Accepted changes pass through here so the change informer hears of them; the too-long rule
	 * sets the field directly instead.
	 */
	private void reallySetUpdateIntervalInSeconds(int updateIntervalInSeconds) {
		this.updateIntervalInSeconds = updateIntervalInSeconds;
		updateIntervalInSecondsChangeInformer.informAboutUpdateIntervalInSecondsChange(updateIntervalInSeconds);
	}

	void updateNow() {
		say("Start");
		// Cancelling first keeps a pending timer from firing another run alongside this one.
		cancelTimer();
		update();
		say("Ende");
	}

	private void update() {
		say("Start");
		
		runJob();
		say("nach checkDatabase()");
		// Scheduling follows the thread start, not the job's end, so the next delay counts from
		// the start of this run and runs can overlap.
		scheduleNextTask();
		
		say("Ende");
	}
	
	private void runJob() {
		say("Start");
		// Runs on the calling thread before the job starts. The first run only sets wasUpdated;
		// later runs compare the date with the previous run's start and inform on a change.
		checkForUpdateAfterDayChange();
		gui.startLongTimeProcess(jobDescritpion + " läuft");
		new Thread(() -> runJobInOwnThread()).start();
		say("Ende");
	}
	
	private void checkForUpdateAfterDayChange() {
		if (wasUpdated) {
			DateAndTime actualDateAndTime = new DateAndTime();
			if ( ! actualDateAndTime.getDate().equals(lastUpdateDateAndTime.getDate())) {
				updateAfterDayChangeInformer.informAboutUpdateAfterDayChange();
			}
		} else {
			wasUpdated = true;
		}
		lastUpdateDateAndTime = new DateAndTime();
	}
	
	private void runJobInOwnThread() {
		say("Start");
		DateAndTime currentTime = new DateAndTime();
		StopWatch watch = new StopWatch();
		// If the job throws, this thread ends before jobDone, so that run is neither counted nor
		// shown.
		job.run();
		gui.jobDone(watch.getTime(), countFinishedRun(), currentTime);
		say("Ende");
	}

	/**
	 * Runs may overlap, so the count is raised under the lock. The first finished run reports 1.
	 */
	private synchronized int countFinishedRun() {
		return ++updateCount;
	}
	
	private synchronized void scheduleNextTask() {
		say("Start");
		// When called from the timer's own task, cancelling that timer lets the running task
		// finish while a new Timer takes over.
		cancelTimer();
		gui.showIntervalTimeInSeconds(updateIntervalInSeconds);
		say("new Timer");
		say("Starte task in " + updateIntervalInSeconds + " Sekunden...");
		timer = new Timer();
		// The delay is in milliseconds, e.g. 10 seconds become 10000.
		timer.schedule(defineTask(), updateIntervalInSeconds * 1000);
		gui.restartCountDownWatch(updateIntervalInSeconds);
		say("Ende");
	}
	
	private TimerTask defineTask() {
		return new TimerTask() {
			@Override public void run() {
				update();
			}
		};
	}
	
	public synchronized void changeUpdateIntervalIfUpdateTookTooLong(long seconds) {
		if (changeUpdateIntervalIfUpdateTookTooLong) {
			say("Start");
			say("seconds = " + seconds);
			// Example with interval 10: the threshold is 5. A 6 second run sets 60, and a 200
			// second run gives 2000, which is capped at the maximum, e.g. 1800. A run of exactly 5
			// seconds changes nothing.
			int updateIntervalInSecondsThreshold = updateIntervalInSeconds / 2;
			say("updateIntervalInSeconds / 2 = " + updateIntervalInSecondsThreshold);
			if (seconds > updateIntervalInSecondsThreshold) {
				long newUpdateIntervalInSeconds = seconds * 10;
				if (newUpdateIntervalInSeconds > maximalUpdateIntervalInSeconds) {
					updateIntervalInSeconds = maximalUpdateIntervalInSeconds;
					say("Zu groß! Setze auf " + updateIntervalInSeconds);
				} else {
					updateIntervalInSeconds = (int)newUpdateIntervalInSeconds;
					say("Setze auf " + updateIntervalInSeconds);
				}
				scheduleNextTask();
			}
			say("Ende");
		}
	}
	
	@Override
	public void quit() {
		say("Start");
		// A job thread already running is not stopped; only further scheduling ends.
		cancelTimer();
		gui.quit();
		say("Ende");
	}
	
	private synchronized void cancelTimer() {
		say("Start");
		if (null != timer) {
			say("timer.cancel()");
			timer.cancel();
			timer = null;
		}
		say("Ende");
	}
	
	
	
	/** Debug output, switched off. */
	static void say(String text) {
	}
	
}
