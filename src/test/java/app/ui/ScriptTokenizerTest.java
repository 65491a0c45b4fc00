/*
 * Checks that the script tokenizer turns a construction line into the parser's tokens and that bad
 * input fails as WrappedParseException carrying its line. It also checks that ParserBase matches
 * tokens by type, looks ahead, and skips ahead to a token set after an error.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class ScriptTokenizerTest {

	private static String name(Token t) {
		return CindyScriptParser.tokenNames[t.getType()];
	}

	@Test
	void lexesConstructionLinesToParserTokens() throws Exception {
		ScriptTokenizer lexer = new ScriptTokenizer(new StringReader(
				"//Cindy-2.0\n(\"A \\\"1\\\"\") := FreePoint([-1.5E-3,0,2.0+i*NaN]);\n"
						+ "/* x\n */ kernel.setGeometry(true);"));
		// The leading // line and the block comment give no tokens, and once the input ends each
		// further provide() returns EOF again.
		String[] expected = { "LPAREN", "LABEL", "RPAREN", "DEFINE", "IDENT", "LPAREN", "LBRACK",
				"MINUS", "NUMBER", "COMMA", "NUMBER", "COMMA", "NUMBER", "PLUS", "\"i\"", "STAR",
				"\"NaN\"", "RBRACK", "RPAREN", "SEMI", "\"kernel\"", "DOT", "IDENT", "LPAREN",
				"\"true\"", "RPAREN", "SEMI", "EOF", "EOF" };
		Token[] tokens = new Token[expected.length];
		for (int i = 0; i < expected.length; i++) {
			tokens[i] = lexer.provide();
			assertEquals(expected[i], name(tokens[i]), "token " + i);
		}
		// A label token keeps its quotes and escapes as written; the minus sign is its own token,
		// so the number's text is 1.5E-3.
		assertEquals("\"A \\\"1\\\"\"", tokens[1].getText());
		assertEquals("1.5E-3", tokens[8].getText());
		// getHeight gives the token's line: 2 for the first token, after the header line, and 4
		// for kernel, after the two-line comment.
		assertEquals(2, tokens[0].getHeight());
		assertEquals(4, tokens[20].getHeight());
	}

	@Test
	void badInputFailsAsStreamException() {
		WrappedParseException e = assertThrows(WrappedParseException.class,
				() -> new ScriptTokenizer(new StringReader("\n  #")).provide());
		assertEquals(2, e.cause.line);
		assertThrows(WrappedParseException.class,
				() -> new ScriptTokenizer(new StringReader("\"A")).provide());
		assertThrows(WrappedParseException.class,
				() -> new ScriptTokenizer(new StringReader("1e+")).provide());
	}

	@Test
	void parserMatchesAndRecoversToFollowSet() throws Exception {
		ParserBase parser = new ParserBase(new ScriptTokenizer(new StringReader("port x\n} ; }")), 2);
		parser.match(5);
		assertEquals(6, parser.LA(1));
		assertEquals(10, parser.LA(2));
		MismatchedTokenException e = assertThrows(MismatchedTokenException.class, () -> parser.match(7));
		assertEquals("unexpected token: x", e.getMessage());
		assertEquals(1, e.line);
		// TokenSet holds one bit per token type, so 1L << 4 is the set holding type 4, and
		// consumeUntil skips tokens until LA(1) is in that set.
		parser.consumeUntil(new TokenSet(new long[] { 1L << 4 }));
		assertEquals(4, parser.LA(1));
		parser.consumeUntil(new TokenSet(new long[] { 1L << 7 }));
		assertEquals(1, parser.LA(1));
	}
}
