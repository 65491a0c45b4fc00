/*
 * ComplexMatrix subclass that adds no state; both constructors only forward their arguments to
 * ComplexMatrix.
 */
package app.ui;

public class  CopyableElement extends ComplexMatrix {
  
  public CopyableElement(ComplexMatrix data)
  {
    super(data);
  }

  public CopyableElement(int rows, int columns) 
  {
    super(rows, columns);
  }
}
