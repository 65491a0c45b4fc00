/*
 * Declares a path piece by its start and end vectors and whether it is closed.
 */
package app.ui;

import de.telnetec.math.Vec;

public interface Segment2
{

  Vec getStart();

  Vec getEnd();

  boolean isClosed();

}
