/*
 * Lets the user pick a capture file and builds a CaptureReader over it for the given canvas. It
 * then registers four port listeners that share the reader and starts the reader on its own
 * thread. Opening or parsing failures are logged and end the load without being rethrown.
 */
package app.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.NoSuchElementException;

public class CaptureLoader extends Plugin {
	public CindyLogger log=CindyLogger.forKey("de.telnetec.actions.LoadCaptureFromFile");

	public void loadCapture(Canvas source,boolean immediate) {
		File f = FileOps.showOpenDialog(".cap");
		// A cancelled dialog yields null, so nothing is created or logged.
		if (f == null)
			return;
		try {
			CaptureReader reader = new CaptureReader(dispatcher, source, 10, 1500);
			reader.start(source, CaptureReader.open(f));
			attachListeners(reader, dispatcher.portList);
		} catch (FileNotFoundException ex) {
		   log.debug("couldn't open capture file");
		} catch (IOException ex) {
		    log.errorWithStack("error reading file",ex);
		} catch (IllegalArgumentException ex) {
		    log.errorWithStack("error reading file",ex);
		} catch (NoSuchElementException ex) {
		    log.errorWithStack("error reading file",ex);
		}
	}

    private static PortListener[] listeners;
    
	public static void attachListeners(CaptureReader reader, PortList ports) {
		RetryTimer timer = new RetryTimer(reader);
		ActionHost host = new ActionHost(reader);
		PortHandler p = new PortHandler(ports);
		ReaderHandler readerHandler = new ReaderHandler(reader);
		ports.addListener(timer);
		ports.addListener(host);
		ports.addListener(p);
		ports.addListener(readerHandler);
        // Each call replaces the array, so getListeners returns only the set from the latest
        // attach, or null before any attach.
        listeners = new PortListener[4];
        listeners[0] = timer;
        listeners[1] = host;
        listeners[2] = p;
        listeners[3] = readerHandler;		
        // The reader thread is started only after all four listeners are registered on the port
        // list.
        new Thread(reader).start();
	}
    public static PortListener[] getListeners() {
        return listeners;
    }
}
