/*
 * Drives the desktop program through its menus and dialogs as a user does, then checks what
 * reached a local server or what a dialog said. waitForDialog and answer find a showing dialog by
 * title and button, press the button on the event thread and wait for the window to close, so
 * consecutive calls with one title meet successive dialogs. Each service is pointed through a
 * preference at a server on a port the system picked. The updater test restores the class it puts
 * into SelfUpdater.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Dialogs;
import app.ui.LicenseManager;
import app.ui.MainView;
import app.ui.Messages;
import app.ui.PGFlatElement;
import app.ui.Preferences;
import app.ui.SelfUpdater;
import app.ui.Settings;
import com.sun.net.httpserver.HttpServer;
import de.telnetec.Cindy;
import de.telnetec.CindyAppletFrame;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ModeControl;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.subethamail.smtp.server.SMTPServer;

/**
 * The shell's services as a user reaches them: the licence dialog, the updater against the
 * stand-in update server, the bug-report mail, the remote control, and the applet in its host.
 */
class ServicesTest {

    /** The components of the showing dialog with the title that holds a button with the text. */
    private static List<Component> waitForDialog(String title, String button) throws Exception {
        // Polls up to 1000 times at 10 ms, about ten seconds, since dialogs appear on the event
        // thread while the test thread waits.
        for (int i = 0; i < 1000; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    List<Component> parts = new ArrayList<>();
                    collect(w, parts);
                    // A dialog with the right title but without the button is passed over, and
                    // polling goes on.
                    for (Component c : parts)
                        if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText()))
                            return parts;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog " + title + " with " + button);
    }

    /**
     * Adds the parent before its children, so the dialog window is element 0 of the list.
     */
    private static void collect(Component c, List<Component> parts) {
        parts.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, parts);
    }

    /** Presses the button of the dialog, waits until the dialog is gone and gives its labels. */
    private static String answer(String title, String button) throws Exception {
        List<Component> parts = waitForDialog(title, button);
        StringBuilder labels = new StringBuilder();
        for (Component c : parts) {
            // Labels are read before the click, while the dialog is still up.
            if (c instanceof JLabel && ((JLabel) c).getText() != null)
                labels.append(((JLabel) c).getText());
            if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText())) {
                final AbstractButton b = (AbstractButton) c;
                // invokeLater returns at once; the loop below does the waiting.
                EventQueue.invokeLater(b::doClick);
            }
        }
        Window w = (Window) parts.get(0);
        // Waiting for the window to close keeps the next call with the same title from finding
        // this dialog again.
        for (int i = 0; i < 1000 && w.isShowing(); i++)
            Thread.sleep(10);
        return labels.toString();
    }

    /** Chooses the entry of the Help menu as the user does. */
    private static void chooseHelp(MainView view, String name) {
        Menu help = ((Frame) view.getWindow()).getMenuBar().getHelpMenu();
        for (int i = 0; i < help.getItemCount(); i++) {
            MenuItem item = help.getItem(i);
            // An AWT MenuItem has no click method, so its first listener gets a synthetic
            // ACTION_PERFORMED event. A label with no match does nothing.
            if (item.getLabel().equals(name))
                item.getActionListeners()[0].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, name));
        }
    }

    @Test
    void anUnsignedLicenceIsRefusedAndTheProgramStaysInDemoMode() throws Exception {
        MainView view = Cindy.start();
        chooseHelp(view, "Enter a Licence...");
        // Every text component of the dialog gets the same licence lines, whose code is not a
        // valid signature.
        for (final Component c : waitForDialog("Enter a Licence", "OK"))
            if (c instanceof JTextComponent)
                EventQueue.invokeAndWait(() -> ((JTextComponent) c).setText(
                        "license.name=Jane Doe\nlicense.organization=School\nlicense.code=MCwCFAbc\n"));
        answer("Enter a Licence", "OK");
        // The first OK submits the licence. The refusal then shows as a second dialog, whose label
        // text must equal the looked-up message.
        assertEquals(Messages.lookup("noLicenseFoundMsg"), answer("No Licence", "OK"));
        assertFalse(LicenseManager.checkLicense());
        assertTrue(Settings.restricted);
    }

    @Test
    void theUpdaterUnpacksAnAvailableUpdateAndReportsWhenThereIsNone(@TempDir Path install) throws Exception {
        // an installed copy: the program's jar in lib/ below the install folder
        File jar = install.resolve("lib/cindy.jar").toFile();
        // A jar holding only the main class, in lib/ below the temporary folder, forms the
        // installed copy.
        jar.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar));
             InputStream in = Cindy.class.getResourceAsStream("Cindy.class")) {
            out.putNextEntry(new ZipEntry("de/telnetec/Cindy.class"));
            in.transferTo(out);
        }
        // With a null parent loader the class can only come from the jar, not the test class path.
        // The updater is given this class, and SelfUpdater.class is put back in the last finally.
        Class installed = new URLClassLoader(new URL[] {jar.toURI().toURL()}, null).loadClass("de.telnetec.Cindy");
        MainView view = Cindy.start();
        // Port 0 lets the system choose the port; the URL below reads the real port back.
        HttpServer server = UpdateServer.start(0, new String[] {"pom.xml"});
        try {
            SelfUpdater.objectClass = installed;
            Preferences.getProperties().setProperty("cinderella.updates.server",
                    "http://localhost:" + server.getAddress().getPort() + "/");
            chooseHelp(view, "Check for Updates...");
            // Four Update dialogs follow one another. Only the last is checked, for text that
            // mentions the installation.
            answer("Update", "OK");
            answer("Update", "OK");
            answer("Update", "OK");
            assertTrue(answer("Update", "OK").contains("installed"));
            // The offered file must land at the top of the install folder, beside lib/, byte for
            // byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("pom.xml")), Files.readAllBytes(install.resolve("pom.xml")));
        } finally {
            server.stop(0);
        }
        // A server that offers no files must lead to the not-necessary message in the second
        // dialog.
        server = UpdateServer.start(0, new String[0]);
        try {
            Preferences.getProperties().setProperty("cinderella.updates.server",
                    "http://localhost:" + server.getAddress().getPort() + "/");
            chooseHelp(view, "Check for Updates...");
            answer("Update", "OK");
            assertEquals(Messages.lookup("updateNotNecessary"), answer("Update", "OK"));
        } finally {
            server.stop(0);
            SelfUpdater.objectClass = SelfUpdater.class;
        }
    }

    @Test
    void theBugReportReachesTheMailServerWithItsText() throws Exception {
        // The capacity is one, since the test waits for a single mail.
        final BlockingQueue<byte[]> mails = new ArrayBlockingQueue<>(1);
        SMTPServer smtp = SMTPServer.port(0).messageHandler((context, from, to, data) -> mails.add(data)).build();
        smtp.start();
        try {
            // The port is set before the program starts. It is read back from the SMTP server
            // because that server was started on port 0.
            Preferences.getProperties().setProperty("cinderella.bugreport.smtp.port", "" + smtp.getPortAllocated());
            final Dispatcher d = Cindy.start().getDispatcher();
            EventQueue.invokeAndWait(() -> Dialogs.showException(new IllegalStateException("failure to report"), false, d));
            List<Component> parts = waitForDialog("Internal Error", "Try to send mail");
            // Only empty text components are filled: the text field gets the sender and any other
            // empty one gets the description. Text already shown is kept.
            for (final Component c : parts)
                if (c instanceof JTextComponent && ((JTextComponent) c).getText().isEmpty())
                    EventQueue.invokeAndWait(() -> ((JTextComponent) c).setText(
                            c instanceof javax.swing.JTextField ? "user@school.example" : "I dragged a point"));
            answer("Internal Error", "Try to send mail");
            answer("Thank you!", "OK");
            // Waits up to ten seconds; null means no mail arrived, and the next assertion then
            // fails.
            byte[] data = mails.poll(10, TimeUnit.SECONDS);
            assertNotNull(data);
            MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(data));
            assertEquals("user@school.example", mail.getFrom()[0].toString());
            assertEquals("bugs@bugreports.example", mail.getAllRecipients()[0].toString());
            // The body must begin with the user's description and carry the exception's message.
            String text = (String) mail.getContent();
            assertTrue(text.startsWith("I dragged a point"));
            assertTrue(text.contains("failure to report"));
        } finally {
            smtp.stop();
        }
    }

    private static PGFlatElement waitForPoint(Dispatcher d, String label) throws Exception {
        // Polls for up to five seconds and returns null if the element never appears, leaving the
        // check to the caller.
        for (int i = 0; i < 500 && d.construction.getElement(label) == null; i++)
            Thread.sleep(10);
        return (PGFlatElement) d.construction.getElement(label);
    }

    @Test
    void theRemoteControlLoadsMovesAppendsAndSendsTheConstructionBack() throws Exception {
        // The test listens here, and the program connects to it as a client once host and port are
        // set.
        try (ServerSocket server = new ServerSocket(0)) {
            Properties prefs = Preferences.getProperties();
            prefs.setProperty("cinderella.remote.host", "localhost");
            prefs.setProperty("cinderella.remote.port", "" + server.getLocalPort());
            Dispatcher d;
            try {
                d = Cindy.start().getDispatcher();
            } finally {
                // The host is removed as soon as start returns, even if it threw, so the setting
                // does not outlast this start.
                prefs.remove("cinderella.remote.host");
            }
            // Blocks until the program connects.
            RemoteControlServer remote = new RemoteControlServer(server.accept());
            // Loads a construction with a free point A and asks for a sync. The reply to the sync
            // begins with "construction".
            remote.send("Hi", "cons", "{\"A\",[1.0,1.0,1.0]}:=FreePoint();", "end", "sync");
            assertTrue(remote.receive().startsWith("construction"));
            PGFlatElement a = waitForPoint(d, "A");
            assertNotNull(a);

            remote.send("move", "A", "4.0", "0.0", "3.0", "0.0", "1.0", "0.0");
            // The coordinates are homogeneous, so the position is x and y divided by z. The loop
            // waits until the move has been applied.
            for (int i = 0; i < 500 && a.coord.xr / a.coord.zr != 4.0; i++)
                Thread.sleep(10);
            assertEquals(4.0, a.coord.xr / a.coord.zr, 1e-9);
            assertEquals(3.0, a.coord.yr / a.coord.zr, 1e-9);

            // Appending adds B; A must still be there afterwards.
            remote.send("appe", "{\"B\",[-2.0,0.0,1.0]}:=FreePoint();", "end", "fsync");
            assertTrue(remote.receive().startsWith("construction"));
            assertNotNull(waitForPoint(d, "B"));
            assertNotNull(d.construction.getElement("A"));
        }
    }

    @Test
    void theAppletShowsItsDocumentWithTheModePanel() throws Exception {
        // The arguments are key=value pairs: the document, two modes for the panel, and the mode
        // selected at start.
        CindyAppletFrame host = new CindyAppletFrame(new String[] {"file=001_app/src/main/resources/applet-example.cdy",
                "modes=modes.Move();modes.SingleAdd()", "defaultmode=modes.SingleAdd()"});
        Dispatcher d = host.applet.cindy;
        ModeControl panel = null;
        // Each round flushes the event queue with an empty task, then scans the applet's direct
        // children, for up to 500 rounds.
        for (int i = 0; i < 500 && panel == null; i++) {
            EventQueue.invokeAndWait(() -> { });
            for (Component c : host.applet.getComponents())
                if (c instanceof ModeControl)
                    panel = (ModeControl) c;
        }
        assertNotNull(panel);
        // The panel holds one component per listed mode.
        assertEquals(2, panel.getComponentCount());
        assertTrue(panel.isShowing());
        assertEquals("de.telnetec.modes.SingleAdd", d.getMode().getClass().getName());
        assertNotNull(d.construction.getElement("A"));
        assertNotNull(d.construction.getElement("B"));
        assertTrue(d.window.getWindow().isShowing());
    }
}
