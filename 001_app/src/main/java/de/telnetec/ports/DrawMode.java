package de.telnetec.ports;

/**
 * How a view draws its middle layer: 0 overlay, 1 and 3 labels, 2 background.
 */
public class DrawMode {

	/**
	 * A plain public field; nothing here keeps it within the four listed values.
	 */
	public int mode;
}
