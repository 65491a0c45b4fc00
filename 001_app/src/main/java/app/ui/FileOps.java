package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.FileDialog;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringBufferInputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This class simply consists of a lot of static methods for manipulating
 * files.
 *
 */
public class FileOps {
    private static final CindyLogger LOG = CindyLogger.getLogger(
                                                   "de.telnetec.controls.FileOps");
    private static final CindyLogger LOGGING_LOG = CindyLogger.getLogger(
                                                           "cinderella.logging");
    public static String defaultDir = Preferences.getString("cinderella.defaultDir");
    public static String defaultFileName = Messages.get("defaultFileName");
    private static java.util.Calendar calendar = java.util.Calendar.getInstance();


    /**
     * check if doc has been modified since last save,
     * and if so, ask which action to take.
     * @return 0 if the operation is cancelled, 1 if it may proceed
     */
    public static int askSaveBeforeClose(String promptBoxName,
                                         Dispatcher dispatcher, ChoiceCallback cb) {
        int choice = 0;

        if (!Preferences.getBoolean("cinderella.dontask") &&
            dispatcher.isModified()) {
            choice = Dialogs.showChoice(promptBoxName + "SaveBeforeTitle",
                                           promptBoxName + "SaveBeforeMsg",
                                           promptBoxName + "DontSave",
                                           promptBoxName + "Cancel",
                                           promptBoxName + "Save",
                                           2, 1, cb);

            switch (choice) {
            case 0:
                System.out.println("OK");
                return 1;

            case 1:
                System.out.println("CANCEL");
                return 0;

            case 2:
                System.out.println("SAVE");
                saveDocument(dispatcher, true);
                if (dispatcher.isModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }

        return 1;
    }


    public static File showOpenDialog(String key) {
        return showOpenDialogWithFallback(key, key);
    }


    /**
     * Returns a File object if OK in the dialog was pressed and the file
     * exists, null otherwise.
     */
    public static File showOpenDialogWithFallback(String key,
                                                  String fallback) {
        FileDialog fd = new FileDialog(Frames.getMainFrame(),
                                       Messages.get("loadDialogTitle" + key),
                                       FileDialog.LOAD);
        fd.setFile("*" + key);
        fd.setDirectory(defaultDir);
        fd.pack();
        fd.show();

        File f = null;

        if (fd.getFile() != null) {
            f = new File(fd.getDirectory(), fd.getFile());
            File requested = f;

            if (f.exists()) {
                return f;
            }
            String name = fd.getFile() + key;
            f = new File(fd.getDirectory(), name);

            if (f.exists()) {
                return f;
            }

            name = fd.getFile() + fallback;
            f = new File(fd.getDirectory(), name);

            if (f.exists()) {
                return f;
            }

            reportIoError("load", new FileNotFoundException(), requested);
        }

        return null;
    }


    /**
     * Returns a File object if OK in the dialog was pressed, null otherwise.
     */
    public static File chooseCdyFile(Dispatcher dispatcher) {
        return chooseSaveFileWithExtension(dispatcher, ".cdy");
    }


    public static File chooseSaveFileWithExtension(Dispatcher d,
                                                   String ext) {
        return chooseSaveFile(d, ext, ext);
    }


    private static String replaceExtension(String name, String extension) {
        String baseName;
        String newName;
        int dotposition = name.lastIndexOf(".");

        if (dotposition == -1) {
            baseName = name;
        } else {
            baseName = name.substring(0, dotposition);
        }

        newName = baseName + extension;
        return newName;
    }


    public static File chooseSaveFile(Dispatcher d, String key,
                                      String fallback) {
        String name;

        if (d.construction.currentName == null ||
            d.construction.currentName.equals("")) {
            d.construction.currentName = defaultFileName;
        }

        name = d.construction.currentName;

        name = replaceExtension(name, key);
        return showSaveDialog(name, key, fallback);
    }


    public static File showSaveDialog(String name, String key,
                                      String fallback) {
        FileDialog fd = new FileDialog(Frames.getMainFrame(),
                                       Messages.get("saveDialogTitle" + key),
                                       FileDialog.SAVE);

        fd.setFile(name);
        fd.setDirectory(defaultDir);
        fd.pack();
        fd.show();

        if (fd.getFile() == null || fd.getFile().equals("")) {
            return null;
        } else {
            String filename = fd.getFile();

            if (!filename.endsWith(key) && !filename.endsWith(fallback)) {
                filename += key;
            }

            return new File(fd.getDirectory(), filename);
        }
    }


    public static int loadDocument(Dispatcher dispatcher, Object o) {
        return loadDocumentWith(dispatcher, o, true, new Hashtable());
    }


    public static int loadDocumentWith(Dispatcher dispatcher, Object o,
                                       boolean reset,
                                       Hashtable localVariableMapper) {
        boolean compressed = true;
        boolean utf8 = true;
        String version = "1.0";
        boolean detected = false;

        if (fileNameOf(o).endsWith("cns")) {
            LOG.debug("SODA FILE");

            SodaLoader l = new SodaLoader();
            l.load(o, dispatcher);
            return 1;
        }

        try {
            InputStream i = openStream2(o);
            BufferedReader br = new BufferedReader(new InputStreamReader(new BufferedInputStream(
                                                                                 i)));
            String line = br.readLine();
            line += " ";
            compressed = false;
            LOG.debug("not compressed");

            if (line.startsWith("//Cindy-")) {
                version = line.substring(8, line.indexOf(' '));
                utf8 = !version.equals("1.0");
                i.close();
                detected = true;
            }
        } catch (Exception ex) {
            LOG.debug(ex);
        }

        if (!detected) {
            // try a second time with gzip-compression
            try {
                InputStream i = openStream2(o);
                BufferedReader br = new BufferedReader(new InputStreamReader(new GZIPInputStream(
                                                                                     i)));
                String line = br.readLine();
                line += " ";

                if (line.startsWith("//Cindy-")) {
                    compressed = true;
                    version = line.substring(8, line.indexOf(' '));
                    utf8 = !version.equals("1.0");
                    i.close();
                    detected = true;
                }
            } catch (Exception ex2) {
                LOG.debug(ex2);
            }
        }

        if (!detected) {
            LOG.debug("Could not determine filetype, assuming Cindy-1.0");
            version = "1.0";
            utf8 = false;
        }

        if (!detected && !startsConstruction(o)) {
            // refused before the document is cleared, so it stays as it was
            return reportIoError("Parse", new ScriptParseException("not a construction"), o);
        }

        LOG.debug("Filetype: Cindy");
        LOG.debug("compressed: " + compressed);
        LOG.debug("utf8: " + utf8);

        CindyScriptParser parser;

        try {
            parser = null;

            InputStream i = openStream2(o);
            InputStream i2;

            if (compressed) {
                i2 = new GZIPInputStream(i);
            } else {
                i2 = new BufferedInputStream(i);
            }

            BufferedReader br;

            if (utf8) {
                br = new BufferedReader(new InputStreamReader(i2, "UTF8"));
            } else {
                br = new BufferedReader(new InputStreamReader(i2));
            }

            if (reset) {
                dispatcher.clear();
            }

            ScriptReader ld = new ScriptReader(br);
            parser = new CindyScriptParser(ld);
        } catch (IOException ex) {
            return reportIoError("load", ex, o);
        } catch (Exception ex2) {
            Dialogs.showException(ex2, false, dispatcher);
            return 3;
        }

        try {
            parser.version = version;
            parser.dispatcher = dispatcher;
            parser.nameMap = localVariableMapper;

            if (o instanceof File) {
                File file = (File) o;

                dispatcher.construction.previousName = file.getParent();
                dispatcher.construction.currentName = file.getName();
                defaultDir = file.getParent();
            }

            if (o instanceof URL) {
                // The currentName will be used to find out what the filename is,
                // e.g. when opening additional files.
                dispatcher.construction.currentName = o.toString();
            }

            LOG.debug("localVariableMapper before loading is " +
                  localVariableMapper);

            if (!reset) {
                parser.directMode = false;
            }

            parser.parseScript();
        } catch (SyntaxException ex3) {
            ex3.printStackTrace(System.err);

            return reportIoError("Parse", ex3, o);
        }

        dispatcher.construction.updateLoci();
        dispatcher.getView().refresh();
        dispatcher.setMode(1);
        dispatcher.construction.updateMacros((PGElement) null);

        if (reset) {
            dispatcher.construction.modified = false;
            dispatcher.undoManager.clear();
        }

        System.out.println("file read from " + dispatcher.construction.previousName +
                           "/" + dispatcher.construction.currentName);
        dispatcher.window.setDocumentName(dispatcher.construction.currentName);
        Dispatcher.listeners.documentChanged(dispatcher);

        return 1;
    }


    /**
     * Whether the text of a file without the "//Cindy-" first line begins as a construction of
     * version 1.0 does: with a statement that CindyScriptParser.parseScript reads.
     */
    private static boolean startsConstruction(Object o) {
        try {
            InputStreamReader in = new InputStreamReader(openStream2(o));
            int first = new CindyScriptParser(new ScriptTokenizer(in)).LA(1);
            in.close();
            return "|4|5|7|9|11|13|14|15|17|18|23|26|27|".indexOf("|" + first + "|") >= 0;
        } catch (IOException ex) {
            // a file that cannot be read, such as a missing one, is reported as such when it is read
            return true;
        } catch (Exception ex) {
            return false;
        }
    }


    private static String fileNameOf(Object o) {
        if (o instanceof File) {
            return ((File) o).getName();
        } else if (o instanceof StringBuffer) {
            return "INTERNAL.cdy";
        } else if (o instanceof String) {
            return "INTERNAL.cdy";
        }

        return o.toString();
    }


    public static InputStream openStream2(Object filelocation)
                                   throws IOException {
        if (filelocation instanceof File) {
            InputStream i = new java.io.FileInputStream((File) filelocation);
            return i;
        } else if (filelocation instanceof URL) {
            URL url = (URL) filelocation;
            return url.openStream();
        } else if (filelocation instanceof String) {
            return new StringBufferInputStream((String) filelocation);
        } else {
            throw new FileNotFoundException(
                    "Could not create Stream for " + filelocation);
        }
    }


    public static String expandFileMacros(String key, String fallback,
                                          File file) {
        String macro = Messages.get(key);

        if (macro.equals(key)) {
            macro = Messages.get(fallback);
        }

        StringTokenizer st = new StringTokenizer(macro,
                                                 " .,!?()[]\"{}" +
                                                 ":;-+", true);
        StringBuffer expanded = new StringBuffer(macro.length() +
                                                 20);

        while (st.hasMoreTokens()) {
            String tok = st.nextToken();

            if (tok.equals("$FILE")) {
                tok = file.getName();
            } else if (tok.equals("$FILEABS")) {
                tok = file.getAbsolutePath();
            }

            expanded.append(tok);
        }

        return expanded.toString();
    }


    /**
     * Similar to expandFileMacros above, but replaces each $URL token of
     * the text looked up for key with the external form of the given url.
     */
    public static String expandUrlMacros(String key, URL resolveMe) {
        String macro = Messages.get(key);
        StringTokenizer st = new StringTokenizer(macro,
                                                 " .,!?()[]\"{}" +
                                                 ":;-+", true);
        StringBuffer expanded = new StringBuffer(macro.length() +
                                                 20);

        while (st.hasMoreTokens()) {
            String tok = st.nextToken();

            if (tok.equals("$URL")) {
                tok = resolveMe.toExternalForm();
            }

            expanded.append(tok);
        }

        return expanded.toString();
    }


    /**
     * Saves the current document into its current file if that exists,
     * otherwise asks for a file first.
     * @param dispatcher the document
     */
    public static void saveDocument(Dispatcher dispatcher, boolean saveAs) {
        Construction construction = dispatcher.construction;
        File saveFile = null;

        if (saveAs &&
            construction.currentName != null &&
            construction.previousName != null) {
            saveFile = new File(construction.previousName,
                                construction.currentName);
        }

        if (saveFile != null && saveFile.exists()) {
            writeDocument(dispatcher, saveFile);

            return;
        }

        Tasks.invokeLater(new Runnable() {
                                private final Dispatcher target;

                                {
                                    target = dispatcher;
                                }

                                public void run() {
                                    File newSaveFile = chooseCdyFile(target);

                                    if (newSaveFile != null) {
                                        writeDocument(target, newSaveFile);
                                        System.out.println("saved");
                                    }
                                }
                            });
    }


    /**
     * This is used to save the current document into the <code>saveFile</code>.
     * This overwrites the file without asking.
     */
    public static int writeDocument(Dispatcher dispatcher, File saveFile) {
        Construction construction;
        construction = dispatcher.construction;

        if (Settings.restricted) { //we're in demo mode
            Dialogs.showMessage(Messages.get("demoT"),
                                   Messages.get("demoM"), true, null,
                                   2);
        }

        // start saving file
        construction.currentName = saveFile.getName();
        dispatcher.updateTitle();
        construction.previousName = saveFile.getParent();

        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            OutputStreamWriter outS = new OutputStreamWriter(new GZIPOutputStream(
                                                                     fos), "UTF8");

            PrintWriter pw = new PrintWriter(new BufferedWriter(outS));
            ScriptUtils su = new ScriptUtils(pw);

            // the first line is //Cindy-<Version>
            pw.println("//Cindy-" + BuildInfo.VERSION);
            pw.println("//Created on: " +
                       DateFormat.getDateTimeInstance().format(
                               new Date(System.currentTimeMillis())));
            pw.println("//For: " + System.getProperty("user.name"));
            pw.println("//DO NOT EDIT --- MACHINE GENERATED CODE");

            LOGGING_LOG.info("start writing program");
            construction.writeAll(pw, false, su);
            if (dispatcher.getExercise() != null) {
                pw.println("//");
                pw.println("//Exercise Information");
                dispatcher.getExercise()
                        .write(pw, su);
            }
            if (dispatcher.animation != null) {
                dispatcher.animation.write(pw, (Vector) null);
            }
            if (dispatcher.scripting != null) {
                dispatcher.scripting.write(pw);
            }
            construction.writeElements(pw);
            if (dispatcher.views != null) {
                dispatcher.views.write(pw);
            }
            dispatcher.writeSettings(pw);

            // write portinfo
            pw.println("//Start portinfo");
            dispatcher.writePortInfo(pw);
            pw.println("//End portinfo");
            pw.flush();
            pw.close();
            if (pw.checkError()) {
                throw new IOException("could not write " + saveFile);
            }

            // Save the list of files used
            RecentFiles.files.add(saveFile);
            RecentFiles.files.store();
            RecentFiles.getInstance().rebuildMenu();

            dispatcher.window.setDocumentName(dispatcher.construction.currentName);
            LOGGING_LOG.info("file written to " + construction.previousName +
                          "/" + construction.currentName);
        } catch (Exception ex3) {
            ex3.printStackTrace();

            return reportIoError("save", ex3, saveFile);
        }

        construction.modified = false;

        if (!Preferences.getBoolean("cinderella.quiet")) {
            Dialogs.showMessage(expandFileName(
                                                   "savesuccessTitle",
                                                   saveFile),
                                           expandFileName(
                                                   "savesuccessMsg",
                                                   saveFile), true, null,
                                           1);
        }

        defaultDir = saveFile.getParent();
        return 1;
    }


    public static int reportIoError(String act, Exception ex, Object file) {
        String key = act + "." + ex.getClass()
                .getName();

        if (file instanceof URL) {
            // the applet's document: the message names it as it names a file
            file = new File(((URL) file).getPath());
        }

        if (file instanceof File) {
            Dialogs.showMessage(expandFileMacros(key + "Title",
                                                   act + "Title",
                                                   (File) file),
                                           expandFileMacros(key + "Msg",
                                                   act + "Msg",
                                                   (File) file), true, null,
                                           0);
        }

        LOG.error(act, ex);

        return 3;
    }


    public static String quote(String str) {
        if (str == null) {
            return "\"\"";
        }

        StringBuffer sb = new StringBuffer(str.length() + 10);
        StringTokenizer st = new StringTokenizer(str, "\"\\",
                                                 true);
        sb.append("\"");

        while (st.hasMoreTokens()) {
            String tok = st.nextToken();

            if (tok.equals("\"")) {
                sb.append("\\\"");
            } else if (tok.equals("\\")) {
                sb.append("\\\\");
            } else {
                sb.append(tok);
            }
        }

        sb.append("\"");
        return sb.toString();
    }


    public static String unescape(String str) {
        if (str == null) {
            return "";
        } else {
            return unescapeQuoted(str);
        }
    }

    /** Undoes quote: a backslash stands for the character after it (\\ and \"). */
    private static String unescapeQuoted(String str) {
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\\' && i + 1 < str.length())
                c = str.charAt(++i);
            sb.append(c);
        }
        return sb.toString();
    }


