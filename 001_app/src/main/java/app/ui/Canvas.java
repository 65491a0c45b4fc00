/*
 * An abstract AWT view port that keeps views of geometry elements in a layered scene, draws them
 * frame by frame and answers hit and pick queries by delegating to that scene. Frames run through
 * renderFrame on the repaint queue: isReady notices size changes and rebuilds the two off-screen
 * buffers, drawAll paints backdrop, elements and drawables into currentGraphics, and swapBuffers
 * hands the finished image to paint. Inspector attributes are read by evaluate and written by
 * render, several of them driving the background image, which is loaded from a file or URL and
 * rescaled by updateBackground. Overlays sit at the corners and receive translated mouse events,
 * and docking strategies decide where dockable elements land. setup must run before the first
 * frame, because drawAll reads drawMode and the backdrop renderer it sets, and setPersistence must
 * run before load, save or any pick.
 */
package app.ui;

import com.sun.jimi.core.Jimi;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.DrawMode;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Subclasses supply the backdrop view (createView), the visitor that builds element views
 * (createModel) and page printing.
 */
public abstract class Canvas extends Container implements Entity, Displayable {
	private static final Logger LOG = CindyLogger
			.forKey("de.telnetec.ports.ViewPort");

	/**
	 * Hinter objects painted in drawAll once before and once after the scene, in insertion order;
	 * addDrawable ignores null and duplicates.
	 */
	public ArrayList drawables = new ArrayList();

	private boolean polar;
	public boolean pendingRepaint;

	private static double defaultZoom = 0.4;
	public static double zeroOffset = 0;

	/**
	 * Most find, collect and draw-for-pick methods below delegate to this scene, and drawAll
	 * clears and repaints its layers on every frame.
	 */
	public RenderLayers scene = new RenderLayers();
	/** scene under the name the text view's rows use */
	public final RenderLayers views = scene;
	/**
	 * Views drawn by drawVisible each frame; removals queued in it are flushed right after
	 * drawing.
	 */
	public ElementList3 elements = new ElementList3();
	public double zoomStep = 0.3;
	public Theme theme;
	/** other names of theme, the same object */
	public Theme palette, colors, colorScheme;
	/**
	 * Index into scaleModes, handed to ImageUtil.scaleImage as the scaling mode.
	 */
	public int backgroundMode = 1;
	/**
	 * Kept inverted relative to the DIMMING attribute: setting the attribute to 0.25 stores 0.75
	 * here, and evaluate reports 1 - 0.75 = 0.25 back.
	 */
	public float backgroundDimming = 0;
	/**
	 * Background scaled to the current port size; rebuilt by updateBackground, and null while the
	 * port has no size or no image is loaded.
	 */
	public BufferedImage scaledBackground = null;
	public Dimension preferredSize;
	/**
	 * Size seen by the last isReady call; when the component size differs, the buffers are
	 * rebuilt. Setting it to 0 x 0 forces that rebuild on the next frame.
	 */
	private Dimension lastSize = new Dimension();

	/**
	 * Set by setSize, setBounds and createDoubleBuffers; updateBackground and the Apple clip use
	 * these values.
	 */
	public int portWidth, portHeight; // size of this port
	/**
	 * Requested size, copied into preferredSize by syncPreferredSize only when both values are
	 * positive.
	 */
	private int preferredWidth, preferredHeight; // preferred size of this port

	/**
	 * frameCount counts drawn frames and wraps to 0 at 3000000 in drawVisible.
	 */
	public int frameCount = 0, frameStep = 1, frameSkip = 0;

	/**
	 * Any change to this flag queues a repaint (observer added in the constructor), and
	 * setupToolbar builds a toolbar control from it.
	 */
	public Flag showAllOption = new Flag("showAll", false);

	/**
	 * Chosen once in the constructor; decides between the two-buffer path and drawing straight
	 * onto the component.
	 */
	private boolean doubleBuffered;

	/**
	 * Target of the next frame: one of the two buffer graphics when double buffered, otherwise the
	 * component's own graphics, fetched per frame and cleared afterwards.
	 */
	public Graphics2D currentGraphics;
	public Image bufferImage;
	public Graphics2D bufferGraphics;
	/**
	 * Second buffer: while one buffer is drawn into, paint shows the other.
	 */
	public Image altBufferImage;
	public Graphics2D altBufferGraphics;

	public DrawMode drawMode;

	private URL backgroundUrl;
	private File backgroundFile;
	private Image backgroundImage;
	private String backgroundSource;
	public Formatter dispatcher;

	public ProjectionBase persistence;

	/**
	 * Built lazily by getDockingStrategies; dock tries the entries in order.
	 */
	private Vector dockingStrategies;
	/**
	 * createView runs during this class's field initialization, which comes before any field
	 * initializer of a subclass.
	 */
	public Renderer view = createView();
	/**
	 * addElement uses this map to skip elements that already have a view, and
	 * removeElementCompletely uses it to find the view to drop.
	 */
	public HashMap elementViews = new HashMap(); // here we have PGElements as
													// key
	public static final Attribute SIZE_ATTR = new GenericType(6, 0, 1, 47);
	public static final Attribute CHANGE_BACKGROUND_BUTTON = new ButtonElement(
			6, 4, 20, 219, "inspector.changebackground.buttontext", null);
	/**
	 * Position in this array is the backgroundMode value; render matches incoming strings against
	 * these entries.
	 */
	private static final String[] scaleModes = new String[] {
			"scalemode.scale", "scalemode.center", "scalemode.tile",
			"scalemode.keepaspect", "scalemode.maxaspect" };
	public static final Attribute SCALE_MODE = new EnumerationType(6, 4, 21,
			164, scaleModes, true);
	public static final Attribute DIMMING = new DoubleRange(6, 4, 22, 165,
			0.0, 1.0, true);
	public static final Attribute BACKGROUND_FILE = new StringType(16,
			3, 7, 166);
	public static final Attribute BACKGROUND_URL = new StringType(16,
			3, 7, 168);
	public static final Attribute BACKGROUND_MODE = new StringType(16,
			3, 10, 167);
	public static final Attribute ANTIALIAS = new BooleanParameter(6, 0, 2,
			229);
	public static final Attribute EDITABLE = new BooleanParameter(6, 0, 3,
			251);
	private static final String[] PRECISION_OPTIONS = new String[] {
			"precision.0", "precision.1", "precision.2", "precision.3",
			"precision.4", "precision.5" };
	private static final String[] MODULO_OPTIONS = new String[] { "modulo.0",
			"modulo.1", "modulo.2", "modulo.3" };
	/**
	 * render splits each of these strings at the colon into ratioA and ratioB.
	 */
	private static final String[] RATIO_OPTIONS = new String[] { "100:1",
			"10:1", "5:1", "2:1", "1:1", "1:2", "1:5", "1:10", "1:100" };
	public static final Attribute PRECISION_X = new EnumerationType(6, 2, 0,
			230, PRECISION_OPTIONS, true);
	public static final Attribute PRECISION_X_TEXT = new StringType(16,
			2, 11, 233);
	public static final Attribute PRECISION_Y = new EnumerationType(6, 2, 1,
			231, PRECISION_OPTIONS, true);
	public static final Attribute PRECISION_Y_TEXT = new StringType(16,
			2, 12, 234);
	public static final Attribute MODULO = new EnumerationType(6, 2, 1, 248,
			MODULO_OPTIONS, true);
	public static final Attribute RATIO = new EnumerationType(6, 5, 1, 249,
			RATIO_OPTIONS);
	public static final Attribute RATIO_TEXT = new StringType(16, 5, 1,
			250);
	/**
	 * Texts whose visibility level (ElementStyle.levelH) is not above this one are not hit.
	 */
	public int minLevel = 0;
	/**
	 * Indices into PRECISION_OPTIONS (0 to 5) when read through evaluate; the text attributes set
	 * them directly from an int.
	 */
	public int precisionX = 4;
	public int precisionY = 1;
	/**
	 * Static and shared by every instance; filled once below. load walks it to pick up matching
	 * applet parameters.
	 */
	public static Vector attributeList = new Vector();
	static {
		attributeList.add(SIZE_ATTR);
		attributeList.add(SCALE_MODE);
		attributeList.add(DIMMING);
		attributeList.add(CHANGE_BACKGROUND_BUTTON);
		attributeList.add(BACKGROUND_FILE);
		attributeList.add(BACKGROUND_MODE);
		attributeList.add(BACKGROUND_URL);
		attributeList.add(ANTIALIAS);
		attributeList.add(PRECISION_X);
		attributeList.add(PRECISION_X_TEXT);
		attributeList.add(PRECISION_Y);
		attributeList.add(PRECISION_Y_TEXT);
		attributeList.add(MODULO);
		attributeList.add(RATIO);
		attributeList.add(RATIO_TEXT);
		attributeList.add(EDITABLE);
	}

