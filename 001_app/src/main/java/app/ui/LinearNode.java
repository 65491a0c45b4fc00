package app.ui;

/**
 * A projective map used as a node of the transformation group's evaluation stack: the group
 * composes its point and line matrices (getLinearMatrix, getOffsetMatrix).
 */
public class LinearNode extends MatrixFormula {
}
