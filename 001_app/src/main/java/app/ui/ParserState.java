package app.ui;

/**
 * The token input a parser reads from.
 */
public class ParserState {

	/**
	 * The token reader the parser takes its input from, with lookahead.
	 */
	public LookaheadReader reader;
}
