package app.ui;

import java.io.IOException;

/**
 * Wrapper for IOExceptions.
 */
public class IOExceptionWrapper extends StreamException {
    
    /**
     * The wrapped <code>IOException</code>.
     */
    public IOException cause;
    
    /**
     * Wraps the <code>IOException</code> <code>e</code>.
     */
    public IOExceptionWrapper(IOException e) {
        // The message is copied from e, which stays reachable through the public cause field.
        super(e.getMessage());
        cause = e;
    }
}
