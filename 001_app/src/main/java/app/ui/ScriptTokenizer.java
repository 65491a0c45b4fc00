/*
 * Turns characters into tokens one at a time: provide calls nextToken, which skips blanks and
 * comments in a loop and builds one token per pass from the text that consume gathers. LA peeks
 * ahead without moving, consume moves on and counts lines, and errors carry the current line.
 * Keyword spellings come from a table filled once from the parser's token names.
 */
package app.ui;

import antlr.CommonToken;

import java.io.Reader;
import java.util.Hashtable;

/**
 * Lexer of the construction file: reads characters from a Reader and hands out the tokens of
 * CindyScriptParser.tokenNames. Blanks and comments are skipped; a quoted name keeps its quotes
 * and escapes; the keywords are the quoted entries of tokenNames.
 */
public class ScriptTokenizer implements ValueProvider {

	public static final char EOF_CHAR = (char) -1;

	public static final int EOF = 1, IDENT = 6, DEFINE = 24, LABEL = 26, NUMBER = 32;

	/** One-character tokens and their types. */
	private static final String SINGLES = ";(){}.,+-[]*";
	/**
	 * Entry i is the token type of SINGLES.charAt(i), so both must keep the same length and order.
	 */
	private static final int[] SINGLE_TYPES = { 4, 7, 8, 9, 10, 16, 25, 30, 31, 34, 35, 36 };

	public BufferedCharStream input;
	public StringBuffer text = new StringBuffer();
	public int line = 1;
	public Hashtable literals = new Hashtable();

	public ScriptTokenizer(Reader in) {
		input = new ReaderCharSource(in);
		// Only names starting with a quote become keywords, stored without their quotes: "abc" at
		// index i maps abc to i.
		String[] names = CindyScriptParser.tokenNames;
		for (int i = 0; i < names.length; i++)
			if (names[i].charAt(0) == '"')
				literals.put(names[i].substring(1, names[i].length() - 1), Integer.valueOf(i));
	}

	/**
	 * Rewraps the three lexing failures; an I/O failure passes on its underlying cause.
	 */
	public Token provide() throws StreamException {
		try {
			return nextToken();
		} catch (ScriptParseException e) {
			throw new WrappedParseException(e);
		} catch (CharStreamIOException e) {
			throw new IOExceptionWrapper(e.cause);
		} catch (NamedOperation e) {
			throw new StreamException(e.getMessage());
		}
	}

	private Token nextToken() throws ScriptParseException, NamedOperation {
		while (true) {
			// Clearing the buffer each pass keeps skipped blanks and comments out of the next
			// token's text; start is the line where the token begins.
			text.setLength(0);
			int start = line;
			char c = LA(1);
			int type;
			if (c == EOF_CHAR) {
				// End of input is not consumed, and the EOF token has empty text.
				type = EOF;
			} else if (c == ' ' || c == '\t' || c == '\f' || c == '\r' || c == '\n') {
				consume();
				continue;
			} else if (c == '/' && LA(2) == '/') {
				// The line break is left for the next pass, which skips it as a blank.
				while (LA(1) != '\n' && LA(1) != '\r' && LA(1) != EOF_CHAR)
					consume();
				continue;
			} else if (c == '/' && LA(2) == '*') {
				consume();
				consume();
				while (!(LA(1) == '*' && LA(2) == '/'))
					consumeInside("comment");
				consume();
				consume();
				continue;
			} else if (c == ':') {
				consume();
				// Only := is accepted; a lone colon throws an expecting error.
				match('=');
				type = DEFINE;
			} else if (c == '"') {
				consume();
				// A backslash also consumes the character after it, so an escaped quote does not
				// end the name; the quotes stay in the text.
				while (LA(1) != '"') {
					if (LA(1) == '\\')
						consumeInside("name");
					consumeInside("name");
				}
				consume();
				type = LABEL;
			} else if (isDigit(c)) {
				number();
				type = NUMBER;
			} else if (Character.isLetter(c) || c == '_') {
				while (Character.isLetterOrDigit(LA(1)) || LA(1) == '_')
					consume();
				// The word is read whole, then looked up, so a word missing from the table becomes
				// IDENT.
				Integer literal = (Integer) literals.get(text.toString());
				type = literal != null ? literal.intValue() : IDENT;
			} else if (SINGLES.indexOf(c) >= 0) {
				consume();
				type = SINGLE_TYPES[SINGLES.indexOf(c)];
			} else {
				throw error("unexpected char: " + c);
			}
			CommonToken token = new CommonToken();
			token.setType(type);
			token.setText(text.toString());
			token.setHeight(start);
			return token;
		}
	}

	/**
	 * Digits, an optional fraction and an optional exponent, without sign.
	 */
	private void number() throws ScriptParseException, NamedOperation {
		while (isDigit(LA(1)))
			consume();
		if (LA(1) == '.') {
			consume();
			while (isDigit(LA(1)))
				consume();
		}
		// No sign is read before the number; a leading minus arrives as its own token. Example:
		// 12.5e-3 consumes all seven characters, while 3e with no digits throws.
		if (LA(1) == 'e' || LA(1) == 'E') {
			consume();
			if (LA(1) == '+' || LA(1) == '-')
				consume();
			if (!isDigit(LA(1)))
				throw error("unexpected char: " + LA(1));
			while (isDigit(LA(1)))
				consume();
		}
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	public char LA(int i) throws NamedOperation {
		return input.charAt(i);
	}

	/**
	 * Appends the next character to the token text and counts lines.
	 */
	public void consume() throws NamedOperation {
		char c = LA(1);
		// A CR LF pair counts one line, on the LF; a lone CR counts as a line end.
		if (c == '\n' || (c == '\r' && LA(2) != '\n'))
			line++;
		text.append(c);
		input.skip();
	}

	private void consumeInside(String what) throws ScriptParseException, NamedOperation {
		if (LA(1) == EOF_CHAR)
			throw error("end of file in " + what);
		consume();
	}

	private void match(char c) throws ScriptParseException, NamedOperation {
		if (LA(1) != c)
			throw error("expecting '" + c + "', found '" + LA(1) + "'");
		consume();
	}

	private ScriptParseException error(String message) {
		ScriptParseException e = new ScriptParseException(message);
		e.line = line;
		return e;
	}
}
