/*
 * Element type that accepts a visitor by passing itself to its wrap method.
 */
package app.ui;

public class AcceptingElement extends LocusElement {
    
    public Expression accept(Visitor v) {
        return v.wrap(this);
    }

}
