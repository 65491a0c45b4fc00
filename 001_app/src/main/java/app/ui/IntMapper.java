/*
 * Single-method interface that maps one int value to another int.
 */
package app.ui;

public interface IntMapper {
    int map(int v);
}
