/*
 * Builds the Swing side of a periodic update: title and value rows (as a two-column grid or a grid
 * bag), a button bar, and the count-down label. It keeps no schedule of its own. Every action goes
 * to the UpdateLogic that registers itself through setlogic, so that logic must exist before any
 * button is pressed. UpdateLogic calls back with the interval to show, the start of the long
 * process, and jobDone from the job thread. jobDone moves the label updates onto the event
 * dispatch thread and hands the measured duration back to the logic.
 */
package de.lormetia.swing.ui.update;

import de.lormetia.basics.collections.CollectionsHelper;
import de.lormetia.basics.datetime.DateAndTime;
import de.lormetia.basics.datetime.time.TimeHelper;
import de.lormetia.basics.text.NumberString;
import de.lormetia.swing.ui.GuiTools;
import de.lormetia.swing.ui.dialogs.base.AbstractDialogBase;
import de.lormetia.swing.ui.elements.watch.CountDownWatchLabel;
import de.lormetia.swing.ui.update.data.LabelAndTitle;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.math.BigInteger;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class UpdateGui {
	private static final String INTERVAL_TITLE       = "Aktualisierungsintervall";
	private static final String LAST_DURATION_TITLE  = "Letzte Ausführungsdauer";
	private static final String COUNT_TITLE          = "Anzahl Aktualisierungen";
	private static final String START_DATE_TITLE     = "Datum letzte Aktualisierung";
	private static final String START_TIME_TITLE     = "Uhrzeit letzte Aktualisierung";
	private static final String COUNT_DOWN_TITLE     = "Nächsten Aktualisierung in";
	
	/**
	 * Dialog that owns these panels; it is the parent for messages and starts and ends the
	 * long-process indicator.
	 */
	private final AbstractDialogBase          gui;
	
	private final JLabel                      intervalLabel;
	private final JLabel                      lastDurationLabel;
	private final JLabel                      countLabel;
	private final JLabel                      startDateLabel;
	private final JLabel                      startTimeLabel;
	private final CountDownWatchLabel         countDownWatchLabel;
	private final JButton                     updateNowButton;
	
	private       UpdateLogic                 logic;
	
	/**
	 * Fixed pairs of row title and value label; their order is the row order in both panel
	 * variants, with the count-down last.
	 */
	private final List<LabelAndTitle>         labelsAndTitles;
	
	/**
	 * Points added to each label font; it is read while a panel is built, so it must be set before
	 * createUpdateGridPanel or createUpdateGridBagPanel to take effect.
	 */
	private int                               addToFontSize;
	
	
	public UpdateGui(AbstractDialogBase gui) {
		this.gui                    = gui;
		
		intervalLabel               = new JLabel("... bitte warten ...");
		lastDurationLabel           = new JLabel("noch nicht gelaufen");
		countLabel                  = new JLabel("0");
		startDateLabel              = new JLabel("noch nicht gelaufen");
		startTimeLabel              = new JLabel("noch nicht gelaufen");
		countDownWatchLabel         = new CountDownWatchLabel(0L);
		updateNowButton             = new JButton("Aktualisieren");
		
		labelsAndTitles             = CollectionsHelper.buildListFrom(
				new LabelAndTitle(INTERVAL_TITLE,      intervalLabel),
				new LabelAndTitle(LAST_DURATION_TITLE, lastDurationLabel),
				new LabelAndTitle(COUNT_TITLE,         countLabel),
				new LabelAndTitle(START_DATE_TITLE,    startDateLabel),
				new LabelAndTitle(START_TIME_TITLE,    startTimeLabel),
				new LabelAndTitle(COUNT_DOWN_TITLE,    countDownWatchLabel));
		addToFontSize               = 0;
	}
	
	void setlogic(UpdateLogic logic) {
		this.logic = logic;
	}
	
	public void setAddToFontSize(int addToFontSize) {
		this.addToFontSize = addToFontSize;
	}
	
	public JPanel createUpdateGridPanel() {
		JPanel updatePanel = new JPanel();
		GuiTools.createTitle("", updatePanel);
		// Zero rows lets the grid grow as needed; with two columns each title lands left and its
		// value right, so the six pairs fill six rows.
		updatePanel.setLayout(new GridLayout(0, 2, 2, 2));
		for (LabelAndTitle labelAndTitle: labelsAndTitles) {
			addTitledLabel(updatePanel, labelAndTitle.getTitle(), labelAndTitle.getLabel());
		}
		return updatePanel;
	}
	
	private void addTitledLabel(JPanel updatePanel, String title, JLabel label) {
		JLabel titleLabel = createIndentedTitleLabel(title);
		GuiTools.biggerFont(titleLabel, addToFontSize);
		updatePanel.add(titleLabel);
		GuiTools.biggerFont(label, addToFontSize);
		updatePanel.add(label);
	}

	private JLabel createIndentedTitleLabel(String text) {
		JLabel lab = new JLabel(text);
		// The 30 pixel left border indents titles in the grid variant only; the grid bag variant
		// uses plain titles.
		lab.setBorder(new EmptyBorder(0, 30, 0, 0));
		return lab;
	}
	
	public JPanel createUpdateGridBagPanel() {
		JPanel updatePanel = new JPanel();
		GuiTools.createTitle("", updatePanel);
		updatePanel.setLayout(new GridBagLayout());
		// One constraints object serves all rows; addGriddedTitledPanel changes gridx, weightx and
		// gridy on it, and the layout copies the values at each add.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		for (LabelAndTitle labelAndTitle: labelsAndTitles) {
			addGriddedTitledPanel(updatePanel, constraints, labelAndTitle.getTitle(), labelAndTitle.getLabel());
		}
		return updatePanel;
	}
	
	private void addGriddedTitledPanel(JPanel updatePanel, GridBagConstraints constraints, String title, JLabel label) {
		constraints.gridx = 0;
		// The title column takes all extra width (weight 1) and the value column none, so values
		// keep their preferred width.
		constraints.weightx = 1;
		JLabel titleLabel = new JLabel(title);
		GuiTools.biggerFont(titleLabel, addToFontSize);
		updatePanel.add(titleLabel, constraints);
		constraints.gridx = 1;
		constraints.weightx = 0;
		GuiTools.biggerFont(label, addToFontSize);
		updatePanel.add(label, constraints);
		// Moves on to the next row, so the six pairs fill rows 0 to 5.
		constraints.gridy++;
	}
	
	public Component createUpdateButtons() {
		JPanel updatePanel = new JPanel();
		updatePanel.setLayout(new FlowLayout());
		updatePanel.add(createChangeUpdateIntervalButton());
		updatePanel.add(createUpdateNowButton());
		return updatePanel;
	}
	
	private Component createChangeUpdateIntervalButton() {
		JButton changeUpdateIntervalButton = new JButton("Aktualisierungsintervall ändern ...");
		changeUpdateIntervalButton.setFocusable(false);
		changeUpdateIntervalButton.setEnabled(true);
		changeUpdateIntervalButton.addActionListener(e -> {
			changeUpdateInterval();
		});
		return changeUpdateIntervalButton;
	}

	private void changeUpdateInterval() {
		String updateIntervalInSecondsAsString = GuiTools.askUserToEnterAStringValue(
				"Aktualisierungsintervall festlegen",
				"Bitte geben Sie das neue Aktualisierungsintervall in Sekunden ein:");
		// Empty input counts as a cancel and does nothing; only pure digits reach the range check,
		// so input such as -5 or 7.5 gets the message asking for a number.
		if ( ! updateIntervalInSecondsAsString.isEmpty()) {
			if (NumberString.isDigitSequence(updateIntervalInSecondsAsString)) {
				// A number beyond the int range becomes Integer.MAX_VALUE and so gets the range message.
				int updateIntervalInSeconds = new BigInteger(updateIntervalInSecondsAsString)
						.min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
				checkAndPerhapsSetUpdateIntervalInSeconds(updateIntervalInSeconds);
			} else {
				GuiTools.informUser(gui.getWindowAsComponent(),
						"Fehlerhaftes Aktualisierungsintervall eingegeben!",
						"Bitte geben Sie eine Zahl ein!");
			}
		}
	}

	private boolean checkAndPerhapsSetUpdateIntervalInSeconds(int updateIntervalInSeconds) {
		return checkAndPerhapsSetUpdateIntervalInSeconds(updateIntervalInSeconds, true);
	}
	
	public boolean checkAndPerhapsSetUpdateIntervalInSecondsWithoutRun(int updateIntervalInSeconds) {
		return checkAndPerhapsSetUpdateIntervalInSeconds(updateIntervalInSeconds, false);
	}
	
	/**
	 * An out-of-range value is shown to the user and returns false, leaving the interval
	 * unchanged. With startUpdate the logic cancels the timer and runs the job at once, but only
	 * if the value differs. Without it, only the value and the change informer are updated, and
	 * the next scheduling uses the new value.
	 */
	private boolean checkAndPerhapsSetUpdateIntervalInSeconds(int updateIntervalInSeconds, boolean startUpdate) {
		String check = logic.checkUpdateIntervalInSecondsIsInRange(updateIntervalInSeconds);
		if (check.isEmpty()) {
			if (startUpdate) {
				logic.setUpdateIntervalInSeconds(updateIntervalInSeconds);
			} else {
				logic.setUpdateIntervalInSecondsWithoutRun(updateIntervalInSeconds);
			}
			return true;
		} else {
			GuiTools.informUser(gui.getWindowAsComponent(),
					"Fehlerhaftes Aktualisierungsintervall eingegeben!",
					check);
			return false;
		}
	}
	
	private Component createUpdateNowButton() {
		// The listener goes on the shared button field that pressActualizeButton also clicks, so a
		// programmatic click runs the same updateNow.
		updateNowButton.setFocusable(false);
		updateNowButton.setEnabled(true);
		updateNowButton.addActionListener(e -> {
			logic.updateNow();
		});
		return updateNowButton;
	}

	
	public void showIntervalTimeInSeconds(int intervalTimeInSeconds) {
		String info = null;
		// Up to 60 the value is shown as plain seconds, e.g. 45 gives "45 Sekunden"; from 61 on,
		// TimeHelper formats it as hours, minutes and seconds.
		if (intervalTimeInSeconds < 61) {
			info = intervalTimeInSeconds + " " + "Sekunden";
		} else {
			info = TimeHelper.secondsToHoursMinutesSeconds(intervalTimeInSeconds);
		}
		intervalLabel.setText(info);
		intervalLabel.repaint();
	}
	
	public void jobDone(final String durationOfUpdate, final int countOfUpdates, final DateAndTime currentTime) {
		// Called on the job's own thread, so the labels are changed later on the event dispatch
		// thread.
		SwingUtilities.invokeLater(() -> {
			jobDoneInEdt(durationOfUpdate, countOfUpdates, currentTime);
		});
	}
	
	private void jobDoneInEdt(String durationOfUpdate, int countOfUpdates, DateAndTime currentTime) {
		lastDurationLabel.setText(durationOfUpdate);
		countLabel.setText(NumberString.taupu(countOfUpdates));
		// The time passed in is taken before the job ran, so the labels show when the last run
		// started, not when it ended.
		String date = currentTime.getDate().toString();
		String time = currentTime.getTime().toString();
		startDateLabel.setText(date);
		startTimeLabel.setText(time);
		gui.repaint();
		// The busy indicator ends before the interval check, which may reschedule and restart the
		// count-down.
		gui.endLongTimeProcess();
		// The stop-watch duration text is turned back into seconds for the logic's too-long check.
		long timeInSeconds = TimeHelper.hoursMinutesSecondsToSeconds(durationOfUpdate);
		logic.changeUpdateIntervalIfUpdateTookTooLong(timeInSeconds);
	}
	
	public void startLongTimeProcess(String description) {
		gui.startLongTimeProcess(description);
	}
	
	/**
	 * Resets the visible count-down to the new delay; the logic calls this each time it schedules
	 * a task.
	 */
	public void restartCountDownWatch(int updateIntervalInSeconds) {
		countDownWatchLabel.setDurationInSeconds(updateIntervalInSeconds);
		countDownWatchLabel.start();
	}
	
	public void quit() {
		// Stops only the count-down refresh; the timer and running jobs belong to the logic.
		countDownWatchLabel.stopActualisationRunnable();
	}

	public void pressActualizeButton() {
		updateNowButton.doClick();
	}
}
