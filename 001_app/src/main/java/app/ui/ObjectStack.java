/*
 * Declares a stack that can test, add, remove and copy objects.
 */
package app.ui;

public interface ObjectStack
{

   public boolean accepts( Object obj ) ;

   public void push( Object obj ) ;

   public void remove( Object obj ) ;

   public ObjectStack copy() ;

 }
