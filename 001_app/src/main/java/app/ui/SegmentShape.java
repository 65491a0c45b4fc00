/*
 * Pooled drawable segment: draw passes the endpoints, style, stroke width and line index to the
 * Renderer and keeps the returned Result to pass back on the next draw. init cancels any held
 * result before taking new values, and reset cancels it and returns the shape to the pool.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class SegmentShape extends PoolableShape {
  private Vec start=new Vec();

  private Vec end=new Vec();

  private Transform2 style;

  private int strokeWidth;

  private int lineIndex;

  private Result cachedShape;

  public int getState() {
    return 29;
  }

  private static ObjectPool pool=new ObjectPool(new Factory() {
    public PoolableShape getStep() {
      return new SegmentShape();
    }
  }, 5, 2000);

  /**
   * A new pooled shape with the same endpoints, style, width and index.
   */
  public PoolableShape next() {
    return create(start, end, style, strokeWidth, lineIndex);
  }

  /**
   * The previous result goes in and is replaced by what the renderer returns.
   */
  public void draw(Graphics2D g, Renderer r) {
    cachedShape=r.drawCachedImage(start, end, style, strokeWidth, lineIndex,
      g, cachedShape);
  }

  public static SegmentShape create(Vec start, Vec end, Transform2 style,
    int strokeWidth, int lineIndex) {
    SegmentShape shape=(SegmentShape) pool.acquire();
    shape.init(start, end, style, strokeWidth, lineIndex);
    return shape;
  }

  public void init(Vec start, Vec end, Transform2 style,
    int strokeWidth, int lineIndex) {
    if (cachedShape != null) {
      cachedShape.cancel();
    }
    this.start.set(start);
    this.end.set(end);
    this.style=style;
    this.strokeWidth=strokeWidth;
    this.lineIndex=lineIndex;
    cachedShape=null;
  }

  public void reset() {
    if (cachedShape != null) {
      cachedShape.cancel();
    }
    pool.release(this);
  }

  /**
   * Takes the other shape's endpoints swapped and its style, but keeps this shape's own width and
   * index.
   */
  public void attach(PoolableShape p) {
    SegmentShape ls=(SegmentShape) p;
    init(ls.end, ls.start, ls.style, strokeWidth, lineIndex);
  }
}
