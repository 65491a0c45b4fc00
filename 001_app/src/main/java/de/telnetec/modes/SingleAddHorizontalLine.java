/*
 * Drag tool whose drag action is fixed to the horizontal direction.
 */
package de.telnetec.modes;

import app.ui.DragTool;

import de.telnetec.math.Vec;

public class SingleAddHorizontalLine extends DragTool
{

  public void prepare()
  {
    dragAction.setDirection(Vec.HORIZONTAL);
  }
}
