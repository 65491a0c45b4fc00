/*
 * Builds toolbars from semicolon-separated lists of toolbar names and writes such lists back out
 * as script lines. createToolbar resolves each name to separators, canvas or dispatcher items,
 * loaded toolbars or preference settings. addActions turns each instantiated action into a button
 * with a context menu. writeToolbar renames user and loaded toolbars to numbered loaded entries.
 * storeLoadedToolbar records a loaded toolbar as preference defaults keyed by its number and the
 * kernel id.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 *
 * Manages toolbar and tool entries.
 */

public class ToolbarBuilder {

    private static final CindyLogger log = CindyLogger.forName("de.telnetec.controls.ToolbarFactory");

    /**
     * Lists the five magic tokens that createToolbar treats specially.
     */
    public static final String magicKeys[] = {"magic.hsep", "magic.vsep", "magic.port", "magic.disp", "magic.graphalgorithm"};

    private static String defaultToolbar = Preferences.getStringOr("cinderella.default.toolbar", "builtin.file;magic.vsep;builtin.edit;magic.hsep;builtin.default;magic.disp");

    static {
        // A preference holding only blank text also falls back to the built-in list, not just a
        // missing one.
        if (defaultToolbar.trim().equals("")) {
            defaultToolbar = "builtin.file;magic.vsep;builtin.edit;magic.hsep;builtin.default;magic.disp";
        }
    }

    public static Toolbar createToolbar(String name, AppContext toolContext) {
        Dispatcher systemDispatcher = toolContext.getDispatcher();
        String value = systemDispatcher.getToolbarValue(name);
        String value2 = Preferences.getToolbarEntry(value);
        StringTokenizer tokenizer = new StringTokenizer(value2, ";");
        // One CustomizeToolbar plugin for this toolbar name is the shared menu entry for every
        // button added below.
        Plugin p = systemDispatcher.modeFactory.getPlugin("actions.CustomizeToolbar(" + name + ")");
        Plugin[] metaParam = {p};
        Toolbar tb = new Toolbar(name, metaParam);
        log.debug("constructing metatb " + name + "; value=" + value);
        while (tokenizer.hasMoreTokens()) {
            String v = tokenizer.nextToken();
            // The separator tokens are tested before the general magic prefix, whose final
            // continue would otherwise skip them.
            if (v.equals("magic.hsep")) {
                tb.addHorizontalSeparator();
                continue;
            }
            if (v.equals("magic.vsep")) {
                tb.addVerticalSeparator();
                continue;
            }
            // Magic tokens other than port, graphalgorithm and disp are ignored.
            if (v.startsWith("magic")) {
                if (v.equals("magic.port")) {
                    toolContext.getCanvas().setupToolbar(tb, metaParam, systemDispatcher);
                    continue;
                }
                if (v.equals("magic.graphalgorithm")) {
                    GraphBuilder o = systemDispatcher.getGraphBuilder();
                    if (o != null) {
                        addItems(tb, o.getScript(), metaParam, systemDispatcher);
                    } else {
                        addItems(tb, "actions.CreateGraphAlgorithm()", metaParam, systemDispatcher);
                    }
                    continue;
                }
                if (v.equals("magic.disp")) {
                    String special[] = {"actions.DeleteToolFromToolbar", "actions.CopyTool"};
                    // Buttons from the dispatcher toolbar also get delete and copy entries named
                    // with the button's argument.
                    addActions(tb, systemDispatcher.getDispatcherToolbar(), metaParam, special, systemDispatcher);
                }
                continue;
            }
            // The prefix is matched without a dot, and the entry key adds the kernel id, so
            // loaded.0 under kernel id k reads the entry loaded.0.k.
            if (v.startsWith("loaded")) {
                String out = Preferences.getToolbarEntry(v + "." + systemDispatcher.kernelId);
                log.debug("adding loaded " + v + " val = " + out);
                addItems(tb, out, metaParam, systemDispatcher);
                continue;
            }
            // Any other token is looked up as a toolbar setting, and that value is instantiated.
            v = Preferences.getToolbarSetting(v);
            addItems(tb, v, metaParam, systemDispatcher);
        }
        return tb;
    }

    public static void addItems(Toolbar tb, String value, Plugin[] metaParam,
                                Dispatcher systemDispatcher) {
        // Plain items get only the shared menu entries.
        addActions(tb, value, metaParam, null, systemDispatcher);
    }

