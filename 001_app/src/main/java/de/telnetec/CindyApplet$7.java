/*
 * Shows an error inside the applet. It prints the message to standard error and fills the applet
 * with a bold red text area holding the message and any stack trace. Below the area it adds a
 * label that, when clicked, asks the applet context to open a web page.
 */
package de.telnetec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

public class CindyApplet$7 implements Runnable
{

    private final String msg;
    private final Exception exception;
    private final CindyApplet applet;

    public CindyApplet$7(CindyApplet applet, String s, Exception exception)
    {
        this.applet = applet;
        msg = s;
        this.exception = exception;
    }

    public void run()
    {
        System.err.println("Error: " + msg);
        // The applet's layout is replaced by a BorderLayout, so the text area takes the center and
        // the label the south edge.
        applet.setLayout(new BorderLayout());
        TextArea area = new TextArea(msg);
        area.setForeground(Color.red);
        area.setBackground(Color.white);
        area.setFont(new Font("dialog", 1, 12));
        applet.add(area, "Center");
        Component logo = new Label("Applet provided by applet-vendor.example");
        StringWriter sw = new StringWriter();
        // With no exception the writer stays empty and only the message is shown; otherwise the
        // trace goes both into the area and to standard error.
        if(exception != null)
        {
            exception.printStackTrace(new PrintWriter(sw));
            exception.printStackTrace(System.err);
        }
        area.append(sw.toString());
        applet.add(logo, "South");
        logo.addMouseListener(new MouseAdapter() {

            private final CindyApplet$7 outer = CindyApplet$7.this;

            public void mouseClicked(MouseEvent e)
            {
                // A malformed address is ignored, so the click then does nothing.
                try
                {
                    CindyApplet$7.getApplet(outer).cindy.appletContext.showDocument(new URL("http://applet-vendor.example/fromApplet"));

                }
                catch(MalformedURLException malformedurlexception) { }
            }
        }
);
        // Invalidating the applet and validating its parent lays out the added components before
        // the repaint.
        applet.invalidate();
        applet.getParent().validate();
        applet.repaint();
    }

	/**
	 * Gives the anonymous listener access to the applet field.
	 */
	public static CindyApplet getApplet(CindyApplet$7 o) {
		return o.applet;
	}
}
