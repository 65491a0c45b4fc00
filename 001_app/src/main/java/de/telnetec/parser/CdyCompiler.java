package de.telnetec.parser;

/**
 * The name under which a file selects the construction-text engine (app.ui.CdyCompiler reports
 * this name, and the dispatcher loads its script engines by name).
 */
public class CdyCompiler extends app.ui.CdyCompiler {
}
