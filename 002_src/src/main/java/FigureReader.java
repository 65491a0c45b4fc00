import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Reads a figure text: one object a line, "name kind arguments", then options; # starts a
 * comment. Arguments are numbers, names of earlier objects or "quoted text". Positions are
 * figure pixels, y downwards.
 * <pre>
 * scale 30                      pixels per centimetre
 * A point 100 200               a free point
 * P on c 150 200                a point on object c near (150,200); on axes, add 1 or 2 for the axis
 * R rotate C A 1 6              A turned around C by 1/6 turn;  R2 copy R 1: the next turn
 * l line A B    s segment A B   q polygon A B C ...   c circle C A   a arc C A B   k conic A B C D E
 * w angle A B C                 x axes O X Y [0 Cartesian, polar: 1 deg, 2 grad, 3 rad]   g grid x
 * r rail P l|q|x [edge|axis]    the perpendicular through P;  its tip is named r'
 * t attach P l|q|x [edge|axis]  P translated along the line, edge or axis;  its tip is named t'
 * m measure Lgth|Area|Slo|AngVal|Eq/Co x y objects...   a measurement label at (x,y)
 * f calc x y 2cm 3cm + m *      a calculator label: postfix numbers with units, operators, labels
 * i if perpendicular|parallel|on|equal|collinear x y "yes" "no" objects and edge numbers...
 * T text x y "words"
 * </pre>
 * Options: color=rrggbb (hex), style=n (points), dec=n, unit=u, id=n (labels), label (shows the
 * name), hidden (a label that is computed but not shown), hide (not drawn).
 */
class FigureReader {
	/**
	 * The position in this list is the condition code; an unknown word gives -1.
	 */
	static java.util.List conditions = java.util.Arrays.asList("perpendicular", "parallel", "on", "equal", "collinear");
	Viewer viewer;
	/**
	 * Names hold for the whole read; a repeated name replaces the entry, but earlier objects keep
	 * the old one.
	 */
	Hashtable names = new Hashtable();
	/**
	 * v and options hold the current line only and are cleared at its end.
	 */
	Vector v = new Vector();
	Hashtable options = new Hashtable();

	FigureReader(Viewer viewer) {
		this.viewer = viewer;
	}

	Vector read(Reader r) throws IOException {
		Vector figure = new Vector();
		StreamTokenizer t = new StreamTokenizer(r);
		t.resetSyntax();
		// Digits are word characters too, so numbers arrive as strings and are parsed by num.
		t.wordChars(33, 0xffff);
		t.whitespaceChars(0, 32);
		t.quoteChar('"');
		t.commentChar('#');
		t.eolIsSignificant(true);
		do {
			t.nextToken();
			// A word with '=' after its first character, or one of the three flags, is an option,
			// so options may stand anywhere in the line.
			if (t.ttype == StreamTokenizer.TT_WORD && (t.sval.indexOf('=') > 0 || " label hidden hide ".indexOf(" " + t.sval + " ") >= 0)) {
				int e = t.sval.indexOf('=');
				// A flag has no '=', so e is -1 and its value is the word itself: "label" is
				// stored under "label".
				options.put(e > 0 ? t.sval.substring(0, e) : t.sval, t.sval.substring(e + 1));
			} else if (t.ttype == StreamTokenizer.TT_WORD || t.ttype == '"') v.addElement(t.sval);
			else {
				// Any other token, end of line or end of file, finishes the object; an empty line
				// makes none.
				Marker m = v.size() > 0 ? make() : null;
				if (m != null) {
					m.update();
					// Hidden objects are named too, so later lines can refer to them.
					names.put(v.elementAt(0), m);
					if (!options.containsKey("hide")) figure.addElement(m);
				}
				v.removeAllElements();
				options.clear();
			}
		} while (t.ttype != StreamTokenizer.TT_EOF);
		return figure;
	}

	private double num(int i) {
		return Double.parseDouble((String) v.elementAt(i));
	}

	private String str(int i) {
		return (String) v.elementAt(i);
	}

	private Marker obj(int i) throws IOException {
		Object o = names.get(v.elementAt(i));
		if (o == null) throw new IOException("unknown object " + v.elementAt(i));
		return (Marker) o;
	}

	private Point pt(int i) throws IOException {
		return (Point) obj(i);
	}

	private Vector objects(int from) throws IOException {
		Vector a = new Vector();
		// An argument that names no object must be an integer, else parsing throws.
		for (int i = from; i < v.size(); i++) a.addElement(names.containsKey(v.elementAt(i)) ? (Object) obj(i) : Integer.valueOf(str(i)));
		return a;
	}

