/*
 * Drags one selected element through the mode's target algorithm. Press installs an UndoableChange
 * and marks the element as moving. Each drag moves the element to the pointer and, when a
 * ScriptWriter exists, logs the move. Release makes the final move and files the change with the
 * undo manager. In continuous buffer mode, the first drag event also steps the element through
 * intermediate positions from lastPoint. Press resets interpolating and lastPoint, so both carry
 * state only within one gesture.
 */
package de.telnetec.modes;

import app.ui.Canvas;
import app.ui.UndoOwner;
import app.ui.FreeAlgorithm;
import app.ui.ScriptWriter;
import app.ui.UndoableChange;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class MoveSingleHandler implements MoveHandler {

	/**
	 * Set once the stepped path has run during a drag in continuous mode; while it is set, later
	 * drag events move straight to the pointer.
	 */
	private boolean interpolating;

	private Vec lastPoint;
	private Vec interpolated;

	private final Move mode;

	public MoveSingleHandler(Move mode) {
		this.mode = mode;
		lastPoint = new Vec();
		interpolated = new Vec();
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
	}

	public void keyTyped(KeyEvent event) {
	}

	public void mousePressed(MouseEvent event, Vec pos, Canvas canvas) {
		lastPoint.set(0, 0, 0);
		interpolating = false;
		final PGElement element = Move.getSelectedElement(mode);

		// Undo step: re-validates the moved element and repaints
		UndoOwner undoAction = new UndoOwner() {

	// Does its work only when the element is driven by a FreeAlgorithm, and returns true either
	// way.
	public boolean perform() {
				if (element.algorithm instanceof FreeAlgorithm) {
					Move.getCanvas(getMove(MoveSingleHandler.this)).bufferImage
							.recalculateFor((FreeAlgorithm) element.algorithm);
					Move.getCanvas(getMove(MoveSingleHandler.this)).renderer.markDirty();
					Move.getCanvas(getMove(MoveSingleHandler.this)).construction.recalculatePending();
					Move.getCanvas(getMove(MoveSingleHandler.this)).construction.propagateUpdates();
					element.algorithm.refresh();
					Move.getCanvas(getMove(MoveSingleHandler.this)).renderer.markDirty();
					Move.getCanvas(getMove(MoveSingleHandler.this)).updateView(3);
					if (Move.getCanvas(getMove(MoveSingleHandler.this)).infoPanel != null
							&& !Move.getCanvas(getMove(MoveSingleHandler.this)).infoPanel.updater.isRunning()) {
						Move.getCanvas(getMove(MoveSingleHandler.this)).infoPanel.refresh();
					}
					Dispatcher.instance.update(Move.getCanvas(getMove(MoveSingleHandler.this)));
				}
				return true;
			}
		};

		Move.setTool(mode, new UndoableChange(Move.getCanvas(mode), undoAction, Move.getSelectedElement(mode)));
		// Cleared on release, so it names this element only while the button is down.
		Move.getCanvas(mode).infoPanel.movingElement = element;
		Move.getCanvas(mode).construction.setCurrentElement(Move.getSelectedElement(mode));
		Move.getCanvas(mode).prepareMove(Move.getSelectedElement(mode));
		// The element moves to pos already on press, so a click with no drag still puts it at the
		// pointer.
		Move.getTarget(mode).moveTo(Move.getSelectedElement(mode), pos);
		Move.getCanvas(mode).mouseState.pressed = 1;
		Move.getCanvas(mode).updateAlgorithm(Move.getTarget(mode));
		Move.getCanvas(mode).updateView(3);

		if(!Move.getCanvas(mode).bufferImage.continuous)
			lastPoint.assign(pos);

		if (Move.getCanvas(mode).infoPanel != null
				&& !Move.getCanvas(mode).infoPanel.updater.isRunning())
			Move.getCanvas(mode).infoPanel.refresh();
	}

	public void mouseDragged(MouseEvent event, Vec pos, Canvas canvas) {
		Move.getTarget(mode).moveTo(Move.getSelectedElement(mode), pos);
		Move.getCanvas(mode).updateAlgorithm(Move.getTarget(mode));
		Move.getCanvas(mode).updateView(3);

		ScriptWriter sw = Move.getCanvas(mode).getScriptWriter();
		if (sw != null) {
			// Writes the command word, the label, then the real and imaginary parts of x, y and z,
			// which makes eight entries per drag event.
			sw.write("move");
			sw.write(Move.getSelectedElement(mode).label);
			sw.write(Double.toString(pos.xr));
			sw.write(Double.toString(pos.xi));
			sw.write(Double.toString(pos.yr));
			sw.write(Double.toString(pos.yi));
			sw.write(Double.toString(pos.zr));
			sw.write(Double.toString(pos.zi));
		}
		
		// Outside continuous mode, each drag event records its position and clears the flag.
		if(!Move.getCanvas(mode).bufferImage.continuous){
			interpolating = false;
	    	lastPoint.assign(pos);
	    }else{
			// Step once from the last recorded position to the current one
			if (!interpolating) {
				// The fractions are summed in floating point. Ten additions of 0.1 give
				// 0.9999999999999999, which is still below 1.0, so the loop runs eleven times and
				// the last step lands at about pos.
				for (double i = 0.0; i < 1.0; i += 0.1) {
					interpolated.interpolate(lastPoint, pos, i);
					Move.getTarget(mode).moveTo(Move.getSelectedElement(mode),
							interpolated);
					Move.getCanvas(mode).updateAlgorithm(Move.getTarget(mode));
				}
			}
			interpolating = true;
		}
		
		if (Move.getCanvas(mode).infoPanel != null
				&& !Move.getCanvas(mode).infoPanel.updater.isRunning())
			Move.getCanvas(mode).infoPanel.refresh();
	}

	public void mouseReleased(MouseEvent event, Vec pos, Canvas canvas) {
		Move.getCanvas(mode).infoPanel.movingElement = null;
		// Makes the final move at the release position; the current element is cleared before the
		// change is finished.
		Move.getTarget(mode).moveTo(Move.getSelectedElement(mode), pos);
		Move.getCanvas(mode).mouseState.pressed = 0;
		Move.getCanvas(mode).updateAlgorithm(Move.getTarget(mode));
		Move.getCanvas(mode).construction.setCurrentElement(null);
		((UndoableChange)Move.getTool(mode)).finish();
		Move.getCanvas(mode).undoManager.addAction(Move.getTool(mode));
		if (Move.getCanvas(mode).infoPanel != null
				&& !Move.getCanvas(mode).infoPanel.updater.isRunning())
			Move.getCanvas(mode).infoPanel.refresh();
	}

	public static Move getMove(MoveSingleHandler target) {
		return target.mode;
	}

}
