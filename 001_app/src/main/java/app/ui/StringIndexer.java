/*
 * Contract mapping a string and an integer position to a string.
 */
package app.ui;

public interface StringIndexer
{
  public String substituteAt(String arg, int pos);
}
