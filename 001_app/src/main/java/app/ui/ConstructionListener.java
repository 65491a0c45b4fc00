package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Callback for construction elements that are addressed by string keys.
 */
public interface ConstructionListener {
   
   void setProperty(PGElement PGElement, String property);

   boolean contains(String key);

   String getName();
    
   PGElement getElement(String key);
}
