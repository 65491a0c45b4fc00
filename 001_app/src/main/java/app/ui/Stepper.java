/*
 * Base for steppers: holds the host and graph that step() acts on.
 */
package app.ui;

public abstract class Stepper{
  public Context2 host;
  public Graph context;
  public abstract void step();

  public Stepper(Context2 host,Graph context) {
    this.host=host;
    this.context=context;
  }
}
