/*
 * Loads images as class-path resources relative to a loader class and caches them by name. It also
 * builds button icons by centering a named image over a frame image that depends on the platform.
 * getImage keeps raw images in frontImages, while the three button getters go through loadCached,
 * each with its own table and frame name, and build the composite only when it is not cached.
 * Loading blocks on a shared MediaTracker that is bound to the main window's frame, or to a hidden
 * fallback frame when there is no main view. All state is static.
 */
package app.ui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

public class ImageCache
{
    private static final CindyLogger LOADER = CindyLogger.forKey("de.telnetec.toolkit.ResourceImage");

    private static Frame             mainFrame;

    private static Hashtable         frontImages     = new Hashtable(100);

    private static Hashtable         normalImages    = new Hashtable(50);

    private static Hashtable         disabledImages  = new Hashtable(50);

    private static Hashtable         pressedImages   = new Hashtable(50);

    private static String            frontImageName  = SystemInfo.macOsX
                                                             ? "osxbuttonon.png"
                                                             : "frame.png";

    private static String            normalImageName = SystemInfo.macOsX
                                                             ? "osxbuttonoff.png"
                                                             : "empty.png";

    private static String            disabledImageName = SystemInfo.macOsX
                                                               ? "osxbuttonoff.png"
                                                               : "empty.png";

    public static Image getFrontImage(String name)
    {
        // Builds the composite with frontImageName as its frame and caches it in the normalImages
        // table.
        return loadCached(name, normalImages, frontImageName);
    }

    public static Image getPressedImage(String name)
    {
        // Pressed icons use normalImageName as their frame and are cached in pressedImages.
        return loadCached(name, pressedImages, normalImageName);
    }

    public static Image getDisabledImage(String name)
    {
        return loadCached(name, disabledImages, disabledImageName);
    }

    private static Image loadCached(String frontName, Hashtable cache, String alternative)
    {
        // Returns a cached composite if there is one; otherwise it builds one over the alternative
        // frame and stores it only when building succeeded, so a failure is tried again on the
        // next call. With a null alternative, the plain image from getImage is returned and
        // nothing is stored in this table.
        Image image = (Image) cache.get(frontName);
        if (image != null)
        {
            return image;
        }
        else
        {
            if (alternative != null)
            {
                if (cache != null)
                {
                    image = loadFrontImage(frontName, alternative);
                    if (image != null)
                    {
                        cache.put(frontName, image);
                    }
                    return image;
                }
            }
            return getImage(frontName);
        }
    }

    public static Image loadFrontImage(String frontName, String buttonName)
    {
        Image front = getImage(frontName);
        if (front == null)
        {
            // A missing source image is logged as an error and yields null rather than a frame
            // with no icon.
            LOADER.error("cannot find frontimage " + frontName);
            return null;
        }
        BufferedImage result = buildButtonImage(buttonName, front);
        return result;
    }

    private static BufferedImage buildButtonImage(String buttonName, Image front)
    {
        Image buttonFrame = getImage(buttonName);
        int w, h;
        // The output size follows the frame image; without a frame image it falls back to 32 by
        // 24.
        if (buttonFrame != null)
        {
            w = buttonFrame.getWidth(null);
            h = buttonFrame.getHeight(null);
        }
        else
        {
            w = 32;
            h = 24;
        }

        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        if (g == null)
        {
            return null;
        }
        g.drawImage(buttonFrame, 0, 0, null);
        // Without Java2D, the icon is first passed through a light-gray ColorBlendFilter, and the
        // image is created on the shared frame.
        if (!SystemInfo.java2D)
        {
            Image darkFront = getFrame()
                    .createImage(new FilteredImageSource(front.getSource(),
                                                         new ColorBlendFilter(Color.lightGray)));
            front = darkFront;
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING,
                                          RenderingHints.VALUE_RENDER_QUALITY);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                          RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Shrinks only, keeping the aspect ratio, so the icon fits in 32 by 24: a 64 by 24 icon
        // gives a ratio of 2 and is drawn at 32 by 12, while smaller icons keep their size.
        double ratio = 1;
        int fw = front.getWidth(null);
        int fh = front.getHeight(null);
        if (fw > 32 || fh > 24)
        {
            ratio = Math.max(fw / 32.0, fh / 24.0);
        }
        int frontW = (int) (fw / ratio);
        int frontH = (int) (fh / ratio);
        // Centers the icon in the output, so a 32 by 12 icon on a 32 by 24 frame is drawn at (0,
        // 6).
        g.drawImage(front, (w - frontW) / 2, (h - frontH) / 2, frontW, frontH, null);
        return img;
    }

    public static Image getImage(String imagelocation)
    {
        // Raw images are cached under their location; a miss is logged at debug level, and because
        // null is never stored, it is tried again on later calls.
        Image result = (Image) frontImages.get(imagelocation);
        if (result != null)
        {
            return result;
        }
        result = loadImage(imagelocation);
        if (result != null)
        {
            frontImages.put(imagelocation, result);
        }
        else
        {
            LOADER.debug("Cannot find image for location " + imagelocation);
        }
        return result;
    }

    public static Image loadImage(String imageloc)
    {
        Image im = null;
        // The loader class is resolved by name once and kept in loaderClass, and resources are
        // looked up relative to it.
        InputStream in = (loaderClass == null
                         ? (loaderClass = ImageCache.loadClass("de.telnetec.images.ImageLoc"))
                         : loaderClass).getResourceAsStream(imageloc);
        URL u = (loaderClass == null
                                   ? (loaderClass = ImageCache.loadClass("de.telnetec.images.ImageLoc"))
                                   : loaderClass).getResource(imageloc);
        // The stream only shows that the resource exists; the image is created from the URL, and
        // the method waits for loading before returning.
        if (in != null)
        {
            im = Toolkit.getDefaultToolkit().createImage(u);
            waitForImage(im, imageloc);
        }
        return im;
    }

    public static void waitForImage(Image img, String location)
    {
        // The tracker is created lazily on the frame that getFrame returns.
        if (tracker == null)
        {
            tracker = new MediaTracker(getFrame());
        }

        try
        {
            // Each image gets a new id, so waitForID waits for this image only.
            tracker.addImage(img, nextTrackerId());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // When SystemInfo.pda is set, the method returns without waiting for the image.
            if (!SystemInfo.pda)
            {
                tracker.waitForID(trackerId);
            }
        }
        catch (InterruptedException ide)
        {
            ide.printStackTrace();
        }
    }

    private static int       trackerId     = 0;

    public static MediaTracker tracker       ;

    public static Class loaderClass;

    private static int nextTrackerId()
    {
        trackerId++;
        return trackerId;
    }

    public static Frame getFrame()
    {
        UndoManager2 n = UndoManager2.getInstance();
        // Prefers the main view's window, which must be a Frame; otherwise it creates one hidden
        // fallback frame, once, and calls addNotify so that the frame has a native peer for
        // creating images.
        if (n != null)
        {
            MainView comp = n.getMainView();
            if (comp != null)
            {
                return (Frame) comp.getWindow();
            }
        }
        if (mainFrame == null)
        {
            mainFrame = new Frame("Cinderella");
            mainFrame.addNotify();
        }
        return mainFrame;
    }

    public static void setFrame(Frame frame)
    {
        // A frame set here is used only when no main view window is available.
        mainFrame = frame;
    }

    public static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError, which is an Error, so callers
            // are not forced to catch it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
