/*
 * Accepts elements whose algorithm is Text but not LabelText, so labels are excluded.
 */
package app.ui;

import de.telnetec.algorithms.Text;
import de.telnetec.geometry.PGElement;

public class TextFilter extends Filter
{
   public boolean accepts( PGElement geo )
   {
      return geo.algorithm instanceof Text && !( geo.algorithm instanceof LabelText );
   }
}
