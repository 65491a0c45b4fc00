package app.ui;

import de.telnetec.math.Complex;

import java.util.Vector;

/**
 * Carries a free algorithm from its current position to the target that its moveTo stored, in
 * steps of the path parameter t from 0 to 1. After each step the dependents are recomputed in
 * order; when a tracing algorithm cannot match its new outputs to the previous ones (odd
 * getOrder), the step is halved and retried.
 */
public class TracingMover {

	/**
	 * Stops halving after 10 halvings from 1; below this, an odd order is accepted so the move
	 * always ends.
	 */
	private static final double MIN_STEP = 1.0 / 1024;

	private final Construction construction;

	private final Complex t = new Complex();

	public TracingMover(Construction construction) {
		this.construction = construction;
	}

	/** A drag's move, mostly short: it is tried in one step first. */
	public void moveTo(FreeAlgorithm alg) {
		move(alg, 1);
	}

	/**
	 * The prover's move (ProverFactory): a random jump of alg from beginDrag through complex
	 * positions, long enough that the two points of an intersection can come close and pass each
	 * other within one step and still look matched, which swaps them (a regular polygon's centre
	 * went to the other side of its edge). It is taken in steps of at most PROVER_STEP.
	 */
	public void fire(FreeAlgorithm alg) {
		move(alg, PROVER_STEP);
	}

	/**
	 * At least 32 steps for one jump.
	 */
	private static final double PROVER_STEP = 1.0 / 32;

	private void move(FreeAlgorithm alg, double maxStep) {
		Vector deps = construction.getDependents(alg);
		// Without dependents only alg itself moves.
		if (deps == null) deps = new Vector();
		for (int i = 0; i < deps.size(); i++)
			((Algorithm) deps.elementAt(i)).invalidate();
		alg.endDrag2();
		double done = 0, step = maxStep;
		while (done < 1) {
			// The min keeps the last step exactly at t = 1.
			double next = Math.min(1, done + step);
			t.set(next, 0);
			alg.setComplexValue(t);
			alg.prepareRender();
			boolean refine = false;
			for (int i = 0; i < deps.size() && !refine; i++) {
				Algorithm a = (Algorithm) deps.elementAt(i);
				a.prepareRender();
				refine = (a.getOrder() & 1) != 0 && step > MIN_STEP;
			}
			if (refine) {
				// done stays, so the same stretch is retried in half the step.
				step /= 2;
				continue;
			}
			for (int i = 0; i < deps.size(); i++)
				((Algorithm) deps.elementAt(i)).notifyChanged();
			done = next;
			// A step that succeeds doubles the next one, capped at maxStep: 1/8 becomes 1/4.
			step = Math.min(maxStep, step * 2);
		}
		alg.commit();
	}
}
