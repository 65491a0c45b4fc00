/*
 * Pooled text item holding a position and a string, drawn by handing both to the renderer. obtain
 * takes an instance from the shared pool and sets its fields, and recycle hands it back for a
 * later obtain to reuse. copy obtains a new pooled shape with the same values, while copyFrom
 * overwrites this one.
 */
package app.ui;

import java.awt.Graphics2D;

public class TextShape extends PoolableObject {

  private double x;
  private double y;
  private String text;
  
  public int getType() {
    return 33;
  }

  private static ObjectPool POOL=new ObjectPool(new Factory() {

    public PoolableObject create() {
      return new TextShape();
    }                
  });
  
  public void recycle() {
    POOL.release(this); 
  }

  /**
   * Get an Element from the Pool of TextShape 
   */
  public static TextShape obtain(double x, double y, String s) {
    TextShape red=(TextShape)POOL.acquire();
    red.setPosition(x, y);
    red.setText(s);
    return red;
  }
  
  public void setPosition(double x, double y) {
    this.x=x;
    this.y=y;
  }
  
  public void setText(String s) {
    this.text=s;
  }
  
  public void draw(Graphics2D g,Renderer renderer) {    
    renderer.drawTextAt(x,y,text,g);
  }

  public PoolableObject copy() {
    return obtain(x,y,text);
  }

  public void copyFrom(PoolableObject other) {
    x=((TextShape)other).x;
    y=((TextShape)other).y;
    text=((TextShape)other).text;
  }

}
