/*
 * Tracks whether two input elements stay equal. createElements makes one ValueElement output that
 * starts true. Each updateTruth with both inputs defined ANDs in inputs[0].sameAs(inputs[1]), so
 * one mismatch keeps the output false for good. visible starts false and latches true after the
 * first such update. toString picks a message key from that state, looks it up in Messages and
 * replaces the $A and $B tokens with the inputs' texts.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.util.StringTokenizer;

public class EqualityProof extends ConstraintRecord {
	/** updateTruth, under the name Algorithm2's compute chain ends in (Connector's) */
	public void updateState() {
		updateTruth();
	}

	public void updateTruth() {
		boolean flag = !inputs[0].isUndefined()
				&& !inputs[1].isUndefined();
		visible = visible || flag;
		if (flag)
			((ValueElement) outputs[0]).valueStore.value = ((ValueElement) outputs[0]).valueStore.value
					&& inputs[0].sameAs(inputs[1]);
	}

	public PGElement[] createElements() {
		outputs = (new PGElement[] { new ValueElement() });
		visible = false;
		outputs[0].algorithm = this;
		((ValueElement) outputs[0]).valueStore.value = true;
		return outputs;
	}

	public void buildFrom(ConstructionInput constructioninput) {
		setOutput(constructioninput.toArray());
		owner = constructioninput.getSegment(0);
	}

	public String toString() {
		String s = "unsure";
		if (visible) {
			if (outputs[0] != null
					&& !((ValueElement) outputs[0]).valueStore.value)
				s = "differs";
			else if (inputs[0].label != null && inputs[1].label != null)
				s = "equals";
			else
				s = "known";
		}
		s = substituteNames(s);
		return s;
	}

	private String substituteNames(String s) {
		// A labelled input goes first as $A: if inputs[0] has no label, $A is inputs[1] and $B is
		// inputs[0].
		int i = inputs[0].label == null ? 1 : 0;
		PGElement pgelement = inputs[0 + i];
		PGElement pgelement1 = inputs[1 - i];
		s = Messages.lookup(s);
		StringTokenizer stringtokenizer = new StringTokenizer(s,
				" .,!?", true);
		StringBuffer stringbuffer = new StringBuffer(s.length() + 20);
		String s1;
		for (; stringtokenizer.hasMoreTokens(); stringbuffer.append(s1)) {
			s1 = stringtokenizer.nextToken();
			if (s1.equals("$A"))
				s1 = pgelement.toString();
			else if (s1.equals("$B"))
				s1 = pgelement1.toString();
		}

		return stringbuffer.toString();
	}
}
