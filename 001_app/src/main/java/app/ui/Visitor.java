/*
 * Builds view expressions for geometry elements, all bound to the canvas given to the constructor.
 * Java picks an overload by the argument's declared type at compile time. A caller holding only a
 * PGElement reference therefore reaches wrap(PGElement) even when the object is a ConicElement,
 * and a typed overload applies only when the caller's variable has that type.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGTG;

/**
 * Every typed overload falls back to wrap(PGElement), which yields an empty ShapeElement2. Subclasses override
 * only the types they render differently.
 */
public abstract class Visitor {

	private Canvas context;

	public Visitor(Canvas context) {
		this.context = context;
	}

	/**
	 * The one place a ShapeElement2 is made; overriding it changes the result of every typed
	 * overload that is not itself overridden.
	 */
	public Expression wrap(PGElement e) {
		return new ShapeElement2(e, context);
	}
	/**
	 * The only overload that does not defer to wrap(PGElement); it builds a WrappedElement,
	 * passing the canvas first.
	 */
	public Expression wrap(NamedDockableElement l) {
		return new WrappedElement(context, l);
	}
	
	/**
	 * The cast to PGElement selects the general overload; without it the call would pick this same
	 * method again and recurse.
	 */
	public Expression wrap(ViewSettings s) {
		return wrap((PGElement)s);
	}
	public Expression wrap(Measurement m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(ConicElement c) {
		return wrap((PGElement)c);
	}
	public Expression wrap(LocusElement l) {
		return wrap((PGElement)l);
	}
	public Expression wrap(PGMElement m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(PolygonElement m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(ToggleLogicElement m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(BasisTarget m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(PointValue m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(PGTG m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(TextElement2 m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(LineElement m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(LineElement2 m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(IFSElement m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(ToggleButtonElement m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(DependentPoint m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(AcceptingElement m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(PGFlatElement e) {
		return wrap((PGElement)e);
	}
	public Expression wrap(StringifiedNode m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(DistanceMeasure m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(TransformableElement m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(ElementBase m) {
		return wrap((PGElement)m);
	}
	public Expression wrap(ValueElement m) {
		return wrap((PGElement)m);
	}
};
