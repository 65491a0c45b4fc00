/*
 * A text tool driven by mode: 2 is idle, 0 renames an element, 1 creates or edits a text element.
 * An idle click opens an ActiveTextDialog: for a text under the pointer it edits that text, for
 * another element it renames it, and on empty space it starts a new text. While the dialog is
 * open, clicks insert an element's label (mode 0) or a reference to it (mode 1). onTextEntered
 * applies the result to the construction, dispatches it, and clearEditor returns to mode 2.
 */
package app.ui;

import de.telnetec.algorithms.Calculation;
import de.telnetec.algorithms.Text;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;
import java.util.Vector;

public class TextTool extends Tool {

	private final static CindyLogger log = CindyLogger.forKey("de.telnetec.modes.AddText");
	final public TextFilter hitSet = new TextFilter();

	public ActiveTextDialog editor;

	private String editText;

	private Text textCalc;

	/**
	 * 0 renaming, 1 text entry, 2 idle.
	 */
	public int mode;

	public PGElement newElement;

	public int posX;

	public int posY;

	public Canvas view;

	public Vec anchor;

	public PGElement editedElement;

	public boolean labelOnly = false;

	private PGElement originalElement;

	public PointReceiver offset = new PointReceiver();

	/** the dispatcher, under the name the text tool gives it */
	public Dispatcher construction;

	public void setDispatcher(Dispatcher d) {
		super.setDispatcher(d);
		construction = d;
	}

	public void onMouseClicked(MouseEvent e, Vec anchor, Canvas context) {
		switch (mode) {
		case 0:
			insertName(e, context);
			break;
		case 1:
			insertReference(e, context);
			break;
		case 2:
			// Text elements are tested first, so a click on a text edits its content instead of
			// renaming it.
			Expression Fparent = context.findElementAt(hitSet, e.getX(), e.getY());
			if (Fparent == null) {
				// The PGElement class is loaded on first use and cached in the static field.
				Expression p = context.findElement(pgElementClass == null ? pgElementClass = loadClass("de.telnetec.geometry.PGElement") : pgElementClass, e.getX(),
						e.getY(), true);

				if (p != null) {
					mode = 0;
					editedElement = p.element;
					if (editedElement != null) {
						if (log.isEnabled()) {
							log.debug("Editing label: " + editedElement.label);
						}
						editor = ActiveTextDialog.show("changeName", editedElement.label, context, e, this, labelOnly);
					}
					return;
				} else {
					log.debug("creating new Text");
					mode = 1;
					editText = null;
					textCalc = new Text();
					// The new element is the first dependent of a fresh Text; it is attached only
					// when text is entered.
					newElement = (textCalc.getDependents())[0];

				}
			} else {
				if (log.isEnabled()) {
					log.debug("Editing old Text: " + editText);
				}
				mode = 1;
				// A non-null editText marks an edit of an existing text, which onTextEntered
				// checks.
				editText = ((Text) Fparent.element.algorithm).getText();
				originalElement = Fparent.element;
				textCalc = new Text();
				newElement = (textCalc.getDependents())[0];
			}
			editor = ActiveTextDialog.show("enterText", editText, context, e, this, labelOnly);

			// Kept for onTextEntered, which places the new text here.
			posX = e.getX();
			posY = e.getY();
			view = context;
			// the click's own position: the one handed in is the pooled event's, which later clicks move
			this.anchor = new Vec(anchor);
		}
	}

	private void insertReference(MouseEvent e, Canvas context) {
		Expression c = context.findElement(pgElementClass == null ? pgElementClass = loadClass("de.telnetec.geometry.PGElement") : pgElementClass, e.getX(), e.getY(), true);
		if (c != null) {
			PGElement elem = c.element;
			if (elem != null) {
				if (elem instanceof TextElement2) {
					if (elem.algorithm instanceof Text) {
						editor.insertText(((Text) elem.algorithm).getText());
					} else if (elem.algorithm instanceof Calculation) {
						editor.insertText(((Calculation) elem.algorithm).getText());
					}
				} else {
					// Non-text elements are inserted as a reference of the form @$"label".
					editor.insertText("@$\"" + elem.label + "\"");
				}
			}
		}
	}

	private void insertName(MouseEvent e, Canvas context) {
		Expression c = context.findElement(pgElementClass == null ? pgElementClass = loadClass("de.telnetec.geometry.PGElement") : pgElementClass, e.getX(), e.getY(), true);
		if (c != null) {
			PGElement elem = c.element;
			if (elem != null) {
				editor.insertText(elem.label);
			}
		}
	}

