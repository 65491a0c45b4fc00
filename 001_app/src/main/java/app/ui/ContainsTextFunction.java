/*
 * A script function that searches an entity and its descendants for a key and value match. It only
 * searches when the engine context is enabled and the first argument is an entity, and it discards
 * the outcome and returns null.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ContainsTextFunction extends AbstractFormulaCommand {

	public ContainsTextFunction(CindyScriptCompiler compiled) {
		super(compiled);
	}

	@Override
	public Value evaluate() {
		Value subject = arguments[0].evaluate();
		Value key = arguments[1].evaluate();

		// Type 13 marks a string key; any other key skips the search entirely.
		if (key.getType() == 13) {
			String k = key.getValue();

			if (((app.ui.Context) engine).enabled && subject instanceof Entity) {
				Value value = arguments[2].evaluate();
				// A zero third argument skips the search, so the value is never compared.
				if (!value.isZero()) {
					String v = value.getValue();
					findInTree((Entity) subject, k, v);
				}

			}
		}

		return NullValue.INSTANCE;
	}

	/**
	 * Searches depth first and stops at the first node that AttributeMatcher accepts, testing each
	 * entity before its children.
	 */
	private boolean findInTree(Entity subject, final String k, final String v) {
		boolean contained = AttributeMatcher.matches(subject, k, v);

		if (contained) {
			return true;
		}

		Entity[] children = subject.getChildren();
		for (int i = 0; i < children.length; i++) {
			// A child slot may be empty (an element without a behavior).
			if (children[i] != null && findInTree(children[i], k, v)) {
				return true;
			}
		}

		return false;
	}

}
