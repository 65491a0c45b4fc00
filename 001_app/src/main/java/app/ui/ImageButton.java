/*
 * A Swing push button drawn from three images (normal, hover, pressed) or, with no normal image,
 * as a filled rectangle with a text label. It tracks the mouse itself: a press arms it, dragging
 * arms or disarms it as the pointer enters or leaves, and a release inside fires an ActionEvent to
 * each listener. Popup triggers lazily build a menu from Plugin items whose entries dispatch a
 * DialogCloseTask. setSelected and setChecked hold the pressed look, and size comes from the
 * scaled image or the label's font metrics.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;

public class ImageButton extends JComponent implements MouseListener, Field, MouseMotionListener, FocusListener, KeyListener {

	private static final CindyLogger log = CindyLogger.forKey("de.telnetec.toolkit.awtimpl.ImageButton");
	private Image pressedImage;

	private Image normalImage;
	private Image hoverImage;

	/**
	 * Returned as is by getPreferredSize and changed in place by updateSize and setLabel.
	 */
	public Dimension size = new Dimension();

	private final Vector actionListeners = new Vector();
	private String actionCommand;
	public String label;
	private String defaultLabel = null;
	private Font font;

	public boolean pressed = false;
	public boolean armed = false;
	private boolean hovered = false;
	private boolean mouseDown = false;
	public boolean focused = false;

	private int labelX;
	private int labelY;

	private Window ownerWindow;

	/**
	 * Read once per button and used only to scale image dimensions in updateSize.
	 */
	private double scale = Preferences.getDouble("cinderella.imagebutton.scale", 1.0);
	public static final Color SHADOW_COLOR = new Color(0, 0, 0, 100);

	private Plugin[] menuItems;
	private PopupMenu popupMenu;

	public ImageButton() {
		pressedColor = new Color(152, 152, 152);
		idleColor = new Color(192, 192, 192);
		font = Fonts.dialogFont;
		addMouseListener(this);
		addMouseMotionListener(this);
		addFocusListener(this);
		addKeyListener(this);
	}

	/**
	 * An empty or null second argument makes the first the text label; otherwise the second is an
	 * icon name for setContent.
	 */
	public ImageButton(String notUsed, String label) {
		this();
		if (label == null || label.equals("")) {
			setLabel(notUsed);
		} else {
			setContent(label);
		}
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Each setter recomputes the size, so the last non-null image set here, the hover one, decides
	 * it.
	 */
	public void setContent(String iconName) {
		setNormalImage(ImageCache.getPressedImage(iconName));
		setPressedImage(ImageCache.getFrontImage(iconName));
		setHoverImage(ImageCache.getDisabledImage(iconName));
	}

	public void paint(Graphics g) {
		int wd = size.width;
		int ht = size.height;
		if (normalImage != null) {
			Image img;
			// Pressed or armed shows the pressed image; otherwise hovering picks the hover image
			// over the normal one.
			if (!pressed && !armed) {
				if (hovered) {
					img = hoverImage;
				} else {
					img = normalImage;
				}
			} else {
				img = pressedImage;
			}
			g.drawImage(img, 0, 0, wd, ht, this);
		} else {
			g.setFont(font);
			if (!pressed && !armed) {
				g.setColor(idleColor);
			} else {
				g.setColor(pressedColor);
			}
			g.fillRect(0, 0, wd, ht);
			g.setColor(Color.lightGray);

			// The sunken double border appears only with a label or while pressed or armed.
			if (label != null || pressed || armed) {
				g.draw3DRect(0, 0, wd - 1, ht - 1, false);
				g.draw3DRect(1, 1, wd - 3, ht - 3, true);
			}
			if (label != null) {
				g.setColor(Color.black);
				g.drawString(label, labelX, labelY);
			}
		}
		// A disabled button is covered with translucent black, alpha 100 of 255.
		if (!isEnabled()) {
			g.setColor(SHADOW_COLOR);
			g.fillRect(0, 0, wd, ht);
		}
		if (focused) {
			g.setColor(Color.white);
			g.drawRect(2, 2, size.width - 4, size.height - 4);
		}
	}

	/**
	 * Paints directly without clearing the background first.
	 */
	public void update(Graphics graphics) {
		paint(graphics);
	}

	public void setPressedImage(Image image) {
		this.pressedImage = image;
		updateSize(image);
	}

	public void setHoverImage(Image image) {
		this.hoverImage = image;
		updateSize(image);
	}

	public void setNormalImage(Image image) {
		this.normalImage = image;
		updateSize(image);
	}

	private void updateSize(Image image) {
		if (image != null) {
			// For example a 32 by 24 image with scale 1.5 gives a 48 by 36 button; a null image
			// leaves the size unchanged.
			size.width = (int) (image.getWidth(this) * scale) ;
			size.height = (int) (image.getHeight(this) * scale);
			setSize(size);
		}
	}

	public Color pressedColor;
	public Color idleColor;

	public void mousePressed(MouseEvent e) {
		// A press while an earlier press is still recorded first runs the release logic, which can
		// fire the action, and then arms again.
		if (mouseDown) {
			mouseReleased(e);
		}
		if (!isEnabled()) {
			log.warn("pressed while not enabled");
			return;
		}
		requestFocus();
		// A popup trigger sets mouseDown without arming, so the following release fires nothing.
		if (e.isPopupTrigger()) {
			mouseDown = true;
			showPopup(e);
		} else if (!mouseDown) {
			mouseDown = true;
			armed = true;
			repaint();
		}
	}

	public void mouseDragged(final MouseEvent e) {
		if (!isEnabled()) {
			log.warn("dragged while not enabled");
			return;
		}
		// A drag with no recorded press is treated as a press first.
		if (!mouseDown) {
			mousePressed(e);
		}
		if (e.isPopupTrigger()) {
			showPopup(e);
		} else if (armed != contains(e.getPoint())) {
			armed = !armed;
			repaint();
		}
	}

	public void mouseReleased(MouseEvent mouseEvent) {
		if (!isEnabled()) {
			log.warn("released while not enabled");
			return;
		}
		// A popup trigger on release opens the menu and does not fire the action.
		if (mouseEvent.isPopupTrigger()) {
			mouseDown = false;
			armed = false;
			showPopup(mouseEvent);
			repaint();
			return;
		}
		// A release with no recorded press arms through mousePressed, so it can still fire if
		// inside.
		if (!mouseDown) {
			mousePressed(mouseEvent);
		}
		mouseDown = false;
		// The action fires only if the button is still armed and the release point lies inside.
		armed = armed && contains(mouseEvent.getPoint());
		if (armed) {
			armed = false;
			fireAction(mouseEvent);
		}
		repaint();
	}

	private void getColor() {
		// Sets the held pressed look; nothing happens if already pressed and not armed.
		if (!pressed || armed) {
			pressed = true;
			armed = false;
			repaint();
		}
	}

	private void release() {
		if (pressed || armed) {
			pressed = false;
			armed = false;
			repaint();
		}
	}

	public void setSelected(boolean newState) {
		if (newState) {
			getColor();
		} else {
			release();
		}
	}

	public Dimension getPreferredSize() {
		return size;
	}

	public void setLabel(String text) {
		this.label = text;

		FontMetrics fontMetrics = Fonts.dialogMetrics;

		// Seven pixels of padding on each side: a 40 pixel wide label gives width 54, and the
		// baseline sits at ascent plus 7.
		size.width = fontMetrics.stringWidth(text) + 14;
		size.height = Fonts.dialogAscent + Fonts.dialogDescent + 14;

		labelX = 7;
		labelY = Fonts.dialogAscent + 7;

		// The first label becomes the action command unless one was set before.
		if (actionCommand == null) {
			actionCommand = text;
		}
	}

	public void setActionCommand(String command) {
		actionCommand = command;
	}

	public void addActionListener(ActionListener l) {
		actionListeners.addElement(l);
	}

	private void fireAction(MouseEvent event) {
		Vector temp;
		// Listeners are copied under the list's lock, so listeners added during dispatch do not
		// join this round; each gets its own event carrying the mouse modifiers.
		synchronized (actionListeners) {
			temp = (Vector) actionListeners.clone();
		}
		for (int i = 0; i < temp.size(); i++) {
			ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand, event.getModifiers());
			ActionListener l = (ActionListener) temp.elementAt(i);
			l.actionPerformed(e);
		}
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		repaint();
	}

	public void mouseEntered(MouseEvent e) {
		if (ownerWindow == null) {
			// The owner window is recorded on the first mouse entry only.
			ownerWindow = SwingUtil.windowOf(e);
		}
		hovered = true;
		repaint();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		hovered = false;
		repaint();
	}

	public void mouseMoved(MouseEvent e) {
	}

	public boolean isFocusTraversable() {
		return true;
	}

	public void focusGained(FocusEvent e) {
		focused = true;
		repaint();
	}

	public void focusLost(FocusEvent e) {
		focused = false;
		repaint();
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
		}
	}

	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void setMenuItems(Plugin[] items) {
		this.menuItems = items;
	}

	private void buildPopupMenu() {
		// Without menu items no menu is built, and showPopup then returns quietly.
		if (menuItems == null) {
			return;
		}
		popupMenu = new PopupMenu();
		for (int i = 0; i < menuItems.length; i++) {
			final Plugin p = menuItems[i];
			// One MenuItem per Plugin, labelled through Messages.getNameText.
			MenuItem mi = new MenuItem(Messages.getNameText(p.getName()));
			mi.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					getLogger().debug("item " + p.getName() + " actionPerformed");
					Dispatcher.instance.dispatch(DialogCloseTask.create(p, null, false, null));
				}
			});
			popupMenu.add(mi);
		}
	}

	private void showPopup(final MouseEvent event) {
		if (popupMenu == null) {
			buildPopupMenu();
		}
		if (popupMenu == null) {
			return;
		}
		// The menu is built once but added to the frame on every call and shown on the event
		// thread at the event's coordinates.
		ImageCache.getFrame().add(popupMenu);
		SwingUtil.runOnEventThread(new Runnable() {

			public void run() {
				getLogger().debug("runner.run: show");
				getPopupMenu(ImageButton.this).show(ImageButton.this, event.getX(), event.getY());
			}
		});
	}

	/**
	 * @return whether a normal image is set.
	 */
	public boolean hasNormalImage() {
		return normalImage != null;
	}

	public static CindyLogger getLogger() {
		return log;
	}

	public static PopupMenu getPopupMenu(ImageButton t) {
		return t.popupMenu;
	}

	/**
	 * Same as setSelected.
	 */
	public void setChecked(boolean checked) {
		setSelected(checked);
	}

}