	public ListenerList listeners = new ListenerList();
	/**
	 * One PortButton per element; addPortButton refuses to add a second one.
	 */
	private HashMap portButtons = new HashMap();

	public Vector getAttributeList() {
		return attributeList;
	}

	/**
	 * The real part of id is truncated to an int and turned into the attribute's name string
	 * before being set.
	 */
	public void setAttribute(Complex id, StringPGPair value) {
		AttributeSupport.setAttribute(this, new StringPGPair(AttributeIds.attributeIdString((int) id.re)),
				value);
	}

	public void setAttribute(StringPGPair name, StringPGPair value) {
		AttributeSupport.setAttribute(this, name, value);
	}

	/**
	 * Reads an attribute value, switching on key.getBottom(); each case number is the last
	 * constructor argument of one of the attribute constants above. Unknown keys throw
	 * ConstraintException.
	 */
	public Object evaluate(Attribute key, Formatter formatter)
			throws ConstraintException {
		switch (key.getBottom()) {
		case 47:
			return getSize().getWidth() + " x " + getSize().getHeight();

		case 164:
			return scaleModes[backgroundMode];
		case 165:
			return new Double(1 - backgroundDimming);
		case 166:
			// The file name is reported only while both the file and the loaded image exist;
			// otherwise the result is an empty string.
			if (backgroundFile == null || backgroundImage == null)
				return "";
			return backgroundFile.getName();
		case 167:
			return "" + backgroundMode;
		case 168:
			if (backgroundUrl == null || backgroundImage == null)
				return "";
			return backgroundUrl;
		case 219:
			return Boolean.TRUE;

		case 229:
			// Antialiasing counts as on exactly when the hint map exists.
			return renderingHints != null ? Boolean.TRUE : Boolean.FALSE;
		case 230:
			return PRECISION_OPTIONS[this.precisionX];
		case 233:
			return "" + this.precisionX;
		case 231:
			return PRECISION_OPTIONS[this.precisionY];
		case 234:
			return "" + this.precisionY;
		case 248:
			return MODULO_OPTIONS[this.moduloIndex];
		case 249:
		case 250:
			// Both ratio attributes read back as "a:b", so ratioA 2 and ratioB 1 give "2:1".
			return "" + this.ratioA + ":" + this.ratioB;
		case 251:
			return theme.isEditable() ? Boolean.TRUE
					: Boolean.FALSE;

		default:
			throw new ConstraintException(this, key, null);
		}
	}

