package app.ui;

/**
 * Implementations receive the affected Attribute on both register and unregister.
 */
public interface AttributeListener {
  void register(Attribute shape);

  void unregister(Attribute shape);
}
