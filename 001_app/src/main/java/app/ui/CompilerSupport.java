package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * State that CindyScriptCompiler shares between its compilations.
 */
public class CompilerSupport {
	/**
	 * Called before each compilation: empties the compiler's shared registries.
	 */
	public static void reset() {
		// Both registries are static, so this clears their entries for every compiler instance at
		// once.
		CindyScriptCompiler.registry.removeAllElements();
		CindyScriptCompiler.secondaryRegistry.removeAllElements();
	}
}
