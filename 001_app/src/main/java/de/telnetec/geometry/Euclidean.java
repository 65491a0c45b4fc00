package de.telnetec.geometry;

import app.ui.BasisMode;
import app.ui.ConicData;
import app.ui.EuclideanGeometry;
import app.ui.EuclideanModel;
import app.ui.Layer2;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * Specializing a normed Projective {@link app.ui.Layer2} for Euclidean geometry.
 * 
 */
public class Euclidean extends Layer2 implements BasisMode, EuclideanModel, EuclideanGeometry {
	
	/** Degenerate conics of Euclidean geometry. */
	public Euclidean() {
		vertexPoint	= new ConicData(0d, 0d, 1d, 0d, 0d, 0d);
		inverseMatrix = new ConicData(1d, 1d, 0d, 0d, 0d, 0d);
		offset = new Complex(0.,0);
		scale =  new Complex(0., -0.5);
	}
	/**
	 * Computes the angle between two lines from the cross ratio
	 * of their points at infinity with the isotropic points.
	 */
	public boolean inverseMap(Vec adjointPointA, Vec adjointPointB, Complex scratchC) {
		
		// Joining each adjoint point with the line at infinity gives that line's point at
		// infinity.
		tmpProjA.cross(adjointPointA, lineAtInfinity);
		tmpProjB.cross(adjointPointB, lineAtInfinity);
		
		// determinants of the points at infinity with the isotropic points
		tmpComplexA2.det(Vec.REFERENCE, tmpProjA, isotropicP);
		tmpComplexB2.det(Vec.REFERENCE, tmpProjA, isotropicQ);
		tmpComplexC.det(Vec.REFERENCE, tmpProjB, isotropicP);
		tmpComplexD.det(Vec.REFERENCE, tmpProjB, isotropicQ);
		// cross ratio (a * d) / (b * c)
		tmpComplexE.assign(
			tmpComplexA2).
			divide(tmpComplexB2).
			divide(tmpComplexC ).
			multiply(tmpComplexD);
				
		// scale is -i/2, so a cross ratio e^(2it) yields the angle t.
		scratchC.setLog(tmpComplexE).multiply(this.scale);
		return true;
	}
	
	
	/**
	 * Reverses inverseMap: combines the isotropic points according to
	 * the given angle relative to objectControlPoint.
	 */
	public boolean tryConstrain(Vec objectControlPoint, Complex complexInput, Vec pointB) {
		
		// Inverts inverseMap: t / (-i/2) = 2it, and exp gives the cross ratio e^(2it).
		tmpRotA.assign(complexInput).divide(scale);
	
		tmpRotB.setExp( tmpRotA );
				
		tmpIsoP.assign(isotropicP);
		tmpIsoQ.assign(isotropicQ);
		tmpRotC.det(Vec.REFERENCE, tmpIsoP, objectControlPoint);
		tmpRotD.det(Vec.REFERENCE, tmpIsoQ, objectControlPoint).negate();

		tmpRotD.multiply(tmpRotB); 
		
		// swap
		tmpIsoP.multiply(tmpRotD);
		tmpIsoQ.multiply(tmpRotC);
		
		// sum of both scaled isotropic points
		pointB.assign(tmpIsoP).add(tmpIsoQ);
		
		return true;
	}

