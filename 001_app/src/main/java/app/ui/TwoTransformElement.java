/*
 * Transform tool that builds two conic matrices, transformA and transformB, from the shadowStyle
 * and fillStyle coefficients. It maps a point by applying each matrix to a copy of the point and
 * taking the cross product of the two results, with the y part scaled by depth. updateTransforms
 * must run after the styles change, since transform reads only the built matrices.
 */
package app.ui;

import de.telnetec.math.Vec;

public class TwoTransformElement extends TransformTool {

	public ConicData transformA = new ConicData();

	public ConicData transformB = new ConicData();

	// builds both conic transforms from the shadow and fill coordinates
	public void updateTransforms() {

		// Each matrix is assembled from the m00, m01, m10 and m11 entries of the two styles with
		// fixed signs, then normalized.
		transformA.setAll(
				-super.shadowStyle.m10r,
				-super.shadowStyle.m10i,
				super.fillStyle.m10r,
				super.fillStyle.m10i,
				-super.shadowStyle.m11r,
				-super.shadowStyle.m11i,
				super.fillStyle.m10r,
				super.fillStyle.m10i,
				super.shadowStyle.m10r,
				super.shadowStyle.m10i,
				super.fillStyle.m11r,
				super.fillStyle.m11i,
				super.shadowStyle.m00r,
				super.shadowStyle.m00i,
				-super.fillStyle.m00r,
				-super.fillStyle.m00i,
				super.shadowStyle.m01r,
				super.shadowStyle.m01i);

		transformB.setAll(
				-super.fillStyle.m10r,
				-super.fillStyle.m10i,
				-super.shadowStyle.m10r,
				-super.shadowStyle.m10i,
				-super.fillStyle.m11r,
				-super.fillStyle.m11i,
				-super.shadowStyle.m10r,
				-super.shadowStyle.m10i,
				super.fillStyle.m10r,
				super.fillStyle.m10i,
				-super.shadowStyle.m11r,
				-super.shadowStyle.m11i,
				super.fillStyle.m00r,
				super.fillStyle.m00i,
				super.shadowStyle.m00r,
				super.shadowStyle.m00i,
				super.fillStyle.m01r,
				super.fillStyle.m01i);


		transformA.normalize();
		transformB.normalize();

	}



	public Vec resultVec = new Vec();

	public Vec tempVec = new Vec();

	public Vec tempVec2 = new Vec();

	public Vec transformViaElement(Vec in) {
		tempVec.a_8(in);

		// transform into the local coordinate system of the basis,
		// apply the local transforms and map the result back
		algorithm.getBounds().getTranslated(tempVec);
		tempVec2.a_8(tempVec);
		tempVec.transform(transformA);
		tempVec2.transform(transformB);

		// The result lives in the shared resultVec and is overwritten by the next call; callers
		// that keep it must copy it.
		resultVec.cross(tempVec, tempVec2);

		resultVec.yr *= depth;
		resultVec.yi *= depth;

		algorithm.getBounds().getRotated(resultVec);

		return resultVec;
	}



	public Vec transform(Vec in) {
		// Without an algorithm or bounds, the same transform, cross product and depth scaling run
		// directly on the input coordinates.
		if (algorithm == null || algorithm.getBounds() == null)
		{
			tempVec.a_8(in);
			tempVec2.a_8(in);
			tempVec.transform(transformA);
			tempVec2.transform(transformB);

			resultVec.cross(tempVec, tempVec2);

			resultVec.yr *= depth;
			resultVec.yi *= depth;
			return resultVec;

		} else
		{
			return transformViaElement(in);
		}
	}

	/** the name the Transform algorithm uses */
	public Vec transformPoint(Vec in) {
		return transform(in);
	}

	/** Marks both matrices as defined (nonzero state) or undefined (0). */
	public void setState(int state) {
		getShadowStyle().state = state;
		getFillStyle().state = state;
	}

	public boolean isValid2() {
		// Valid only when both styles have a nonzero state, as setState sets them together.
		return shadowStyle.state != 0 && super.fillStyle.state != 0;
	}

	public void writeState(RuntimeContext s) {
		// readState reads the same four objects in the same order after the superclass, so the two
		// methods must stay aligned.
		super.writeState(s);
		s.write(transformA);
		s.write(transformB);
		s.write(super.shadowStyle);
		s.write(super.fillStyle);
	}

	public void readState(RuntimeContext s) {
		super.readState(s);
		s.read(transformA);
		s.read(transformB);
		s.read(super.shadowStyle);
		s.read(super.fillStyle);
	}

	public Expression accept(Visitor cb1) {
		return cb1.wrap(this);
	}

}