    public static void addActions(Toolbar tb, String value, Plugin[] metaParam, String post[],
                                  Dispatcher systemDispatcher) {
        Instance actions[] = systemDispatcher.modeFactory.instantiate(value, false);
        // A list the mode factory cannot instantiate adds nothing.
        if (actions == null) {
            return;
        }
        boolean vsep = false;
        // null entries act as separators. One null before an action gives a vertical separator and
        // two in a row give a horizontal one, so [A, null, B] yields A, vertical, B and [A, null,
        // null, B] yields A, horizontal, B. A single trailing null adds nothing.
        for (int i = 0; i < actions.length; i++) {
            Instance ce = actions[i];
            if (ce == null) {
                if (vsep) {
                    tb.addHorizontalSeparator();
                }
                vsep = !vsep;
            } else {
                if (vsep) {
                    tb.addVerticalSeparator();
                    vsep = false;
                }
                ImageButton item = (ImageButton) ce.createButton(true);
                Plugin[] actionRefArray = metaParam;
                if (post != null) {
                    actionRefArray = withExtraParams(metaParam, post, ce, systemDispatcher);
                }
                // A button gets menu items only when the array has any.
                if (actionRefArray != null && actionRefArray.length > 0) {
                    item.setMenuItems(actionRefArray);
                }
                tb.add(item);
            }
        }
    }

    private static Plugin[] withExtraParams(Plugin[] metaParam, String post[],
                                               Instance ce, Dispatcher systemDispatcher) {
        // The result is metaParam followed by one plugin per post name. With one meta entry and
        // the two dispatcher names it holds 3, and the last two are named like CopyTool(arg) with
        // the button's argument.
        Plugin[] n = new Plugin[metaParam.length + post.length];
        System.arraycopy(metaParam, 0, n, 0, metaParam.length);
        for (int j = 0; j < post.length; j++) {
            String sa = post[j] + "(" + ce.getArgument() + ")";
            n[j + metaParam.length] = systemDispatcher.modeFactory.getPlugin(sa);
        }
        return n;
    }

    public static String toolbarName(String name, Dispatcher systemDispatcher) {
        // Built-in, magic and separator names come from localized messages. Loaded names come from
        // preferences keyed with the kernel id, and all others from the toolset name preference.
        if (name.startsWith("builtin.") || name.startsWith("magic.") ||
                name.equals("hsep") || name.equals("vsep")) {
            return Messages.get("toolset." + name);
        }
        if (name.startsWith("loaded.")) {
            return Preferences.getString("toolset." + name + "." + systemDispatcher.kernelId + ".name");
        }
        return Preferences.getString("toolset." + name + ".name");
    }

    public static void writeToolbar(PrintWriter out, String target, String value,
                                    Dispatcher systemDispatcher) {
        StringBuffer sb = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(value, ";");
        boolean first = true;
        int loadedCount = 0;
        while (tokenizer.hasMoreTokens()) {
            String toolbarName = tokenizer.nextToken();
            // The separator goes before every token except the first.
            if (first) {
                first = false;
            }
            else {
                sb.append(";");
            }
            // user. and loaded. toolbars are both written as loadToolbar calls numbered from 0 in
            // list order and replaced by loaded.N, so "builtin.file;user.a;loaded.3" becomes
            // "builtin.file;loaded.0;loaded.1".
            if (toolbarName.startsWith("user.")) {
                String name = toolbarName(toolbarName, systemDispatcher);
                String custom = Preferences.getString("toolset." + toolbarName);
                out.println("kernel.loadToolbar(" + loadedCount + "," + FileOps.quote(name) +
                        "," + FileOps.quote(custom) + ");");
                sb.append("loaded.");
                sb.append(loadedCount);
                loadedCount++;
                continue;
            }
            if (toolbarName.startsWith("loaded.")) {
                String name = toolbarName(toolbarName, systemDispatcher);
                String custom = Preferences.getString("toolset." + toolbarName + "." + systemDispatcher.kernelId);
                out.println("kernel.loadToolbar(" + loadedCount + "," + FileOps.quote(name) +
                        "," + FileOps.quote(custom) + ");");
                sb.append("loaded.");
                sb.append(loadedCount);
                loadedCount++;
                continue;
            }
            if (toolbarName.equals("magic.disp")) {
                // magic.disp keeps its name and also writes the dispatcher toolbar's current
                // value.
                out.println("kernel.setDispatcherToolbar(" +
                        FileOps.quote(systemDispatcher.getDispatcherToolbar()) + ");");
                sb.append(toolbarName);
            } else {
                sb.append(toolbarName);
            }
        }
        // Written last, after every loadToolbar line it refers to.
        out.println("kernel.loadMetaToolbar(" + FileOps.quote(target) + "," + FileOps.quote(sb.toString()) + ");");
    }

    public static void storeLoadedToolbar(Dispatcher systemDispatcher, int toolbarNo,
                                          String name, String val) {
        // The message is built only when debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("adding load toolbar number " + toolbarNo + " for kernel id " +
                    systemDispatcher.kernelId + " name " + name);
        }
        // Keys are made per toolbar number and kernel id: number 2 and kernel id k give
        // toolbar.loaded.2.k, with the name under toolbar.loaded.2.k.name.
        String qualifiedName = "toolbar.loaded." + toolbarNo + "." + systemDispatcher.kernelId;
        Preferences.setDefaultValue(qualifiedName, val);
        Preferences.setDefaultValue(qualifiedName + ".name", name);
    }
}
