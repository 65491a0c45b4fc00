/*
 * Token that holds a text and an integer a, which getHeight and setHeight read and write and which
 * toString prints as the line.
 */
package antlr;

import app.ui.Token;

public class CommonToken extends Token {
	public int a;
	public String a_2 = null;

	public CommonToken() {
	}

	public int getHeight() {
		return a;
	}
	public String getText() {
		return a_2;
	}
	
	public void setHeight(int a) {
		this.a = a;
	}
	public void setText(String a_2) {
		this.a_2 = a_2;
	}
	
	public String toString() {
		return "[\"" + getText() + "\",<" + type + ">,line=" + a +"]";
	}
}
