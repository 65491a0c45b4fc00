/*
 * Turns entry strings into Instance objects for one Dispatcher. splitEntries cuts a
 * semicolon-separated list while respecting quotes and backslashes. resolveEntry resolves each
 * entry either as "Class(arg)", created by reflection, given the dispatcher and a converted
 * argument, then cached by entry, or as a public field of the dispatcher that is wrapped when it
 * is a Flag. getMode, getPlugin, getFirst and getInstances all go through instantiate. The static
 * menu helpers search AWT menus by action command.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Menu;
import java.awt.MenuItem;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ModeFactory {
    private Dispatcher dispatcher;
    /**
     * Cache keyed by the prefixed entry string, so repeated entries on this factory return the
     * same Instance object.
     */
    private Hashtable instances = new Hashtable();
    private static HashMap functionCache = new HashMap();
    private static final Logger log = Logger.forKey("de.telnetec.controls.CindyFunctionFactory");
    /**
     * Set to true only around the reflective constructor call in resolveEntry.
     */
    public static boolean loadingNew = false;

    public ModeFactory(Dispatcher theDispatcher) {
        dispatcher = theDispatcher;
    }

    /**
     * Each name is taken whole, without splitting. firstOnly is false, so hidden instances are
     * kept. Null or empty names add a null slot.
     */
    public Instance[] instantiateAll(Vector names) {
        Vector newInstances = new Vector();
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            resolveEntry(name, newInstances, false);
        }
        return toInstanceArray(newInstances);
    }

    /**
     * With firstOnly true, instances whose isHidden is true are left out of the result, but new
     * ones are still cached.
     */
    public Instance[] instantiate(String names, boolean firstOnly) {
        Vector newInstances = new Vector();

        Vector namesVec = splitEntries(names);
        for (int i = 0; i < namesVec.size(); i++) {
            String name = (String) namesVec.elementAt(i);
            resolveEntry(name, newInstances, firstOnly);
        }
        return toInstanceArray(newInstances);
    }

    /**
     * Example: a;"b;c";d\;e yields three entries: a, then "b;c" with its quotes kept, then d\;e
     * with its backslash kept. Empty entries between two semicolons are dropped. Text after an
     * unclosed quote is never added, because the final ';' is swallowed in state 2.
     */
    private static Vector splitEntries(String entries) {
        if (entries == null) return new Vector(0);
        // The appended ';' makes the state-0 branch flush the last entry.
        if (!entries.endsWith(";")) entries = entries.concat(";");
        Vector namesVec = new Vector();
        String NIL = "";
        // 0: plain text, 1: after a backslash, 2: inside quotes, 3: after a backslash inside quotes
        int state = 0;
        // Delimiters are returned as their own tokens, so the state machine sees every backslash,
        // quote and semicolon.
        StringTokenizer st = new StringTokenizer(entries, "\\\";", true);
        String next;
        String current = NIL;
        while (st.hasMoreTokens()) {
            next = st.nextToken();
            switch (state) {
                case 0:
                    if (next.equals("\\")) {
                        state = 1;
                        break;
                    }
                    if (next.equals("\"")) {
                        state = 2;
                        current = current.concat("\"");
                        break;
                    }
                    if (next.equals(";")) {
                        if (!current.equals(NIL)) namesVec.add(current);
                        current = NIL;
                    } else
                        current = current.concat(next);
                    break;
                case 1:
                    state = 0;
                    current = current.concat("\\").concat(next);
                    break;
                case 2:
                    if (next.equals("\\")) {
                        state = 3;
                        break;
                    }
                    if (next.equals("\"")) {
                        state = 0;
                        current = current.concat("\"");
                        break;
                    }
                    current = current.concat(next);
                    break;
                case 3:
                    state = 2;
                    current = current.concat("\\").concat(next);
                    break;
            }
        }
        return namesVec;
    }

    public static Class stringClass;
    public static Class integerClass;
    public static Class classClass;

    /**
     * Only the first resolved object is checked. A null slot or a non-Tool logs an error and gives
     * the fallback.
     */
    public Tool getMode(String names, Tool fallback) {
        Instance[] i = instantiate(names, false);
        if (i.length == 0) {
            log.debug("mode " + names + " not available.");
            return fallback;
        }
        if (i[0] instanceof Tool) return (Tool) i[0];
        log.error(names + "is not a Mode");
        return fallback;
    }

    /**
     * Returns null when nothing resolves. Otherwise the first element is cast to Plugin without a
     * check.
     */
    public Plugin getPlugin(String names) {
        Instance[] i = instantiate(names, false);
        if (i.length == 0) {
            log.error("Please include " + names + "in dop. Trying anyway.");
            return null;
        }
        return (Plugin) i[0];
    }

    /**
     * The tools of the own toolbar of the document registered under documentName (CustomControl).
     */
    public Instance[] getInstances(String documentName) {
        return instantiate(((Dispatcher) Dispatcher.instances.get(documentName)).getDispatcherToolbar(), false);
    }

    /**
     * There is no fallback here: an entry list that resolves to nothing makes iA[0] throw
     * ArrayIndexOutOfBoundsException.
     */
    public Instance getFirst(String names) {
        Instance[] iA = instantiate(names, false);
        return iA[0];
    }

    private void resolveEntry(String name, Vector newInstances, boolean firstOnly) {
        // A null placeholder keeps a slot in the result for blank entries.
        if (name == null || name.equals("") || name.equals("null")) {
            newInstances.addElement(null);
            return;
        }
        // An entry such as Foo(3) gives cName Foo and aName 3. It requires a closing ')', since
        // the substring runs outside the try below.
        if (name.indexOf('(') >= 0) {
            String cName = name.substring(0, name.indexOf('('));
            String aName = name.substring(name.indexOf('(') + 1, name.lastIndexOf(')'));
            if (aName.startsWith("\"")) aName = FileOps.unescape(aName);
            // The name is prefixed too, so "Foo(x)" is cached as "de.telnetec.Foo(x)".
            if (!cName.startsWith("de.telnetec.")) {
                cName = "de.telnetec.".concat(cName);
                name = "de.telnetec.".concat(name);
            }
            // First checks the cache under the prefixed full entry.
            Object o = instances.get(name);
            if (o != null) {
                addIfAllowed(firstOnly, o, newInstances);
                return;
            } else if (!aName.equals("") && !aName.startsWith("de.telnetec.")) {
                // Also matches an instance cached from the entry written with a qualified
                // argument, such as "de.telnetec.Foo(de.telnetec.Bar)".
                String testName = cName + "(de.telnetec." + aName + ")";
                o = instances.get(testName);
                if (o != null) {
                    addIfAllowed(firstOnly, o, newInstances);
                    return;
                }
            }
            // The class needs a public no-argument constructor. Any exception here is logged, and
            // the entry then adds nothing to the result.
            try {
                Class class_ = Class.forName(cName);
                loadingNew = true;
                Instance i = (Instance) class_.newInstance();
                loadingNew = false;
                log.warn("new instance: " + i);

                i.setDispatcher(dispatcher);
                // The argument is converted by the declared type. String gets the unquoted text.
                // Integer gets the parsed number. Class gets the prefixed class. Any other type
                // needs aName to name a class assignable to it, and a new instance of that class
                // is passed.
                Class arg = i.getArgumentType();
                if (arg != null) {
                    // The String, Integer and Class objects are looked up once and kept in the
                    // static fields.
                    if (arg.equals(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))) {
                        i.setArgument(FileOps.unquote(aName));
                    } else if (arg.equals(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")))) {
                        i.setArgument(new Integer(aName));
                    } else if (arg.equals(classClass != null ? classClass : (classClass = classForName("java.lang.Class")))) {
                        if (!aName.startsWith("de.telnetec.")) aName = "de.telnetec." + aName;
                        i.setArgument(Class.forName(aName));
                    } else {
                        String typeName = aName;
                        if (!aName.startsWith("de.telnetec.")) typeName = "de.telnetec." + aName;
                        Class myTypeClass = Class.forName(typeName);
                        if (!arg.isAssignableFrom(myTypeClass)) {
                            log.warn("Type clash, " + cName + " needs " + arg + " but " + aName + " is not.");
                            // On a type clash the new instance is neither returned nor cached.
                            return;
                        }
                        i.setArgument(myTypeClass.newInstance());
                    }
                }
                // Stores the same prefixed key that the cache lookup above reads.
                i.entry = name;
                addIfAllowed(firstOnly, i, newInstances);
                instances.put(name, i);
            } catch (Exception e) {
                log.errorWithStack("Cannot get instance for " + name, e);
            }
        } else {
            try {
                // Without '(' the entry names a public field of the dispatcher's class. A missing
                // field or a non-Observable value is caught and logged.
                Observable o =
                        (Observable) dispatcher.getClass().getField(name).get(dispatcher);
                // Only Flag values are added, each wrapped by ComponentFactory2.wrap. Other
                // observables add nothing.
                if (o instanceof Flag)
                    newInstances.addElement(
                            ComponentFactory2.wrap((Flag) o));
            } catch (Exception e) {
                log.fatalSilent(
                        "Cannot get field " + name + " in " + dispatcher.getClass(),
                        e);
            }
            return;
        }
    }

    private void addIfAllowed(boolean firstOnly, Object o, Vector newInstances) {
        if (!firstOnly || !((Instance) o).isHidden())
            newInstances.addElement(o);
    }

    private static Instance[] toInstanceArray(Vector newInstances) {
        Instance[] inst = new Instance[newInstances.size()];
        for (int i = 0; i < newInstances.size(); i++) {
            inst[i] = (Instance) newInstances.elementAt(i);
        }
        return inst;
    }

    /**
     * Scans from last to first and overwrites on each match, so the lowest-index match wins.
     * Returns null when none matches.
     */
    public static Menu findSubMenu(Menu toolsMenu, String actionCommand) {
        Menu subm = null;
        for (int i = toolsMenu.getItemCount() - 1; i >= 0; i--) {
            MenuItem it = toolsMenu.getItem(i);
            if (it.getActionCommand().equals(actionCommand))
                subm = (Menu) it;
        }
        return subm;
    }

    /**
     * Scans from the end, so the highest matching index is returned. Returns 0 when nothing
     * matches, the same as a match at index 0.
     */
    public static int indexOfItem(Menu menu, String actionCommand) {
        for (int i = menu.getItemCount() - 1; i >= 0; i--) {
            MenuItem it = menu.getItem(i);
            if (it.getActionCommand().equals(actionCommand))
                return i;
        }
        return 0;
    }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, so lookups can sit
     * inside the expressions in resolveEntry.
     */
    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError newError = new NoClassDefFoundError(e.getMessage());
            throw newError;
        }
    }
}
