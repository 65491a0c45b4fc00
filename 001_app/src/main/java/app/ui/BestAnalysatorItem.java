package app.ui;

/**
 * What the hinter shows: the scribble mode's best rated analyzer for the strokes so far.
 */
public interface BestAnalysatorItem {
    /**
     * The analyzer the hinter shows for the strokes so far.
     */
    Renderable getBestItem();
}
