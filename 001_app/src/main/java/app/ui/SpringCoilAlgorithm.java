/*
 * Computes the sample points of a zigzag coil along a line that carries a Spring animation.
 * recalculate picks a segment count, reallocates the inherited point arrays only when that count
 * changes, and fills tValues from 0 to 1 with normalOffsets alternating between +r and -r. Two
 * flat points sit at each end.
 */
package app.ui;

import de.telnetec.animations.Spring;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class SpringCoilAlgorithm extends ScribbleStroke {

	public int segments;
	public int segmentCount;

	public void recalculate() {
		mode = 1;
		double r = 2.5;

		if (((Expression) source).element.getAnimation() instanceof Spring) {
			PGElement line = (LineElement) (((Expression) source).element);

			Spring spring = (Spring) (((Expression) source).element.getAnimation());
			PGElement[] contentList = line.algorithm.getInput();

			Vec v1 = ((PGFlatElement) contentList[0]).coord;
			Vec v2 = ((PGFlatElement) contentList[1]).coord;
			// Each endpoint is dehomogenised by dividing by zr before the Euclidean distance d is
			// taken.
			double x1 = v1.xr / v1.zr;
			double y1 = v1.yr / v1.zr;
			double x2 = v2.xr / v2.zr;
			double y2 = v2.yr / v2.zr;
			double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

			if (spring.mode == 1) {
				double len = !spring.readOnInit ? spring.restLength : d;
				// In mode 1 the length is restLength, or the current distance d when readOnInit is
				// set, giving one segment per 0.25 units. For example, length 2.5 gives 10
				// segments, which become 13 after the 1.3 scaling below.
				segments = (int) (len / 0.25);
			} else {
				segments = 20;
			}

			r = line.style.getLineWidth();
		}
		segments = (int) (segments * 1.3);

		if (segments == 0) {
			segments = 2;
		}

		if (segmentCount != segments) {
			segmentCount = segments;
			// Four extra points hold the two flat points at each end.
			pointCount = segments + 4;
			tValues = new double[pointCount];
			normalOffsets = new double[pointCount];
			xs = new double[pointCount];
			ys = new double[pointCount];
			xPoints = new int[pointCount];
			yPoints = new int[pointCount];
		}

		// s is half the zigzag spacing. With 13 segments, s = 0.5/14, the zigzag points run from t
		// = 2s to 26s, the inner end points sit at s and 1 - s, and pointCount is 17.
		double s = 0.5 / (segments + 1.0);

		tValues[0] = 0;
		normalOffsets[0] = 0;

		tValues[1] = s;
		normalOffsets[1] = 0;

		for (int i = 0; i < segments; i++) {
			tValues[i + 2] = s * (2 * i + 2);
			normalOffsets[i + 2] = (i % 2 == 0) ? r : -r;
		}

		tValues[pointCount - 2] = 1 - s;
		normalOffsets[pointCount - 2] = 0;

		tValues[pointCount - 1] = 1;
		normalOffsets[pointCount - 1] = 0;
	}
}
