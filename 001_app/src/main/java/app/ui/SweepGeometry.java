/*
 * Builds a ConicData matrix relating two quadruples of reference points. Each sweep method copies
 * its inputs into the shared static scratch vectors, sets mode, and calls computeFrames.
 * computeFrames runs buildFrame once for scratchA to scratchD and once for scratchE to scratchH,
 * then combines the two frames into resultMatrix, with its adjugate in sideMatrix. In the
 * multi-point sweeps the odd-numbered arguments go to the first quadruple and the even-numbered
 * ones to the second. The scratch vectors are shared by every call, so one call must finish before
 * the next starts. Each sweep allocates a new resultMatrix, so a matrix already returned is not
 * overwritten later.
 */
package app.ui;

import de.telnetec.math.Vec;

public class SweepGeometry {
   /**
    * scratchA to scratchD form the first quadruple and scratchE to scratchH the second. scratchI
    * to scratchM are intermediates for sweepFrom and sweepReversed.
    */
   public static Vec scratchA;
   public static Vec scratchB;
   public static Vec scratchC;
   public static Vec scratchD;
   public static Vec scratchE;
   public static Vec scratchF;
   public static Vec scratchG;
   public static Vec scratchH;
   public static Vec scratchI;
   public static Vec scratchJ;
   public static Vec scratchK;
   public static Vec scratchL;
   public static Vec scratchM;
   /**
    * buildFrame uses workA to workF. sweepMirror, sweepBetween and sweepTriple reuse workB and
    * workC before calling sweepOct, whose mode takes no buildFrame branch that reads them.
    */
   private static Vec workA;
   private static Vec workB;
   private static Vec workC;
   private static Vec workD;
   private static Vec workE;
   private static Vec workF;
   private static ConicData frameMatrixE;
   private static ConicData frameMatrixF;
   /**
    * Selects the buildFrame branch: 1 and 2 fix rightPoint and frameOut, 3 derives frameOut, and
    * any other value uses the points as given. computeFrames also reacts to 1.
    */
   public static int mode;
   /**
    * Starts as Layer2.euclidean. Mode 3 casts it to BasisMode to get the anchor, so it must be a
    * BasisMode whenever mode is 3.
    */
   public static Layer2 kernel;
   public static ConicData resultMatrix;
   public static ConicData sideMatrix;

   /**
    * Fills matOut from the four points origin, midPoint, rightPoint and frameOut, after mode 1 or
    * 2 overwrites the caller's rightPoint and frameOut with fixed components, or mode 3 recomputes
    * frameOut. It takes the adjugate of the point matrix, applies it to the fourth point, scales
    * by the adjugate of that result as a diagonal, and multiplies. Because adjugates stand in for
    * inverses, the result is fixed only up to a factor, which normalize rescales.
    */
   public static void buildFrame(Vec origin, Vec midPoint, Vec rightPoint, Vec frameOut, ConicData matOut) {
      if (mode == 2 || mode == 1) {
         // the two circle points serve as the remaining reference points
         rightPoint.setComponents(0.0, 1.0, 1.0, 0.0, 0.0, 0.0);
         frameOut.setComponents(0.0, -1.0, 1.0, 0.0, 0.0, 0.0);
      }

      if (mode == 3) {
         // derive the fourth reference point from the other three and the anchor
         workB.copy(origin).dehomogenize();
         workC.copy(midPoint).dehomogenize();
         workD.copy(rightPoint).dehomogenize();
         // The fourth point is the cross product of workE and workF, each built from two of the
         // dehomogenized points, the kernel's anchor and the remaining point.
         workE.setCross(workB, workC).cross(((BasisMode)kernel).getAnchor()).cross(workD);
         workF.setCross(workB, workD).cross(((BasisMode)kernel).getAnchor()).cross(workC);
         frameOut.copy(workE).cross(workF);
      }

      // frameMatrixE is overwritten twice here, first with the three points and then with the
      // diagonal taken from workA.
      frameMatrixE.assignTo(origin, midPoint, rightPoint);
      matOut.setToAdjugate(frameMatrixE);
      workA.copy(frameOut).transform(matOut);
      frameMatrixE.setFromVecDiag(workA);
      frameMatrixE.setToAdjugate(frameMatrixE);
      matOut.multiply(frameMatrixE);
      matOut.normalize();
   }

   /**
    * Frames for the two quadruples, written by computeFrames and overwritten on every call.
    */
   public static ConicData tmpMatrixC = new ConicData();
   public static ConicData tmpMatrixD = new ConicData();

