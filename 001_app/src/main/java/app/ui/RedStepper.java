/*
 * While the host is running, each step advances the host's index until the host's last point is
 * red, and then halts the host. FACTORY builds one for a host and graph.
 */
package app.ui;

import java.awt.Color;

public class RedStepper extends Stepper
{
   public static final ShapeFactory FACTORY = new ShapeFactory()
   {
      // The arguments are ignored.
      public Stepper create( Context2 host, Graph shapes,
                                    String[] arguments )
      {
         return new RedStepper( host, shapes );
      }
   };

   public RedStepper( Context2 host, Graph shapes )
   {
      super( host, shapes );
   }

   /**
    * Does nothing when the host is not running.
    */
   public void step()
   {
      if ( super.host.isRunning() )
      {
         if ( !super.host.lastPoint.getColor().equals( Color.red ) )
         {
            super.host.index++;
         }
         else
         {
            super.host.halt();
         }
      }
   }
}
