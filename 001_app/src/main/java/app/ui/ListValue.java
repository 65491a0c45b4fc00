package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

import java.util.ArrayList;

/**
 * The script's list value (type 14): an ArrayList of values.
 */
public class ListValue extends ArrayList implements Value {
	public CindyScriptCompiler compiler;

	/**
	 * What three homogeneous coordinates stand for: 0 unknown, 1 a point, 2 a line.
	 */
	public int elementType;

	public ListValue() {
	}

	public int getPrecedence() {
		return 14;
	}

	public boolean isCacheable() {
		return false;
	}

	public boolean lessThan(Value b) {
		return false;
	}

	public String getValue() {
		StringBuffer text = new StringBuffer("[");
		for (int i = 0; i < size(); i++) {
			if (i > 0) {
				text.append(",");
			}
			text.append(((Value) get(i)).getValue());
		}
		return text.append("]").toString();
	}

	public String toText(Formatter formatter) {
		StringBuffer text = new StringBuffer("[");
		for (int i = 0; i < size(); i++) {
			if (i > 0) {
				text.append(",");
			}
			text.append(((Value) get(i)).toText(formatter));
		}
		return text.append("]").toString();
	}

	public String toString() {
		return getValue();
	}

	public ListValue toVector() {
		return this;
	}

	/**
	 * The list of the entries at the given places, in that order (consecutive, cycle, triples).
	 */
	public ListValue pick(int... indices) {
		ListValue picked = new ListValue();
		for (int i = 0; i < indices.length; i++) {
			picked.add(get(indices[i]));
		}
		return picked;
	}

	/**
	 * A copy whose entries are copies as well.
	 */
	public Value copy3() {
		ListValue copy = new ListValue();
		copy.compiler = compiler;
		for (int i = 0; i < size(); i++) {
			copy.add(((Value) get(i)).copy3());
		}
		return copy;
	}

	/**
	 * A fresh list of the same entries, so callers may change it without touching this one.
	 */
	public Value self() {
		ListValue copy = new ListValue();
		copy.compiler = compiler;
		for (int i = 0; i < size(); i++) {
			copy.add(((Value) get(i)).self());
		}
		return copy;
	}

	public boolean isZero() {
		return false;
	}

	public void assignTo(Vec target) {
		// Any list other than two or three numbers leaves target as it is.
		if (isVector()) {
			target.set((Complex) get(0), (Complex) get(1), (Complex) get(2));
		} else if (isPoint()) {
			target.set((Complex) get(0), (Complex) get(1), Complex.ONE);
		}
	}

