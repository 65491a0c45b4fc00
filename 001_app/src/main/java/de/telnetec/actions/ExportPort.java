package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.FileOps;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes the view to an image file, chosen in a file dialog, of the kind its argument names
 * (".png", ".jpg", ".bmp", ".tga").
 */
public class ExportPort extends app.ui.Plugin {
    private String extension;

    public Class getArgumentType() {
        return String.class;
    }

    public void setArgument(Object arg) {
        extension = (String) arg;
    }

    public Object getArgument() {
        return extension;
    }

    /** Each kind has its own texts, e.g. de.telnetec.actions.ExportPort.png.name. */
    public String getKey() {
        return getName() + extension;
    }

    public void perform(Canvas canvas, boolean full) {
        File f = FileOps.chooseSaveFileWithExtension(dispatcher, extension);
        if (f == null)
            return;
        try {
            // substring(1) drops the dot, so ".png" becomes "png". ImageIO.write returns false
            // when no writer knows the kind. That is raised as an IOException so it is reported
            // like a failed write.
            if (!ImageIO.write(render(canvas), extension.substring(1), f))
                throw new IOException("no writer for " + extension);
        } catch (IOException e) {
            FileOps.reportIoError("export", e, f);
        }
    }

    /**
     * Draws the view as it shows, without its controls, into an image of its size.
     */
    public static BufferedImage render(Canvas canvas) {
        // The image has no alpha and starts black, so any part the painting leaves uncovered stays
        // black.
        BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The extras are painted first, so the drawing lies over them.
        canvas.paintExtras(g);
        canvas.drawAll(g);
        // The graphics context is released before the image is returned.
        g.dispose();
        return image;
    }
}