	public void clearSelection() {
		super.clearSelection();
		mode = 2;
	}

	public void onActivate() {
		// An open dialog is cancelled on reactivation unless the tool is idle.
		if (mode != 2) {
			editor.cancel();
		}
	}

	public void clearEditor() {
		editor = null;
		mode = 2;
	}

	public void onTextEntered(String name) {
		SwingUtil.checkJobThread();
		switch (mode) {
		case 0:
			// A null or unchanged name renames nothing.
			if (name == null || name.equals(editedElement.label)) {
				break;
			}
			// Names containing a double quote are refused with a message.
			if (name.indexOf('"') != -1) {
				Dialogs.showMessage(Messages.lookup("illegalCharTitle"), Messages.lookup("illegalCharMessage"), true, null, 0);
				break;
			}
			construction.isBasisMode();
			PGElement oldElement = construction.getElement(name);
			if (oldElement != null) {
				int ok = Dialogs.askTwoChoices("alreadyKnownTitle", "alreadyKnownMessage", "cancel", "exchange", 1, 0);
				// Only a result of 1 swaps the names; otherwise nothing is renamed.
				if (ok == 1) {
					// exchange the two names via a free temporary name
					String toSwap = name + "TMP";
					String toAlloc = editedElement.label;
					// For name "A" the temporary is "ATMP", then "ATMPX", "ATMPXX" and so on until
					// unused.
					while (construction.getElement(toSwap) != null) {
						toSwap += "X";
					}
					Event2 e2 = new Event2();
					// The order frees each name before it is reused: edited to temporary, old to
					// the edited one's label, edited to the new name, all pushed as one Event2.
					renameElement(toSwap, e2, editedElement);
					renameElement(toAlloc, e2, oldElement);
					renameElement(name, e2, editedElement);
					construction.selected.push(e2);
				}
			} else {
				// The command is built from the element before renaming and then pushed onto
				// construction.selected.
				PortCommand rc = new PortCommand(construction.context, editedElement);
				construction.renameElement(editedElement, name);
				construction.selected.push(rc);
			}
			Dispatcher.instance.dispatch(construction);
			break;

		case 1:
			DeleteElements oldPosCmd = null;

			if (editText != null) {
				// When editing, the original's position replaces the click: the anchor is copied
				// and the position converted into screen offsets.
				anchor.assign(((TextElement2) originalElement).position);
				view.persistence.transform(((TextElement2) originalElement).position.copy(), offset);
				posX = (int) offset.x;
				posY = (int) offset.y;
			}
			// Converts the screen position into the new element's position.
			view.persistence.transform((double) posX, (double) posY, ((TextElement2) newElement).position);
			newElement.setConstruction(construction);
			textCalc.setText(name);
			textCalc.prepareRender();

			if (editText != null) {
				// The original is removed and its label passed to the replacement; the
				// DeleteElements command records it.
				Vector elems = new Vector();
				elems.add(new StringPGPair(originalElement.label, originalElement));
				newElement.label = originalElement.label;
				oldPosCmd = new DeleteElements(construction, elems);
				construction.removeElement(originalElement);
			}

			AbstractDockablePG el = (TextElement2) construction.attach(newElement);

			if (editText != null) {
				AbstractDockablePG org = (TextElement2) originalElement;
				// A replacement copies the original's docking; a new text is docked at the click
				// position.
				el.setDocking2(org.getDocking());
				el.dockRatio = org.dockRatio;
				el.dockOffset.set(org.dockOffset.getX(), org.dockOffset.getY());
				el.dockedTo = org.dockedTo;
			} else {
				view.dockElement(el, posX, posY, anchor, construction.context);
			}

			construction.markDirty();
			// oldPosCmd is null when a new text was created.
			construction.selected.append(oldPosCmd);
			construction.selected.finish();
			Dispatcher.instance.dispatch(construction);
		}
		// Every path, including the early breaks, ends here and returns to idle.
		clearEditor();
	}

	public void onTextCancel(String name) {
		clearEditor();
	}

	private void renameElement(String name, Event2 f, PGElement element) {
		// Built before the rename, then pushed onto the group after the algorithm's cache is
		// cleared.
		PortCommand rc3 = new PortCommand(construction.context, element);
		construction.renameElement(element, name);
		element.algorithm.clearCache();
		f.push(rc3);
	}

	public void setLabelOnly(boolean atTextMode) {
		labelOnly = atTextMode;

	}

	public boolean isLabelOnly() {
		return labelOnly;
	}

	public static Class pgElementClass;

	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class becomes a NoClassDefFoundError with the same message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
