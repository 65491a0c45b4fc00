/*
 * Holds one mutable integer, starting at zero, for callers to share.
 */
package app.ui;

public class Counter {

  public int count=0;
  
}
