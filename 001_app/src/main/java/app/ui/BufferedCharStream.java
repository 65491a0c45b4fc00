package app.ui;

public abstract class BufferedCharStream {

    /**
     * Number of active mark()s.
     */
    public int mark;

    /**
     * Reading position in buffer.
     */
    public int pos;

    public int pending;

    public void skip() {
        // Lazy: applied by the next flush(), mark() or reset().
        pending++;
    }

    public abstract void fill(int count) throws NamedOperation;
    /**
     * Makes sure that char index is in buffer and returns it.
     */
    public char charAt(int index) throws NamedOperation {
        fill(index);
        // index is 1-based from pos: charAt(1) reads the character at pos.
        return buffer.charAt((pos+index)-1);
    }

    public BufferedCharStream() {
        mark = 0;
        pos = 0;
        pending = 0;
        buffer = new CharRingBuffer(1);
    }

    public CharRingBuffer buffer;

    /**
     * Start reading a new term, and hold off any deallocation.
     */
    public int mark() {
        // Pending skips are applied first, so the returned position includes them.
        flush();
        mark++;
        return pos;
    }

    /**
     * Jumps to given position.
     */
    public void reset(int i) {
        flush();
        pos = i;
        // Each reset must pair with one mark(), otherwise the count drifts and skipped data is
        // never released.
        mark--;
    }

    /**
     * Applies pending skips: advances the reading position while a mark
     * is active, otherwise removes the skipped data from the buffer.
     */
    public void flush() {
        while (pending > 0) {
            // While a mark is active skipped characters are kept so reset can return to them; with
            // none they are removed and pos stays.
            if (mark > 0) {
                pos++;
            } else {
                buffer.removeFirst();
            }
            pending--;
        }
    }

}
