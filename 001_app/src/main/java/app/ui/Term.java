package app.ui;

public interface Term {
    /**
     * Used as a type code: 2 complex, 13 string, 14 list.
     */
    int getPrecedence();

    /** Other names of getPrecedence that callers use. */
    default int getType() {
        return getPrecedence();
    }

    default int getTypeCode() {
        return getPrecedence();
    }

    default int getKind() {
        return getPrecedence();
    }
}
