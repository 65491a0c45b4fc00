/*
 * Drag tool whose drag action is fixed to the vertical direction.
 */
package de.telnetec.modes;

import app.ui.DragTool;

import de.telnetec.math.Vec;

public class SingleAddVerticalLine extends DragTool
{

  public void prepare()
  {
    dragAction.setDirection(Vec.VERTICAL);
  }
}
