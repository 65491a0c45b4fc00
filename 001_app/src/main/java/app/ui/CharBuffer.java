/*
 * Growable character buffer. append doubles the capacity until the new character fits and copies
 * the used prefix across, and setLength either pads with zero characters through append or just
 * lowers the count. getChars returns the backing array itself, so only the first getLength entries
 * hold content.
 */
package app.ui;

public class CharBuffer {
    public CharBuffer()
    {
	chars=new char[8];
	length=0;
    }
    /**
       Add another character to the buffer.
    */
    public final void append(char ch)
    {
	if (length>=chars.length) {
	    int newSize=chars.length;
	    while (length>=newSize)
		newSize*=2;
	    char[] tmp=new char[newSize];
	    for (int i=0; i<length; i++)
		tmp[i]=chars[i];
	    chars=tmp;
	}
	chars[length]=ch;
	length++;
    }

    public final char[]getChars()
    {
	return chars;
    }

    public final int getLength()
    {
	return length;
    }

    public final void setLength(int l)
    {
	if (l>=length) {
	    while (l>length)
		append((char)0);
	}
	else
	    length=l;
    }

    public final String toString()
    {
	return new String(chars,0,length);
    }

    public char[]chars;
    public int length;
}
