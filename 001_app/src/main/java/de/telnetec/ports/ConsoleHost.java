package de.telnetec.ports;

import app.ui.BrowserLauncher;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The applet an exercise console sits in: the console opens the pages of its openURL commands
 * through the applet it is part of. The pages open in the browser of the program's applet when
 * the program runs as one (the document's applet context), otherwise in the desktop's browser;
 * openURLBASE addresses are taken relative to the folder of the document's file.
 */
public class ConsoleHost extends Applet implements AppletStub, AppletContext {
    private final Dispatcher dispatcher;
    private final HashMap streams = new HashMap();

    public ConsoleHost(ExerciseConsole console, Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        setStub(this);
        setLayout(new BorderLayout());
        add(console, "Center");
    }

    public Dimension getPreferredSize() {
        return getComponent(0).getPreferredSize();
    }

    public boolean isActive() {
        return true;
    }

    /** the folder of the document's file, or the current folder for a new document */
    public URL getDocumentBase() {
        String folder = dispatcher.construction.previousName;
        try {
            return new File(folder == null ? "" : folder).getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    public URL getCodeBase() {
        return getDocumentBase();
    }

    public String getParameter(String name) {
        return null;
    }

    public AppletContext getAppletContext() {
        return dispatcher.appletContext != null ? dispatcher.appletContext : this;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return Collections.enumeration(Collections.singletonList(this));
    }

    public void showDocument(URL url) {
        BrowserLauncher.openUrl(url.toString(), dispatcher);
    }

    public void showDocument(URL url, String target) {
        BrowserLauncher.openUrlInFrame(url.toString(), target, dispatcher);
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
        streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return (InputStream) streams.get(key);
    }

    public Iterator getStreamKeys() {
        return streams.keySet().iterator();
    }
}
