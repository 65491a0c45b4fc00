/*
 * Builds a distance measure from a press on one point and a release on another. Pressing records
 * firstPoint and, on a EuclideanPort, starts a preview line through measureStyle. Dragging moves
 * the preview end to a hovered point or to the free pointer position. Releasing records
 * secondPoint and calls createMeasure, which inserts a hidden midpoint, a Dist value and a text
 * label placed at the midpoint.
 */
package de.telnetec.modes;

import app.ui.Canvas;
import app.ui.ElementList2;
import app.ui.Algorithm;
import app.ui.PointValue;
import app.ui.Selection2;
import app.ui.ConstructionInput;
import app.ui.PointDragHandler;
import app.ui.MeasureStyle;
import app.ui.PGFlatElement;
import app.ui.Tool;

import de.telnetec.algorithms.Dist;
import de.telnetec.algorithms.EuclideanMid;
import de.telnetec.algorithms.Text;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.event.MouseEvent;

/**
 * Click and drag tool for measuring the distance between two points.
 */

public final class DefineMeasure extends Tool {

	/**
	 * Set anew for each measure; createMeasure inserts its output as the distance value the label
	 * refers to.
	 */
	private Dist distance;
	private ElementList2 elementList;

	/**
	 * Set only when a press lands on a EuclideanPort; createMeasure returns without creating
	 * anything while it is null.
	 */
	private Canvas port;
	private PointValue firstPoint, secondPoint;
	public MeasureStyle measureStyle = MeasureStyle.create();

	public void clearSelection() {
		super.clearSelection();
		dispatcher.canvas.fireUpdate();
		elementList = dispatcher.elementList;
	}

	public void onActivate() {
		super.onActivate();
		firstPoint = secondPoint = null;
		if (port != null) {
			port.addListener(measureStyle);
		}
	}

	public void onMousePressed(final MouseEvent event, final Vec freeCoord, final Canvas port) {

		port.getFrame(elementList, event.getX(), event.getY());
		// A measure starts only when exactly one point is under the press and no first point is
		// pending.
		if (elementList.getPointCount() == 1 && firstPoint == null) {

			firstPoint = elementList.getPoint(0);
			dispatcher.canvas.addElements(elementList, true);
			if (port instanceof EuclideanPort) {
				this.port = port;
				measureStyle.setDrawMode(dispatcher.canvas.getDrawMode());
				this.port.setPersistence(measureStyle);
				measureStyle.setStart(((PGFlatElement) firstPoint).coord, this.port.persistence);
				measureStyle.setEnd(((PGFlatElement) firstPoint).coord, this.port.persistence);
			}
			Dispatcher.current.setDispatcher(dispatcher);
		}
	}

	public void onMouseReleased(MouseEvent event, Vec source, Canvas canvas) {
		canvas.getFrame(elementList, event.getX(), event.getY());
		dispatcher.canvas.addElements(elementList, true);

		if (elementList.getPointCount() == 1) {
			secondPoint = elementList.getPoint(0);
			createMeasure();
		}

		// Both picks are cleared after every release, so each measure needs a new press.
		firstPoint = secondPoint = null;
		if (port != null) {
			port.addListener(measureStyle);
		}
		Dispatcher.current.setDispatcher(dispatcher);
	}

	public void onMouseDragged(final MouseEvent event, final Vec freeCoord, final Canvas canvas) {
		canvas.getFrame(elementList, event.getX(), event.getY());
		// Deselects the point hovered earlier unless it is the first point.
		if (secondPoint != null && secondPoint != firstPoint) {
			dispatcher.construction.selectElement(secondPoint, false);
		}

		if (firstPoint != null) {
			// A hovered point other than the first snaps the preview end to it; otherwise the end
			// follows the free pointer coordinate.
			if (elementList.getPointCount() == 1 && (secondPoint = elementList.getPoint(0)) != firstPoint) {
				measureStyle.setEnd(((PGFlatElement) secondPoint).coord, canvas.persistence);
			} else {
				measureStyle.setEnd(freeCoord, canvas.persistence);
			}
			Dispatcher.current.setDispatcher(dispatcher);
		}
	}

	private void createMeasure() {
		if (port == null || secondPoint == null || firstPoint == null) {
			return;
		}

		// The input is the two picked points, whatever else is selected.
		ConstructionInput input = new ConstructionInput();
		input.add(firstPoint);
		input.add(secondPoint);

		dispatcher.canvas.fireUpdate();
		// Pressing and releasing on the same point creates nothing.
		if (firstPoint != secondPoint) {
			port.addListener(measureStyle);

			Algorithm algorithm = new EuclideanMid();
			((EuclideanMid) algorithm).buildFrom(input);
			PGElement[] outputArr = algorithm.getDependents();
			algorithm.prepareRender();
			algorithm.notifyChanged();
			algorithm.getOrder();

			// The midpoint is inserted and then hidden with point style 0; it only anchors the
			// label.
			PointValue midPoint = (PointValue) dispatcher.insertElement(outputArr[0]);
			if (outputArr[0].getStyle() != null) {
				outputArr[0].getStyle().setPointStyle(0);
				outputArr[0].getStyle().setVisible(false);
			}

			// The offset passed to PointDragHandler.setStyle is the midpoint style's corner count
			// plus 3.
			int levelPos = midPoint.getStyle().getCorners() + 3;

			distance = new Dist();
			distance.setValue(dispatcher.construction.getCurrentState());

			distance.buildFrom(input);
			PGElement[] distanceOutputArr = distance.getDependents();
			distance.prepareRender();
			distance.notifyChanged();
			distance.getOrder();

			PGElement thisDistance = dispatcher.insertElement(distanceOutputArr[0]);

			Text text = new Text();
			PGElement[] textOutputArr = text.getDependents();
			text.getOutputLabel().setDispatcher(dispatcher);

			// Puts the two point labels after "@$" markers and the distance label after "@#";
			// points A and B with distance d1 give "|@$A@$B|= @#d1".
			text.setText("|@$" + firstPoint.label + "@$" + secondPoint.label + "|= @#" + thisDistance.label);
			PointDragHandler.setStyle(text.getOutputLabel(), midPoint, levelPos);
			text.prepareRender();
			dispatcher.insertElement(textOutputArr[0]);
			// One undo action covers the midpoint, the distance and the text.
			dispatcher.undoManager.addAction((Selection2) null);
		}
	}
}