	public boolean mapComplex(Vec pc, Vec qc, Complex c) {
		
		// Points with z = 0 lie at infinity and have no finite distance.
		if ((pc.zr == 0d && pc.zi == 0d)
		|| (qc.zr == 0d && qc.zi == 0d)) return false;
		
		// x/z and y/z are complex quotients computed as value * conj(z) / |z|^2; tx,ty and tz,uz
		// are their real and imaginary parts.
		double rp = (pc.zr*pc.zr + pc.zi*pc.zi);
		double tx_p = (pc.xr*pc.zr + pc.xi*pc.zi)/rp;
		double ty_p = (-pc.xr*pc.zi + pc.xi*pc.zr)/rp;
		double tz_p = (pc.yr*pc.zr + pc.yi*pc.zi)/rp;
		double uz_p = (-pc.yr*pc.zi + pc.yi*pc.zr)/rp;	
		double rq = (qc.zr*qc.zr + qc.zi*qc.zi);
		double tx_q = (qc.xr*qc.zr + qc.xi*qc.zi)/rq;
		double ty_q = (-qc.xr*qc.zi + qc.xi*qc.zr)/rq;
		double tz_q = (qc.yr*qc.zr + qc.yi*qc.zi)/rq;
		double uz_q = (-qc.yr*qc.zi + qc.yi*qc.zr)/rq;	
		double tx = tx_p - tx_q;
		double ty = ty_p - ty_q;
		double tz = tz_p - tz_q;
		double uz = uz_p - uz_q;
		
		// Squared distance dx^2 + dy^2 without conjugation, e.g. (3,4,1) and (0,0,1) give 25.
		c.set(tx*tx - ty*ty + tz*tz - uz*uz, tx*ty + ty*tx + tz*uz + uz*tz);
		return true;
	}

	
	public void applyComplex(ConicData mT, Complex c) {
		// Divides by m00, which must be nonzero; cxz,cyz and dxz,dyz are the centre coordinates up
		// to sign.
		double rz = (mT.m00r*mT.m00r + mT.m00i*mT.m00i); 
		double cxz = (mT.m02r*mT.m00r + mT.m02i*mT.m00i)/rz;
		double cyz = (-mT.m02r*mT.m00i + mT.m02i*mT.m00r)/rz;
		double dxz = (mT.m12r*mT.m00r + mT.m12i*mT.m00i)/rz; 
		double dyz = (-mT.m12r*mT.m00i + mT.m12i*mT.m00r)/rz;
		double v3z = (mT.m22r*mT.m00r + mT.m22i*mT.m00i)/rz; 
		double u3z = (-mT.m22r*mT.m00i + mT.m22i*mT.m00r)/rz;
		// Inverts transformComplex: squared radius = |centre|^2 - m22/m00.
		c.re = -v3z + cxz*cxz - cyz*cyz + dxz*dxz - dyz*dyz;
		c.im =  -u3z +  2d*cxz*cyz + 2d*dxz*dyz;
	}
	/**
	 * Writes into mT the circle with center p and squared radius c.
	 */
	public void transformComplex(Vec p, Complex c, ConicData mT) { 
		double rp = (p.zr*p.zr + p.zi*p.zi);
		// A centre at or near infinity gives the conic with only m22 = 1.
		if (rp > 1e-12) {
			double tx_p = (p.xr*p.zr + p.xi*p.zi)/rp;
			double ty_p = (-p.xr*p.zi + p.xi*p.zr)/rp;
			double tz_p = (p.yr*p.zr + p.yi*p.zi)/rp;
			double uz_p = (-p.yr*p.zi + p.yi*p.zr)/rp;	
			mT.m00r =  1d;
			mT.m00i =  0d;
			mT.m10r =  0d;
			mT.m10i =  0d;
			mT.m20r = -tx_p;
			mT.m20i = -ty_p;
			mT.m01r =  0d;
			mT.m01i =  0d;
			mT.m11r =  1d;
			mT.m11i =  0d;
			mT.m21r = -tz_p;
			mT.m21i = -uz_p;
			mT.m02r = -tx_p;
			mT.m02i = -ty_p;
			mT.m12r = -tz_p;
			mT.m12i = -uz_p;
			// m22 = |centre|^2 - r^2, e.g. centre (3,4,1) with c = 25 gives 0, a circle through
			// the origin.
			mT.m22r =  tx_p*tx_p - ty_p*ty_p + tz_p*tz_p - uz_p*uz_p - c.re;
			mT.m22i =  2d*tx_p*ty_p + 2d*tz_p*uz_p - c.im;
		} else {
			mT.m00r=0.; mT.m00i=0.; mT.m10r=0.;
			mT.m10i=0.; mT.m20r=0.; mT.m20i=0.; 
			mT.m01r=0.; mT.m01i=0.; mT.m11r=0.; 
			mT.m11i=0.; mT.m21r=0.; mT.m21i=0.; 
			mT.m02r=0.; mT.m02i=0.; mT.m12r=0.; 
			mT.m12i=0.; mT.m22r=1.; mT.m22i=0.0;
		}
	}
	
