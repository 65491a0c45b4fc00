/*
 * Replaces substrings of the first argument using a list of [old, new] string pairs, scanning left
 * to right and each time applying the pair whose old text occurs earliest. Wrong argument kinds
 * give UNDEFINED; list entries that are not two-string lists are skipped.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class StringReplaceFunction extends OperatorBase {
	public StringReplaceFunction(CindyScriptCompiler c) {
		super(c);
	}

	private int matchStart;
	private int matchIndex;

	public Value evaluate() {
		Term t1 = args[0].evaluate();
		Term t2 = args[1].evaluate();

		Vector old = new Vector();
		Vector nw = new Vector();

		if (!(t1.getKind() == 13 && t2.getKind() == 14)) {
			finish();
			return Constants.UNDEFINED;
		}

		String s = ((StringValue) t1).value;
		ListValue list = (ListValue) t2;

		for (int i = 0; i < list.size(); i++) {
			Term next = (Value) list.get(i);
			if (!(next.getKind() == 14)) {
				continue;
			}
			ListValue vv = (ListValue) next;
			if (!(vv.size() == 2
				&& ((Value) vv.get(0)).getKind() == 13
				&& ((Value) vv.get(1)).getKind() == 13)) {
				continue;
			}
			old.addElement(((StringValue) vv.get(0)).value);
			nw.addElement(((StringValue) vv.get(1)).value);
		}
		String prev = s;
		this.matchStart = -1;
		String match = findNextMatch(s, old, 0);
		// Searching resumes just past the inserted text, so replacements are never rescanned, e.g.
		// "aa" with ["a", "ab"] gives "aba", then "abab".
		while (this.matchStart != -1) {
			prev =
				prev.substring(0, this.matchStart)
					+ (String) nw.elementAt(this.matchIndex)
					+ prev.substring(this.matchStart + match.length(), prev.length());
			match =
				findNextMatch(
					prev,
					old,
					this.matchStart + ((String) nw.elementAt(this.matchIndex)).length());
		}

		StringValue res = createMatrix();
		res.value = prev;
		return res;
	}

	/**
	 * Sets matchStart and matchIndex to the earliest hit at or after idx, or -1 when none; at
	 * equal positions the earlier pair wins, and empty old strings are skipped since they match
	 * everywhere.
	 */
	private String findNextMatch(String text, Vector old, int idx) {
		String elem = "";
		matchStart = -1;
		matchIndex = -1;
		for (int i = 0; i < old.size(); i++) {
			String pos = (String) old.elementAt(i);
			if (pos.length() == 0) {
				continue;
			}
			int hit = text.indexOf(pos, idx);
			if (hit == -1) {
				continue;
			}
			if (matchStart == -1) {
				elem = pos;
				matchStart = hit;
				matchIndex = i;
			} else if (hit < matchStart) {
				elem = pos;
				matchStart = hit;
				matchIndex = i;
			}
		}
		finish();
		return elem;
	}
}
