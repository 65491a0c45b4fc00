/*
 * Plain holder of an expression, integer flags starting at zero, and a label.
 */
package app.ui;

public class ValueHolder {
    public Expression value;
    public int flags = 0;
    public String label;
}
