/*
 * Pulls tokens from a ValueProvider into a RingQueue so that callers can peek n tokens ahead, with
 * n starting at 1. mark only counts a consumed token; the count is applied at the next peek.
 */
package app.ui;

// Buffers tokens from a source and allows looking ahead
public class LookaheadReader
{
	public ValueProvider source;
	public int depth = 0;
	public int lookahead = 0;
	public int pendingCount = 0;
	public RingQueue buffer;

	public LookaheadReader(ValueProvider p)
	{
		source = p;
		buffer = new RingQueue(1);
	}

	public final void mark()
	{
		pendingCount++;
	}

	private final void fill(int n) throws StreamException
	{
		flush();
		while (buffer.size < n + lookahead)
			buffer.add(source.provide());
	}

	public final int valueAt(int n) throws StreamException
	{
		fill(n);
		return buffer.get(lookahead + n - 1).type;
	}

	public final Token tokenAt(int n) throws StreamException
	{
		fill(n);
		return buffer.get(lookahead + n - 1);
	}

	/**
	 * When depth is above zero, consumed tokens stay buffered and lookahead moves past them;
	 * otherwise they are removed from the front.
	 */
	private final void flush()
	{
		while (pendingCount > 0)
		{
			if (depth > 0)
				lookahead++;
			else
				buffer.removeFirst();
			pendingCount--;
		}
	}	
}