	public boolean isValid() {
		for (int i = 0; i < size(); i++) {
			if (!((Value) get(i)).isValid()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * isVector under the names the vector field functions check a colour by: three numbers.
	 */
	public boolean isDraggable() {
		return isVector();
	}

	public boolean isUsable() {
		return isVector();
	}

	public boolean isNonEmpty() {
		return isVector();
	}

	public boolean isDefined() {
		return isVector();
	}

	/**
	 * True if the list holds n numbers.
	 */
	public boolean isNumberList(int n) {
		if (size() != n) {
			return false;
		}
		for (int i = 0; i < n; i++) {
			if (((Value) get(i)).getPrecedence() != 2) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True if every entry is a number.
	 */
	public boolean isNumberList() {
		return isNumberList(size());
	}

	/**
	 * Two numbers: a point in plain coordinates.
	 */
	public boolean isPoint() {
		return isNumberList(2);
	}

	/**
	 * Three numbers: homogeneous coordinates.
	 */
	public boolean isVector() {
		return isNumberList(3);
	}

	/**
	 * The homogeneous coordinates of three numbers, or of two numbers with 1 appended.
	 */
	public Vec toVec() {
		Vec vec = new Vec();
		assignTo(vec);
		return vec;
	}

	public Vec asVector() {
		return toVec();
	}

	public Vec asVec() {
		return toVec();
	}

	/**
	 * The first two numbers as a pair.
	 */
	public Vec2 toVec2() {
		Vec2 vec = new Vec2();
		// Assumes at least two entries, both numbers; nothing is checked here.
		Complex x = (Complex) get(0);
		Complex y = (Complex) get(1);
		vec.re1 = x.re;
		vec.im1 = x.im;
		vec.re2 = y.re;
		vec.im2 = y.im;
		return vec;
	}

	public void setValues(double x, double y, double z) {
		clear();
		add(new Complex(x));
		add(new Complex(y));
		add(new Complex(z));
	}

	public void addVec(Vec v) {
		add(new Complex(v.xr, v.xi));
		add(new Complex(v.yr, v.yi));
		add(new Complex(v.zr, v.zi));
	}

	/**
	 * The sum of the entries, numbers and lists alike.
	 */
	public Value sum() {
		// An empty list sums to the number 0; otherwise the first entry starts the sum, so a list
		// of lists sums entry by entry.
		if (size() == 0) {
			return new Complex(0.0);
		}
		Value sum = (Value) get(0);
		for (int i = 1; i < size(); i++) {
			sum = TermOps.add(sum, (Value) get(i));
		}
		return sum;
	}

	/**
	 * Adds the number to every entry, into nested lists as well.
	 */
	public void addScalar(Complex c) {
		// c is the left operand of every addition.
		for (int i = 0; i < size(); i++) {
			set(i, TermOps.add(c, (Value) get(i)));
		}
	}

	/**
	 * Multiplies every entry by c, in place.
	 */
	public void scaleBy(Complex c) {
		for (int i = 0; i < size(); i++) {
			set(i, MultiplyOperator.multiply((Value) get(i), c));
		}
	}

	/**
	 * Divides every entry by c, in place.
	 */
	public void divideBy(Complex c) {
		// 1/c is computed once and every entry is multiplied by it, so the entries are never
		// divided directly.
		scaleBy(new Complex(1.0, 0.0).divide(c));
	}

	/**
	 * The entries of this list that the other list holds as well.
	 */
	public ListValue combineWith(ListValue other) {
		ListValue result = new ListValue();
		// Keeps this list's order and duplicates, e.g. [1,1,2] with [1] gives [1,1].
		for (int i = 0; i < size(); i++) {
			Value entry = (Value) get(i);
			for (int j = 0; j < other.size(); j++) {
				if (RandomSource.isEqualValue(entry, (Value) other.get(j))) {
					result.add(entry);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The euclidean norm over all numbers, nested lists included.
	 */
	public double getNorm() {
		double sum = 0;
		for (int i = 0; i < size(); i++) {
			Value entry = (Value) get(i);
			// Entries that are neither numbers nor lists add nothing, e.g. [3,[4],"a"] has norm 5.
			if (entry.getPrecedence() == 2) {
				sum += ((Complex) entry).absSquared();
			} else if (entry.getPrecedence() == 14) {
				double n = ((ListValue) entry).getNorm();
				sum += n * n;
			}
		}
		return Math.sqrt(sum);
	}

	public boolean equalsList(ListValue other) {
		if (size() != other.size()) {
			return false;
		}
		for (int i = 0; i < size(); i++) {
			if (!RandomSource.isEqualValue((Value) get(i), (Value) other.get(i))) {
				return false;
			}
		}
		return true;
	}

	public boolean isIdenticalList(ListValue other) {
		if (size() != other.size()) {
			return false;
		}
		for (int i = 0; i < size(); i++) {
			if (!RandomSource.isSameValue((Value) get(i), (Value) other.get(i))) {
				return false;
			}
		}
		return true;
	}

	public static ListValue of(double x, double y) {
		ListValue list = new ListValue();
		list.add(new Complex(x));
		list.add(new Complex(y));
		return list;
	}

	/**
	 * Entry by entry; lists of different length give the undefined value.
	 */
	public static Value add(ListValue a, ListValue b) {
		// Different lengths give Constants.INSTANCE rather than a shorter list; the same holds in
		// subtract, multiply and divide.
		if (a.size() != b.size()) {
			return Constants.INSTANCE;
		}
		ListValue result = new ListValue();
		for (int i = 0; i < a.size(); i++) {
			result.add(TermOps.add((Value) a.get(i), (Value) b.get(i)));
		}
		return result;
	}

	public static Value subtract(ListValue a, ListValue b) {
		if (a.size() != b.size()) {
			return Constants.INSTANCE;
		}
		ListValue result = new ListValue();
		for (int i = 0; i < a.size(); i++) {
			result.add(TermOps.subtract((Value) a.get(i), (Value) b.get(i)));
		}
		return result;
	}

	public static Value multiply(ListValue a, ListValue b) {
		if (a.size() != b.size()) {
			return Constants.INSTANCE;
		}
		ListValue result = new ListValue();
		for (int i = 0; i < a.size(); i++) {
			result.add(TermOps.multiply((Value) a.get(i), (Value) b.get(i)));
		}
		return result;
	}

	public static Value divide(ListValue a, ListValue b) {
		if (a.size() != b.size()) {
			return Constants.INSTANCE;
		}
		ListValue result = new ListValue();
		for (int i = 0; i < a.size(); i++) {
			result.add(TermOps.divide((Value) a.get(i), (Value) b.get(i)));
		}
		return result;
	}

	/**
	 * The number of columns if the list is a matrix (a non-empty list of lists of equal length),
	 * else -1 (ismatrix, matrixrowcolumn).
	 */
	public int getIndex() {
		// Examples: [[1,2],[3,4]] gives 2, [[1],[2,3]] gives -1 and [] gives -1, but [[],[]] gives
		// 0, so a list of empty lists counts as a matrix.
		if (size() == 0) {
			return -1;
		}
		int columns = -1;
		for (int i = 0; i < size(); i++) {
			Value row = (Value) get(i);
			if (row.getPrecedence() != 14 || (columns != -1 && ((ListValue) row).size() != columns)) {
				return -1;
			}
			columns = ((ListValue) row).size();
		}
		return columns;
	}

	public int findIndex() {
		return getIndex();
	}

	public boolean isMatrix() {
		return getIndex() != -1;
	}

	/**
	 * A matrix whose entries are all numbers.
	 */
	public boolean isNumberMatrix() {
		if (!isMatrix()) {
			return false;
		}
		for (int i = 0; i < size(); i++) {
			if (!((ListValue) get(i)).isNumberList()) {
				return false;
			}
		}
		return true;
	}

	/** isnumbervector: a non-empty list of numbers */
	public boolean getFlag() {
		// isNumberList() is true for an empty list, hence the size check.
		return size() > 0 && isNumberList();
	}

	/**
	 * True if all entries stand for the same kind (elementType) of geometric object.
	 */
	public boolean isUniform() {
		return isVector();
	}

	/** setbasis(p) takes the point p, in plain or homogeneous coordinates */
	public boolean isConicPair() {
		return isPoint() || isVector();
	}

	/** complex([x,y]) reads a list of two numbers as x and y */
	public boolean isCartesian() {
		return isPoint();
	}

	public Vec2 getCartesian() {
		return toVec2();
	}

	/** complex([x,y,z]) reads homogeneous coordinates */
	public boolean isPolar() {
		return isVector();
	}

	public Vec getPolar() {
		return toVec();
	}

	/**
	 * The entries as they are, a third entry 0 if there are two (the difference of two points).
	 */
	public Vec getValues() {
		Vec v = new Vec(0, 0, 0);
		// Example: [1,2] gives (1,2,0), not the (1,2,1) that toVec gives.
		v.set((Complex) get(0), (Complex) get(1), size() > 2 ? (Complex) get(2) : Complex.ZERO);
		return v;
	}

	/** textcolor hands on the colour list itself */
	public ListValue getElements() {
		return this;
	}

	/**
	 * Conjugates every number, into nested lists as well (conjugate).
	 */
	public void negate() {
		for (int i = 0; i < size(); i++) {
			Value entry = (Value) get(i);
			if (entry.getPrecedence() == 2) {
				set(i, new Complex(((Complex) entry).re, -((Complex) entry).im));
			} else if (entry.getPrecedence() == 14) {
				// The nested list is conjugated in a copy from self() and the copy put in its
				// place, so the nested list object itself is left unchanged.
				ListValue copy = (ListValue) entry.self();
				copy.negate();
				set(i, copy);
			}
		}
	}

	/**
	 * The sum of a_i times the conjugate of b_i (hermitianproduct); lists of different length give
	 * the undefined value.
	 */
	public static Value combineLists(ListValue a, ListValue b) {
		// Example: [i] with [i] gives i times the conjugate of i, which is 1.
		if (a.size() != b.size() || !a.isNumberList() || !b.isNumberList()) {
			return Constants.INSTANCE;
		}
		Complex sum = new Complex();
		for (int i = 0; i < a.size(); i++) {
			Complex y = (Complex) b.get(i);
			sum.add(new Complex(y.re, -y.im).multiply((Complex) a.get(i)));
		}
		return sum;
	}

	/**
	 * Column i (from 1) of a matrix (column); out of range gives the undefined value.
	 */
	public Value item(int i) {
		// For a list that is not a matrix, columns is -1, so every i is out of range.
		int columns = getIndex();
		if (i < 1 || i > columns) {
			return Constants.INSTANCE;
		}
		ListValue column = new ListValue();
		for (int r = 0; r < size(); r++) {
			column.add(((ListValue) get(r)).get(i - 1));
		}
		return column;
	}

	/**
	 * The matrix without column c and row r, both from 1 (submatrix).
	 */
	public ListValue slice(int c, int r) {
		ListValue result = new ListValue();
		for (int i = 0; i < size(); i++) {
			// Entries that are not lists are kept whole; only list rows lose column c, e.g.
			// [[1,2],[3,4]] with c=1, r=2 gives [[2]].
			if (i == r - 1) {
				continue;
			}
			Value row = (Value) get(i);
			if (row.getPrecedence() != 14) {
				result.add(row);
				continue;
			}
			ListValue shorter = new ListValue();
			for (int j = 0; j < ((ListValue) row).size(); j++) {
				if (j != c - 1) {
					shorter.add(((ListValue) row).get(j));
				}
			}
			result.add(shorter);
		}
		return result;
	}

	/**
	 * The transposed matrix (transpose); null if the list is not a matrix.
	 */
	public ListValue getItems() {
		// A matrix with 0 columns such as [[],[]] gives an empty list.
		int columns = getIndex();
		if (columns == -1) {
			return null;
		}
		ListValue result = new ListValue();
		for (int c = 1; c <= columns; c++) {
			result.add(item(c));
		}
		return result;
	}

	/**
	 * The square matrix of numbers as a ComplexMatrix; null for any other list.
	 */
	public ComplexMatrix toMatrix() {
		// getIndex() == size() makes the matrix square, so the columns can be read with the row
		// count.
		if (!isNumberMatrix() || getIndex() != size()) {
			return null;
		}
		ComplexMatrix m = new ComplexMatrix(size(), size());
		for (int r = 0; r < size(); r++) {
			for (int c = 0; c < size(); c++) {
				Complex entry = (Complex) ((ListValue) get(r)).get(c);
				m.real[r][c] = entry.re;
				m.imag[r][c] = entry.im;
			}
		}
		return m;
	}

	public static ListValue of(ComplexMatrix m) {
		ListValue result = new ListValue();
		for (int r = 0; r < m.rows; r++) {
			ListValue row = new ListValue();
			for (int c = 0; c < m.cols; c++) {
				row.add(new Complex(m.real[r][c], m.imag[r][c]).normalize());
			}
			result.add(row);
		}
		return result;
	}

	/**
	 * The determinant of a square matrix of numbers (det), from its LU decomposition; the
	 * undefined value for any other list.
	 */
	public Value getElement() {
		ComplexMatrix m = toMatrix();
		if (m == null) {
			return Constants.INSTANCE;
		}
		try {
			ComplexLuDecomposition lu = new ComplexLuDecomposition(m);
			Complex det = new Complex(1.0);
			// det is the product of U's diagonal, negated once for every row the decomposition
			// swapped, e.g. a 2x2 with pivots [1,1] is negated once.
			for (int k = 0; k < size(); k++) {
				det.multiply(new Complex(lu.lMatrix.real[k][k], lu.lMatrix.imag[k][k]));
				if (lu.pivots[k] != k) {
					det.negate();
				}
			}
			return det.normalize();
		} catch (KernelException e) {
			return Constants.INSTANCE;
		}
	}

	/**
	 * The inverse of a square matrix of numbers (inverse); the undefined value if it has none.
	 */
	public Value getResult() {
		ComplexMatrix m = toMatrix();
		if (m == null) {
			return Constants.INSTANCE;
		}
		try {
			return of(MatrixInverter.inverse(m));
		} catch (KernelException e) {
			return Constants.INSTANCE;
		}
	}

	/**
	 * The adjugate of a square matrix of numbers (adj): entry (i,j) is the signed determinant of
	 * the matrix without row j and column i. Null for any other list.
	 */
	public ListValue getFirstList() {
		if (toMatrix() == null) {
			return null;
		}
		ListValue result = new ListValue();
		for (int i = 1; i <= size(); i++) {
			ListValue row = new ListValue();
			for (int j = 1; j <= size(); j++) {
				// Dropping column i and row j puts the minor transposed; a 1x1 matrix has adjugate
				// [[1]].
				Value minor = size() == 1 ? new Complex(1.0) : slice(i, j).getElement();
				// A single minor that is not a number makes the whole adjugate null.
				if (minor.getPrecedence() != 2) {
					return null;
				}
				// The sign is (-1)^(i+j), e.g. entry (1,2) is negated.
				row.add((i + j) % 2 == 0 ? minor : new Complex((Complex) minor).negate());
			}
			result.add(row);
		}
		return result;
	}
}
