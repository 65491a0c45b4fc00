package app.ui;

public interface Term {
    /**
     * Used as a type code: 2 complex, 13 string, 14 list.
     */
    int getPrecedence();
}