    // the time limit of the demo version, in milliseconds
    public static long timeLimit = 900900L;
    public static long startTime = System.currentTimeMillis();


    /**
     * Ends the demo version once its time limit has passed.
     */
    public static void enforceTimeLimit() {
        if (Settings.restricted &&
            System.currentTimeMillis() - startTime >
            timeLimit) {
            Dialogs.showMessage(Messages.get("tOt"),
                                   Messages.get("tOm"), true, null,
                                   2);
            System.exit(0);
        }
    }


    /**
     * Expands the $FILE and $FILEABS macros of the text for key.
     * @param fileSpec  the file the macros refer to
     */
    public static String expandFileName(String key, File fileSpec) {
        return expandFileMacros(key, "", fileSpec);
    }


    /**
     * Copies all data from i to o, reports the number of bytes copied
     * so far to p, and closes both streams.
     */
    public static  void copyStream( InputStream i,OutputStream o,
                                          ProgressDialog p)
                                   throws IOException {

        byte[] read=new byte[32*1024];
        int size;
        double done=0;
        while((size=i.read(read))>0) {
            o.write(read,0,size);
            done+=size;
            if(p!=null)
                p.setProgress(done);
            LOG.debug("read "+done);

        }
        i.close();
        o.close();
        LOG.debug("done");
    }

    public static String replaceAll(String str, String what, String with) {
        int pos = 0;

        while ((pos = str.indexOf(what, pos)) != -1) {
            // Ok, look at str(pos)= what(0)
            final StringBuffer builder = new StringBuffer();
            builder.append(str.substring(0, str.indexOf(what, pos)));
            builder.append(with);
            builder.append(str.substring(str.indexOf(what, pos) +
                                         what.length()));
            // continue behind the inserted text
            pos += with.length();
            str = builder.toString();
        }

        return str;
    }


    public static String unquote(String str) {
        if (str.startsWith("\"") && str.endsWith("\"")) {
            str = str.substring(1, str.length() - 1);
            str = replaceAll(str, "\\\\", "\\");
            str = replaceAll(str, "\\\"", "\"");

            return str;
        } else {
            return str;
        }
    }


    public static void writeProperty(PrintWriter pw, String name, double value) {
        pw.print("  ");
        pw.print(name);
        pw.print("(");
        pw.print(value);
        pw.println(");");
    }
}
