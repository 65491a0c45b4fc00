package app.ui;

/**
 * The name the newer behaviors give DoubleRange.
 */
public class DoubleParameter extends DoubleRange {
    /**
     * All seven arguments pass to DoubleRange unchanged.
     */
    public DoubleParameter(int type, int item, int interpretation, int descrip, double min, double max, boolean toolbar) {
        super(type, item, interpretation, descrip, min, max, toolbar);
    }
}
