/*
 * Runs the move tool. A mouse press picks a handler for whatever lies under the pointer, and later
 * drag, release and key events go to that handler. The press stores the hit expression, the
 * selected element, its FreeAlgorithm, the grab offset and the dragged-element list in fields. The
 * handler classes read these fields back through the static accessors at the end of the class.
 * While activeHandle or activeArc is set, drags and releases go straight to the current handler,
 * and a press outside that handle clears it. Logic buttons whose output is not selected are
 * switched on press and off on release instead of being moved, clicks change the selection, and
 * plain movement highlights the element under the pointer.
 */
package de.telnetec.modes;

import app.ui.ArcElement;
import app.ui.ArcHandle;
import app.ui.Canvas;
import app.ui.ElementList2;
import app.ui.FreeAlgorithm;
import app.ui.Handle;
import app.ui.HitSet;
import app.ui.CindyLogger;
import app.ui.Expression;
import app.ui.PointReceiver;
import app.ui.Selection2;
import app.ui.TextElement;
import app.ui.Tool;

import de.telnetec.algorithms.LogicButton;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Vector;

public class Move extends Tool {
    private static final CindyLogger log = CindyLogger
            .getLogger("de.telnetec.modes.Move");

    /**
     * Passed to context.findElementAt when a press looks for a logic button under the pointer.
     */
    public final HitSet hitSet = new HitSet();

    /**
     * Set to true on every press that is not taken by an active handle or arc. This class never
     * resets it, and other classes read or write it through isDragging and setDragging.
     */
    private boolean dragging = false;

    /**
     * Holds the StatefulCondition that RedockHandler stores through setTool on press and hands to
     * the undo manager on release.
     */
    private Selection2 tool;

    /**
     * Set on press from the hit expression and cleared on a release when the canvas is not frozen.
     * Drag and release do element work only while it is non-null.
     */
    private PGElement selected;

    /**
     * The algorithm of the element being moved.
     */
    private FreeAlgorithm target;

    /**
     * The element hit by the last mouse press.
     */
    private Expression hit;

    /**
     * Pixel difference between the grabbed point and the mouse at press time, added to every later
     * projection so the element does not jump onto the cursor. For example, a press at (100,50) on
     * a point drawn at (104,47) gives an offset of (4,-3).
     */
    private int offsetX = 0, offsetY = 0;
    /**
     * Mouse position of the previous press or drag event, used to measure how far the pointer
     * moved between events.
     */
    private int lastX = 0, lastY = 0;

    /**
     * Filled lazily from dispatcher.elementList on the first mouse move.
     */
    private ElementList2 cursor;

    /**
     * Chosen anew on each press that is not taken by an active handle or arc. A release does not
     * clear it, so key events keep reaching the last handler until the next press.
     */
    private MoveHandler handler;

    /**
     * Element currently highlighted by onMouseMoved; it is unhighlighted before each new lookup.
     */
    private PGElement hovered;

    /**
     * Default handler for dragging a single element.
     */
    private final MoveHandler defaultHandler = new MoveSingleHandler(this);

    /**
     * Drags all selected movable elements together.
     */
    private final MoveHandler multiSelectHandler = new MoveGroupHandler(this);

    /**
     * The toggle handler handles shift-drag.
     */
    private final MoveHandler toggleHandler = new MoveLabelHandler(this);

    /**
     * Forwards mouse and key events to the active text handle.
     */
    private final MoveHandler connectorHandler = new MoveHandler() {
        // Text handle captured on press; the key methods do nothing while it is null, but the
        // mouse methods use it directly.
        public Handle handle = null;

        public void keyPressed(KeyEvent e) {
            if (handle != null) {
                handle.onKeyPressed(e);
                Dispatcher.updater.queue(dispatcher);
            }
        }

        public void keyTyped(KeyEvent e) {
            if (handle != null) {
                handle.onKeyTyped(e);
                Dispatcher.updater.queue(dispatcher);
            }
        }

        public void keyReleased(KeyEvent e) {
            if (handle != null) {
                handle.onKeyReleased(e);
                Dispatcher.updater.queue(dispatcher);
            }
        }

        // Selects the element, keeps the hit expression as the Handle so that later key and mouse
        // events reach the same handle, and forwards the press to it.
        public void mousePressed(MouseEvent e, Vec w, Canvas context) {
            dispatcher.construction.selectElement(selected, false);
            handle = (Handle) hit;
            handle.onMousePressed(e);
            Dispatcher.updater.queue(dispatcher);
        }

        public void mouseDragged(MouseEvent e, Vec w, Canvas context) {
            handle.onMouseDragged(e);
        }

        public void mouseReleased(MouseEvent e, Vec w, Canvas context) {
            handle.onMouseReleased(e);
            Dispatcher.updater.queue(dispatcher);
        }
    };

