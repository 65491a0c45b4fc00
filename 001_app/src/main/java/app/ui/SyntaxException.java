/*
 * Checked exception signalling a syntax error, with or without a message.
 */
package app.ui;

public class SyntaxException extends Exception
{

    public SyntaxException()
    {
    }

    public SyntaxException(String s)
    {
        super(s);
    }
}
