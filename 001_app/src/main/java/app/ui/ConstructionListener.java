/*
 * Callbacks to rename elements, check and generate labels, and look elements up by key.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public interface ConstructionListener {
   
   void renameElement(PGElement PGElement, String property);

   boolean isValidString(String key);

   String generateLabel();
    
   PGElement getElement(String key);
}
