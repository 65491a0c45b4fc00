/*
 * Contract for objects that can report their length as an int.
 */
package app.ui;

public interface Indexed {
    public int getLength();
    
}
