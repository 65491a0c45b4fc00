/*
 * Shows exercise messages in a read-only, word-wrapped text area and logs them. onEvent clears the
 * area for events of type 7, runs any leading openURL commands through the enclosing applet's
 * context, and appends the remaining text on the Swing event thread.
 */
package de.telnetec.ports;

import app.ui.ElementListener;
import app.ui.ExerciseEvent;
import app.ui.CindyLogger;
import app.ui.Preferences;
import app.ui.SwingUtil;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ExerciseConsole extends JPanel implements ElementListener {

	private static final CindyLogger logger = CindyLogger
			.forKey(
			"de.telnetec.ports.ExerciseConsole");
	private JTextArea textArea;

	private JScrollPane scrollPane;

	/**
	 * Sizes the scroll pane along with the panel.
	 */
	public void setSize(int width, int height){
		scrollPane.setSize(width, height);
		super.setSize(width, height);
	}
	
	public ExerciseConsole() {
		setLayout(new BorderLayout());
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		scrollPane = new JScrollPane(textArea);
		scrollPane.setVerticalScrollBarPolicy(20);
		scrollPane.setHorizontalScrollBarPolicy(31);
		add(scrollPane, "Center");
		textArea.setFont(Preferences.getFont("cinderella.dialog.font"));
		textArea.setForeground(Preferences.getColor("cinderella.console.foreground", Color.black));
		textArea.setBackground(Preferences.getColor("cinderella.console.background", Color.white));
	}

	/**
	 * Example: "openURL(a.html)[b];rest" takes a.html as the URL and b as the target window, and
	 * the loop's update step then cuts the text after the first ';'.
	 */
	public void onEvent(ExerciseEvent event) {
		String text = event.getMessage();
		if(event.getType() == 7){
			SwingUtil
				.runOnEventThread(new Runnable(){
					public void run() {
						textArea.setText("");
					}
				});
		}
		// leading openURL commands are executed; the remaining text is shown
		for (;
				text.trim().startsWith("openURL"); text = text.substring(text
						.indexOf(';') + 1)) {
			String s;
			try {
				s = text.substring(text.indexOf("(") + 1, text.indexOf(")"));
			} catch (Exception exception1) {
				s = null;
			}
			if (s == null) {
				// Without a ';', indexOf returns -1 and substring(0) leaves the text unchanged, so
				// the loop would never end; emptying the text stops it.
				if (text.indexOf(';') == -1) {
					text = "";
				}
				continue;

			}
			String s1;
			try {
				s1 = text.substring(text.indexOf("[") + 1, text.indexOf("]"));
			} catch (Exception exception2) {
				s1 = null;
			}
			// The parent must be an Applet; this cast is outside any try.
			java.applet.Applet applet = (java.applet.Applet) getParent();
			AppletContext appletcontext = applet.getAppletContext();
			URL url = null;
			// openURLBASE resolves against the applet's document base; plain openURL passes a null
			// context, so its URL must be absolute.
			if (text.startsWith("openURLBASE")) {
				url = applet.getDocumentBase();
			}
			try {
				if (s1 == null) {
					appletcontext.showDocument(new URL(url, s));
				} else {
					appletcontext.showDocument(new URL(url, s), s1);
				}
				// After one successful showDocument the method returns, so the remaining text is
				// neither appended nor logged.
				return;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			if (text.indexOf(';') == -1) {
				text = "";
			}
		}

	    final String finalText = text;
		SwingUtil
				.runOnEventThread(new Runnable() {
					private final String text ;
					private final ExerciseEvent sourceEvent;
					public void run() {
						getTextArea(ExerciseConsole.this).append(text);
					}
					{
						this.text = finalText;
						sourceEvent= event;
					}
				});
		logger.info(text);
	}

	public static JTextArea getTextArea(ExerciseConsole console) {
		return console.textArea;
	}
}
