package app.ui;

/**
 * Base of the parsers: reads tokens through LA/LT/consume, matches expected token types and
 * skips to a follow set after an error.
 */
public abstract class AbstractTokenizer {

	public ParserState stream = new ParserState();

	/** Token names by type, set by the parser. */
	public String[] tokenNames;

	public String filename;

	public abstract int LA(int i) throws StreamException;

	public abstract Token LT(int i) throws StreamException;

	public abstract void consume();

	public void setReader(LookaheadReader reader) {
		stream.reader = reader;
	}

	public String getFilename() {
		return filename;
	}

	/**
	 * Consumes the next token if it has the given type, else throws.
	 */
	public void match(int type) throws ScriptParseException, StreamException {
		// Only peeks, so on a mismatch the token stays unconsumed.
		if (LA(1) != type)
			throw new MismatchedTokenException(LT(1), getFilename());
		consume();
	}

	/**
	 * Skips tokens until one in set or the end (type 1).
	 */
	public void consumeUntil(TokenSet set) throws StreamException {
		// The end check stops the skip at end of input even when no token of the set comes.
		while (LA(1) != 1 && !set.member(LA(1)))
			consume();
	}

	public void reportError(ScriptParseException ex) {
		// Only prints; the caller decides whether parsing goes on.
		System.err.println(ex);
	}
}
