/*
 * A value source whose asString returns the string given at construction.
 */
package app.ui;

public class StringSource extends ValueSource {
    private String value;
    public StringSource(String s){value=s;}
    public String asString() throws IllegalValueException{return value;}
}