    /**
     * Arc handle being edited. While it is set, the tool's press, drag and release go to
     * arcHandler, and a press outside the arc clears it.
     */
    public ArcHandle activeArc = null;

    /**
     * Ignores keys. On press, drag and release it re-selects the element and forwards the event to
     * activeArc. The press captures activeArc from the hit expression, so drag and release depend
     * on a press having come first.
     */
    private final MoveHandler arcHandler = new MoveHandler() {
        public void keyPressed(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void mousePressed(MouseEvent e, Vec w, Canvas context) {
            dispatcher.construction.selectElement(selected, false);
            activeArc = (ArcHandle) hit;
            activeArc.onMousePressed(e);
            Dispatcher.updater.queue(dispatcher);
        }

        public void mouseDragged(MouseEvent e, Vec w, Canvas context) {
            dispatcher.construction.selectElement(selected, false);
            activeArc.onMouseDragged(e);
        }

        public void mouseReleased(MouseEvent e, Vec w, Canvas context) {
            activeArc.onMouseReleased(e);
            dispatcher.construction.selectElement(selected, false);
            dispatcher.setState(3);
            Dispatcher.updater.queue(dispatcher);
        }
    };

    private final MoveHandler redockHandler = new RedockHandler(this);

    /**
     * Logic button found under the pointer on press; it is reset to null on every press that gets
     * past the handle and arc checks.
     */
    public LogicButton activeButton = null;

    /**
     * Text handle kept across gestures. It is set when a press without shift hits an unlocked
     * TextElement, and it is cleared by a press outside it or by typing Escape or Enter.
     */
    public Handle activeHandle = null;

    /**
     * Rebuilt on every press without shift; a size above one selects the group handler.
     */
    public Vector draggedElements = new Vector();

    /**
     * Reused by each click as the buffer for all elements under the pointer.
     */
    private Vector hitList = new Vector();

    public boolean isEnabled() {
        return true;
    }

    /**
     * The order matters: active text handle first, then active arc, then a reset of the button and
     * handler, then hit search and handler choice. The handler's mousePressed runs only when an
     * element was selected, the canvas is not frozen and a handler was chosen.
     */
    public void onMousePressed(MouseEvent e, Vec w, Canvas context) {
        // A press inside the active text handle keeps editing with the current handler and skips
        // the hit search. A press elsewhere deactivates the handle and then goes on with normal
        // handling.
        if (activeHandle != null) {
            if (activeHandle.contains(e.getX(), e.getY())) {
                handler.mousePressed(e, w, context);
                return;
            } else {
                activeHandle.deactivate();
                dispatcher.setState(3);
                Dispatcher.updater.queue(dispatcher);
                activeHandle = null;
            }
        }

        // An active arc works the same way: a press inside it keeps arc editing, and a press
        // outside only drops the reference before normal handling.
        if (activeArc != null) {
            if (activeArc.contains(e.getX(), e.getY())) {
                handler.mousePressed(e, w, context);
                return;
            } else {
                Dispatcher.updater.queue(dispatcher);
                activeArc = null;
            }
        }

        activeButton = null;
        handler = null;

        dragging = true;
        int x = e.getX();
        int y = e.getY();

        // With shift held, only dockable elements are searched; the hit gets startDrag and its
        // moving flag, and toggleHandler is chosen.
        if (e.isShiftDown()) {
            hit = context.findDockableAt(x, y);
            if (hit != null) {
                handler = toggleHandler;
                hit.startDrag(x, y);
                hit.moving = true;
            }
        } else {
            // A non-null result has its algorithm cast to LogicButton, and the cast throws
            // ClassCastException if it is anything else.
            Expression expr = context.findElementAt(hitSet, x, y);
            if (expr != null)
                activeButton = (LogicButton) expr.element.algorithm;

            // A button whose output is not selected is pressed and the gesture ends here. No element
            // is selected or dragged.
            if (activeButton != null && !activeButton.getOutput()[0].isSelected()) {
                activeButton.toggle();
                dispatcher.setState(3);
                Dispatcher.updater.queue(dispatcher);
                return;
            }

            // If nothing is hit directly, a second search looks only for dockable elements.
            hit = context.findHitAt(x, y);

            if (hit == null) {
                Class dockableClass;
                // The dockable Class object is loaded by name once and cached in the static field,
                // and later presses reuse it.
                dockableClass = abstractDockableClass;
                if (dockableClass == null) {
                    abstractDockableClass = dockableClass = loadClass("de.telnetec.geometry.AbstractDockablePG");
                }
                hit = context.findElement(dockableClass, x, y, false);
            }

            // The list is rebuilt on every press. It is filled only when the hit element is
            // movable and already in the selection. Only movable selected elements with a
            // point type are included.
            draggedElements.clear();
            // For example, with free points A, B and C selected, a press on B yields [A,B,C] and
            // the group handler. A press on an unselected D leaves the list empty, so the single
            // handler is used.
            if (hit != null && hit.element.isFreeToMove()) {
                ArrayList sel = dispatcher.construction.getSelected();

                if (sel.contains(hit.element)) {
                    for (int i = 0; i < sel.size(); i++) {
                        PGElement g = (PGElement) sel.get(i);
                        if (g.isFreeToMove() && g instanceof app.ui.PointValue) {
                            draggedElements.add(g);
                        }
                    }
                }
            }
        }

        if (hit != null) {
            selected = hit.element;

            // When the hit has a point at the pointer, its position is passed to projectAt with w,
            // and its offset from the mouse is stored. Otherwise the offset is zero, so drags
            // project the raw mouse position.
            PointReceiver p = hit.getPointAt(x, y);
            if (p != null) {
                context.persistence.projectAt((int) p.getX(), (int) p.getY(), w);
                lastX = x;
                lastY = y;
                offsetX = (int) p.getX() - lastX;
                offsetY = (int) p.getY() - lastY;
            } else {
                offsetX = 0;
                offsetY = 0;
            }

            // The first branch that matches wins. The handler == null test in the last branch
            // stops the default handler from replacing toggleHandler after a shift press.
            if (selected instanceof TextElement && !e.isShiftDown()
                    && !selected.getStyle().getLocked()) {
                handler = connectorHandler;

                ((Component) e.getSource()).requestFocus();
                activeHandle = (Handle) hit;
            } else if (hit instanceof ArcHandle && !e.isShiftDown()
                    && !selected.getStyle().getLocked()
                    && ((ArcHandle) hit).contains(x, y)) {
                handler = arcHandler;

                activeArc = (ArcHandle) hit;
            } else if (selected instanceof AbstractDockablePG
                    && !e.isShiftDown()) {
                handler = redockHandler;
            } else if (hit != null && draggedElements.size() > 1) {
                // Both the group and single handlers read this FreeAlgorithm back through
                // getTarget.
                target = (FreeAlgorithm) hit.element.algorithm;
                handler = multiSelectHandler;
            } else if (hit != null && handler == null && hit.element.isFreeToMove()) {
                target = (FreeAlgorithm) hit.element.algorithm;
                handler = defaultHandler;
            }
        }

        // On a frozen canvas, the selection and offset are still recorded, but the handler never
        // sees the press.
        if (selected != null && !context.isFrozen() && handler != null) {
            handler.mousePressed(e, w, context);
        }

        // Refresh and state 6 happen on every press that reaches here, including presses that hit
        // nothing.
        dispatcher.refresh(w, context);
        dispatcher.setState(6);
    }

    /**
     * Cache for the dockable Class, shared by all Move instances.
     */
    public static Class abstractDockableClass;

    /**
     * Drags go straight to the handler while a text handle or arc is active, skipping offset
     * handling.
     */
    public void onMouseDragged(MouseEvent e, Vec w, Canvas context) {
        if (activeHandle != null) {
            handler.mouseDragged(e, w, context);
            return;
        }
        if (activeArc != null) {
            handler.mouseDragged(e, w, context);
            return;
        }
        if (selected != null && !context.isFrozen()) {
            int x = e.getX();
            int y = e.getY();

            // Shrink the grab offset by one step once the mouse has moved more than 5 pixels.
            if (offsetX > 0) {
                if ((lastX - x) * (lastX - x) > 25)
                    offsetX--;
            } else if (offsetX < 0) {
                if ((lastX - x) * (lastX - x) > 25)
                    offsetX++;
            }
            if (offsetY > 0) {
                if ((lastY - y) * (lastY - y) > 25)
                    offsetY--;
            } else if (offsetY < 0) {
                if ((lastY - y) * (lastY - y) > 25)
                    offsetY++;
            }

            // Projects the mouse position plus whatever offset remains, with w.
            context.persistence.projectAt(offsetX + x, offsetY + y, w);

            dispatcher.mouseState.pressed = 1;
            if (handler != null) {
                handler.mouseDragged(e, w, context);
            }

            // Stored after the handler runs so that the next drag compares against this event.
            lastX = x;
            lastY = y;
        }

        // Refresh and state 7 happen even when nothing is selected.
        dispatcher.refresh(w, context);
        dispatcher.setState(7);
    }

    /**
     * Like the press, a release goes straight to the handler while a text handle or arc is active.
     */
    public void onMouseReleased(MouseEvent e, Vec w, Canvas context) {
        if (activeHandle != null) {
            handler.mouseReleased(e, w, context);
            return;
        }
        if (activeArc != null) {
            handler.mouseReleased(e, w, context);
            return;
        }

        // This matches the button press above, so the button is released only if its output is
        // still not selected.
        if (activeButton != null && !activeButton.getOutput()[0].isSelected()) {
            // Ends the gesture without projecting, refreshing or clearing the selection.
            activeButton.turnOff();
            dispatcher.setState(3);
            Dispatcher.updater.queue(dispatcher);
            return;
        }

        if (selected != null && !context.isFrozen()) {
            // Makes a final projection with the same offset as the drags before the handler
            // finishes.
            context.persistence.projectAt(offsetX + e.getX(), offsetY + e.getY(), w);

            if (handler != null) {
                handler.mouseReleased(e, w, context);
            }

            // Clearing these makes any further drag without a new press do nothing, because
            // onMouseDragged checks selected.
            selected = null;
            target = null;
        }

        dispatcher.refresh(w, context);
        dispatcher.setState(9);
    }

    /**
     * Clicks are ignored while a text handle or arc is being edited.
     */
    public void onMouseClicked(MouseEvent e, Vec w, Canvas context) {
        if (activeHandle != null || activeArc != null)
            return;

        hitList.removeAllElements();
        context.addElements(hitList, e.getX(), e.getY());
        // With shift held, the clicked elements are passed to selectFromList. Otherwise the first
        // expression whose handleClick returns true takes the click, and the method returns
        // without refreshing.
        if (e.isShiftDown()) {
            log.debug("toggle");
            dispatcher.construction.selectFromList((AbstractList) hitList);
        } else {
            for (int i = 0; i < hitList.size(); i++) {
                if (((Expression) hitList.elementAt(i)).handleClick(dispatcher,
                        e.getX(), e.getY())) {
                    return;
                }
            }

            // A click on empty space clears the selection; otherwise the elements under the
            // pointer are passed to selectEntries.
            if (hitList.size() == 0) {
                dispatcher.construction.clearSelection();
            } else {
                dispatcher.construction.selectEntries((AbstractList) hitList);
            }
        }
        dispatcher.refresh(w, context);
        dispatcher.setState(8);
        Dispatcher.updater.queue(dispatcher);
    }

    /**
     * Hover highlighting is suspended while a text handle is active. Every change of highlight
     * queues the dispatcher for an update.
     */
    public void onMouseMoved(MouseEvent e, Vec w, Canvas context) {
        if (activeHandle != null)
            return;

        if (cursor == null) {
            cursor = dispatcher.elementList;
        }
        int y = e.getY();
        int x = e.getX();

        if (hovered != null) {
            hovered.setHighlighted(false);
            Dispatcher.updater.queue(dispatcher);
        }
        Expression expr = context.findHitAt(x, y);
        if (expr != null) 
            hovered = expr.element;
        else
            hovered = null;
        if (hovered != null) {
            hovered.setHighlighted(true);
            Dispatcher.updater.queue(dispatcher);
        }
    }

    /**
     * Each key method forwards to the current handler when there is one.
     */
    public void onKeyPressed(KeyEvent e) {
        if (handler != null) {
            handler.keyPressed(e);
        }
    }

    public void onKeyTyped(KeyEvent e) {
        if (handler != null) {
            handler.keyTyped(e);
        }

        // VK_ESCAPE and VK_ENTER equal the characters 27 and '\n', so comparing getKeyChar against
        // them detects those keys. Either key ends text editing by dropping the handle and the
        // handler.
        if (handler == connectorHandler && (e.getKeyChar() == KeyEvent.VK_ESCAPE
                || e.getKeyChar() == KeyEvent.VK_ENTER)) {
            activeHandle = null;
            dispatcher.setState(3);
            Dispatcher.updater.queue(dispatcher);
            handler = null;

            return;
        } else {
            // Any other typed key, even with no handler, is shown as the status text and sets
            // state 10.
            dispatcher.setStatus("" + e.getKeyChar());
            dispatcher.setState(10);
            Dispatcher.updater.queue(dispatcher);
        }
    }

    public void onKeyReleased(KeyEvent e) {
        if (handler != null) {
            handler.keyReleased(e);
        }
    }

    public PGElement getSelected() {
        return selected;
    }

    /**
     * The superclass activation runs before the state is set to 2.
     */
    public void onActivate() {
        super.onActivate();
        dispatcher.setState(2);
    }

    public static PGElement getSelectedElement(Move move) {
        return move.selected;
    }

    public static Dispatcher getCanvas(Move move) {
        return move.dispatcher;
    }

    /**
     * This and every other static access method named with a number return the same dispatcher
     * field, except access$7102 and access$7202. RedockHandler uses several of them
     * interchangeably to reach the dispatcher.
     */
    public static Dispatcher access$202(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$302(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$402(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$502(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$602(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$702(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$802(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$902(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$1002(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$1102(Move move) {
        return move.dispatcher;
    }

    /**
     * Stores the condition and returns it, so the assignment can be used as an expression.
     */
    public static Selection2 setTool(Move move, Selection2 value) {
        return move.tool = value;
    }

    public static Dispatcher access$1202(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$1302(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$1402(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$1502(Move move) {
        return move.dispatcher;
    }

    public static FreeAlgorithm getTarget(Move move) {
        return move.target;
    }

    public static Dispatcher access$1602(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$1702(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$1802(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$1902(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$2002(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$2102(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$2202(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$2302(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$2402(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$2502(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$2602(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$2702(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$2802(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$2902(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$3002(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$3102(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$3202(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$3302(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$3402(Move move) {
        return move.dispatcher;
    }

    public static Selection2 getTool(Move move) {
        return move.tool;
    }

    public static Dispatcher access$3502(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$3602(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$3702(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$3802(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$3902(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$4002(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$4102(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$4202(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$4302(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$4402(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$4502(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$4602(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$4702(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$4802(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$4902(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$5002(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$5102(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$5202(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$5302(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$5402(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$5502(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$5602(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$5702(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$5802(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$5902(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$6002(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$6102(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$6202(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$6302(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$6402(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$7602(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$7702(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$7802(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$7902(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$8002(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$8102(Move move) {
        return move.dispatcher;
    }

    public static Expression getHit(Move move) {
        return move.hit;
    }

    public static Dispatcher access$8202(Move move) {
        return move.dispatcher;
    }

    public static boolean isDragging(Move move) {
        return move.dragging;
    }

    public static Dispatcher access$8302(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$8402(Move move) {
        return move.dispatcher;
    }

    public static boolean setDragging(Move move, boolean value) {
        return move.dragging = value;
    }

    public static Dispatcher access$8502(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$8602(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$8702(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$8802(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$8902(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$9002(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$9102(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$9202(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$9302(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$9402(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$9502(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$9602(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$9702(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$9802(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$9902(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$10002(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$10102(Move move) {
        return move.dispatcher;
    }

    /**
     * Unlike the neighbouring accessors, this one and access$7202 return the grab offsets, which
     * RedockHandler adds to the mouse position.
     */
    public static int access$7102(Move move) {
        return move.offsetX;
    }

    public static int access$7202(Move move) {
        return move.offsetY;
    }

    public static Dispatcher access$10202(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$10302(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$10402(Move move) {
        return move.dispatcher;
    }

    public static Dispatcher access$10502(Move move) {
        return move.dispatcher;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no try
     * block and a missing class surfaces as an Error.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
