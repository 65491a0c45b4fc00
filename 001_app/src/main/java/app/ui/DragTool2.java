/*
 * Drags a selected free element with the mouse and turns a short, still press into a click.
 * canStartDrag, also reached through accepts, records the element under the cursor and the press
 * time and position. mousePressed then takes the element's FreeAlgorithm, builds a MoveEdit and
 * marks the element as moving. mouseReleased either restores the origin and forwards a click to
 * SelectTool, or records the move with the undo manager.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

public class DragTool2 implements MouseTool {

    private Dispatcher d;

    private PGElement el;

    private Vec origin = new Vec();

    private boolean moved;

    private MoveEdit ho;

    private FreeAlgorithm m;

    private Expression hr;

    private SelectTool selectTool;

    private Vec cur = new Vec();

    public DragTool2(SelectTool selectTool) {
        this.selectTool = selectTool;
    }

    public DragTool2() {
        this(null);
    }

    public void setClickHandler(SelectTool ch) {
        selectTool = ch;
    }

    /** the scribble mode's name for setClickHandler: the select analyzer, or null */
    public void setClickHandler(ClickHandler ch) {
        // Any ClickHandler that is not a SelectTool makes this cast throw ClassCastException.
        setClickHandler((SelectTool) ch);
    }

    /** the MouseTool name of canStartDrag: a press on a selected free element drags it */
    public boolean accepts(MouseEvent e, Vec o, Canvas c) {
        return canStartDrag(e, o, c);
    }

    public void mousePressed(MouseEvent e, Vec o, Canvas c, Dispatcher dispatcher) {
        this.d = dispatcher;
        // hr is set by canStartDrag, so a press that did not first pass accepts has no element to
        // take.
        el = hr.element;
        // Only elements driven by a FreeAlgorithm can be dragged; any other algorithm makes this
        // cast throw.
        m = (FreeAlgorithm) el.algorithm;
        origin.set(0.0, 0.0, 0.0);
        moved = false;
        final PGElement s = el;
        // The callback runs later through the MoveEdit, so it checks the element's algorithm again
        // at that time.
        UndoCallback a = new UndoCallback() {
            public boolean perform() {
                if (s.algorithm instanceof FreeAlgorithm) {
                    d.kernel.setMover((FreeAlgorithm) s.algorithm);
                    d.display.repaint();
                    d.kernel.recompute();
                    d.kernel.finishUpdate();
                    d.kernel.markMoved(s);
                    d.display.repaint();
                    Dispatcher.jobQueue.enqueue(d);
                }
                return true;
            }
        };
        ho = new MoveEdit(d, a, el);
        d.kernel.setMoving(el, true);
        m.moveTo(el, o);
        d.mouseState.pressed = 1;
        d.runAlgorithm(m);
        // Outside continuous mode, origin holds the press point, which the first drag interpolates
        // from and a click returns to; otherwise it stays at (0, 0, 0).
        if (!d.kernel.continuous) {
            origin.assign(o);
        }
    }

    public void mouseDragged(MouseEvent e, Vec o, Canvas c) {
        dragTo(o);
    }

    private int px;

    private int py;

    private void dragTo(Vec o) {
        m.moveTo(el, o);
        d.runAlgorithm(m);
        d.display.invalidate();
        d.display.update();
        // Only the first drag step walks t upward from 0 in steps of 0.1, moving the element along
        // the line from origin to o.
        if (!moved) {
            // on the first drag step, move through intermediate positions from the origin
            for (double t = 0; t < 1; t += .1) {
                cur.interpolate((Marker2) origin, (Marker2) o, t);
                m.moveTo(el, cur);
                d.runAlgorithm(m);
            }
        }
        moved = true;
    }

    public void mouseReleased(MouseEvent e, Vec o, Canvas c) {
        if (isClick(e)) {
            dragTo(origin); // returnToOrigin
            d.mouseState.pressed = 0;
            d.kernel.setMoving(el, false);
            // The click point is the midpoint of the press and release pixels: a press at (10,20)
            // and a release at (14,24) give (12,22).
            int x = (e.getX() + px) / 2;
            int y = (e.getY() + py) / 2;
            c.persistence.projectAt(x, y, cur);
            SelectTool.sendClick(d, c, x, y, cur);
        } else {
            // A real drag ends at the release point and is pushed to the undo manager after
            // ho.finish().
            m.moveTo(el, o);
            d.mouseState.pressed = 0;
            d.runAlgorithm(m);
            d.kernel.setMoving(el, false);
            ho.finish();
            d.undoManager.addAction(ho);
        }
    }

    private boolean isClick(MouseEvent e) {
        if (selectTool == null) {
            return false;
        }
        if (pressTime - selectTool.getLastClickTime() > selectTool.timeoutMillis) {
            return false;
        }
        if ((System.currentTimeMillis() - pressTime) > selectTool.maxRadius) {
            return false;
        }
        // Squared distances avoid a square root: with a tolerance of 3, a move of (2,2) gives 8 ≤
        // 9 and counts as a click, while (3,1) gives 10 and does not.
        if (((e.getX() - px) * (e.getX() - px) + (e.getY() - py) * (e.getY() - py))
                > selectTool.tolerance * selectTool.tolerance) {
            return false;
        }
        return true;
    }

    private long pressTime;

    /**
     * Only a press on an element that is already selected starts a drag.
     */
    public boolean canStartDrag(MouseEvent e, Vec o, Canvas c) {
        hr = c.elementNear(e.getX(), e.getY());
        if (hr != null) {
            if (hr.element.isSelected()) {
                pressTime = System.currentTimeMillis();
                px = e.getX();
                py = e.getY();
                return true;
            }
            return false;
        }
        return false;
    }
}
