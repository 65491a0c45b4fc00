/*
 * Builds the view object for each element kind drawn on a Euclidean port: every wrap overload puts
 * the element, with the port given to the constructor, into its matching view class. Elements call
 * back from accept, so the overload is chosen by the class defining accept. Two overloads choose
 * between views: a TextElement gets an input view instead of a label, and a DependentPoint whose
 * isEuclideanRestricted flag is set gets an arc view.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.ports.EuclideanPort;

public class EuclideanViewFactory extends Visitor {
   private  EuclideanPort p;
    public EuclideanViewFactory(EuclideanPort r) {
        super(r);
        this.p=r;
    }
    
    public Expression wrap(PointValue o) { return new SelectionTool(o,p); }
    public Expression wrap(LineElement l) { return new SegmentLabel(l,p); }
    public Expression wrap(LineElement2 l) { return new SegmentLabel(l,p); }
    public Expression wrap(LocusElement o) { return new LocusFollower(o,p); } 
    public Expression wrap(AcceptingElement o) { return new LocusFollower(o,p); }
    public Expression wrap(TextElement2 o) { 
            if (o instanceof TextElement) 
                return new TextInputElement(o,p);

            return new TextLabelView(o,p);
        }
    public Expression wrap(DependentPoint o) { 
                if (((ConicElement)o).isEuclideanRestricted) 
                    return new ArcElement(o,p);
            return new ConicElement2(o,p); 
        }
    public Expression wrap(ConicElement o) { return new ConicRenderer(o,p); }
    public Expression wrap(PolygonElement o) { return new PolygonElementView(o,p); }
    public Expression wrap(ViewSettings o) { return new AngleMarker(o,p); }
    public Expression wrap(ToggleButtonElement o) { 
        return new ButtonFigure(o,p); 
        }
    /**
     * Cast so the call resolves to the PGElement overload rather than this method again.
     */
    public Expression wrap(ToggleLogicElement o) { return wrap((PGElement)o); }
    public Expression wrap(IFSElement o) { return new PolygonView(o,p); }
    public Expression wrap(PGMElement o) { return new ElementWithAction(o,p); }
}
