package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGTG;

/**
 * Every typed overload falls back to wrap(PGElement), which yields a NullPort. Subclasses override
 * only the types they render differently.
 */
public abstract class Visitor {

	private Canvas context;

	public Visitor(Canvas context) {
		this.context = context;
	}

	/**
	 * Overriding this one changes the default for every overload that delegates here.
	 */
	public ElementView wrap(PGElement e) {
		return new NullPort(e, context);
	}
	/**
	 * This overload builds a WrappedElement instead of delegating.
	 */
	public ElementView wrap(NamedDockableElement l) {
		return new WrappedElement(context, l);
	}
	
	/**
	 * The cast is required: without it the overload resolves to itself and recurses forever.
	 */
	public ElementView wrap(ViewSettings s) {
		return wrap((PGElement)s);
	}
	public ElementView wrap(Measurement m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(ConicElement c) {
		return wrap((PGElement)c);
	}
	public ElementView wrap(LocusElement l) {
		return wrap((PGElement)l);
	}
	public ElementView wrap(PGMElement m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(PolygonElement m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(LabelElement m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(BasisTarget m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(PointElement m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(PGTG m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(TextElement2 m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(ElementValue m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(LineElement2 m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(PolygonData m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(ToggleButtonElement m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(DependentPoint m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(AcceptingElement m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(ShapeElement e) {
		return wrap((PGElement)e);
	}
	public ElementView wrap(StringifiedNode m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(DistanceMeasure m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(TransformableElement m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(ElementBase m) {
		return wrap((PGElement)m);
	}
	public ElementView wrap(ValueElement m) {
		return wrap((PGElement)m);
	}
};
