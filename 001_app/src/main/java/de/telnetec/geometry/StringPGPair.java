/*
 * Pairs display text with an optional PGElement; toString returns the text, so the pair shows as
 * its label.
 */
package de.telnetec.geometry;

public class StringPGPair
{
	public String text;
	public PGElement element;

	public StringPGPair (String text)
	{
		this.text = text;
	}

	public StringPGPair(String text, PGElement e)
	{
		this.text = text;
		this.element = e;
	}

	public void setElement(PGElement e) {
		this.element = e;
	}

	public String toString()
	{
		return text;
	}
}
