/*
 * Handle over a Dispatcher that is registered by window name in Dispatcher.instances, paired with
 * that dispatcher's construction. It moves labelled elements, runs commands and queues repaints on
 * Dispatcher.jobQueue. It loads constructions either synchronously through SwingUtil or as a
 * queued Task. Both loading paths rebuild the shared names table from the construction's labels
 * and hand it to the parser as its nameMap.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;

public class DispatcherHandle {
    private static final CindyLogger LOG = CindyLogger.getLogger("de.telnetec.api.Main");
    
    private Dispatcher dispatcher;
	
    private Construction context;

	/**
	 * Returns null when no dispatcher is registered under windowName. Each successful call builds
	 * a new handle.
	 */
	public static DispatcherHandle find(String windowName) {
		Dispatcher d = (Dispatcher) Dispatcher.instances.get(windowName);
		if (d != null) {
			DispatcherHandle dh =
				new DispatcherHandle(d, d.construction);
			return dh;
		} else {
			return null;
		}
	}

    private DispatcherHandle(Dispatcher d, Construction c) {
        this.dispatcher = d;
        this.context = c;
    }

    /**
     * Enqueueing the dispatcher is the same step repaint() performs, so the move is followed by a
     * queued refresh.
     */
    public void setInput(final String name, Vec to) {
        this.context.moveByLabel(name, to);
        Dispatcher.jobQueue.enqueue(this.dispatcher);
    }

    public void runCommand(String cmd) {
        this.dispatcher.execute(cmd);
        // The command is logged only after it has executed, and only when a scripting component is
        // present.
        if (this.dispatcher.scripting != null) {
            this.dispatcher.scripting.logSilent(cmd);
        }
    }

    public void repaint() {
        Dispatcher.jobQueue.enqueue(dispatcher);
    }

    public PGElement getElement(String name) {
        return this.context.getElement(name);
    }

    /**
     * Maps each element label to itself. Both loading paths reuse this one table.
     */
    public Hashtable names = new Hashtable();

    private void refreshNames(Construction c) {
        // Clearing first keeps labels that have left the construction from staying in the map.
        this.names.clear();
        Enumeration enum2 = c.getElementsByLabel().keys();
        while (enum2.hasMoreElements()) {
            String name = (String) enum2.nextElement();
            this.names.put(name, name);
        }
    }
    
    /**
     * Loads synchronously through SwingUtil. On any failure the construction is reset and
     * nothing further runs.
     */
    public void loadConstruction(final Reader source) {
        SwingUtil.runAndReturn(new DeferredAction() {
            public void execute() {
                // The dispatcher is cleared before the names are refreshed, so the parser's
                // nameMap reflects the construction after the clear.
                dispatcher.clear();
                getLogger().warn("LOADING");

                CindyScriptParser parser;
                try {
                    ScriptTokenizer streamTokenizer = new ScriptTokenizer(source);
                    parser = new CindyScriptParser(streamTokenizer);
                    refreshNames(dispatcher.construction);
                    parser.nameMap = names;
                } catch (Exception e) {
                    // A failure while building the tokenizer or parser resets the construction,
                    // matching the reset done for syntax errors below.
                    dispatcher.construction.reset();
                    getLogger().errorWithStack("Cannot read construction", e);
                    return;
                }

                try {
                    parser.dispatcher = dispatcher;
                    parser.version = Version.fullVersion;
                    parser.parseScript();

                } catch (SyntaxException u) {
                    // Only SyntaxException is caught here; other exceptions from parseScript are
                    // not.
                    dispatcher.construction.reset();
                    getLogger().errorWithStack("Cannot addScriptAndParse construction", u);
                    return;
                }

                // Loci are updated and the construction is marked modified only after a successful
                // parse.
                dispatcher.construction.updateLoci();
                dispatcher.construction.modified = true;

                getLogger().info(
                    "file read from "
                        + dispatcher.construction.previousName
                        + "/"
                        + dispatcher.construction.currentName);
                dispatcher.update();
                repaint();
                System.out.println("dispatcher = " + dispatcher);
            }
        });
    }

    public Dispatcher getDispatcher() {
        return this.dispatcher;
    }
    
    /**
     * Unlike loadConstruction, this does not clear the dispatcher, reset on failure, update loci
     * or mark the construction modified. The parse task is enqueued ahead of the dispatcher, so
     * the refresh is queued after the parse.
     */
    public void loadConstructionLater(final Reader source) {
        Task parseTask = new Task() {
            
            public void run() {
                CindyScriptParser parser;
                try {
                    ScriptTokenizer streamTokenizer = new ScriptTokenizer(source);
                    parser = new CindyScriptParser(streamTokenizer);
                    refreshNames(dispatcher.construction);
                    parser.nameMap = names;
                } catch (Exception e) {
                    getLogger().errorWithStack("Cannot read construction", e);
                    return;
                }

                try {
                    parser.dispatcher = dispatcher;
                    parser.version = Version.fullVersion;
                    parser.parseScript();

                } catch (SyntaxException u) {
                    getLogger().errorWithStack("Cannot addScriptAndParse construction", u);
                    return;
                }
                dispatcher.update();
            }
            
            // Nothing to return here, unlike PooledIdleTask, whose release gives itself back to
            // its pool.
            public void release() {
            }
        };
        Dispatcher.jobQueue.enqueue(parseTask);
        Dispatcher.jobQueue.enqueue(this.dispatcher);
    }
    
    public void writeState(PrintWriter out) {
    	this.dispatcher.construction.writeAll(out, false, null);
    }

    public static String defaultName() {
        // Creates a fresh Dispatcher only to read the name it starts with.
        return new Dispatcher().name;
    }

    public static boolean isRegistered(String windowName) {
        Object result = Dispatcher.instances.get(windowName);
        return result != null;
    }

    public static Dispatcher dispatcherOf(DispatcherHandle handle) {
        return handle.dispatcher;
    }

    public static CindyLogger getLogger() {
        return LOG;
    }

    /**
     * Lets other code fill a handle's names table from any construction, not only the handle's
     * own.
     */
    public static void refreshNamesOf(DispatcherHandle handle, Construction construction) {
        handle.refreshNames(construction);
    }

}
