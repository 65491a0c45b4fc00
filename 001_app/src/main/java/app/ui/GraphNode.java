package app.ui;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A node of a dependency graph: it holds a value, the number of incoming
 * edges and the list of nodes that depend on it.
 */
public class GraphNode {
    private Object value;   //pointer to data
    private int inDegree;     // number of incoming edges
    private ArrayList dependents;  // list of dependent nodes
    public GraphNode(Object o){
        dependents= new ArrayList(5);
        value=o;
    }

    public  Object getValue(){
        return value ;
    }

    public boolean addDependent(GraphNode n) {
      //only add the vertex if it is not already a member.
        if(!dependents.contains(n)){
            // The in-degree rises only on first insertion, so duplicate edges are not counted
            // twice.
            n.inDegree++;
             dependents.add(n);
            return true;
        }
        return false;
    }

    /**
     * True when every node it depends on has been released.
     */
    public boolean isReady(){
        return (inDegree==0);
     }


    /**
     * Decrements each dependent once per call; calling twice over-decrements. The live list is
     * returned, not a copy.
     */
    public Collection releaseDependents(){
        for(int i=0;i<dependents.size();i++) {
             ((GraphNode)dependents.get(i)).inDegree--;
        }
        return dependents;
    }

}
