package antlr;

import app.ui.Token;

public class CommonToken extends Token {
	public int a;
	public String a_2 = null;

	public CommonToken() {
	}

	public int a() {
		return a;
	}
	public String a_2() {
		return a_2;
	}
	
	public void a(int a) {
		this.a = a;
	}
	public void a(String a_2) {
		this.a_2 = a_2;
	}
	
	public String toString() {
		// Formats as ["text",<type>,line=n] from a_2, type and a.
		return "[\"" + a_2() + "\",<" + type + ">,line=" + a +"]";
	}
}
