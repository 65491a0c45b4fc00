package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Replays a capture file: one record a line, "key=value" pairs split by ";" as the records of
 * ElementCommand write themselves, such as
 * "type=mouse;when=1000;action=pressed;mode=de.telnetec.modes.SingleAdd;port=EuclideanPort;
 * where=[1.0+i*0.0,2.0+i*0.0,1.0+i*0.0];modifiers=16". A mouse record is given to the port as
 * the mouse event it was, in its mode, at its place in the construction; the other records only
 * keep their time. Played on its own thread, the records follow each other after the pauses
 * between their times, each at least shortest and at most longest milliseconds.
 */
public class CaptureReader implements Runnable {

    private final Dispatcher dispatcher;
    private Canvas port;
    private final long shortest;
    private long longest;
    /** the records, each a table of its keys and values */
    private final Vector records = new Vector();
    private int next;
    private boolean playing;
    /**
     * Set by fire to cut a pause short; cleared before each pause.
     */
    private boolean woken;

    public CaptureReader(Dispatcher dispatcher, Canvas port, int shortest, int longest) {
        this.dispatcher = dispatcher;
        this.port = port;
        this.shortest = shortest;
        this.longest = longest;
    }

    public static BufferedReader open(File f) throws FileNotFoundException {
        return new BufferedReader(new FileReader(f));
    }

    /**
     * Reads all records for the port and starts playing them. A key without a value throws
     * NoSuchElementException, a time that is not a number IllegalArgumentException.
     */
    public void start(Canvas port, BufferedReader in) throws IOException {
        // Replaces the port given to the constructor; mouse records go to this one.
        this.port = port;
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().length() == 0)
                    continue;
                Hashtable record = new Hashtable();
                // Tokens alternate key and value, so a value holding ";" or "=" is cut; "where"
                // keeps its "," and "+".
                StringTokenizer st = new StringTokenizer(line, ";=");
                while (st.hasMoreTokens()) {
                    String key = st.nextToken().trim();
                    record.put(key, st.nextToken().trim());
                }
                // Parsed only to reject the file early: a missing or non-numeric time throws
                // IllegalArgumentException.
                Long.parseLong(value(record, "when"));
                records.addElement(record);
            }
        } finally {
            // Closed even when a bad record stops the read; records read before it stay, and
            // playing stays false.
            in.close();
        }
        playing = true;
    }

    private static String value(Hashtable record, String key) {
        String v = (String) record.get(key);
        if (v == null)
            throw new IllegalArgumentException("record without " + key + ": " + record);
        return v;
    }

    public int size() {
        return records.size();
    }

    /** Plays on, with pauses of at most longest milliseconds. */
    public synchronized void start(int longest) {
        // Also sets the longest pause for every record still to come.
        this.longest = longest;
        playing = true;
        notifyAll();
    }

    /** Ends the pause before the next record now. */
    public synchronized void fire() {
        woken = true;
        notifyAll();
    }

    /** Holds the replay until it is started again. */
    public synchronized void stop() {
        playing = false;
        notifyAll();
    }

    /**
     * Plays the records that are left, one after the pause before it, while playing.
     */
    public void run() {
        try {
            while (next < records.size()) {
                synchronized (this) {
                    // Waits while stopped; start and stop both notify.
                    while (!playing)
                        wait();
                    // Cleared before each pause, so a fire that came earlier does not skip this
                    // one.
                    woken = false;
                    long end = System.currentTimeMillis() + pauseBefore(next);
                    // Loops because wait can return early; ends at the end time or as soon as fire
                    // sets woken.
                    for (long now = System.currentTimeMillis(); !woken && now < end; now = System.currentTimeMillis())
                        wait(end - now);
                    // Stopped during the pause: the record is not played; once started again it
                    // gets a fresh pause.
                    if (!playing)
                        continue;
                }
                // perform advances next itself, so a record played by a direct call to perform is
                // not played again here.
                perform();
            }
        } catch (InterruptedException e) {
            // the replay ends
        }
    }

    private long pauseBefore(int i) {
        // The first record waits only the shortest pause.
        if (i == 0)
            return shortest;
        long pause = Long.parseLong(value((Hashtable) records.elementAt(i), "when"))
                - Long.parseLong(value((Hashtable) records.elementAt(i - 1), "when"));
        // Clamped: with shortest 100 and longest 2000, times 1000 then 5000 give 2000, 1000 then
        // 1020 give 100, and a time going back gives 100.
        return Math.max(shortest, Math.min(longest, pause));
    }

    /**
     * Plays the next record; false when none is left.
     */
    public synchronized boolean perform() {
        if (next >= records.size())
            return false;
        // next moves on before the record plays, so a record that throws is never tried again.
        Hashtable record = (Hashtable) records.elementAt(next++);
        // Records of other types are used up with no effect; their times still set the pauses.
        if ("mouse".equals(record.get("type")))
            replayMouse(record);
        return true;
    }

    /**
     * Switches to the record's mode and gives the port the mouse event at the screen point of
     * the record's place.
     */
    private void replayMouse(Hashtable record) {
        String mode = value(record, "mode");
        // The factory gets the short name: "de.telnetec.modes.SingleAdd" becomes
        // "modes.SingleAdd()".
        if (mode.startsWith("de.telnetec."))
            mode = mode.substring("de.telnetec.".length());
        Tool tool = dispatcher.modeFactory.getMode(mode + "()", null);
        // An unknown mode keeps the current tool; the same tool is not set again.
        if (tool != null && tool != dispatcher.toolHolder.getValue())
            dispatcher.toolHolder.setValue(tool);
        StringTokenizer coords = new StringTokenizer(value(record, "where"), "[],");
        // Only real parts are kept: "[1.0+i*0.0,2.0+i*0.0,1.0+i*0.0]" gives (1, 2, 1).
        Vec where = new Vec(real(coords.nextToken()), real(coords.nextToken()), real(coords.nextToken()));
        Point p = new Point();
        // Mapped with the port's current view, so the event hits the recorded construction place,
        // not the recorded pixel.
        port.persistence.toScreen(where, p);
        String action = value(record, "action");
        // Any action not named here becomes a mouse move.
        int id = action.equals("pressed") ? MouseEvent.MOUSE_PRESSED
                : action.equals("released") ? MouseEvent.MOUSE_RELEASED
                : action.equals("dragged") ? MouseEvent.MOUSE_DRAGGED
                : action.equals("clicked") ? MouseEvent.MOUSE_CLICKED : MouseEvent.MOUSE_MOVED;
        String modifiers = (String) record.get("modifiers");
        // Stamped with the current time, not the recorded one; click count 1; a move has no
        // button, every other action button 1; missing modifiers mean 0.
        final MouseEvent e = new MouseEvent(port, id, System.currentTimeMillis(),
                modifiers == null ? 0 : Integer.parseInt(modifiers), p.x, p.y, 1, false,
                id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1);
        // Fixed now, so a later start with another port does not redirect this event.
        final Canvas target = port;
        // Dispatched later on the AWT event thread, after this method has returned.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                target.dispatchEvent(e);
            }
        });
    }

    /** The real part of a complex number as Vec.toString writes it, "1.5+i*0.0". */
    private static double real(String c) {
        int i = c.indexOf("+i*");
        // A token without "+i*" is read whole: "3" gives 3.0.
        return Double.parseDouble(i < 0 ? c : c.substring(0, i));
    }
}
