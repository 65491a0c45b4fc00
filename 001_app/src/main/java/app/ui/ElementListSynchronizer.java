/*
 * Keeps one CurveAnimator child per stroke of the model: update appends a child, with this
 * element's context and layer, for each stroke past the current child count, then updates every
 * child.
 */
package app.ui;

import java.util.Vector;

public class ElementListSynchronizer extends CompositeElement{
    public Scribble model;

    /** The number of anchor items of the context. */
    public int count;

    public void setCount(int count) {
        this.count = count;
    }
    
    public void update() {
        for(int i=children.size();i<model.strokes.size();i++){
            CurveAnimator graph=new  CurveAnimator();
            graph.setContext(context);
            graph.setLayer(layer);
            graph.points=(Vector)model.strokes.elementAt(i);
            children.addElement(graph);
        }

        for(int i=0;i<children.size();i++)
            ((ConicPainter)children.elementAt(i)).update();
    }
}
