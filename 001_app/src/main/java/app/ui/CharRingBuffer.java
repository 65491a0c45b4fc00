/*
 * Queues chars in a circular array whose length stays a power of two, so positions wrap by masking
 * with mask. append adds at the tail, removeFirst drops the head, and charAt reads relative to the
 * head.
 */
package app.ui;

public class CharRingBuffer {

	public CharRingBuffer(int size) {
		// Rounds the request up to a power of two, at least 2: a size of 5 gives 8, and any size
		// up to 2 gives 2.
		int s1 = 2;
		while (s1 < size)
			s1 *= 2;
		allocate(s1);
	}

	public char[] buffer;
	public int mask;
	public int head;
	public int size;

	public final void append(char value) {
		if (size == buffer.length) {
			grow();
		}
		buffer[(head + size) & mask] = value;
		size++;
	}

	public final char charAt(int idx) {
		return buffer[(head + idx) & mask];
	}

	private final void grow() {
		char[] nbuffer = new char[buffer.length * 2];
		for (int i = 0; i < buffer.length; i++)
			nbuffer[i] = charAt(i);
		buffer = nbuffer;
		mask = buffer.length - 1;
		head = 0;
	}

	private final void allocate(int size) {
		buffer = new char[size];
		mask = buffer.length - 1;
		head = 0;
		this.size = 0;
	}

	public final void removeFirst() {
		head = (head + 1) & mask;
		size--;
	}

}
