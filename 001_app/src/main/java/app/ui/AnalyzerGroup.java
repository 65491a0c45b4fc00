package app.ui;

import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * A scribble mode as its settings panel sees it (StrokeInspectorConfigurator): all its analyzers
 * and which of them are on by default, its stroke overlays, and those in use.
 */
public interface AnalyzerGroup extends Entity {
    /**
     * All analyzers of the mode, whether in use or not.
     */
    Analyzer[] getAnalyzers();

    Vector getActiveAnalyzers();

    /**
     * Replaces the analyzers in use.
     */
    void setActiveAnalyzers(Vector analyzers);

    boolean[] getDefaultSelection();

    StrokeStyle[] getStyles();

    boolean[] getStyleSelection();

    void setStyles(StrokeStyle[] styles);

    Dispatcher getContext();

    String getName();
}
