/*
 * A tokenizer over a lookahead reader. LA and LT peek at the value or token i positions ahead, and
 * consume marks the reader's position.
 */
package app.ui;

public class ParserBase extends AbstractTokenizer {

    public int size;

    public ParserBase(ValueProvider l, int size) {
	this.size = size;
        setReader(new LookaheadReader(l));
    }

    public void consume() {
	stream.reader.mark();
    }

    public int LA(int i) throws StreamException {
        return stream.reader.valueAt(i);
    }

    public Token LT(int i) throws StreamException {
        return stream.reader.tokenAt(i);
    }
}