	private Marker make() throws IOException {
		if (str(0).equals("scale")) {
			// scale is a static setting; returning null makes no object and no name.
			Viewer.scale = num(1);
			return null;
		}
		String name = str(0), k = str(1);
		// rrggbb parsed in base 16 gives an opaque color; the default is black.
		Color color = options.containsKey("color") ? new Color(Integer.parseInt((String) options.get("color"), 16)) : Color.black;
		Vector styles = new Vector();
		styles.addElement(new Style());
		((Style) styles.elementAt(0)).color = color;
		// For rotate the turn is packed as (denominator << 16) + numerator: "1 6" gives 393217.
		Marker m;
		if (k.equals("point")) m = new Point(num(2), num(3));
		else if (k.equals("on")) {
			Point p = new Point(num(3), num(4));
			p.attachTo(obj(2), v.size() > 5 ? (long) num(5) : 0);
			m = p;
		} else if (k.equals("rotate")) m = new Point(pt(2), pt(3), ((long) num(5) << 16) + (long) num(4));
		else if (k.equals("copy")) m = new Point(pt(2), (long) num(3));
		else if (k.equals("line")) m = new Joint(pt(2), pt(3));
		else if (k.equals("segment")) m = new HingeJoint(pt(2), pt(3));
		else if (k.equals("polygon") || k.equals("conic")) {
			Point[] p = new Point[v.size() - 2];
			for (int i = 0; i < p.length; i++) p[i] = pt(i + 2);
			m = k.equals("conic") ? (Marker) new Conic(p) : new Polygon(p);
		} else if (k.equals("circle")) m = new Circle(pt(2), pt(3));
		else if (k.equals("arc")) m = new Arc(pt(2), pt(3), pt(4));
		else if (k.equals("angle")) m = new AngleObject(pt(2), pt(3), pt(4));
		else if (k.equals("axes")) {
			m = new Chain(pt(2), pt(3), pt(4), v.size() > 5 ? (int) num(5) : 0);
			// Only the first axes become the viewer's chain.
			if (viewer.chain == null) viewer.chain = (Chain) m;
		} else if (k.equals("grid")) m = new Grid((Chain) obj(2));
		else if (k.equals("rail") || k.equals("attach")) {
			Marker o = obj(3);
			// Without an edge number, polygons get -1 and other objects 0.
			int e = v.size() > 4 ? (int) num(4) : o instanceof Polygon ? -1 : 0;
			boolean rail = k.equals("rail");
			if (o instanceof Joint) m = rail ? new Rail(pt(2), (Joint) o) : new Attachment(pt(2), (Joint) o);
			else if (o instanceof Polygon) m = rail ? new Rail(pt(2), (Polygon) o, e) : new Attachment(pt(2), (Polygon) o, e);
			else m = rail ? new Rail(pt(2), (Chain) o, e) : new Attachment(pt(2), (Chain) o, e);
			// The tip is named with a trailing apostrophe but is not added to the figure.
			names.put(name + "'", ((Offset) m).tip);
		} else if (k.equals("text")) m = new Handle(str(4), null, num(2), num(3), 0, 0);
		else if (k.equals("measure") || k.equals("calc")) {
			Vector args = new Vector();
			for (int i = k.equals("calc") ? 4 : 5; i < v.size(); i++) {
				String s = str(i);
				int n = 0;
				while (n < s.length() && (Character.isDigit(s.charAt(n)) || s.charAt(n) == '.' || (n == 0 && s.length() > 1 && s.charAt(0) == '-'))) n++;
				// For calc only label names become objects; other words are scanned as numbers or
				// operators.
				if (k.equals("measure") || names.get(s) instanceof FormulaLabel) args.addElement(obj(i));
				else if (n == 0) args.addElement(Character.valueOf(s.charAt(0)));
				else {
					args.addElement(Double.valueOf(s.substring(0, n)));
					args.addElement(s.substring(n));
				}
			}
			String kind = k.equals("calc") ? "Formula" : str(2);
			FormulaLabel l = new FormulaLabel(kind, args, options.containsKey("id") ? Long.parseLong((String) options.get("id")) : 0, styles,
					num(k.equals("calc") ? 2 : 3), num(k.equals("calc") ? 3 : 4));
			// A label with an anchor point keeps its position relative to that point.
			if (l.anchorPoint != null) {
				l.offsetX -= l.anchorPoint.posX;
				l.offsetY -= l.anchorPoint.posY;
			}
			if (k.equals("calc")) l.mode = 3;
			l.locale = Locale.US;
			l.decimals = options.containsKey("dec") ? Integer.parseInt((String) options.get("dec")) : 2;
			l.unit = options.containsKey("unit") ? (String) options.get("unit") : kind.equals("Lgth") ? "cm" : kind.equals("Area") ? "cm2" : kind.equals("AngVal") ? "\u00b0" : "";
			l.hidden = options.containsKey("hidden");
			m = l;
		} else if (k.equals("if")) {
			// Both texts sit at the same place: h[0] for a true condition, h[1] for a false one.
			Handle[] h = { new Handle(str(5), null, num(3), num(4), 0, 0), new Handle(str(6), null, num(3), num(4), 0, 0) };
			h[0].color = h[1].color = color;
			int code = conditions.indexOf(str(2));
			Vector o = objects(7);
			Object a = o.elementAt(0), b = o.elementAt(1);
			// The shape of the arguments picks the constructor: polygon, edge and line; two
			// polygons with edges; three points; two lines; or point and object.
			if (a instanceof Polygon && o.size() == 3) m = new Conditional(code, h, (Polygon) a, ((Integer) b).intValue(), (Joint) o.elementAt(2));
			else if (a instanceof Polygon) m = new Conditional(code, h, (Polygon) a, ((Integer) b).intValue(), (Polygon) o.elementAt(2), ((Integer) o.elementAt(3)).intValue());
			else if (o.size() == 3) m = new Conditional(code, h, (Point) a, (Point) b, (Point) o.elementAt(2));
			else if (a instanceof Joint) m = new Conditional(code, h, (Joint) a, (Joint) b);
			else m = new Conditional(code, h, (Point) a, (Marker) b);
		} else throw new IOException("unknown kind " + k);
		// The option color overrides any color a constructor set.
		m.color = color;
		if (options.containsKey("style")) m.style = Integer.parseInt((String) options.get("style"));
		if (options.containsKey("label")) {
			m.handle = new Handle(name, null, 6, -18, 0, 0);
			m.handle.localX = 6;
			m.handle.localY = 18;
		}
		return m;
	}
}
