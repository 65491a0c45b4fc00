package app.ui;

/**
 * Implementations receive the affected BaseShape on both register and unregister.
 */
public interface AttributeListener {
  void register(BaseShape shape);

  void unregister(BaseShape shape);
}