   /**
    * tmpMatrixD is replaced by its adjugate with swapBlocks applied, and resultMatrix becomes
    * tmpMatrixC times that, normalized. resultMatrix and sideMatrix must be allocated before the
    * call, which every sweep method does.
    */
   public static void computeFrames() {
      // sweepPair supplies only scratchA and scratchE, so the other points come from them:
      // scratchB equals E and scratchF is 2E minus A. For example, A=(0,0,1) and E=(1,0,1) give
      // F=(2,0,1).
      if(mode == 1) {
         scratchB.copy(scratchE);
         scratchF.copy(scratchE).add(scratchE).subtract(scratchA);
      }

      buildFrame(scratchA, scratchB, scratchC, scratchD, tmpMatrixC);
      buildFrame(scratchE, scratchF, scratchG, scratchH, tmpMatrixD);
      tmpMatrixD.setToAdjugate(tmpMatrixD).swapBlocks();
      resultMatrix.copyFrom(tmpMatrixC);
      resultMatrix.normalize();
      resultMatrix.multiply(tmpMatrixD).normalize();
      sideMatrix.setToAdjugate(resultMatrix).normalize();
   }


   /**
    * Both points are dehomogenized so that 2E minus A in computeFrames works on matching
    * coordinates. buildFrame then fixes the third and fourth points of both quadruples.
    */
   public static ConicData sweepPair(final Vec p1, final Vec p2) {
	   resultMatrix = new ConicData();
	   sideMatrix = new ConicData();

	   scratchA.copy(p1).dehomogenize();
	   scratchE.copy(p2).dehomogenize();

	   mode = 1;
	   computeFrames();


	   return resultMatrix;
   }

   public static ConicData sweepQuad(final Vec p1, final Vec p2, final Vec p3, final Vec p4) {
	   resultMatrix = new ConicData();
	   sideMatrix = new ConicData();

	   scratchA.copy(p1);
	   scratchE.copy(p2);
	   scratchB.copy(p3);
	   scratchF.copy(p4);

	   mode = 2;
	   computeFrames();


	   return resultMatrix;
   }

   /**
    * Gives three points per quadruple (p1, p3, p5 and p2, p4, p6). Mode 3 derives each fourth
    * point using the kernel's anchor.
    */
   public static ConicData sweepHex(final Vec p1, final Vec p2, final Vec p3, final Vec p4, final Vec p5, final Vec p6) {
	   resultMatrix = new ConicData();
	   sideMatrix = new ConicData();

	   scratchA.copy(p1);
	   scratchE.copy(p2);
	   scratchB.copy(p3);
	   scratchF.copy(p4);
	   scratchC.copy(p5);
	   scratchG.copy(p6);

	   mode = 3;
	   computeFrames();


	   return resultMatrix;
   }

   /**
    * Every quadruple point is given here, and mode 4 takes no branch in buildFrame, so all of them
    * are used unchanged.
    */
   public static ConicData sweepOct(final Vec p1, final Vec p2, final Vec p3, final Vec p4, final Vec p5, final Vec p6, final Vec p7, final Vec p8) {
	   resultMatrix = new ConicData();
	   sideMatrix = new ConicData();

	   scratchA.copy(p1);
	   scratchE.copy(p2);
	   scratchB.copy(p3);
	   scratchF.copy(p4);
	   scratchC.copy(p5);
	   scratchG.copy(p6);
	   scratchD.copy(p7);
	   scratchH.copy(p8);

	   mode = 4;
	   computeFrames();


	   return resultMatrix;
   }

   /**
    * scratchA and scratchB are cross products of origin with two random vectors, and scratchL is
    * their normalized sum. The kernel produces scratchC and scratchG through decomposeTriple. The
    * second quadruple reuses these points as E=A, F=B, G, H=C, and mode 6 keeps them unchanged.
    */
   public static ConicData sweepFrom(final Vec origin) {
	   resultMatrix = new ConicData();
	   sideMatrix = new ConicData();

	   scratchI.randomize();
	   scratchJ.randomize();
	   scratchA.setCross(origin, scratchI).dehomogenize();
	   scratchB.setCross(origin, scratchJ).dehomogenize();
	   scratchL.copy(scratchA).add(scratchB).normalize();
	   scratchF.copy(scratchB);
	   scratchE.copy(scratchA);

	   kernel.transform(origin, scratchL, scratchM);
	   kernel.transformTo(scratchL, scratchB, frameMatrixF);
	   frameMatrixF.normalize();
	   frameMatrixF.decomposeTriple(scratchM, scratchC, scratchG);

	   scratchC.normalize();
	   scratchG.normalize();


	   scratchD.copy(scratchG);
	   scratchH.copy(scratchC);

	   mode = 6;
	   computeFrames();

	   return resultMatrix;
   }

    /**
     * Every corner comes from decomposeTriple on two random lines through origin. The first
     * quadruple is A, E, C, G and the second is E, A, G, C.
     */
    public static ConicData sweepReversed(final Vec origin) {
        resultMatrix = new ConicData();
        sideMatrix = new ConicData();

        scratchI.randomize().cross(origin);
        scratchJ.randomize().cross(origin);
        scratchK.randomize();
        kernel.transformTo(origin, scratchK, frameMatrixF);
        frameMatrixF.decomposeTriple(scratchI, scratchA, scratchE);
        frameMatrixF.decomposeTriple(scratchJ, scratchC, scratchG);

        scratchA.normalize();
        scratchE.normalize();
        scratchC.normalize();
        scratchG.normalize();

		scratchB.copy(scratchE);
		scratchF.copy(scratchA);


        scratchD.copy(scratchG);
        scratchH.copy(scratchC);

        // all reference points are prepared above, so no mode branch may replace them
        mode = 6;
        computeFrames();

        return resultMatrix;
    }

