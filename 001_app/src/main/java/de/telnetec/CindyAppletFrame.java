/*
 * Hosts CindyApplet in a plain frame that is its stub and context. The constructor parses
 * arguments into parameters, adds and shows the applet, calls init, moves the frame below the
 * document window, then calls start. Parameters, document base, status and streams are all served
 * by this frame.
 */
package de.telnetec;

import app.ui.BrowserFallback;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * Runs the applet outside a browser: a frame that is the applet's stub and context. Each
 * argument is a parameter of the applet, name=value, such as file=example.cdy,
 * modes=modes.Move();modes.SingleAdd() and defaultmode=modes.SingleAdd(). The document base is
 * the current folder.
 */
public class CindyAppletFrame extends Frame implements AppletStub, AppletContext {
    private final Properties parameters = new Properties();
    private final HashMap streams = new HashMap();
    public final CindyApplet applet = new CindyApplet();

    public static void main(String[] args) {
        new CindyAppletFrame(args);
    }

    public CindyAppletFrame(String[] args) {
        super("Applet");
        for (int i = 0; i < args.length; i++) {
            // Splits at the first '=', so a=b=c gives name a and value b=c; an argument without
            // '=' gives eq -1 and substring throws, and a repeated name keeps its last value.
            int eq = args[i].indexOf('=');
            parameters.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        // Must come before init, which reads getParameter and getDocumentBase through this stub.
        applet.setStub(this);
        add(applet);
        setSize(400, 80);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        setVisible(true);
        applet.init();
        // the applet's document has a window of its own; the applet goes below it
        if (applet.cindy != null) {
            Window window = applet.cindy.window.getWindow();
            setLocation(window.getX(), window.getY() + window.getHeight());
        }
        // Called only after init and the placement, so the applet starts in its final position.
        applet.start();
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        try {
            // The empty path resolves to the working directory, so a relative "file" parameter
            // resolves against it.
            return new File("").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            // Rethrown unchecked because the stub's signature allows no checked exception.
            throw new RuntimeException(e);
        }
    }

    public URL getCodeBase() {
        return getDocumentBase();
    }

    public String getParameter(String name) {
        // A missing name yields null, which CindyApplet reads as no file or no modes.
        return parameters.getProperty(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        setSize(width, height);
    }

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        // Only the one hosted applet can be found, and only under its own name.
        return name.equals(applet.getName()) ? applet : null;
    }

    public Enumeration getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    /**
     * Hands the page to the desktop's browser, and says so in the title when there is none.
     */
    public void showDocument(URL url) {
        try {
            BrowserFallback.open(url.toString());
        } catch (Exception e) {
            // Any failure to open the page is reported in the frame's title.
            showStatus("No browser for " + url);
        }
    }

    public void showDocument(URL url, String target) {
        // The target frame is ignored; every page goes the same way.
        showDocument(url);
    }

    public void showStatus(String status) {
        setTitle(status);
    }

    public void setStream(String key, InputStream stream) {
        // Streams stay in memory; a repeated key replaces the earlier stream, and an unknown key
        // later gives null.
        streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return (InputStream) streams.get(key);
    }

    public Iterator getStreamKeys() {
        return streams.keySet().iterator();
    }
}
