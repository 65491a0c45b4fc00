package app.ui;

/**
 * A set of token types, one bit per type in 64-bit words.
 */
public class TokenSet {

	public long[] bits;

	public TokenSet() {
		this(new long[1]);
	}

	public TokenSet(long[] bits) {
		this.bits = bits;
	}

	public boolean member(int type) {
		int word = type >> 6;
		// Type 70 is bit 6 of word 1; types beyond the array count as absent.
		return word < bits.length && (bits[word] & (1L << (type & 63))) != 0;
	}
}