	/**
	 * Writes an attribute value, keyed like evaluate; background, precision, modulo and editable
	 * changes also refresh the scene or rescale the background.
	 */
	public void render(Attribute key, ValueSource value)
			throws IllegalValueException, ConstraintException {
		switch (key.getBottom()) {
		case 164: {
			String val = value.asString();
			// A string that matches no scale mode leaves backgroundMode unchanged and skips the
			// rescale.
			for (int i = 0; i < scaleModes.length; ++i) {
				if (scaleModes[i].equals(val)) {
					backgroundMode = i;
					updateBackground();
					break;
				}
			}
			break;
		}
		case 165:
			// Stores the inverse of the given value, matching the 1 - backgroundDimming that
			// evaluate returns.
			backgroundDimming = (float) 1 - (float) value.asDouble();
			updateBackground();
			break;
		case 166: {
			if (Preferences.isPropertiesAvailable())
				return;
			// An empty string only drops the file reference; the loaded image stays.
			if (value.asString().equals("")) {
				backgroundFile = null;
				break;
			}
			backgroundUrl = null;
			if (Preferences
					.isPropertiesAvailable())
				return;
			File file = new File(
					value.asString());
			// A file that exists is loaded now; otherwise its name waits in pendingBackground
			// until loadPendingBackground resolves it against the construction's previous file
			// location.
			if (file.exists()) {
				loadBackgroundFile(file);
			} else {
				pendingBackground = value.asString();
				System.out
						.println("delaying image load for "
								+ pendingBackground);
			}
			break;
		}
		case 167:
			backgroundMode = value.asInt();
			break;
		case 168: {
			if (value.asString().equals("")) {
				backgroundUrl = null;
				break;
			}
			backgroundFile = null;
			try {
				backgroundUrl = new URL(value.asString());
				loadBackground(backgroundUrl);
			} catch (Exception ex) {
				LOG.error("setting bgimgurl", ex);
			}

			break;
		}
		case 219:
			LoadBackgroundAction.loadBackground(this);
			return;

		case 229:
			if (value.asBoolean()) {
				// A one-entry hint map that applyRenderingHints installs on the target graphics at
				// the start of each frame.
				renderingHints = new HashMap(1);
				renderingHints.put(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
			} else {
				renderingHints = null;
				portWidth = 0;
				// the next frame builds the buffers anew (isReady), which sets portWidth again
				lastSize.setSize(0, 0);
			}
			break;
		case 230: {
			String pre = value.asString();
			for (int i = 0; i < PRECISION_OPTIONS.length; i++) {
				if (PRECISION_OPTIONS[i].equals(pre)) {
					precisionX = i;
					break;
				}
			}
			refreshAll();
			break;
		}
		case 231: {
			String pre = value.asString();
			for (int i = 0; i < PRECISION_OPTIONS.length; i++) {
				if (PRECISION_OPTIONS[i].equals(pre)) {
					precisionY = i;
					break;
				}
			}
			refreshAll();
			break;
		}
		case 233: {
			precisionX = value.asInt();
			refreshAll();
			break;
		}
		case 234: {
			precisionY = value.asInt();
			refreshAll();
			break;
		}
		case 248: {
			String val = value.asString();
			for (int i = 0; i < MODULO_OPTIONS.length; i++) {
				if (MODULO_OPTIONS[i].equals(val)) {
					moduloIndex = i;
					break;
				}
			}
			refreshAll();
			break;
		}
		case 249:
		case 250: {
			String val = value.asString();
			// The value is split at its first colon, so "1:10" gives a = "1" and b = "10"; parts
			// that are not integers make parseInt throw NumberFormatException.
			String a = val
					.substring(0, val.indexOf(':'));
			String b = val
					.substring(val.indexOf(':') + 1);
			ratioA = Integer.parseInt(a);
			ratioB = Integer.parseInt(b);
			break;
		}
		case 251:
			// the editable flag is passed on to the theme as well
			editable = value.asBoolean();
			if (theme != null)
				theme.setEditable(value
						.asBoolean());
			refreshAll();
			break;
		default:
			throw new ConstraintException(this, key,
					value);
		}
	}

	public void addListener(StateListener listener) {
		listeners.addListener(listener);
	}

	public void removeListener(StateListener listener) {
		listeners.removeListener(listener);
	}

	public Entity[] getChildren() {
		return Entity.EMPTY_ARRAY;
	}

	public abstract Renderer createView();

	public void setWindowContainer(Container3 c) {
		this.windowContainer = c;
	}

	private Container3 windowContainer;

	/**
	 * Sets up buffering, observers, docking overlays and resize handling; no buffers exist until
	 * the first frame sees a size.
	 */
	public Canvas() {
		// Defaults to double buffering unless appleJava13 is set while no properties are
		// available; a stored preference overrides the default.
		doubleBuffered = Preferences.getBoolean("cinderella.double-buffer",
				!SystemInfo.appleJava13 || Preferences.isPropertiesAvailable());

		// Starts with no buffers, so the first isReady that sees a real size calls
		// onPortSizeChanged and allocates them.
		resetBuffers();

		showAllOption.addObserver(new Observer() {
			public void update(Observable source, Object arg) {
				Dispatcher.repaintQueue.enqueue(Canvas.this);
			}
		});
		// Each default docking strategy contributes an overlay drawable, painted with the other
		// drawables in drawAll.
		Iterator it = getDockingStrategies().iterator();
		while (it.hasNext()) {
			Tool2 strategy = (Tool2) it.next();
			addDrawable(strategy.createOverlay(this));
		}

		// A resize only queues a frame; the buffers are rebuilt inside that frame, when isReady
		// compares the new size with lastSize.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Dispatcher.repaintQueue.enqueue(Canvas.this);
			}
		});
	}

	/**
	 * Allocates the two same-sized off-screen images, releasing earlier ones first. With a zero or
	 * negative size it returns after recording that size, leaving the existing buffers in place.
	 */
	private void createDoubleBuffers() {
		Dimension size = getSize();
		if (size == null) {
			LOG.error("no size available, aborted");
			return;
		}
		portWidth = size.width;
		portHeight = size.height;
		if (portWidth <= 0 || portHeight <= 0) {
			return;
		}
		if (doubleBuffered) {
			try {
				if (bufferImage != null) {
					bufferGraphics.dispose();
					bufferImage.flush();
				}
				bufferImage = ImageUtil.createImage(size.width,
						size.height);
				bufferGraphics = (Graphics2D) bufferImage.getGraphics();
				currentGraphics = bufferGraphics;
				// With this set, the first swapBuffers after the first frame shows bufferImage and
				// moves drawing to the alt buffer.
				useAltBuffer = true;

				if (altBufferImage != null) {
					altBufferGraphics.dispose();
					altBufferImage.flush();
				}
				altBufferImage = ImageUtil.createImage(size.width,
						size.height);
				altBufferGraphics = (Graphics2D) altBufferImage.getGraphics();

				LOG.warn("OffGraphics:" + currentGraphics);
				applyDefaultFont(bufferGraphics);
				applyDefaultFont(altBufferGraphics);
				LOG.warn("created successfully");
			} catch (Exception ex) {
				ex.printStackTrace();
				resetBuffers();
				LOG.error("cannot allocate double buffer ");
			}
		} else {
			resetBuffers();
		}
	}

	private void resetBuffers() {
		LOG.warn("unsetDoublebuffers");
		bufferImage = null;
		altBufferImage = null;
		bufferGraphics = null;
		altBufferGraphics = null;
		currentGraphics = null;
	}

	public void setSize(Dimension dim) {
		portWidth = dim.width;
		portHeight = dim.height;
		super.setSize(dim);
	}

	/**
	 * setBounds records the new size both as the current and as the preferred port size.
	 */
	public void setBounds(int x, int y, int w, int h) {
		preferredWidth = portWidth = w;
		preferredHeight = portHeight = h;
		super.setBounds(x, y, w, h);
	}

	/**
	 * For a name "x" the title is the "cindy" string, then ": x", then titleSuffix(); without a
	 * name the colon part is left out.
	 */
	public String buildTitle(String name) {
		String add = "";
		if (name == null)
			return Strings.lookup("cindy")
					.concat(titleSuffix()).concat(add);
		return Strings.lookup("cindy")
				.concat(": ").concat(name).concat(titleSuffix())
				.concat(add);
	}

	/**
	 * Outside reduced mode, adds a space and the string looked up under the view name plus
	 * ".windowtitle", e.g. "ViewPort.windowtitle".
	 */
	public String titleSuffix() {
		if (AppMode.reduced) {
			return "";
		} else {
			return " "
					.concat(Strings.lookup(getViewName()
							.concat(".windowtitle")));
		}
	}

	/**
	 * Installs draw mode, theme and backdrop renderer; drawAll depends on drawMode and
	 * backdropRenderer, so this has to come before the first frame.
	 */
	public void setup(Theme theme,
			DrawMode mode, ModelHolder stroke,
			ShapeBuilder backdrop) {
		this.drawMode = mode;
		this.theme = theme;
		// The aliases all point at the same theme object.
		palette = colors = colorScheme = theme;
		if (this.theme != null) {
			// Pushes the view's current editable flag into the newly installed theme.
			this.theme.setEditable(editable);
		}
		this.backdropRenderer = backdrop;
	}

	/**
	 * While element commands are being captured, a recording listener is used in place of the
	 * normal one; the same object is registered for mouse, motion and key events.
	 */
	public MouseAndKeyListener addInputListener(
			Dispatcher dispatcher) {
		MouseKeyboardListener l;
		if (ElementCommand.isCapturing())
			l = MouseRecorder
					.getInstance(dispatcher);
		else
			l = MouseKeyboardListener
					.getInstance(dispatcher);

		addMouseListener(l);
		addMouseMotionListener(l);
		addKeyListener(l);
		return l;
	}

	public void recomputeElements() {
		elements.recomputeAll();
	}

	public void resetSelection() {
		scene.clearSelection();
	}

	public void refreshAll() {
		scene.refresh();
	}

	/** refreshAll, under the name the file loader gives it */
	public void refresh() {
		refreshAll();
	}

	/**
	 * Queues a new frame; the repaint queue renders it on the job thread.
	 */
	public void redraw() {
		Dispatcher.repaintQueue.enqueue(this);
	}

	/**
	 * Drops the input listeners that addInputListener attached for the previous dispatcher.
	 */
	public void unbind() {
		// Removes every mouse, mouse-motion and key listener registered on this component.
		MouseListener[] ml = getMouseListeners();
		for (int i = 0; i < ml.length; i++)
			removeMouseListener(ml[i]);
		MouseMotionListener[] mml = getMouseMotionListeners();
		for (int i = 0; i < mml.length; i++)
			removeMouseMotionListener(mml[i]);
		KeyListener[] kl = getKeyListeners();
		for (int i = 0; i < kl.length; i++)
			removeKeyListener(kl[i]);
	}

	public void drawPreBackdrop(Graphics g) {
	}

	public void drawPostDraw(Graphics g) {
	}

	/**
	 * Runs when isReady sees a new size. Buffers come first, so portWidth and portHeight are
	 * current before the background is rescaled and the overlays are moved to the new edges.
	 * Listener notification and the next frame are both queued rather than run here.
	 */
	public void onPortSizeChanged() {
		LOG.warn("size of port has changed");
		createDoubleBuffers();
		updateBackground();
		layoutOverlays();
		fireUpdate();
		Dispatcher.repaintQueue.enqueue(this);
	}

	/**
	 * Rescales the stored background to the port using backgroundMode, the theme's background
	 * colour and the dimming; reads theme, so a loaded image requires setup to have run.
	 */
	public void updateBackground() {
		scaledBackground = null;
		if (portWidth > 0 && portHeight > 0 && backgroundImage != null) {
			scaledBackground = ImageUtil.scaleImage(
					backgroundImage, portWidth, portHeight, backgroundMode,
					theme.getBackground(), backgroundDimming);
		}
	}

	/**
	 * Detects size changes between frames and rebuilds the buffers when needed; lastSize is
	 * updated only after the rebuild. In single-buffered mode currentGraphics is null between
	 * frames, so this returns false.
	 */
	public boolean isReady() {
		Dimension size = getSize();
		if (size != null && !size.equals(lastSize)) {
			onPortSizeChanged();
			lastSize.setSize(size);
		}
		return currentGraphics != null;
	}

	public void applyDefaultFont(Graphics g) {
		g.setFont(Fonts.labelFont);
	}

	public void drawVisible(
			Graphics2D g) {
		// Counts frames, wrapping to 0 at 3000000 so the int never overflows.
		frameCount = (frameCount + 1) % 3000000;

		for (int i = 0; i < elements.getCount(); i++) {
			Expression mPGElement = elements
					.get(i);

			// A view is painted only when its element is shown, its layer is below the element's
			// layer count and the view itself is visible.
			if (mPGElement.element.isShown()
					&& mPGElement.layer < mPGElement.element
							.getLayerCount()
					&& mPGElement.visible)
				mPGElement.paint(g);
		}
	}

	public void refreshElements() {
		for (int i = 0; i < elements.getCount(); i++)
			elements.get(i).refreshContent();
	}

	private boolean useAltBuffer;
	private Image displayImage;
	private static final DecimalFormat frameRateFormat = new DecimalFormat(
			"###.00");

	private static final boolean showFrameRate = Preferences.getBoolean(
			"showframerate", false);

	private double smoothedRate;

	private Map renderingHints;

	private String pendingBackground;

	public int moduloIndex;
	public int ratioA = 1;
	public int ratioB = 1;
	public boolean editable = true;

	/**
	 * Alternates the two buffers: while useAltBuffer is true, drawing moves to the alt buffer and
	 * bufferImage becomes the shown image; the next call reverses this. Each finished frame is
	 * therefore shown while the next one is drawn into the other buffer.
	 */
	private void swapBuffers() {
		if (useAltBuffer) {
			currentGraphics = altBufferGraphics;
			displayImage = bufferImage;
		} else {
			currentGraphics = bufferGraphics;
			displayImage = altBufferImage;
		}
		useAltBuffer = !useAltBuffer;
	}

	/**
	 * In double-buffered mode it shows the last finished frame, or queues one if none exists yet;
	 * otherwise every AWT paint queues a frame drawn directly onto the component.
	 */
	public void paint(Graphics g) {
		if (doubleBuffered) {
			if (displayImage == null)
				Dispatcher.repaintQueue.enqueue(this);
			if (displayImage != null)
				g.drawImage(displayImage, 0, 0, this);
		} else
			Dispatcher.repaintQueue.enqueue(this);
	}

	/**
	 * Draws one complete frame: extras, scene, overlays and an optional frame rate. Double
	 * buffering then swaps and repaints; otherwise the component graphics are dropped again.
	 */
	public void renderFrame() {
		Frame frame = null;
		if (!isReady()) {
			// Single-buffered path: draw straight onto the component; on appleJava13 the frame's
			// flush protection is raised for the duration and lowered at the end.
			currentGraphics = (Graphics2D) getGraphics();
			if (currentGraphics == null)
				return;
			if (SystemInfo.appleJava13) {
				frame = getFrame();
				if (frame != null) {
					FlushProtection.incrementFlushProtection(frame);
				}
			}
		}
		long t = 0;
		if (showFrameRate) {
			t = System.currentTimeMillis();
		}
		applyRenderingHints(currentGraphics);
		paintExtras(currentGraphics);
		drawAll(currentGraphics);
		paintOverlays(currentGraphics);
		if (showFrameRate) {
			// A 20 ms frame gives 50 fps; with a smoothed rate of 40 the new value is (400 + 50) /
			// 11, about 40.9. Frames of 1 ms or less give 1000 or more (or infinity at 0 ms) and
			// are left out.
			double newRate = 1000.0 / (System.currentTimeMillis() - t);
			if (newRate < 1000) {
				smoothedRate = (smoothedRate * 10.0 + newRate) / 11.0;
			}
			currentGraphics.setColor(Color.black);
			currentGraphics.drawString(frameRateFormat.format(smoothedRate), 10,
					10);
		}

		// The swap makes the just-finished buffer the display image before repaint asks AWT to
		// show it.
		if (doubleBuffered) {
			swapBuffers();
			repaint();
		} else {
			if (SystemInfo.appleJava13 && frame != null)
				FlushProtection.decrementFlushProtection(frame);
			currentGraphics = null;
		}
	}

	private void applyRenderingHints(Graphics2D g) {
		if (renderingHints != null) {
			g.setRenderingHints(renderingHints);
		}
	}

	/**
	 * Layer order: clear, drawable backgrounds, pre-backdrop hook, element views, flush removals,
	 * handles, backdrop, the mode layer, drawable foregrounds, scene foreground, post-draw hook.
	 * Moving a step changes what is painted over what.
	 */
	public void drawAll(
			Graphics2D g) {
		scene.clearAll();
		scene.clearHighlight();
		// Draw mode 2 also clears the scene's global layer.
		if (drawMode.mode == 2)
			scene.clearGlobal();

		// Drawables run in the order they were added. Each gets paintBackground here and paintForeground
		// after the backdrop and mode layer.
		for (int i = 0; i < drawables.size(); i++)
			((Hinter) drawables.get(i)).paintBackground(g, this);

		drawPreBackdrop(g);

		drawVisible(g);

		elements.flushRemovals();

		scene.paintHandles(g);

		if (SystemInfo.appleJava13) {
			g.setClip(0, 0, portWidth,
					portHeight);
		}
		drawBackdrop(g);

		// Mode 0 paints the overlay layer, 1 and 3 the labels, 2 the background layer; any other
		// mode paints none of them.
		switch (drawMode.mode) {
		case 0:
			scene.paintOverlay(g);
			break;
		case 1:
		case 3:
			scene.paintLabels(g);
			break;
		case 2:
			scene.paintBackground(g);
			break;
		}

		for (int i = 0; i < drawables.size(); i++)
			((Hinter) drawables.get(i)).paintForeground(g, this);

		if (SystemInfo.appleJava13) {
			g.setClip(0, 0, portWidth,
					portHeight);
		}

		scene.paintForeground(g);

		drawPostDraw(g);
	}

	public void paintExtras(Graphics g) {
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * Copies the preferred port size into preferredSize only when both values are positive,
	 * creating the Dimension on first use.
	 */
	public void syncPreferredSize() {
		if (preferredWidth > 0 && preferredHeight > 0) {
			if (preferredSize == null) {
				preferredSize = new Dimension(0, 0);
			}
			preferredSize.width = preferredWidth;
			preferredSize.height = preferredHeight;
		}

	}

	/**
	 * The first call defaults to 400 x 400, limited to the screen width and to the screen height
	 * minus 16, so a 1024 x 768 screen keeps 400 x 400; a positive preferred port size then
	 * overrides it.
	 */
	public Dimension getPreferredSize() {
		if (preferredSize == null) {
			Dimension sysSize = Toolkit.getDefaultToolkit()
					.getScreenSize();
			preferredSize = new Dimension(Math.min(getDefaultWidth(),
					sysSize.width), Math.min(getDefaultHeight(),
					sysSize.height - 16));
		}
		syncPreferredSize();
		return preferredSize;
	}

	public int getDefaultHeight() {
		return 400;
	}

	public int getDefaultWidth() {
		return 400;
	}

	public abstract Visitor createModel();

	/**
	 * Builds a fresh visitor on every call and lets the element choose the view it produces.
	 */
	public final Expression getElementView(
			PGElement element) {
		return element.accept(createModel());
	}

	public void setPolar(Boolean val) {
		setPolarFlag(val.booleanValue());
	}

	public void setPolarFlag(boolean d) {
		this.polar = d;
	}

	public boolean isPolar() {
		return polar;
	}

	/** isPolar under the name the conic views use. */
	public boolean isInteractive() {
		return polar;
	}

	public void removeElement(PGElement element) {
		Expression mPGElement = getElementView(element);
		if (mPGElement != null) {
			mPGElement.prepare();
			scene.addSelectable(mPGElement);
		}
	}

	/**
	 * Each element gets at most one view: repeats return early, and a null view is neither added
	 * to the scene nor recorded.
	 */
	public void addElement(PGElement element) {
		if (elementViews.containsKey(element)) {
			return;
		}
		Expression mPGElement = getElementView(element);
		if (mPGElement != null) {
			mPGElement.prepare();
			scene.addElement(mPGElement);
			elementViews.put(element, mPGElement);
		}
	}

	/**
	 * Adds a button only for elements that ask for one and have none yet; the button joins the
	 * table grid layer as its docking strategy and the scene.
	 */
	public void addPortButton(PGElement element, Dispatcher dispatcher) {
		if (element.needsPortButton()
				&& !portButtons.containsKey(element)) {
			LOG.warn(element + " needsPortButton");
			PortButton p = new PortButton(element, this);
			TableGridLayer.getInstance(dispatcher).addItem(p.getDockable());
			p.getDockable().setStrategy(TableGridLayer.getInstance(dispatcher));
			p.updateLayout();
			scene.addElement(p);
			portButtons.put(element, p);
		}
	}

	/**
	 * Empties the element list, scene layers and both element maps; overlays and drawables are
	 * kept.
	 */
	public void clearAll() {
		elements.clear();
		scene.resetLayers();
		elementViews.clear();
		portButtons.clear();
	}

	/**
	 * An element whose current strategy no longer accepts it is dragged by that strategy and keeps
	 * it; otherwise the strategies are tried in list order and the first whose handleMouse returns
	 * true becomes the element's strategy.
	 */
	public void dock(AbstractDockablePG pg,
			Expression view, int x, int y, Vec comp, Construction t) {
		Tool2 oldStrategy = pg.getStrategy();
		if (oldStrategy != null && !oldStrategy.accepts(pg)) {
			oldStrategy.onDrag(pg, (DockableElement) view, x, y, comp, t,
					view.port);
			return;
		}
		for (int i = 0; i < getDockingStrategies().size(); i++) {
			Tool2 layer = (Tool2) getDockingStrategies()
					.elementAt(i);
			if (layer.handleMouse(pg, (DockableElement) view, x, y, comp,
					t, view.port)) {
				pg.setStrategy(layer);
				return;
			}
		}
		LOG.error("no docking strategy suceeded for " + pg
				+ " in " + this);
	}

	/**
	 * Elements without a dockable view are snapped to the snapper: y is rounded up to the next
	 * multiple of 20 by integer division (y 35 gives 40, y 0 gives 20) and x is fixed at 10.
	 */
	public void dockElement(AbstractDockablePG pg, int x, int y,
			Vec comp, Construction t) {
		Expression view = (Expression) elementViews.get(pg);
		if (view instanceof DockableElement) {
			dock(pg, (DockableElement) view, x, y, comp, t);
		} else {
			pg.setStrategy(DockingSnapper.getInstance());
			int stops = (y + 20) / 20 * 20;
			pg.dockOffset.setY(stops);
			pg.setDocking2(2);
			pg.dockOffset.setX(10.0);
		}
	}

	/**
	 * Default order, which dock follows: point dragging, then snapping, then the reset handler.
	 */
	public Vector getDockingStrategies() {
		if (dockingStrategies == null) {
			dockingStrategies = new Vector(4);
			dockingStrategies.addElement(PointDragHandler.getInstance());
			dockingStrategies.addElement(DockingSnapper.getInstance());
			dockingStrategies.addElement(ResetMouseHandler.getInstance());
		}
		return dockingStrategies;
	}

	/**
	 * Inserted at the front, so dock tries the table grid before the defaults.
	 */
	public void addDockingStrategy(Dispatcher dispatcher) {
		dockingStrategies.add(0, TableGridLayer
				.getInstance(dispatcher));
	}

	/**
	 * Reads applet parameters: the polar flag, a background image, size, persistence state, then
	 * every attribute of this view and of each overlay view that has a matching parameter.
	 */
	public void load(AppletHost ls) {
		setPolarFlag("true".equals(ls.getParameter("polar")));
		// The parameter named after the background-file attribute wins; "backgroundFile" is the
		// fallback, resolved against the host's base URL. "backgroundURL" is read only when
		// neither exists.
		String filename = ls.getParameter(AttributeIds.attributeIdString(166));
		if (filename == null || filename.length() == 0) {
			filename = ls.getParameter("backgroundFile");
		}
		if (filename != null) {
			try {
				loadBackground(new URL(ls.getBase(), filename));
			} catch (Exception ex) {
				ex.printStackTrace(System.err);
			}
		} else {
			filename = ls.getParameter("backgroundURL");
			if (filename != null) {
				loadBackgroundUrl(filename);
			}
		}
		Dimension size = ls.getSize();
		// Keeps the current component size and records the host's size as the preferred port size.
		setSize(portWidth, portHeight);
		setPortSize(size.width, size.height);
		persistence.load(ls);
		Vector attributes = getAttributeList();
		for (int i = 0; i < attributes.size(); i++) {
			Attribute key = (Attribute) attributes.elementAt(i);
			loadOption(key, ls, this);
		}
		for (int i = 0; i < overlays.size(); i++) {
			Overlay l = (Overlay) overlays.get(i);
			Entity view = (MouseListenerProvider) overlayViews
					.get(l);
			Vector options = view.getAttributeList();
			for (int j = 0; j < options.size(); j++) {
				Attribute key = (Attribute) options.elementAt(j);
				loadOption(key, ls, view);
			}
		}
	}

	public void setProperty(String k, String v) {
		AttributeSupport.setProperty(this, k, v);
	}

	/**
	 * A parameter named like the attribute is applied through setProperty; absent parameters leave
	 * the attribute unchanged.
	 */
	private void loadOption(Attribute key, AppletHost ls, Entity view) {
		String name = AttributeIds.attributeName(key);
		String val = ls.getParameter(name);
		if (val != null) {
			view.setProperty(name, val);
		}
	}

	/**
	 * Writes all attributes, the polar flag and the current component size, then the persistence
	 * state.
	 */
	public void save(ScriptUtils state) {
		state.writeAttributes(null, this);
		state.writeBooleanProperty("Polar", polar);
		state.writeIntProperty("PortWidth", getWidth());
		state.writeIntProperty("PortHeight", getHeight());
		persistence.save(state);
	}

	/**
	 * The real part is truncated, so 300.7 becomes a preferred width of 300.
	 */
	public void setPortWidth(Complex width) {
		preferredWidth = (int) width.re;
	}

	public void setPortHeight(Complex height) {
		preferredHeight = (int) height.re;
	}

	public PopupMenu createPopupMenu(Dispatcher dispatcher) {
		return new PopupMenu();
	}

	/**
	 * Shows the popup of a right click: that of the element under the mouse, or the view's own.
	 */
	public void showPopupMenu(int x, int y, Dispatcher dispatcher) {
		// The menu comes from the element under the point when there is one; it is added to this
		// component first so that show has a parent to open from.
		Expression hit = findHitAt(x, y);
		PopupMenu menu = hit != null ? hit.createPopupMenu(dispatcher)
				: createPopupMenu(dispatcher);
		add(menu);
		menu.show(this, x, y);
	}

	/**
	 * The colour what the port draws on its hidden side takes; the spherical view dims it.
	 */
	public Color adjustColor(Color color) {
		return color;
	}

	public String getViewName() {
		return "ViewPort";
	}

	/** the view as text, as curview() shows it: its name */
	public String getText(String format) {
		return getViewName();
	}

	public void setPortSize(int w, int h) {
		preferredWidth = w;
		preferredHeight = h;
	}

	public void setSize(int w, int h) {
		portWidth = w;
		portHeight = h;
		super.setSize(w, h);
	}

	public Frame getFrame() {
		return (Frame) windowContainer;
	}

	public void setBackgroundImage(Image image) {
		backgroundImage = image;
		updateBackground();
	}

	/**
	 * Projects the mouse position into the list's position, prepares the list and fills it with
	 * scene hits at that point.
	 */
	public void drawPreviewed(
			ElementList2 elements, int densityx, int densityy) {
		persistence.projectAt((double) densityx, (double) densityy,
				elements.getPosition());
		elements.prepare();
		scene.collectHits(elements, densityx, densityy);
		persistence.projectAt(densityx, densityy,
				elements.getPosition());
	}

	public void drawTransformed(
			ElementList2 elements, int densityx, int densityy) {
		persistence.projectAt((double) densityx, (double) densityy,
				elements.getPosition());
		elements.prepare();
		scene.collectTargets(elements, densityx, densityy);
		persistence.projectAt(densityx, densityy,
				elements.getPosition());
	}

	/**
	 * Prepares the list before filling it; drawElements alone does not, so prepareFinder adds to
	 * what the list already holds.
	 */
	public void drawClean(
			ElementList2 elements, int densityx, int densityy) {
		elements.prepare();
		drawElements(elements, densityx, densityy);
	}

	public void drawElements(
			ElementList2 elements, int densityx, int densityy) {
		persistence.projectAt((double) densityx, (double) densityy,
				elements.getPosition());
		scene.collectTargets(elements, densityx, densityy);
	}

	public void drawList(ElementList3 list, int densityx,
			int densityy) {
		scene.collectInto(list, densityx, densityy);
	}

	/**
	 * The names the modes fill their element list under the mouse with.
	 */
	public void pick(ElementList2 elements, int x, int y) {
		drawPreviewed(elements, x, y);
	}

	public void collectAt(ElementList2 elements, int x, int y) {
		drawPreviewed(elements, x, y);
	}

	public void pickAll(ElementList2 elements, int x, int y) {
		drawTransformed(elements, x, y);
	}

	public void setPointer(ElementList2 elements, int x, int y) {
		drawTransformed(elements, x, y);
	}

	public void pickOnly(ElementList2 elements, int x, int y) {
		drawClean(elements, x, y);
	}

	/** Projects the world point into the view, in pixels (PointInfo.buildPath().helper). */
	public void fillPoint(Vec world, java.awt.Point screen) {
		// The projected coordinates are truncated to whole pixels.
		PointReceiver p = new PointReceiver();
		persistence.projectPoint(world, p);
		screen.setLocation((int) p.x, (int) p.y);
	}

	/** the name DragTool2 gives redraw */
	public void update() {
		redraw();
	}

	/** The name of the background image's file, or "" when the view has none. */
	public String getBackgroundFile() {
		return backgroundFile == null ? "" : backgroundFile.getName();
	}

	/** the name the graph tools give pickOnly */
	public void addElements(ElementList2 elements, int x, int y) {
		pickOnly(elements, x, y);
	}

	/**
	 * Adds to the list without emptying it first; the caller resets it.
	 */
	public void prepareFinder(ElementList2 elements, int x, int y) {
		drawElements(elements, x, y);
	}

	/**
	 * Shows a mode's angle preview (addDrawable under the names the angle modes give it).
	 */
	public void setStyle(Style s) {
		addDrawable(s);
	}

	public void markShow(Style s) {
		addDrawable(s);
	}

	public void clearStyle(Style s) {
		removeDrawable(s);
	}

	public void markHide(Style s) {
		removeDrawable(s);
	}

	/** Shows the distance mode's rubber band (addDrawable under the name DefineMeasure gives it). */
	public void setPersistence(MeasureStyle band) {
		addDrawable(band);
	}

	/** Hides the distance mode's rubber band. */
	public void addListener(MeasureStyle band) {
		removeDrawable(band);
	}

	/** Shows the outputs of a mode's construction preview (DefineCompass). */
	public void setHandler(ConstructionHandler preview) {
		// Every output gets a view; outputs that already have one are skipped by addElement.
		PGElement[] out = preview.getOutput();
		for (int i = 0; i < out.length; i++)
			addElement(out[i]);
	}

	/** pick under the name DefineMeasure and DefineLocus give it */
	public void getFrame(ElementList2 elements, int x, int y) {
		pick(elements, x, y);
	}

	/** Selects the picked elements in their construction, or deselects them (DefineMeasure). */
	public void addElements(ElementList2 picked, boolean on) {
		picked.getDispatcher().construction.updateSelection(picked, on);
	}

	public void addDrawable(Hinter l) {
		if (l == null || drawables.contains(l)) {
			return;
		}
		drawables.add(l);
	}

	public void removeDrawable(Hinter l) {
		drawables.remove(l);
	}

	/** removeDrawable under the name DefinePhysicsPolygon gives it */
	public void bindTo(Hinter l) {
		removeDrawable(l);
	}

	/**
	 * Selects the elements a mode has just built in their construction (DefinePhysicsPolygon;
	 * DefineSequence calls Construction.addAll).
	 */
	public void setElements(Vector outputs) {
		// All outputs are handed to the construction of the first one; an empty vector does
		// nothing.
		if (!outputs.isEmpty())
			((PGElement) outputs.elementAt(0)).construction.addAll(outputs);
	}

	/**
	 * Malformed URLs and other load failures are reported in separate dialogs with different
	 * message types.
	 */
	public boolean loadBackgroundUrl(String url) {
		boolean loaded = true;
		URL u = null;
		try {
			u = new URL(url);
			LOG.warn(u);
			loadBackground(u);
		} catch (MalformedURLException ex) {
			Dialogs.showMessage(Strings.lookup("malformedURLTitle"),
					Strings.lookup("malformedURLMsg"), true,
					null, 2);
		} catch (Exception ex) {
			Dialogs.showMessage(Strings.lookup(FileOps.expandUrlMacros(
					"urlNotloadedTitle", u)), Strings.lookup(FileOps
					.expandUrlMacros("could not load $URL Msg", u)), true,
					null, 0);
		}
		return loaded;
	}

	/**
	 * Chooses the AWT toolkit loader when properties are available and Jimi otherwise; the URL is
	 * recorded only after applyImage returns, and recording it clears any background file.
	 */
	public void loadBackground(URL url) throws Exception {
		Image image;
		if (Preferences.isPropertiesAvailable()) {
			image = Toolkit.getDefaultToolkit().getImage(url);
		} else {
			image = Jimi.getImage(url);
		}
		applyImage(image);
		setBackgroundUrl(url);
	}

	private void setBackgroundFile(File file) {
		backgroundSource = "File: " + file.toString();
		backgroundFile = file;
		backgroundUrl = null;
	}

	private void setBackgroundUrl(URL url) {
		backgroundSource = url.toExternalForm();
		backgroundUrl = url;
		backgroundFile = null;
	}

	/**
	 * Decodes the file through a buffered stream with Jimi; load errors are reported in dialogs
	 * rather than thrown.
	 */
	public boolean loadBackgroundFile(File file) {
		boolean loaded = true;
		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			applyImage(Jimi.getImage(bis));
			setBackgroundFile(file);
			loaded = false;
		} catch (FileNotFoundException e) {
			Dialogs.showMessage(FileOps.expandFileName("imageNotFoundTitle",
					file), FileOps.expandFileName("imageNotFoundMsg", file),
					true, null, 2);
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			Dialogs.showMessage(
					Strings.lookup(FileOps.expandFileName("imageNotLoadedTitle",
							file)), Strings.lookup(FileOps.expandFileName(
							"imageNotLoadedMsg", file)), true, null, 0);
		}
		return loaded;
	}

	/**
	 * Drops the image and the scaled copy and both source references.
	 */
	public boolean clearBackground() {
		setBackgroundImage((Image) null);
		backgroundFile = null;
		backgroundSource = "no image";
		backgroundUrl = null;
		return false;
	}

	/**
	 * Waits for the image to load, adopts its size as the preferred port size when both sides are
	 * positive, then rescales it for the current port.
	 */
	private void applyImage(Image image) throws Exception {
		ImageCache.waitForImage(image, backgroundSource);
		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);
		if (imageWidth > 0 && imageHeight > 0) {
			setPortSize(imageWidth, imageHeight);
		}
		setBackgroundImage(image);
	}

	public void clearOverlays() {
		overlayViews.clear();
		overlays.clear();
	}

	/**
	 * Keeps the dispatcher's format settings under both field names.
	 */
	public void setDispatcher(Dispatcher dispatcher) {
		this.dispatcher = dispatcher.formatSettings;
		formatContext = this.dispatcher;
	}

	/** the formats (dispatcher) under the name the text view's rows use */
	public Formatter formatContext;

	/** getState under the name the text view's rows use */
	public Theme getColorMode() {
		return getState();
	}

	/**
	 * The position is computed now and recomputed by layoutOverlays whenever the port size
	 * changes.
	 */
	public void addOverlay(Overlay l) {
		MouseListenerProvider view = l.createProvider();
		Point pos = new Point();
		positionOverlay(l, view, pos);
		overlays.add(l);
		overlayPositions.put(l, pos);
		overlayViews.put(l, view);
	}

	public void layoutOverlays() {
		for (int i = 0; i < overlays.size(); i++) {
			Overlay l = (Overlay) overlays.get(i);
			positionOverlay(l, (MouseListenerProvider) overlayViews.get(l),
					(Point) overlayPositions.get(l));
		}
	}

	/**
	 * Layer 0 measures the offset from the top left, 1 from the bottom left, 2 from the top right,
	 * 3 from the bottom right, e.g. width 400, x offset 10, panel width 80 gives x = 310 for
	 * layers 2 and 3.
	 */
	private void positionOverlay(Overlay l,
			MouseListenerProvider v, Point output) {
		Point pos = l.getOffset();
		switch (l.getLayer()) {
		case 0:
			output.setLocation(pos);
			break;
		case 1:
			output.setLocation(pos.x, getHeight() - pos.y
					- v.getPanel().getPreferredSize().getHeight());
			break;
		case 2:
			output.setLocation(getWidth() - pos.x
					- v.getPanel().getPreferredSize().getWidth(), pos.y);
			break;
		case 3:
			output.setLocation(
					getWidth() - pos.x
							- v.getPanel().getPreferredSize().getWidth(),
					getHeight() - pos.y
							- v.getPanel().getPreferredSize().getHeight());
			break;
		default:
			throw new IllegalArgumentException("position not supported");
		}
	}

	public void removeOverlay(Overlay l) {
		if (overlayViews.get(l) != null) {
			overlays.remove(l);
			overlayViews.remove(l);
			overlayPositions.remove(l);
		} else {
			LOG.debug("removing unknown overlaycontrol");
		}
	}

	/**
	 * Shifts the graphics origin to each overlay's position, paints its panel, then shifts back so
	 * later overlays start from the same origin.
	 */
	public void paintOverlays(Graphics g) {
		for (int i = 0; i < overlays.size(); i++) {
			Overlay l = (Overlay) overlays.get(i);

			MouseListenerProvider view = (MouseListenerProvider) overlayViews
					.get(l);

			Point pos = (Point) overlayPositions.get(l);

			g.setColor(Color.black);
			g.translate((int) pos.getX(), (int) pos.getY());
			view.getPanel().paint(g);
			g.setColor(Color.black);
			g.translate(-(int) pos.getX(), -(int) pos.getY());
		}
	}

	/**
	 * Returns the first overlay, in insertion order, whose position and preferred panel size
	 * contain the point.
	 */
	private Overlay findOverlayAt(MouseEvent mouseEvent) {
		Rectangle r = new Rectangle();
		for (int i = 0; i < overlays.size(); i++) {
			Overlay l = (Overlay) overlays.get(i);

			MouseListenerProvider view = (MouseListenerProvider) overlayViews
					.get(l);

			r.setFrame((Point) overlayPositions.get(l), view.getPanel()
					.getPreferredSize());
			if (r.contains(mouseEvent.getX(), mouseEvent.getY())) {
				return l;
			}
		}
		return null;
	}

	/**
	 * Releases any overlay still active, then sends the press to the overlay under the mouse. The
	 * event is shifted into that panel's coordinates, so the caller sees changed coordinates
	 * afterwards.
	 */
	public boolean overlayMousePressed(MouseEvent mouseEvent) {
		overlayReleased = false;
		if (activeOverlay != null) {
			overlayMouseReleased(mouseEvent);
		}
		activeOverlay = findOverlayAt(mouseEvent);
		if (activeOverlay == null) {
			return false;
		}
		Point pos = (Point) overlayPositions.get(activeOverlay);
		mouseEvent.translatePoint((int) -pos.getX(), (int) -pos.getY());

		MouseListenerProvider view = (MouseListenerProvider) overlayViews
				.get(activeOverlay);
		view.getMouseListener().mousePressed(mouseEvent);

		return true;
	}

	/**
	 * Ends the active overlay's gesture and sets overlayReleased, which consumeOverlayRelease
	 * reports once.
	 */
	public boolean overlayMouseReleased(MouseEvent mouseEvent) {
		if (activeOverlay == null) {
			return false;
		}

		Point pos = (Point) overlayPositions.get(activeOverlay);
		mouseEvent.translatePoint((int) -pos.getX(), (int) -pos.getY());

		MouseListenerProvider view = (MouseListenerProvider) overlayViews
				.get(activeOverlay);
		view.getMouseListener().mouseReleased(mouseEvent);

		activeOverlay = null;
		overlayReleased = true;
		return true;
	}

	/**
	 * One-shot check: true only for the first call after an overlay release, which also clears the
	 * flag.
	 */
	public boolean consumeOverlayRelease(MouseEvent mouseEvent) {
		if (!overlayReleased) {
			return false;
		} else {
			overlayReleased = false;
			return true;
		}
	}

	public boolean overlayMouseDragged(MouseEvent mouseEvent) {
		if (activeOverlay == null) {
			return false;
		}
		Point pos = (Point) overlayPositions.get(activeOverlay);
		mouseEvent.translatePoint((int) -pos.getX(), (int) -pos.getY());
		((MouseListenerProvider) overlayViews.get(activeOverlay))
				.getMouseMotionListener().mouseDragged(mouseEvent);
		return true;

	}

	/**
	 * The backdrop view's anchor is reset to the origin before every backdrop render.
	 */
	public void drawBackdrop(Graphics2D g) {
		view.setAnchor(Vec.ZERO);
		backdropRenderer.render(view, g);
	}

	public void setPersistence(ProjectionBase literature) {
		this.persistence = literature;
	}

	/**
	 * The item order comes from preferences only when toolbars are enabled; an empty toolbar gets
	 * nothing more. Otherwise the extras, the show-all control outside reduced mode, then the
	 * three geometry controls after close are added.
	 */
	public void setupToolbar(Toolbar toolbar, Plugin[] items,
			Dispatcher dispatcher) {
		String order = Preferences.getBoolean("cinderella.toolbar.enabled") ? Preferences
				.getString("cinderella." + getViewName() + ".toolbar")
				: null;
		ToolbarBuilder.addItems(toolbar, order, items, dispatcher);
		if (toolbar == null || toolbar.getComponentCount() == 0) {
			return;
		}
		addToolbarExtras(toolbar, dispatcher);
		if (!AppMode.reduced) {
			LOG.warn("adding ShowAll Button...");
			toolbar.setRenderer(ComponentFactory2
					.create(showAllOption));
			LOG.warn("done");
		}
		toolbar.close();
		toolbar.setRenderer(ComponentFactory2
				.create(dispatcher.construction.model,
						Layer2.elliptic));
		toolbar.setRenderer(ComponentFactory2
				.create(dispatcher.construction.model,
						Layer2.hyperbolic));
		toolbar.setRenderer(ComponentFactory2.create(
				dispatcher.construction.model,
				Layer2.euclidean));
	}

	public void addToolbarExtras(Widget toolbar, Dispatcher dispatcher) {
	}

	/**
	 * Projects the point (10, 10) and docks the element there through the reset handler, which
	 * also becomes its strategy.
	 */
	public void dockToDefault(PGElement element) {
		Vec result = new Vec();
		persistence.projectAt(10.0, 10.0, result);
		ResetMouseHandler.getInstance().handleMouse((AbstractDockablePG) element, null,
				10, 10, result, null, this);
		((AbstractDockablePG) element).setStrategy(ResetMouseHandler.getInstance());
	}

	public Renderer getView() {
		return view;
	}

	/**
	 * Removes the element's view and, for elements that use one, its port button from the scene
	 * and from both maps.
	 */
	public void removeElementCompletely(PGElement element) {

		Expression mPGElement = (Expression) elementViews.get(element);

		if (mPGElement != null) {
			scene.removeElement(mPGElement);
			elementViews.remove(element);
		}
		if (element.needsPortButton()) {
			mPGElement = (Expression) portButtons.get(element);
			if (mPGElement != null) {
				scene.removeElement(mPGElement);
				portButtons.remove(element);
			}
		}
	}

	public Expression findElement(Class clazz, int mode, int index,
			boolean selectedOnly) {
		return scene.findOfClassAt(clazz, mode, index, selectedOnly);
	}

	public Expression findHitAt(int x, int y) {
		return scene.findTopAtPoint(x, y);
	}

	public Expression findDockableAt(int x, int y) {
		return scene.findOfClassAt(AbstractDockablePG.class, x, y, false);
	}

	public Expression elementNear(int x, int y) {
		return scene.findTopElement(x, y);
	}

	public Expression findElementAt(Filter type, int mode,
			int index) {
		return scene.findMatching(type, mode, index);
	}

	public void addElementsOfType(Collection elements, Filter type,
			int mode, int index) {
		scene.collectMatching(elements, type, mode, index);
	}

	public Expression getElementView2(PGElement element) {
		return (Expression) elementViews.get(element);
	}

	public void reset() {
		scene.clearAll();
		scene.clearHighlight();
	}

	/**
	 * addElementsOfType under the name the drag tools use.
	 */
	public void collectHits(Collection elements, Filter type, int x, int y) {
		addElementsOfType(elements, type, x, y);
	}

	public DrawMode getDrawMode() {
		return drawMode;
	}

	public void addElements(Collection elements, int mode, int index) {
		addElementsOfType(elements, Filter.INSTANCE, mode, index);
	}

	public Theme getState() {
		return theme;
	}

	public abstract void printPage(Graphics g, PageFormat pf, double zoom);

	public boolean canPrint() {
		return false;
	}

	private Overlay activeOverlay;
	private HashMap overlayViews = new HashMap();
	private ArrayList overlays = new ArrayList();
	private HashMap overlayPositions = new HashMap();
	private ShapeBuilder backdropRenderer;
	public boolean overlayReleased = false;
	public Expression removedView;

	/**
	 * Listeners are notified later on the repaint queue, not in the caller's thread.
	 */
	public void fireUpdate() {
		Dispatcher.repaintQueue.enqueue(new Task() {
			public void run() {
				listeners.notifyListeners();
			}

			public void release() {
			}
		});
	}

	/**
	 * Disposes the disposable element views, clears the docking strategies and releases the
	 * background copy and both buffer graphics.
	 */
	public void dispose() {
		for (int i = 0; i < scene.count(); i++) {
			Expression mPGElement = scene.getElement(i);
			if (mPGElement.isDisposable()) {
				mPGElement.dispose();
			}
		}
		dockingStrategies.clear();
		if (scaledBackground != null) {
			scaledBackground.flush();
		}
		if (bufferGraphics != null) {
			bufferGraphics.dispose();
		}
		if (altBufferGraphics != null) {
			altBufferGraphics.dispose();
		}

		bufferImage = null;
		altBufferImage = null;
		altBufferGraphics = null;
		bufferGraphics = null;
		System.out.println("cleaned " + this);
	}

	public void loadPendingBackground(
			DispatcherHandle primDom) {
		// A pending name is resolved against the construction's previous file location and then
		// cleared, whether or not loading works.
		if (pendingBackground != null) {
			loadBackgroundFile(new File(primDom.getDispatcher().construction.previousName, pendingBackground));
			pendingBackground = null;
		}
	}

	public boolean isEditable() {
		return true;
	}

	/**
	 * A view made read-only through its editable attribute lets nothing be dragged.
	 */
	public boolean isFrozen() {
		// Frozen exactly when the editable attribute has been set to false.
		return !editable;
	}

	public static double getDefaultZoom() {
		return defaultZoom;
	}
}
