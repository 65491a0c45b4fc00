/*
 * Receives progress as a completed amount and a total, both as doubles.
 */
package app.ui;

public interface ProgressListener extends ToolObject {
    public void setDone(double i);
    public void setTotal(double i);
}
