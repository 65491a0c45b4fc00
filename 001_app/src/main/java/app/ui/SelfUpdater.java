/*
 * Checks for a program update on a server and, if one is offered, downloads a zip archive and
 * unpacks it over the installation. perform and startUpdate start a background thread that runs
 * performUpdate. performUpdate asks the user to confirm, builds a checksum id from the running
 * jar, reads a short status text, and stops unless that text starts with "available". It then
 * saves the archive to a temporary file, lists its entries for a second confirmation and extracts
 * them with installEntries, which reports failure through the installFailed field. The static
 * helpers locate the jar and the install directory from the resource URL of the program's main
 * class.
 */
package app.ui;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;


public class SelfUpdater extends Plugin {
   private static final CindyLogger log = CindyLogger.forKey("de.telnetec.actions.Update");
   /**
    * Scratch buffer for the 16384-byte block reads in computeVersionId; being static, one array
    * serves every instance.
    */
   public static final byte[] copyBuffer = new byte[16384];
   /**
    * Reset at the start of installEntries, set there when a file entry cannot be written, and read
    * by performUpdate straight after the call to choose the closing message.
    */
   private boolean installFailed;
   /**
    * Class whose getResource locates the main class file; when it is null, findJarFile and
    * findInstallDir load Object and store it here.
    */
   public static Class objectClass;

   static {
      // The jar is looked for through a class of the program: Object's own lookup searches only
      // the runtime's module.
      objectClass = SelfUpdater.class;
   }

   /** the perform of the menu entry */
   public void perform(Canvas canvas, boolean ask) {
      // Returns at once, because the dialogs and downloads run on the thread started by
      // startUpdate.
      startUpdate(canvas, ask);
   }

   public void startUpdate(final Canvas canvas, boolean ask) {
      // The canvas is copied into the thread so performUpdate can later parent its progress
      // dialogs to the canvas's window.
      new Thread() {
         private final Canvas target = canvas;

         public void run() {
            SelfUpdater.runUpdateTask(SelfUpdater.this, this.target);
         }
      }.start();
   }

