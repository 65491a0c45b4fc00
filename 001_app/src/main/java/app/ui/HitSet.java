/*
 * Filter that accepts only elements whose algorithm is a LogicButton.
 */
package app.ui;

import de.telnetec.algorithms.LogicButton;
import de.telnetec.geometry.PGElement;

public class HitSet extends Filter {

	public boolean accepts(PGElement e) {
		return e.algorithm instanceof LogicButton;
	}
}
