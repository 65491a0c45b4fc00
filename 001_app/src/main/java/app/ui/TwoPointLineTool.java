/*
 * A stroke analyzer that recognizes a roughly straight, single-segment stroke and turns it into
 * two vertices joined by a dashed edge. getStrokeCount scores the stroke and draw paints the tool
 * icon. execute finds the elements at the stroke's two ends and adds them and their joining path
 * to the graph. It then notifies the kernel, runs the updater and records an undo entry.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics2D;

public class TwoPointLineTool extends AbstractAnalyzer {
	
	private static final StrokeRecognizer[] subTools = new StrokeRecognizer[] { new StrokeSegmenter() };

	private GraphBuilder construction;

	public TwoPointLineTool(GraphBuilder cons) {
		this.construction = cons;
	}

	@Override
	public StrokeRecognizer[] getHandles() {
		return subTools;
	}

	@Override
	public int getStrokeCount() {
		// Only strokes made of a single segment qualify
		StrokeSegments segments = StrokeSegmenter.segment(owner.getStroke());

		// Scores are only 0 or 100: more than one segment, or a deviation above 0.3, gives 0.
		if (segments.getSegmentCount() != 1)
			return 0;

		// Reject strokes that deviate too far from a straight segment
		if (segments.getMaxDistance() > 0.3)
			return 0;

		return 100;
	}

	@Override
	public void draw(Graphics2D g, int x, int y, int w, int h) {
		g.setColor(Color.blue);
		// The icon is a diagonal line inset 6 pixels from opposite corners.
		g.drawLine(x + 6, y + 6, x + w - 6, y + h - 6);
	}
	
	@Override
	public void execute(Dispatcher dispatcher, Canvas view) {
		StrokePtCache start = owner.getStroke().getStart();
		PGElement s = AbstractAnalyzer.findElementAt(view, dispatcher, start.getX(), start.getY());
		// Both endpoints are styled, added as vertices and prepared for rendering before the path
		// is joined between them.
		s.style.setSides(5);
		construction.addVertex(s);
		s.algorithm.prepareRender();

		StrokePtCache end = owner.getStroke().getEnd();
		PGElement e = AbstractAnalyzer.findElementAt(view, dispatcher, end.getX(), end.getY());
		e.style.setSides(5);
		construction.addVertex(e);
		e.algorithm.prepareRender();

		PGElement path = AbstractAnalyzer.joinElements(dispatcher, s, e);
		path.applyAttributes(owner.getAttributes(), dispatcher);
		path.style.setDashed(true);
		construction.addEdge(path);
		
		// The kernel learns of the path first, then the updater runs, and only then is the undo
		// action recorded.
		dispatcher.kernel.elementAdded(path);
		Dispatcher.updater.update(dispatcher);
		dispatcher.undoManager.addAction((Selection2) null);
	}

	@Override
	public int getMode() {
		return 124;
	}
}
