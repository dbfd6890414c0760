/*
 * Builds a modal dialog whose centre stacks four lines: the message, the text before the url, a
 * read-only field holding the url and the text after it. Each text is turned into HTML by
 * HtmlTool. An OK button at the bottom right closes the dialog.
 */
package de.lormetia.vocabulary.japanese.common.ui.dialogs;

import de.lormetia.basics.text.html.HtmlTool;
import de.lormetia.swing.ui.dialogs.base.ModalDialogBase;
import de.lormetia.swing.ui.layout.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows a message with a url in a field, so that the user can select and copy the url.
 */
public class DialogWithCopyableUrl extends ModalDialogBase {
	private final String message;
	private final String textBeforeUrl;
	private final String url;
	private final String textAfterUrl;

	public DialogWithCopyableUrl(String title, String message, String textBeforeUrl, String url,
			String textAfterUrl, Point parentLocation, Image programImage) {
		super(parentLocation, programImage, title);
		this.message       = message;
		this.textBeforeUrl = textBeforeUrl;
		this.url           = url;
		this.textAfterUrl  = textAfterUrl;
		fillDialog();
	}

	@Override
	protected void populateDialog() {
		// Every line gets the panel's full width less 10 on each side, followed by 10 pixels of
		// space.
		JPanel centerPanel = new JPanel(new VerticalLayout(10, 10));
		// The border adds only a top margin of 10, because the side spacing comes from the
		// layout's horizontal gap.
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		centerPanel.add(new JLabel(HtmlTool.htmlify(message)));
		centerPanel.add(new JLabel(HtmlTool.htmlify(textBeforeUrl)));
		centerPanel.add(createUrlField());
		centerPanel.add(new JLabel(HtmlTool.htmlify(textAfterUrl)));
		add(centerPanel, BorderLayout.CENTER);
		add(createButtonPart(), BorderLayout.SOUTH);
	}

	private JTextField createUrlField() {
		JTextField urlField = new JTextField(url);
		// The field cannot be edited, but unlike a JLabel it still lets the user select and copy
		// its text.
		urlField.setEditable(false);
		return urlField;
	}

	private JPanel createButtonPart() {
		JButton okButton = new JButton("OK");
		okButton.addActionListener(event -> closeDialog());
		JPanel buttonPart = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPart.add(okButton);
		return buttonPart;
	}
}
