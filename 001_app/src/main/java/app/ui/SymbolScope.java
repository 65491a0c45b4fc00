package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * The name the script compiler gives the dispatcher's script model: where its messages go and
 * whether a run was aborted.
 */
public class SymbolScope extends ScriptTreeModel {
	public SymbolScope(Dispatcher dispatcher) {
		super(dispatcher);
	}
}
