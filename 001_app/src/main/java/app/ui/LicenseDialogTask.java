/*
 * Runnable that shows a modal dialog where the user pastes license text, parses that text as Java
 * properties and checks its signature through LicenseManager. If the user confirms, it copies
 * every license key into preferences, schedules a listener notification and updates the debug
 * flag. Because the dialog is modal, show blocks until OK hides it or the window closes, so the
 * text is read only after the user is done. LicenseManager.showLicenseDialog runs it on the event
 * thread.
 */
package app.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LicenseDialogTask
    implements Runnable
{
    private final Frame frame;
    private final LicenseManager manager;

    public LicenseDialogTask(LicenseManager licenseManager, Frame frame)
    {
        manager = licenseManager;
        this.frame = frame;
    }

    public void run()
    {
        Dialog sp = ComponentFactory2.createDialog(frame, "license");
        sp.setTitle(Strings.lookup("enterLicenseTitle"));
        sp.setModal(true);
        sp.applyLayout(new EasyLayout());
        final HighlightableText message = ComponentFactory2.createTextArea(Strings.lookup("initialLicenseMessage"), 20, 60, 0);
        final Properties props = new Properties();
        sp.place("CN", message);
        Field t = ComponentFactory2.createButton("OK");
        t.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Hiding the dialog releases the blocking show call, which lets parsing begin.
                sp.hide();
            }
        }
);
        sp.place("*C", t);
        sp.pack();
        sp.setResizable(true);
        sp.addWindowListener(WindowCloser.create());
        sp.show();
        final String licenseText = message.getText();
        try
        {
            // Feeds the pasted text to Properties.load one character at a time. Each character is
            // returned as its code, and -1 past the end terminates loading.
            props.load(new InputStream() {

                public int read()
                    throws IOException
                {
                    if(position < licenseText.length())
                    {
                        char c = licenseText.charAt(position);
                        position = position + 1;
                        return c;
                    } else
                    {
                        return -1;
                    }
                }

                // Index of the next character to return, starting at the int default 0.
                public int position;

            } );
        }
        catch(IOException e)
        {
            // A read failure is logged, and verification then runs on whatever properties were
            // loaded.
            manager.getLogger().errorWithStack("reading", e);
        }
        // Unsigned or malformed text takes the else branch and shows a no-license message without
        // touching preferences.
        if(LicenseManager.verifyLicense(props))
        {
            // Result 0 is the OK button. Cancel discards the verified properties.
            if(Dialogs.askTwoChoices("licenseFoundTitle", Strings.lookup("licenseFoundMsg").concat(ComponentFactory2.LINE_BREAK).concat(LicenseManager.describeLicense(props)), "OK", "Cancel", 0, 1) == 0)
            {
                String licenseKeys[] = LicenseManager.licenseKeys;
                for(int i = 0; i < licenseKeys.length; i++)
                {
                    String property = licenseKeys[i];
                    LicenseManager.storeProperty(manager, property, props);
                }

                // Listener notification is queued for later on the UI thread rather than run
                // inside this task.
                SwingUtil.runLater(new AbstractCommand() {

                    public void run()
                    {
                        LicenseManager.getListeners(manager).notifyListeners();
                    }

                }
);
                // showDebug becomes true when the stored license fails the check or its expiry
                // time has passed.
                Settings.showDebug = LicenseManager.isExpired();
                Dialogs.showMessage("licenseInstalledTitle", "licenseInstalledMsg", 1);
            }
        } else
        {
            Dialogs.showMessage("noLicenseFoundTitle", "noLicenseFoundMsg", 0);
        }
    }

    /**
     * Static accessor exposing the private manager field.
     */
    public static LicenseManager getLicenseManager(LicenseDialogTask licenseDialogTask)
    {
        return licenseDialogTask.manager;
    }
}
