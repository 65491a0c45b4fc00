/*
 * Linked-node contract: attach a following node, detach, and step forward.
 */
package app.ui;

public interface Node2 {

    public void link(Node2 node);
    public void unlink();
    public Node2 next();
    
}
