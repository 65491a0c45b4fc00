/*
 * Character stream that fills its buffer from a Reader on demand: fill flushes, then reads one
 * character at a time until the buffer holds la characters past pos, wrapping any IOException in
 * CharStreamIOException.
 */
package app.ui;

import java.io.IOException;
import java.io.Reader;

public class ReaderCharSource extends BufferedCharStream {
    public transient Reader reader;

    public ReaderCharSource(Reader r) {
        reader = r;
    }

    public void fill(int la) throws NamedOperation {
        try {
            flush();
            while (buffer.size < la + pos) {
                // read returns -1 at end of input, which the char cast stores as char 65535, and
                // the loop keeps appending until the buffer is long enough.
                buffer.append((char) reader.read());
            }
        } catch (IOException e) {
            throw new CharStreamIOException(e);
        }
    }
}