   /**
    * Each step either succeeds or stops the method; most helpers show their own error dialog and
    * return null, so a null here only needs a plain return.
    */
   private void performUpdate(Canvas canvas) {
      // An answer of 0 ends the update before any file or network work.
      if (Dialogs.askTwoChoices("updateTitle", "updateMSG", "cancel", "OK", 1, 0) == 0) {
         return;
      }
      // Null when the program does not run from a jar or the jar cannot be opened;
      // computeVersionId has already shown the dialog.
      String versionID = this.computeVersionId();
      log.debug(versionID);
      if (versionID == null) {
         return;
      }

      URL url = this.updateUrl("/update.txt");
      log.debug(url);
      if (url == null) {
         return;
      }

      log.debug("get urlconn");
      URLConnection conn = this.openUpdateConnection(url, versionID);
      log.debug(conn);
      if (conn == null) {
         return;
      }

      log.debug("get InputStream");
      BufferedInputStream buffIn = this.openUpdateStream(conn);
      log.debug(buffIn);
      if (buffIn == null) {
         return;
      }

      log.debug("get updateText");
      String updateText = this.readText(buffIn);
      log.debug(updateText);

      // An empty reply, as readText returns after an immediate read error, also lands here and is
      // reported as no update needed.
      if (!updateText.startsWith("available")) {
         Dialogs.showMessage(Messages.lookup("updateTitle"), Messages.lookup("updateNotNecessary"), true, null, 1);
         return;
      }

      if (Dialogs.askTwoChoices("updateTitle", "updateAvailable", "cancel", "OK", 0, 1) == 0) {
         return;
      }

      // The archive is fetched over a fresh connection carrying the same request headers as the
      // status request.
      url = this.updateUrl("/cindy.zip");
      log.debug(url);
      if (url == null) {
         return;
      }

      URLConnection conn2 = this.openUpdateConnection(url, versionID);
      if (conn2 == null) {
         return;
      }

      File tempFile = this.tempZipFile();
      if (tempFile == null) {
         Dialogs.showMessage(Messages.lookup("noTempFileTitle"), Messages.lookup("noTempFileMSG"), true, null, 0);
         return;
      }

      BufferedOutputStream out;

      try {
         // The output file is opened before the download starts, so an unwritable temp location is
         // reported without reading from the network.
         out = new BufferedOutputStream(new FileOutputStream(tempFile));
      } catch (FileNotFoundException e) {
         Dialogs.showMessage(Messages.lookup("noTempFileTitle"), Messages.lookup("noTempFileMSG"), true, null, 0);
         return;
      }

      BufferedInputStream ins2 = this.openUpdateStream(conn2);
      ProgressDialog progress = new ProgressDialog();

      try {
         progress.setTitle("gettingUpdateTitle");
         progress.setMessage("gettingUpdate");
         progress.setParent((Frame)SwingUtil.windowOf(canvas));
         // Fixed target, not taken from the response, so the bar's fill depends on how the
         // archive's size compares with this figure.
         progress.setTarget(3.2E7);
         progress.show2();
         FileOps.copyStream(ins2, out, progress);
         progress.close();
      } catch (IOException e) {
         // The dialog is closed on failure too, so it never stays open after the error message.
         progress.close();
         Dialogs.showMessage(Messages.lookup("updateTitle"), Messages.lookup("cannotReadUpdate"), true, null, 0);
         return;
      }

      String installDir = Preferences.getInstallDir();
      log.debug(installDir);
      ZipFile zipfile;

      try {
         // Opening the file as a ZipFile also checks that the download is a readable archive; a
         // truncated or non-zip reply fails here.
         zipfile = new ZipFile(tempFile);
      } catch (IOException e) {
         Dialogs.showMessage(Messages.lookup("updateTitle"), Messages.lookup("cannotCreateZipfile"), true, null, 0);
         return;
      }

      if (Dialogs.askTwoChoices("updateTitle", this.describeEntries(zipfile), "cancel", "OK", 1, 0) == 0) {
         return;
      }

      log.debug("updating files...");
      ProgressDialog progress2 = new ProgressDialog();
      progress2.setTitle("installingUpdateTitle");
      progress2.setMessage("installingUpdate");
      progress2.setParent((Frame)SwingUtil.windowOf(canvas));
      // Runs in the calling thread; installFailed is only meaningful after this call returns.
      this.installEntries(zipfile, progress2);
      progress2.close();
      // Entries written before a failure stay written; the installation can be partly updated.
      if (this.installFailed) {
         Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("updateIOErrorMessage"), true, null, 0);
         return;
      }
      log.debug("done");
      Dialogs.showMessage(Messages.lookup("updateTitle"), Messages.lookup("updateComplete"), true, null, 1);
   }

   /**
    * Walks the entries in archive order, moving the progress bar one step per entry against a
    * target equal to the entry count. A failing entry is logged and flagged but does not stop the
    * remaining ones.
    */
   private void installEntries(ZipFile zipfile, ProgressDialog progress) {
      double pos = 0.0;
      this.installFailed = false;
      Enumeration entries = zipfile.entries();
      progress.setTarget(zipfile.size());
      progress.show2();
      String installDir = Preferences.getInstallDir();

      while(entries.hasMoreElements()) {
         ZipEntry entry = (ZipEntry)entries.nextElement();
         ++pos;
         progress.setProgress(pos);
         log.debug(entry);
         // Entry names are relative paths joined onto the install directory.
         File f = new File(new File(installDir), entry.getName());
         // A name such as ../x resolves outside the install directory; such entries are logged and
         // skipped, so nothing is written beyond it.
         if (!this.isInsideDir(new File(installDir), f)) {
            log.error(entry);
            log.debug("--");
            continue;
         }

         if (!entry.isDirectory()) {
            try {
               InputStream in = zipfile.getInputStream(entry);
               this.ensureParentDir(f);
               // FileOutputStream truncates an existing file, so files already installed are
               // overwritten.
               BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f), 16384);
               log.debug("creating file " + f.getAbsolutePath());
               FileOps.copyStream(in, out, null);
            } catch (IOException e) {
               log.error(entry);
               this.installFailed = true;
            }
         } else {
            log.debug("making dirs " + f.getAbsolutePath());
            // A directory entry only creates the folder; an existing one is left as it is.
            if (!f.exists()) {
               f.mkdirs();
            }
         }

         log.debug("--");
      }

      log.debug("CLOSE");
   }

   /**
    * Canonical paths resolve .. segments and symbolic links before comparing. Adding the separator
    * keeps a sibling such as /opt/app2 from matching base /opt/app, while the base itself still
    * counts as inside. Any IOException counts as outside.
    */
   private boolean isInsideDir(File base, File f) {
      try {
         String basePath = base.getCanonicalPath();
         String path = f.getCanonicalPath();
         String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
         return path.equals(basePath) || path.startsWith(prefix);
      } catch (IOException e) {
         log.debug(e);
         return false;
      }
   }

   /**
    * Creates any missing parent folders; a path with no parent skips this, and the mkdirs result
    * is not checked, so a failure shows up later when the file is opened.
    */
   private void ensureParentDir(File f) {
      String p = f.getParent();
      if (p != null) {
         File d = new File(p);
         log.debug("making dirs " + d.getAbsolutePath());
         d.mkdirs();
      }

   }

   /**
    * Builds the confirmation text: the expanded install-directory message, then one "name, size
    * bytes" item per entry, each followed by a bar, then the closing prompt. getSize gives -1 when
    * the archive does not record an entry's size.
    */
   private String describeEntries(ZipFile zipfile) {
      Enumeration entries = zipfile.entries();
      StringBuffer text = new StringBuffer(1024);
      text.append(FileOps.expandFileName("willUpdateOrCreate", new File(Preferences.getInstallDir())));

      while(entries.hasMoreElements()) {
         ZipEntry entry = (ZipEntry)entries.nextElement();
         text.append(entry.getName() + ", " + entry.getSize() + " " + Messages.lookup("bytes"));
         text.append("|");
         log.debug(entry);
      }

      text.append(Messages.lookup("pleaseConfirm"));
      return text.toString();
   }

   /**
    * With SystemInfo.java2D a uniquely named file is made in the system temp folder; otherwise a
    * fixed name in the working directory is used. Null only when createTempFile throws.
    */
   private File tempZipFile() {
      File file = null;

      try {
         if (SystemInfo.java2D) {
            file = File.createTempFile("cindy", ".zip");
         } else {
            file = new File("cindyupdate.zip");
         }
      } catch (IOException e) {
         log.debug(e);
      }

      if (file != null) {
         log.debug(file.getAbsoluteFile());
      }
      return file;
   }

   /**
    * The address is base + Version.shortVersion + "/" + file. The cinderella.updates flag selects
    * the built-in server; otherwise the configured server prefix is joined straight to the version
    * with no separator added. A malformed address shows a dialog and yields null.
    */
   private URL updateUrl(String file) {
      URL url = null;

      try {
         if (Preferences.getBoolean("cinderella.updates")) {
            url = new URL("https://updates.example/updates/".concat(Version.shortVersion).concat("/").concat(file));
         } else {
            url = new URL(Preferences.getString("cinderella.updates.server").concat(Version.shortVersion).concat("/").concat(file));
         }
      } catch (MalformedURLException e) {
         Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("updateErrorMessage"), true, null, 0);
      }

      log.debug(url);
      return url;
   }

   /**
    * openConnection does not contact the server yet; this only sets the client version header, the
    * license name and organization as Referer, and a Basic Authorization header made by
    * Base64-encoding the user:password text. On IOException a dialog is shown and null returned.
    */
   private URLConnection openUpdateConnection(URL url, String versionID) {
      URLConnection conn = null;

      try {
         conn = url.openConnection();
         conn.setRequestProperty("User-agent", "Cinderella Update ".concat(Version.fullVersion));
         conn.setRequestProperty("Referer", LicenseManager.getLicenseName().concat(" - ").concat(LicenseManager.getOrganization()));
         String up = "UPDATE_USER" + ":" + "UPDATE_PASSWORD";
         conn.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(up.getBytes()));
      } catch (IOException e) {
         Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("updateIOErrorMessage"), true, null, 0);
      }

      log.debug("connected");
      return conn;
   }

   /**
    * getInputStream is where the request is actually sent, so an unreachable server or refused
    * request fails here and yields null after a dialog.
    */
   private BufferedInputStream openUpdateStream(URLConnection conn) {
      BufferedInputStream ins = null;

      try {
         ins = new BufferedInputStream(conn.getInputStream());
      } catch (IOException e) {
         log.logException("", e);
         Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("updateIllegalAccess"), true, null, 0);
      }

      log.debug("got updateinfo Stream");
      return ins;
   }

   /**
    * Decodes with the platform default charset, one character at a time. A read error keeps the
    * characters read so far, so the result is never null.
    */
   private String readText(BufferedInputStream buffIn) {
      InputStreamReader reader = new InputStreamReader(buffIn);
      log.debug("got stream reader");
      StringBuffer updateText = new StringBuffer(1024);

      try {
         int b;
         while((b = reader.read()) != -1) {
            updateText.append((char)b);
         }
      } catch (IOException e) {
         log.debug(e);
      }

      return updateText.toString();
   }

   /**
    * Reads whole 16384-byte blocks while available() reports at least that much, then the rest
    * byte by byte. A 40000-byte jar gives two blocks (32768) plus 7232 single bytes, so count is
    * 40000 and the id reads checksum/40000.
    */
   private String computeVersionId() {
      log.debug("getting VersionID");
      File jarfile = findJarFile();
      System.out.println("jarfile = " + jarfile);
      BufferedInputStream in;

      // run from a class folder, not from an installed jar
      if (jarfile == null) {
         Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("installationWeird"), true, null, 0);
         return null;
      }
      try {
         in = new BufferedInputStream(new FileInputStream(jarfile));
      } catch (FileNotFoundException e) {
         Dialogs.showMessage(Messages.lookup("updateErrorTitle"), Messages.lookup("installationWeird"), true, null, 0);
         return null;
      }

      CRC32 crc = new CRC32();
      int count = 0;

      try {
         while(in.available() > 0) {
            if (in.available() >= 16384) {
               count += 16384;
               in.read(copyBuffer);
               crc.update(copyBuffer);
            } else {
               while(in.available() > 0) {
                  ++count;
                  crc.update(in.read());
               }
            }
         }
      } catch (IOException e) {
         log.debug(e);
      }

      String versionID = crc.getValue() + "" + "/" + count;
      log.debug(versionID);
      return versionID;
   }

   /**
    * Returns null when the main class is loaded from a folder rather than a jar. For a jar URL,
    * substring(5) drops the file: prefix of the nested path and the text is cut at the last
    * character with code 33.
    */
   public static File findJarFile() {
      try {
         URL url = (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass).getResource("/de/telnetec/Cindy.class");
         File file = null;
         if (!url.getProtocol().equals("jar")) {
            return file;
         } else {
            String fileUrl = url.getPath().substring(5, url.getPath().lastIndexOf(33));
            File f = new File(fileUrl);
            return f;
         }
      } catch (Exception e) {
         log.warn("cannot find jar, defaulting to .", e);
         return null;
      }
   }

   /**
    * For a class folder it climbs from the class file: /opt/app/classes/de/telnetec/Cindy.class
    * gives /opt/app. For a jar, /opt/app/lib/app.jar gives /opt/app. Any exception, such as a
    * missing resource, falls back to the working directory.
    */
   public static File findInstallDir() {
      try {
         URL url = (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass).getResource("/de/telnetec/Cindy.class");
         if (!url.getProtocol().equals("jar")) {
            File classFile = new File(url.toExternalForm().substring(5));
            File packageDir = classFile.getParentFile();
            File parentDir = packageDir.getParentFile();
            File classesDir = parentDir.getParentFile();
            return classesDir.getParentFile();
         } else {
            String fileUrl = url.getPath().substring(5, url.getPath().lastIndexOf(33));
            System.out.println("fileUrl = " + fileUrl);
            File f = new File(fileUrl);
            System.out.println("f = " + f);
            File jarDir = f.getParentFile();
            return jarDir.getParentFile();
         }
      } catch (Exception e) {
         log.warn("cannot find install dir, defaulting to .", e);
         return new File(".");
      }
   }

   public static void runUpdateTask(SelfUpdater updater, Canvas canvas) {
      updater.performUpdate(canvas);
   }

   /**
    * Turns the checked ClassNotFoundException into an Error, so callers need no try block.
    */
   public static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
