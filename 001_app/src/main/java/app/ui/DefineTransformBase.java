package app.ui;

/**
 * A mode that defines a transformation from dimension() pairs of points and their images
 * (DefineAffineTrans: 3 pairs give an affine map).
 */
public abstract class DefineTransformBase extends MidpointProjectionAlgorithm {

    /** the number of point pairs that fix the transformation */
    public abstract int dimension();

    /**
     * The arity is the pair count, so DefineAffineTrans takes 3.
     */
    public int getArity() {
        return dimension();
    }
}