	/**
	 * Writes into mT the circle with center p through q.
	 * 
	 * @param p Vec
	 * @param q Vec
	 */
	public void transformTo(Vec p, Vec q, ConicData mT) { 
		double rq = (q.zr*q.zr + q.zi*q.zi);
		// q at or near infinity gives the same fallback conic as transformComplex.
		if (rq > 1e-12) {
			mT.m00r =  p.zr;
			mT.m00i =  p.zi;
			mT.m10r =  0d;
			mT.m10i =  0d;
			mT.m20r = -p.xr;
			mT.m20i = -p.xi;
			mT.m01r =  0d;
			mT.m01i =  0d;
			mT.m11r =  p.zr;
			mT.m11i =  p.zi;
			mT.m21r = -p.yr;
			mT.m21i = -p.yi;
			mT.m02r = -p.xr;
			mT.m02i = -p.xi;
			mT.m12r = -p.yr;
			mT.m12i = -p.yi;
			// Evaluates q^T M q without the m22 term; vq and uq are its real and imaginary parts.
			double vqx = (mT.m00r*q.xr - mT.m00i*q.xi + mT.m02r*q.zr - mT.m02i*q.zi);
			double vqy = (mT.m11r*q.yr - mT.m11i*q.yi + mT.m12r*q.zr - mT.m12i*q.zi);
			double vqz = (mT.m20r*q.xr - mT.m20i*q.xi + mT.m21r*q.yr - mT.m21i*q.yi);
			double uqx = (mT.m00r*q.xi + mT.m00i*q.xr + mT.m02r*q.zi + mT.m02i*q.zr);
			double uqy = (mT.m11r*q.yi + mT.m11i*q.yr + mT.m12r*q.zi + mT.m12i*q.zr);
			double uqz = (mT.m20r*q.xi + mT.m20i*q.xr + mT.m21r*q.yi + mT.m21i*q.yr);
			double vq = (q.xr*vqx - q.xi*uqx + q.yr*vqy - q.yi*uqy + q.zr*vqz - q.zi*uqz);
			double uq = (q.xr*uqx + q.xi*vqx + q.yr*uqy + q.yi*vqy + q.zr*uqz + q.zi*vqz);
			// cr,ci is qz^2; m22 = -(q^T M q) / qz^2 so that q lies on the circle.
			double cr = (q.zr*q.zr - q.zi*q.zi);
			double ci = (q.zr*q.zi + q.zi*q.zr);
			double dr = (cr*cr + ci*ci); 
			mT.m22r = -(vq*cr + uq*ci)/dr;
			mT.m22i = -(-vq*ci + uq*cr)/dr;
		} else {
			mT.m00r=0.; mT.m00i=0.; mT.m10r=0.;
			mT.m10i=0.; mT.m20r=0.; mT.m20i=0.; 
			mT.m01r=0.; mT.m01i=0.; mT.m11r=0.; 
			mT.m11i=0.; mT.m21r=0.; mT.m21i=0.; 
			mT.m02r=0.; mT.m02i=0.; mT.m12r=0.; 
			mT.m12i=0.; mT.m22r=1.; mT.m22i=0.0;
		}
	}
	/**
	 * Euclidean distance of two finite real points.
	 */
	public boolean mapToComplex(Vec adjointPointA, Vec adjointPointB, Complex scratchC) {
		// Points at infinity and non-real points give false and leave scratchC unchanged.
		if(adjointPointA.zr == 0d 
			|| adjointPointB.zr == 0d 
			|| !adjointPointA.isReal()
			|| !adjointPointB.isReal()) return false;
		double re = (adjointPointA.xr / adjointPointA.zr) - (adjointPointB.xr / adjointPointB.zr);
		double im = (adjointPointA.yr / adjointPointA.zr) - (adjointPointB.yr / adjointPointB.zr);					
		// e.g. (3,4,1) and (0,0,2) give 5.
		scratchC.set(Math.sqrt(re*re + im*im), 0d);
		return true;
	}	
	
	/**
	 * Shared scratch state, so concurrent or nested calls of orthoProject would overwrite each
	 * other's values.
	 */
	private final Vec scratchVec = new Vec();
	/**
	 * Intersects the perpendicular bisectors of AB and AC;
	 * the result is written into adjointViewBeta.
	 */
	public void orthoProject(Vec adjointPointA, Vec adjointPointB, Vec adjointPointC, Vec adjointViewBeta) {
		tmpDiffA.assign(adjointPointA).dehomogenize();
		// Sum of the dehomogenized points, i.e. the midpoint of AB with z = 2.
		scratchVec.assign(adjointPointB).dehomogenize().add(tmpDiffA);
		tmpDiffA.cross( adjointPointA, adjointPointB ).rescale();
		// Zeroing z turns line AB into the point at infinity of its normal direction.
		tmpDiffA.zr = 0d;
		tmpDiffA.zi = 0d;
		
		// Joining that direction with the midpoint gives the perpendicular bisector of AB.
		tmpDiffA.crossWith(scratchVec).rescale();
		
		adjointViewBeta.assign( adjointPointA ).dehomogenize();
		scratchVec.assign(adjointPointC).dehomogenize().add(adjointViewBeta);
		adjointViewBeta.cross(adjointPointA, adjointPointC).rescale();
		adjointViewBeta.zr = 0d;
		adjointViewBeta.zi = 0d;
		adjointViewBeta.crossWith(scratchVec).rescale();
		// tmpDiffA must still hold the bisector of AB; the intersection is the circumcentre of A,
		// B and C.
		adjointViewBeta.crossWith(tmpDiffA).rescale();
	}
	
	/**
	 * The line through p at right angles to the line l: p joined with the point at infinity in
	 * the direction normal to l.
	 */
	public void perpendicular(Vec l, Vec p, Vec out) {
		out.assign(l);
		out.zr = 0d;
		out.zi = 0d;
		out.crossWith(p).normalize();
	}

