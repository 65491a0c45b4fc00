/*
 * Drags several selected points together. mousePressed records each dragged element's coordinates
 * and the selected element's position. Each later mouse event then moves every element to its
 * recorded start plus the pointer's offset from that position. Press also installs an
 * UndoableChange as the mode's tool, whose undo step recomputes the moved points and repaints.
 * Release applies the final offset, finishes that change and hands it to the canvas undo manager.
 * The arrays filled on press are indexed like mode.draggedElements, so that list must keep its
 * size and order from press to release.
 */
package de.telnetec.modes;

import app.ui.PGFlatElement;
import app.ui.Canvas;
import app.ui.UndoOwner;
import app.ui.FreeAlgorithm;
import app.ui.PointValue;
import app.ui.PolygonElement;
import app.ui.UndoableChange;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class MoveGroupHandler implements MoveHandler {

    /**
     * Press position, normalized when its z part is nonzero. Only press sets it, so drag and
     * release test this same press position for infinity.
     */
    private Vec pointer;
    private Vec pointerOffset;
    /**
     * Coordinates of each dragged element at press, with the same index as mode.draggedElements.
     * Every move starts from these rather than from the current positions, so offsets never
     * accumulate across drag events.
     */
    private Vec[] startPoints;
    private Vec[] elementBases;
    /**
     * Selected element's position at press, dehomogenized; drag offsets are measured from here.
     */
    private Vec startPointer;
    private Vec lastPoint;
    private Vec delta;
    private boolean moved;

    private final Move mode;

    public MoveGroupHandler(final Move mode) {
        this.mode = mode;
        lastPoint = new Vec();
        delta = new Vec();
        pointer = new Vec();
        pointerOffset = new Vec();
        startPoints = new Vec[1];
        elementBases = new Vec[1];
        startPointer = new Vec();
    }

    public void keyPressed(KeyEvent k) {
    }

    public void keyReleased(KeyEvent k) {
    }

    public void keyTyped(KeyEvent k) {
    }

    public void mousePressed(MouseEvent e, Vec pos, final Canvas canvas) {
        // Sized to the current dragged list, so a drag with a different element count gets fresh
        // arrays.
        startPoints = new Vec[mode.draggedElements.size()];
        elementBases = new Vec[mode.draggedElements.size()];
        lastPoint.set(0, 0, 0);
        // The selected element here and every dragged element below are cast to PointValue, so
        // this handler works only on groups of points.
        startPointer.assign(((PointValue) Move.getSelectedElement(mode)).coordinates);
        // Skipped when both z parts are zero, so dehomogenize never runs on such a point.
        if (startPointer.zi != 0 || startPointer.zr != 0) {
            startPointer.dehomogenize();
        }

        moved = false;
        final Vector draggedElements = mode.draggedElements;
        for (int i = 0; i < draggedElements.size(); i++) {
            PGFlatElement p = (PointValue) draggedElements.elementAt(i);
            startPoints[i] = new Vec();
            startPoints[i].assign(p.coordinates);
        }
        // Undo step: re-validates the moved elements and repaints
        UndoOwner undoAction = new UndoOwner() {
			// Holds the same Vector object as mode.draggedElements, not a copy.
			private final Vector elements = draggedElements;

			// First recomputes each dragged element driven by a FreeAlgorithm. Then the
			// construction runs pending recomputation and propagates updates before each element's
			// algorithm refreshes. Finally it repaints, refreshes the info panel when its updater
			// is idle and notifies the Dispatcher. Always returns true.
			public boolean perform() {
                int i;
                for (i = 0; i < elements.size(); i++) {
                    PGElement element = (PGElement) elements.elementAt(i);
                    if (element.algorithm instanceof FreeAlgorithm) {
                        Move.getCanvas(getMove(MoveGroupHandler.this)).construction.recalculateFor((FreeAlgorithm) element.algorithm);
                    }
                }
                Move.getCanvas(getMove(MoveGroupHandler.this)).renderer.markDirty();
                Move.getCanvas(getMove(MoveGroupHandler.this)).construction.recalculatePending();
                Move.getCanvas(getMove(MoveGroupHandler.this)).construction.propagateUpdates();
                for (i = 0; i < elements.size(); i++) {
                    PGElement element = (PGElement) elements.elementAt(i);
                    element.algorithm.refresh();
                }
                Move.getCanvas(getMove(MoveGroupHandler.this)).renderer.markDirty();
                Move.getCanvas(getMove(MoveGroupHandler.this)).updateView(3);
                if (Move.getCanvas(getMove(MoveGroupHandler.this)).infoPanel != null
                    && !Move.getCanvas(getMove(MoveGroupHandler.this)).infoPanel.updater
                        .isRunning())
                    Move.getCanvas(getMove(MoveGroupHandler.this)).infoPanel.refresh();
                Dispatcher.instance.update(Move.getCanvas(getMove(MoveGroupHandler.this)));
                return true;
            }
        };
        // Created before the first moveTo below, while every element still sits at its recorded
        // start.
        Move.setTool(mode, new UndoableChange(Move.getCanvas(mode), undoAction, Move.getSelectedElement(mode)));
        pointer.assign(pos);
        if (pointer.zr != 0 || pointer.zi != 0) {
            pointer.normalize();
        }
        // Zero offset: press places each element at its own dehomogenized start point, so the
        // group does not jump.
        pointerOffset.set(0, 0, 0);
        for (int i = 0; i < draggedElements.size(); i++) {
            final PGElement element = (PGElement) draggedElements.elementAt(i);
            // Elements whose start point, or the press position, is at infinity are skipped here
            // and on every later event, so they stay put for the whole drag.
            if (pointer.isAtInfinity() || startPoints[i].isAtInfinity())
                continue;

            // delta is shared scratch space, so moveTo receives the same Vec object on each call.
            delta.assign(startPoints[i]).dehomogenize().add(pointerOffset);
            ((FreeAlgorithm) element.algorithm).moveTo(element, delta);
            Move.getCanvas(mode).mouseState.pressed = 1;
            Move.getCanvas(mode).updateAlgorithm((FreeAlgorithm) element.algorithm);
        }

        Move.getCanvas(mode).updateView(3);
        if(!Move.getCanvas(mode).bufferImage.continuous)
            lastPoint.assign(pos);

        if (Move.getCanvas(mode).infoPanel != null
            && !Move.getCanvas(mode).infoPanel.updater.isRunning())
            Move.getCanvas(mode).infoPanel.refresh();
    }

    public void mouseDragged(MouseEvent e, Vec pos, Canvas canvas) {
        // Example: the selected point was at (1, 1) on press and the pointer is now at (3, 2),
        // giving an offset of (2, 1), so an element that started at (4, 0) moves to (6, 1).
        pointerOffset.assign(pos).subtract(startPointer);
        for (int i = 0; i < mode.draggedElements.size(); i++) {
            PGElement element = (PGElement) mode.draggedElements.elementAt(i);
            if (pointer.isAtInfinity() || startPoints[i].isAtInfinity())
                continue;

            delta.assign(startPoints[i]).dehomogenize().add(pointerOffset);
            ((FreeAlgorithm) element.algorithm).moveTo(element, delta);
            Move.getCanvas(mode).updateAlgorithm((FreeAlgorithm) element.algorithm);
        }

        Move.getCanvas(mode).updateView(3);
        if (Move.getCanvas(mode).infoPanel != null
            && !Move.getCanvas(mode).infoPanel.updater.isRunning())
            Move.getCanvas(mode).infoPanel.refresh();
    }

    public void mouseReleased(MouseEvent e, Vec pos, Canvas canvas) {
        Move.getCanvas(mode).infoPanel.movingElement = null;
        // Release repeats the drag step with the final position before the change is finished.
        pointerOffset.assign(pos).subtract(startPointer);

        Move.getCanvas(mode).mouseState.pressed = 0;
        for (int i = 0; i < mode.draggedElements.size(); i++) {
            PGElement element = (PGElement) mode.draggedElements.elementAt(i);

            if (pointer.isAtInfinity() || startPoints[i].isAtInfinity())
                continue;

            delta.assign(startPoints[i]).dehomogenize().add(pointerOffset);
            ((FreeAlgorithm) element.algorithm).moveTo(element, delta);
            Move.getCanvas(mode).updateAlgorithm((FreeAlgorithm) element.algorithm);
        }

        ((UndoableChange)Move.getTool(mode)).finish();

        // The change enters the undo manager only after finish() has run on it.
        Move.getCanvas(mode).undoManager.addAction(Move.getTool(mode));
        if (Move.getCanvas(mode).infoPanel != null
            && !Move.getCanvas(mode).infoPanel.updater.isRunning())
            Move.getCanvas(mode).infoPanel.refresh();
    }

	/**
	 * Static accessor for the mode, used by the anonymous undo step.
	 */
	public static Move getMove(MoveGroupHandler target) {
		return target.mode;
	}

}
