package app.ui;

import java.util.Vector;

/**
 * Told when the active analyzers of a scribble mode change, with the old and the new ones.
 */
public interface MemberListener {
    /**
     * oldMembers are the analyzers before the change and newMembers those after it.
     */
    void updateMembers(Vector oldMembers, Vector newMembers);
}