	public Vec tmpLineA = new Vec(); 
	public Vec tmpLineB = new Vec();
	public Complex tmpScalarA = new Complex();
	public Complex tmpScalarB = new Complex();
	public Vec tmpLineC = new Vec();
	
	public void setConstraint(Vec start, Vec constraint, Vec newEnd) {
		// line between start and constraint
		tmpLineA.cross(start, constraint);

		// start and constraint are projectively equal, so the end stays at start.
		if (tmpLineA.isZero()) {
			newEnd.assign(start);
			return;
		}
		
		// point at infinity of that line
		tmpLineC.cross( tmpLineA, getAnchor() ); 
		
		// newEnd is a linear combination of start and constraint, so it lies on their joining
		// line.
		tmpScalarA.det(start, tmpLineC, tmpLineA );
		tmpScalarB.det(constraint, tmpLineC, tmpLineA );
		newEnd.assign( start ).multiply( tmpScalarB );
		
		tmpLineB.assign(constraint).multiply( tmpScalarA );
		newEnd.add( tmpLineB );

		// The result carries the flags of both inputs.
		newEnd.setFlags(start.flags | constraint.flags);
	}
		
	public void applyDrag(ConicData mT, Vec newPos) {
		// transform two points of the anchor line by mT and join them again
		mT.decomposeTriple( getAnchor(), tmpProjA, tmpProjB );
		
		// Both points are normalized before mT is applied.
		tmpProjA.normalize();
		tmpProjB.normalize();
		
		tmpProjA.transform(mT);
		tmpProjB.transform(mT);
		
		newPos.cross(tmpProjA, tmpProjB)
		.normalize();		
	}
	
	
	public Vec getPosition() {
		// Returns the field itself, so changes made by a caller alter isotropicP.
		return this.isotropicP;
	}
	public Vec getDirection() {
		return this.isotropicQ;
	}
	/** 
	 * The isotropic points (1, i, 0) and (1, -i, 0).
	 */
	public Vec isotropicP = new Vec(new Complex(1d, 0d), new Complex(0, 1d), new Complex(0d, 0d));
	public Vec isotropicQ = new Vec(new Complex(1d, 0d), new Complex(0, -1d), new Complex(0d, 0d));
	
	/** The Projective line at infinity
	 * (0,0,1)
	 * */
	public Vec lineAtInfinity = new Vec(0d,0d,1d);

	private final ConicData adjugate = new ConicData();

	public void computeCenter(ConicData conic, Vec center) {
		center.setProduct(adjugate.setToAdjugate(conic), lineAtInfinity);
	}

	public Vec getAnchor() {
		return this.lineAtInfinity;
	}

	private final Complex rotCos = new Complex(), rotSin = new Complex(), rotTmp = new Complex();

	/**
	 * Turns the direction d = (x, y, z) by the angle a about the origin: (x cos a - y sin a,
	 * x sin a + y cos a, z).
	 */
	public void rotate(Vec d, Complex a, Vec res) {
		rotCos.setCos(a);
		rotSin.setSin(a);
		double xr = d.xr, xi = d.xi, yr = d.yr, yi = d.yi;
		rotTmp.set(xr, xi).multiply(rotCos);
		double nxr = rotTmp.re - (yr * rotSin.re - yi * rotSin.im);
		double nxi = rotTmp.im - (yr * rotSin.im + yi * rotSin.re);
		rotTmp.set(yr, yi).multiply(rotCos);
		double nyr = rotTmp.re + (xr * rotSin.re - xi * rotSin.im);
		double nyi = rotTmp.im + (xr * rotSin.im + xi * rotSin.re);
		res.setComponents(nxr, nxi, nyr, nyi, d.zr, d.zi);
	}
	
	public boolean isValid() {
		return true;
	}
	
	public boolean isNormalized() {
		return true;
	}
	
	public Complex tmpRotA = new Complex();
	public Complex tmpRotB = new Complex();
	public Complex tmpRotC = new Complex();
	public Complex tmpRotD = new Complex();
	public Vec tmpIsoP = new Vec();
	public Vec tmpIsoQ = new Vec();
	public String toString() {
		return "euclidean";
	}
	
	public final Vec tmpDiffA = new Vec();
	public final Vec tmpProjA = new Vec();
	public final Vec tmpProjB = new Vec();

	public final Complex tmpComplexA2 = new Complex();
	public final Complex tmpComplexB2 = new Complex();
	public final Complex tmpComplexC = new Complex();
	public final Complex tmpComplexD = new Complex();
	public final Complex tmpComplexE = new Complex();
	public final Complex tmpComplexF = new Complex();
	
}
