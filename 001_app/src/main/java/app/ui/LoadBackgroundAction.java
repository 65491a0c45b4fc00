/*
 * Plugin action that sets a canvas background through a looping four-choice dialog: clear, pick a
 * local file, enter a URL, or cancel. The loop repeats while the chosen canvas call returns true.
 * Cancel stops it.
 */
package app.ui;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

public class LoadBackgroundAction extends Plugin
{
    private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.actions.LoadBackground");

    public LoadBackgroundAction()
    {
    }

    public void performAction(Canvas canvas, boolean variant)
    {
        loadBackground(canvas);
    }

    public static void loadBackground(Canvas canvas)
    {
        boolean again = true;
        while(again) 
        {
            // The four buttons map to results 0 through 3 in the order given.
            int res = Dialogs.askFourChoices("loadBackgroundTitle", "loadBackgroundMsg", "clearBack", "loadFile", "setURL", "cancel", 1, 3);
            switch(res)
            {
            // Any other result leaves again true, so the choice dialog is shown again.
            default:
                break;

            case 0: // '\0'
                again = canvas.clearBackground();
                break;

            case 1: // '\001'
                FileDialog fileDialog = new FileDialog((Frame)SwingUtil.windowOf(canvas), Messages.lookup("loadBackgroundTitle"));
                // AWT FileDialog is modal, so getFile is read after the user closes it. A null
                // filename means the pick was cancelled and again stays true, reopening the choice
                // dialog.
                fileDialog.show();
                File file = null;
                String filename = fileDialog.getFile();
                String dirname = fileDialog.getDirectory();
                if(filename != null)
                    again = canvas.loadBackgroundFile(new File(dirname, filename));
                break;

            case 2: // '\002'
                String url = Dialogs.promptText("inputURLimageTitle", "inputURLimageMsg", "http://");
                again = canvas.loadBackgroundUrl(url);
                break;

            case 3: // '\003'
                again = false;
                break;
            }
        }
    }

}