	private static Vec workX = new Vec();
	private static Vec workY = new Vec();
	private static Vec workZ = new Vec();
	private static Vec workBigA = new Vec();
	private static Vec workBigB = new Vec();

	/**
	 * Homogeneous corners of the unit square: (0,0), (0,1), (1,0) and (1,1). The sweep helpers
	 * pair them, in the order (0,0), (1,0), (1,1), (0,1), with their target corners.
	 */
	private static Vec unitZ = new Vec(0,0,1);
	private static Vec unitYZ = new Vec(0,1,1);
	private static Vec unitXY = new Vec(1,0,1);
	private static Vec unitXYZ = new Vec(1,1,1);

   /**
    * Maps the unit square onto a unit square at B, with corners B, B+(1,0), B+(1,1) and B+(0,1),
    * shifting only real parts. For example, B=(2,3,1) gives workY=(3,3,1), workBigA=(2,4,1) and
    * workZ=(3,4,1).
    */
   public static ConicData sweepMirror(final Vec B) {
	   workY.copy(B).dehomogenize();
	   workY.xr += 1;
	   workBigA.copy(B).dehomogenize();
	   workBigA.yr += 1.0;

	   workB.copy(B).dehomogenize();
	   workC.copy(workY).dehomogenize();
	   workBigB.copy(workBigA).dehomogenize();

	   // fourth corner of the parallelogram
	   workZ.copy(workC).add(workBigB).subtract(workB);
	   return sweepOct(unitZ, B, unitXY, workY, unitXYZ, workZ, unitYZ, workBigA);
   }


   /**
    * Maps the unit square onto the square on side AB. B minus A is turned to (-dy, dx), real and
    * imaginary parts alike, then added to A. For example, A=(0,0,1) and B=(2,0,1) give
    * workBigA=(0,2,1) and workZ=(2,2,1).
    */
   public static ConicData sweepBetween(final Vec A, final Vec B) {
	   workC.copy(B).dehomogenize();
	   workB.copy(A).dehomogenize().subtract(workC).scale(-1.0);
	   // difference vector turned by 90 degrees
	   workBigA.xr = -workB.yr;
	   workBigA.xi = -workB.yi;
	   workBigA.yr = workB.xr;
	   workBigA.yi = workB.xi;
	   workBigA.zr = 0.0;
	   workBigA.zi = 0.0;

	   workB.copy(A).dehomogenize();
	   workBigA.add(workB);

	   workC.copy(B).dehomogenize();
	   workBigB.copy(workBigA).dehomogenize();

	   workZ.copy(workC).add(workBigB).subtract(workB);
	   return  sweepOct(unitZ, A, unitXY, B, unitXYZ, workZ, unitYZ, workBigA);
   }

   /**
    * Completes the parallelogram with B + C - A. For example, A=(0,0,1), B=(1,0,1) and C=(0,1,1)
    * give (1,1,1), so the unit square maps to itself.
    */
   public static ConicData sweepTriple(final Vec A, final Vec B, final Vec C) {
	   workB.copy(A).dehomogenize();
	   workC.copy(B).dehomogenize();
	   workBigB.copy(C).dehomogenize();

	   workZ.copy(workC).add(workBigB).subtract(workB);
	   return sweepOct(unitZ, A, unitXY, B, unitXYZ, workZ, unitYZ, C);
   }

   /**
    * Passes the four corners straight to sweepOct, pairing them in order with (0,0), (1,0), (1,1)
    * and (0,1).
    */
   public static ConicData sweepQuadrant(final Vec A, final Vec B, final Vec C, final Vec D) {
  	  return sweepOct(unitZ, A, unitXY, B, unitXYZ, C, unitYZ, D);
    }

   static {
      // Each scratch vector is created once here and reused by every later call.
      scratchA = new Vec();
      scratchB = new Vec();
      scratchC = new Vec();
      scratchD = new Vec();
      scratchE = new Vec();
      scratchF = new Vec();
      scratchG = new Vec();
      scratchH = new Vec();
      scratchI = new Vec();
      scratchJ = new Vec();
      scratchK = new Vec();
      scratchL = new Vec();
      scratchM = new Vec();
      workA = new Vec();
      workB = new Vec();
      workC = new Vec();
      workD = new Vec();
      workE = new Vec();
      workF = new Vec();
      frameMatrixE = new ConicData();
      frameMatrixF = new ConicData();
      kernel = Layer2.euclidean;
   }
}
