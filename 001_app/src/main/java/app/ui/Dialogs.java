/*
 * Builds dialogs for messages, two-, three- and four-way choices, single- and multi-line text
 * prompts, and an internal-error report that can try to send mail. The choice and text prompts
 * build their widgets inside an anonymous Runnable run by SwingUtil.runAndWait, then read the
 * answer the runnable left in its public fields. A shared ChoiceListener turns each button's
 * action command (CMD0XX to CMD3XX) into an index and hides the dialog. Its selected field is
 * preset before the dialog is shown, so closing the window without a button yields that preset.
 * centerOnParent places each dialog over its parent before show.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class Dialogs {

    /**
     * The logger is reached through getLog. Its only shown use is a failed mail send in the bug
     * report dialog.
     */
    private static final CindyLogger log = CindyLogger
	    .forKey("de.telnetec.controls.MessageDialog");

    /**
     * Shows a JOptionPane over the application frame with the given title, type and icon. The
     * strings are displayed exactly as passed; the three-argument overload is the one that looks
     * keys up first.
     */
    public static void showMessage(final String titleKey,
	    final String messageKey, final boolean modal, final ImageIcon icon,
	    final int messageType) {
	SwingUtil.runAndWait(new Runnable() {
	    private final String message = messageKey;

	    private final String title = titleKey;

	    private final int type = messageType;

	    private final ImageIcon dialogIcon = icon;

	    public void run() {
		System.out.println("message = " + message);
		JOptionPane.showMessageDialog(ImageCache.getFrame(), message,
			title, type, dialogIcon);

	    }

	});
    }

    /**
     * Presents up to three options to the user, return the user's choice.
     * 
     * owner may be <code>null</code>.
     * 
     * @return 0,1 or 2 depending on the button pressed or the default choice
     *         if the dialog is closed otherwise.
     */
    public static int askThreeChoices(final String titleKey,
	    final String messageKey, final String labelOne,
	    final String labelTwo, final String labelThree, final int focus,
	    final int defaultChoice, ContainerProvider owner) {

	// The public listener field carries the answer out of the runnable after runAndWait. frame
	// starts as the application frame and is replaced only if setContainer runs first.
	final var runnable = new Runnable() {
	    public ChoiceListener listener;

	    private final String title = titleKey;

	    private final String message = messageKey;

	    private final String first = labelOne;

	    private final String second = labelTwo;

	    private final String third = labelThree;

	    private final int focusIndex = focus;

	    private final int initialChoice = defaultChoice;

	    private Frame frame = ImageCache.getFrame();

	    public void run() {
		// Every label and title is a key resolved through Strings.lookup inside the runnable.
		final Dialog d = ComponentFactory2.createDialog(frame, null);
		d.setTitle(Strings.lookup(title));
		d.setModal(true);

		// One listener is shared by all three buttons, so whichever is pressed writes its index
		// into the same selected field.
		listener = new ChoiceListener(d);

		MultiLineLabel l = new MultiLineLabel(Strings
			.lookup(message));
		l.setFont(Fonts.dialogFont);
		Field b0 = ComponentFactory2
			.createButton(Strings.lookup(first));
		// These commands must match the strings ChoiceListener compares. Any other command would
		// turn into -1.
		b0.setActionCommand("CMD0XX");
		b0.addActionListener(listener);
		Field b1 = ComponentFactory2
			.createButton(Strings.lookup(second));
		b1.setActionCommand("CMD1XX");
		b1.addActionListener(listener);
		Field b2 = ComponentFactory2
			.createButton(Strings.lookup(third));
		b2.setActionCommand("CMD2XX");
		b2.addActionListener(listener);

		d.addWithConstraints("cN", l);
		d.addWithConstraints("+c*", b0);
		d.addWithConstraints("c", b1);
		d.addWithConstraints("c+n+n", b2);
		d.pack();
		// centerOnParent reads the dialog's current size, so it is called only after pack.
		centerOnParent(d);

		Object focusedComponent = null;
		// A focus value outside 0 to 2, for example 5, leaves focusedComponent null, and the
		// default InitialFocusListener is used instead.
		switch (focusIndex) {
		case 0:
		    focusedComponent = b0;
		    break;
		case 1:
		    focusedComponent = b1;
		    break;
		case 2:
		    focusedComponent = b2;
		    break;
		default:
		    // do nothing
		}
		// Preset to the caller's default, which is returned if the dialog is closed without
		// pressing a button.
		listener.selected = initialChoice;

		InitialFocusListener gained;
		if (focusedComponent == null) {
		    gained = InitialFocusListener.createDefault();
		} else {
		    gained = new InitialFocusListener(false, focusedComponent);
		}
		// The focus listener is attached for this one showing and removed once show returns.
		d.addWindowListener(gained);
		d.show();
		d.removeWindowListener(gained);
	    }

	    // The container is cast to Frame, so the owner must supply a Frame. The method is called
	    // before runAndWait, when owner is not null.
	    public void setContainer(Container3 container) {
		frame = (Frame) container;
	    }
	};

	// With a null owner the dialog keeps the application frame as its parent.
	if (owner != null) {
	    runnable.setContainer(owner.getContainer());
	}
	SwingUtil.runAndWait(runnable);
	// Example: pressing the second button fires CMD1XX, ChoiceListener sets 1, and 1 is returned.
	return runnable.listener.selected;
    }

    /**
     * Same behaviour and arguments as askThreeChoices.
     */
    public static int showChoice(String titleKey, String messageKey, String labelOne,
	    String labelTwo, String labelThree, int focus, int defaultChoice, ContainerProvider owner) {
	return askThreeChoices(titleKey, messageKey, labelOne, labelTwo, labelThree, focus,
		defaultChoice, owner);
    }

    /**
     * Works like askThreeChoices but with a fourth button (index 3) and no owner parameter, so the
     * parent is always the application frame. Valid focus values are 0 to 3.
     */
    public static int askFourChoices(final String titleKey,
	    final String messageKey, final String labelOne,
	    final String labelTwo, final String labelThree,
	    final String labelFour, final int focus, final int defaultChoice) {

	final var runnable = new Runnable() {
	    public ChoiceListener listener;

	    private final String title = titleKey;

	    private final String message = messageKey;

	    private final String first = labelOne;

	    private final String second = labelTwo;

	    private final String third = labelThree;

	    private final String fourth = labelFour;

	    private final int focusIndex = focus;

	    private final int initialChoice = defaultChoice;

	    public void run() {
		final Dialog d = ComponentFactory2.createDialog(ImageCache
			.getFrame(), null);
		d.setTitle(Strings.lookup(title));
		d.setModal(true);

		MultiLineLabel l = new MultiLineLabel(Strings
			.lookup(message));
		l.setFont(Fonts.dialogFont);
		Field b0 = ComponentFactory2
			.createButton(Strings.lookup(first));
		b0.setActionCommand("CMD0XX");
		// The listener must exist before the first addActionListener call below, which is why it
		// is created here, between the buttons.
		listener = new ChoiceListener(d);
		b0.addActionListener(listener);
		Field b1 = ComponentFactory2
			.createButton(Strings.lookup(second));
		b1.setActionCommand("CMD1XX");
		b1.addActionListener(listener);
		Field b2 = ComponentFactory2
			.createButton(Strings.lookup(third));
		b2.setActionCommand("CMD2XX");
		b2.addActionListener(listener);
		Field b3 = ComponentFactory2
			.createButton(Strings.lookup(fourth));
		b3.setActionCommand("CMD3XX");
		b3.addActionListener(listener);

		d.addWithConstraints("cn", l);
		d.addWithConstraints("+*c", b0);
		d.addWithConstraints("*c", b1);
		d.addWithConstraints("*c", b2);
		d.addWithConstraints("*c+n", b3);
		d.pack();
		centerOnParent(d);

		Object focusedComponent = null;
		switch (focusIndex) {
		case 0:
		    focusedComponent = b0;
		    break;
		case 1:
		    focusedComponent = b1;
		    break;
		case 2:
		    focusedComponent = b2;
		    break;
		case 3:
		    focusedComponent = b3;
		    break;
		default:
		    // Do nothing
		}

		// Closing the window without a button returns defaultChoice.
		listener.selected = initialChoice;

		InitialFocusListener gained;
		if (focusedComponent == null) {
		    gained = InitialFocusListener.createDefault();
		} else {
		    gained = new InitialFocusListener(false, focusedComponent);
		}
		d.addWindowListener(gained);
		d.show();
		d.removeWindowListener(gained);
	    }
	};
	SwingUtil.runAndWait(runnable);
	return runnable.listener.selected;
    }

    /**
     * Two-button variant of the same pattern. Focus values other than 0 or 1 fall back to the
     * default focus listener.
     */
    public static int askTwoChoices(final String titleKey,
	    final String messageKey, final String labelOne,
	    final String labelTwo, final int focus, final int defaultChoice) {

	final var runnable = new Runnable() {
	    public ChoiceListener listener;

	    private final String title = titleKey;

	    private final String message = messageKey;

	    private final String first = labelOne;

	    private final String second = labelTwo;

	    private final int focusIndex = focus;

	    private final int initialChoice = defaultChoice;

	    public void run() {
		final Dialog d = ComponentFactory2.createDialog(ImageCache
			.getFrame(), null);
		d.setTitle(Strings.lookup(title));
		d.setModal(true);

		MultiLineLabel l = new MultiLineLabel(Strings
			.lookup(message));
		l.setFont(Fonts.dialogFont);
		Field b0 = ComponentFactory2
			.createButton(Strings.lookup(first));
		b0.setActionCommand("CMD0XX");
		listener = new ChoiceListener(d);
		b0.addActionListener(listener);
		Field b1 = ComponentFactory2
			.createButton(Strings.lookup(second));
		b1.setActionCommand("CMD1XX");
		b1.addActionListener(listener);

		d.addWithConstraints("cn", l);
		d.addWithConstraints("*c", b0);
		d.addWithConstraints("c", b1);
		d.pack();
		centerOnParent(d);

		Object focusedComponent = null;
		switch (focusIndex) {
		case 0:
		    focusedComponent = b0;
		    break;
		case 1:
		    focusedComponent = b1;
		    break;
		default:
		    // do nothing
		}
		listener.selected = initialChoice;

		InitialFocusListener gained;
		if (focusedComponent == null) {
		    gained = InitialFocusListener.createDefault();
		} else {
		    gained = new InitialFocusListener(false, focusedComponent);
		}
		d.addWindowListener(gained);
		d.show();
		d.removeWindowListener(gained);
	    }
	};
	SwingUtil.runAndWait(runnable);
	return runnable.listener.selected;
    }

    /**
     * Asks for one line of text. Returns the field's text, or null when Cancel is pressed or the
     * dialog is closed.
     */
    public static String promptTextField(final String titleKey,
	    final String labelKey, final String initialValue,
	    final boolean selectIt) {
	final var runnable = new Runnable() {
	    public ChoiceListener listener;

	    public IntegerField t;

	    private final String title = titleKey;

	    private final String messageVal = initialValue;

	    private final boolean selectValue = selectIt;

	    private final String label = labelKey;

	    public void run() {
		final Dialog d = ComponentFactory2.createDialog(ImageCache
			.getFrame(), "textinput");
		d.setTitle(Strings.lookup(title));
		d.setModal(true);

		t = ComponentFactory2.createTextField(40);
		// The initial value is set only when it is not null, and select-all applies only to that
		// supplied text.
		if (messageVal != null) {
		    t.setText(messageVal);
		    if (selectValue) {
			t.selectAll();
		    }
		}
		View l = ComponentFactory2.createLabel(Strings
			.lookup(label));

		Field ok = ComponentFactory2.createButton(Strings
			.lookup("OK"));
		ok.setActionCommand("CMD0XX");
		listener = new ChoiceListener(d);
		ok.addActionListener(listener);
		// The text field shares the listener, so any action it fires also closes the dialog. Every
		// command other than CMD1XX leaves selected different from 1, so the text is returned.
		t.addActionListener(listener);
		Field cancel = ComponentFactory2.createButton(Strings
			.lookup("cancel"));
		cancel.setActionCommand("CMD1XX");
		cancel.addActionListener(listener);

		d.addWithConstraints("c", l);
		d.addWithConstraints("Cn", t);
		d.addWithConstraints("+*c", ok);
		d.addWithConstraints("c+n", cancel);
		d.pack();
		centerOnParent(d);

		Object focusedComponent;
		focusedComponent = t;
		// Preset to the cancel index, so closing the window counts as cancelling.
		listener.selected = 1; // cancel

		InitialFocusListener gained;
		d.addWindowListener(gained = new InitialFocusListener(false,
			focusedComponent));
		d.show();
		d.removeWindowListener(gained);
	    }
	};
	SwingUtil.runAndWait(runnable);
	// The text is read after runAndWait returns, from the field the runnable stored in t.
	if (runnable.listener.selected == 1) {
	    return null;
	}
	return runnable.t.getText();
    }

    /**
     * Same as promptTextField without pre-selecting the initial value.
     */
    public static String promptText(String titleKey, String labelKey,
	    String initialValue) {
	return promptTextField(titleKey, labelKey, initialValue, false);
    }

    /**
     * Multi-line version of promptTextField, using a 20-by-80 text area. A null initial value
     * becomes an empty area, and Cancel or closing returns null.
     */
    public static String promptMultiline(String titleKey, String labelKey,
	    String initialValue) {
	final var runnable = new Runnable() {
	    public ChoiceListener listener;

	    public HighlightableText ta;

	    private final String title = titleKey;

	    private final String textValue = initialValue;

	    private final String label = labelKey;

	    public void run() {
		final Dialog d = ComponentFactory2
			.createDialog(ImageCache.getFrame(),
				"textareadialog");
		d.setTitle(Strings.lookup(title));
		d.setModal(true);

		ta = ComponentFactory2.createTextArea(textValue != null ? textValue
			: "", 20, 80, 0);
		View l = ComponentFactory2.createLabel(Strings
			.lookup(label));

		Field ok = ComponentFactory2.createButton(Strings
			.lookup("OK"));
		ok.setActionCommand("CMD0XX");
		listener = new ChoiceListener(d);
		ok.addActionListener(listener);
		Field cancel = ComponentFactory2
			.createButton(Strings.lookup("cancel"));
		cancel.setActionCommand("CMD1XX");
		cancel.addActionListener(listener);

		d.addWithConstraints("c*n", l);
		d.addWithConstraints("Cn", ta);
		d.addWithConstraints("+*c", ok);
		d.addWithConstraints("c+n", cancel);
		d.pack();
		centerOnParent(d);

		Object focusedComponent = null;
		focusedComponent = ta;

		// Cancel is preset here as well, so only the OK button returns the area's content.
		listener.selected = 1; // cancel

		InitialFocusListener gained;
		d.addWindowListener(gained = new InitialFocusListener(false,
			focusedComponent));
		d.show();
		d.removeWindowListener(gained);
	    }
	};
	SwingUtil.runAndWait(runnable);
	if (runnable.listener.selected == 1) {
	    return null;
	}
	return runnable.ta.getTextContent();
    }

    /**
     * Resolves both keys through Strings.lookup, then shows the message with the given type and no
     * icon.
     */
    public static void showMessage(String titleKey, String messageKey,
	    int messageType) {
	showMessage(Strings.lookup(titleKey),
		Strings.lookup(messageKey), true, null,
		messageType);
    }

    /**
     * Counts calls to showExceptionDetails, including those that were suppressed.
     */
    public static int exceptionCount = 0;

    /**
     * Starts an empty report buffer for showExceptionDetails to fill.
     */
    public static void showException(Exception exception, boolean modal,
	    Dispatcher disp) {
	StringBuffer report = new StringBuffer();
	showExceptionDetails(exception, disp, report, modal);
    }

    public static void showExceptionDetails(final Exception exception,
	    final Dispatcher disp, final StringBuffer report, boolean modal) {
	// The counter rises before the check, so the first three calls open a dialog. On the fourth
	// call it reaches 4, and only the stack trace is printed.
	if (++exceptionCount > 3) {
	    System.err.println("Suppressing exception dialog");
	    exception.printStackTrace(System.err);
	    return;
	}
	exception.printStackTrace();
	// The stack trace goes both to standard error and into the report text.
	StringWriter sw = new StringWriter();
	exception.printStackTrace(new PrintWriter(sw, true));
	report.append(sw.toString());
	// Gathering runs inside a catch for Throwable. A failure while collecting system, license or
	// dispatcher data is added to the report instead of stopping the dialog.
	try {
	    report.append("\nVM info:\n");
	    report.append("***Generic");
	    report.append(SystemInfo.describeJava());
	    report.append("\n***OS X");
	    report.append(SystemInfo.describeMacOsX());
	    report.append("\n\nLicense:\n");
	    LicenseManager.appendLicenseInfo(report);
	    // The mode, construction, settings, simulation and assignment sections are added only when
	    // a dispatcher was passed.
	    if (disp != null) {
		report.append("\n\nCurrent mode:\n");
		report.append(disp.getMode().getDescription());
		report.append("\n\nConstruction:\n");
		StringWriter sw2 = new StringWriter();
		PrintWriter out = new PrintWriter(sw2);
		disp.construction.writeConstruction(out, false, false,
			new ScriptUtils(out), new Vector());
		report.append("\n\nDispatcher:\n");
		disp.writeSettings(out);
		report.append("\n\nSimulation:\n");
		disp.animation.write(out, (Vector) null);
		report.append("\n\nAssignments:\n");
		disp.scripting.save(out);
		report.append(sw2.toString());
	    }
	} catch (Throwable t) {
	    report
		    .append("\n\nWhile gathering information, the following exception occured:\n");
	    StringWriter sw2 = new StringWriter();
	    t.printStackTrace(new PrintWriter(sw2, true));
	    report.append(sw2.toString());
	}
	// Unlike the prompts, this dialog is built on the calling thread, and its modality follows the
	// modal argument.
	final Dialog bugDialog = ComponentFactory2.createDialog(ImageCache
		.getFrame(), null);
	bugDialog.setTitle("Internal Error");
	bugDialog.setDialogLayout(new EasyLayout());
	bugDialog.setModal(modal);

	View l = ComponentFactory2
		.createLabel("Please report the following via eMail to bugs@bugreports.example");
	final HighlightableText ta = ComponentFactory2.createTextArea(report.toString(),
		20, 60, 0);
	Field cancel = ComponentFactory2.createButton(Strings
		.lookup("cancel"));
	cancel.setActionCommand("CMD0XX");
	cancel.addActionListener(new ChoiceListener(bugDialog));

	// The sender field is prefilled with the license email. Two specific values are blanked, so
	// the user has to type an address.
	final String defaultEmail = LicenseManager.getEmail();
	String email = defaultEmail;
	if (email.equals("publicbeta@beta.example")
		|| email.equals("*none*")) {
	    email = "";
	}
	final IntegerField addr = ComponentFactory2.createTextField(
		email, 30);
	final IntegerField subject = ComponentFactory2.createTextField(
		"Automatic Bug Report -- Version " + Version.shortVersion, 30);
	final HighlightableText desc = ComponentFactory2.createTextArea(
		"", 6, 50, 1);

	Field mail = ComponentFactory2.createButton("Try to send mail");
	// The listener keeps its own references to the inputs and the dialog, and reads their current
	// contents when the button is pressed.
	mail.addActionListener(new ActionListener() {
	    private final IntegerField emailInput = addr;

	    private final IntegerField subjectInput = subject;

	    private final HighlightableText descriptionInput = desc;

	    private final HighlightableText reportInput = ta;

	    private final Dialog dialogWindow = bugDialog;

	    public void actionPerformed(ActionEvent event) {
		try {
		    String sender = emailInput.getText();
		    // A sender without '@' gets a warning, and the dialog stays open for correction.
		    if (sender.indexOf('@') == -1) {
			Dialogs
				.showMessage("Not possible",
					"Please enter your E-Mail address into the From: field.",
					true, null, JOptionPane.WARNING_MESSAGE);
			return;
		    }
		    // The mail body is the user's description, a separator line, then the report text as
		    // it appears in the text area, including any edits.
		    MailSender.send(sender,
			    subjectInput.getText(), descriptionInput
				    .getTextContent()
				    + "\n\n--------\n\n" + reportInput.getTextContent());
		    Dialogs
			    .showMessage("Thank you!",
				    "<html><b>Thank you for supporting the development of Cinderella.</b><br>Your Email was sent sucessfully.</html>",
				    true, null,
				    JOptionPane.INFORMATION_MESSAGE);
		    // The bug dialog is hidden only after a successful send.
		    dialogWindow.setVisible(false);
		} catch (IOException e) {
		    getLog().errorWithStack("while sending mail", e);
		    Dialogs.showMessage("Failure", "Could not send email.",
			    true, null, JOptionPane.ERROR_MESSAGE);
		}
	    }
	});
	InitialFocusListener gained;
	Component l3 = new MultiLineLabel(
		"You can try to send an E-Mail automatically from here to our bug report system. If you want to do that, enter any additional comments on what you were doing into the text area above and provide the following information. Only the information contained in the text areas will be sent.");
	// Initial focus goes to the mail button.
	bugDialog.addWindowListener(gained = new InitialFocusListener(false, mail));
	bugDialog.addWithConstraints("c*+n", l);
	bugDialog.addWithConstraints("Cn", ta);
	bugDialog.addWithConstraints("Cn", l3);
	bugDialog.addWithConstraints("c", ComponentFactory2
		.createLabel("From: "));
	bugDialog.addWithConstraints("+c*n", addr);
	bugDialog.addWithConstraints("c", ComponentFactory2
		.createLabel("Subject: "));
	bugDialog.addWithConstraints("+c*n", subject);
	bugDialog.addWithConstraints("c*n", ComponentFactory2
		.createLabel("Please describe what you were doing and how to reproduce this bug:"));
	bugDialog.addWithConstraints("Cn", desc);
	bugDialog.addWithConstraints("*c", mail);
	bugDialog.addWithConstraints("*c*n", cancel);
	bugDialog.pack();
	centerOnParent(bugDialog);
	bugDialog.show();
	// The focus listener is removed only in the modal case.
	if (modal) {
	    bugDialog.removeWindowListener(gained);
	}
    }

    /**
     * Centres the dialog over its parent using screen coordinates. Example: a parent at (100, 50)
     * sized 800 by 600 and a dialog sized 200 by 100 give the location (400, 300). A dialog larger
     * than its parent gets a negative offset and extends past the parent's left and top edges.
     */
    public static void centerOnParent(Dialog dialog) {

	final Window parent = (Window) dialog.getParent();

	// shift the dialog
	Point offset = null;
	// If the parent's screen location cannot be read, the stack trace is printed and the dialog
	// keeps its current position.
	try {
	    offset = parent.getLocationOnScreen();
	} catch (Exception e) {
	    e.printStackTrace();
	    return;
	}

	Dimension rootDimension = parent.getSize();
	Dimension dialogDimension = dialog.getSize();

	dialog.setLocation(offset.x
		+ (rootDimension.width - dialogDimension.width) / 2, offset.y
		+ (rootDimension.height - dialogDimension.height) / 2);
    }

    public static CindyLogger getLog() {
	return log;
    }

    /**
     * Remembers the index of the pressed button (from its action command)
     * and hides the dialog.
     */
    private static class ChoiceListener implements ActionListener {
	/**
	 * The index of the last pressed button, 0 to 3, or -1 for an unknown command. Callers preset
	 * it before showing the dialog.
	 */
	public int selected;

	public Dialog dialog;

	ChoiceListener(Dialog dialog) {
	    this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
	    String command = event.getActionCommand();

	    if (command.equals("CMD0XX")) {
		selected = 0;
	    } else if (command.equals("CMD1XX")) {
		selected = 1;
	    } else if (command.equals("CMD2XX")) {
		selected = 2;
	    } else if (command.equals("CMD3XX")) {
		selected = 3;
	    } else {
		selected = -1;
	    }
	    dialog.setVisible(false);
	}
    }

}
