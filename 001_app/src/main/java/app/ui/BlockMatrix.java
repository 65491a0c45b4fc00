package app.ui;

/**
 * The type of ComplexMatrix's second cache slot, which invalidateCaches clears; no factorization
 * of the program fills it.
 */
public class BlockMatrix {
}
