/*
 * Pooled marker whose integer type selects one Renderer call when drawn. obtain takes an instance
 * from the shared pool and sets its type; reset hands it back to the pool, so the caller must drop
 * its reference afterwards.
 */
package app.ui;

import java.awt.Graphics2D;

public class HandleType extends PoolableObject {
  private int type;
  private static ObjectPool pool = new ObjectPool(new Factory() {
    public PoolableObject getStep() {
      return new HandleType();
    }
  }, 5, 2000);

  public static HandleType obtain(int typeId) {
    HandleType handle = (HandleType) pool.acquire();
    handle.type = typeId;
    return handle;
  }

  public void draw(Graphics2D graphics, Renderer renderer) {
    switch (type) {
      case 200:
        renderer.begin();
        break;
      case 201:
        renderer.reset();
        break;
      case 202:
        renderer.end();
        break;
      case 203:
        renderer.clear();
        break;
      default:
        // Only types 200 to 203 are handled, so obtain must have been given one of those ids.
        throw new IllegalStateException("Programming error; unknown type");
    }
  }

  @Override
  public PoolableObject next() {
    return obtain(type);
  }

  public int getState() {
    return type;
  }

  @Override
  public void attach(PoolableObject other) {
    if (((HandleType) other).type != type) {
      throw new ClassCastException();
    }
  }

  public void reset() {
    pool.release(this);
  }
}
