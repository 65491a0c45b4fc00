/*
 * Only supplies the dimension 3 to DefineTransformBase, which does everything else.
 */
package de.telnetec.modes;

import app.ui.DefineTransformBase;
import app.ui.TransformMarker;

/**
 * Tool for creating affine transformations. 
 */
public final class DefineAffineTrans extends DefineTransformBase implements TransformMarker {
  
  public int dimension() {
	return 3;
  }

}
