package app.ui;

import de.telnetec.math.Vec;

public class SweepGeometry {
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
   private static Vec workA;
   private static Vec workB;
   private static Vec workC;
   private static Vec workD;
   private static Vec workE;
   private static Vec workF;
   private static ConicData frameMatrixE;
   private static ConicData frameMatrixF;
   public static int mode;
   public static Layer2 kernel;
   public static ConicData resultMatrix;
   public static ConicData sideMatrix;

   public static void buildFrame(Vec origin, Vec midPoint, Vec rightPoint, Vec frameOut, ConicData matOut) {
      if (mode == 2 || mode == 1) {
         // the two circle points serve as the remaining reference points
         rightPoint.setComponents(0.0, 1.0, 1.0, 0.0, 0.0, 0.0);
         frameOut.setComponents(0.0, -1.0, 1.0, 0.0, 0.0, 0.0);
      }

      if (mode == 3) {
         // derive the fourth reference point from the other three and the anchor
         workB.assign(origin).dehomogenize();
         workC.assign(midPoint).dehomogenize();
         workD.assign(rightPoint).dehomogenize();
         workE.cross(workB, workC).crossWith(((BasisMode)kernel).getAnchor()).crossWith(workD);
         workF.cross(workB, workD).crossWith(((BasisMode)kernel).getAnchor()).crossWith(workC);
         frameOut.assign(workE).crossWith(workF);
      }

      frameMatrixE.assignTo(origin, midPoint, rightPoint);
      matOut.setToAdjugate(frameMatrixE);
      workA.assign(frameOut).transform(matOut);
      frameMatrixE.setFromVecDiag(workA);
      frameMatrixE.setToAdjugate(frameMatrixE);
      matOut.multiply(frameMatrixE);
      matOut.normalize();
   }

   public static ConicData tmpMatrixC = new ConicData();
   public static ConicData tmpMatrixD = new ConicData();

   public static void computeFrames() {
      if(mode == 1) {
         scratchB.assign(scratchE);
         scratchF.assign(scratchE).add(scratchE).subtract(scratchA);
      }

      buildFrame(scratchA, scratchB, scratchC, scratchD, tmpMatrixC);
      buildFrame(scratchE, scratchF, scratchG, scratchH, tmpMatrixD);
      tmpMatrixD.setToAdjugate(tmpMatrixD).swapBlocks();
      resultMatrix.copyFrom(tmpMatrixC);
      resultMatrix.normalize();
      resultMatrix.multiply(tmpMatrixD).normalize();
      sideMatrix.setToAdjugate(resultMatrix).normalize();
   }


   public static ConicData sweepPair(final Vec p1, final Vec p2) {
	   resultMatrix = new ConicData();
	   sideMatrix = new ConicData();

	   scratchA.assign(p1).dehomogenize();
	   scratchE.assign(p2).dehomogenize();

	   mode = 1;
	   computeFrames();


	   return resultMatrix;
   }

   public static ConicData sweepQuad(final Vec p1, final Vec p2, final Vec p3, final Vec p4) {
	   resultMatrix = new ConicData();
	   sideMatrix = new ConicData();

	   scratchA.assign(p1);
	   scratchE.assign(p2);
	   scratchB.assign(p3);
	   scratchF.assign(p4);

	   mode = 2;
	   computeFrames();


	   return resultMatrix;
   }

   public static ConicData sweepHex(final Vec p1, final Vec p2, final Vec p3, final Vec p4, final Vec p5, final Vec p6) {
	   resultMatrix = new ConicData();
	   sideMatrix = new ConicData();

	   scratchA.assign(p1);
	   scratchE.assign(p2);
	   scratchB.assign(p3);
	   scratchF.assign(p4);
	   scratchC.assign(p5);
	   scratchG.assign(p6);

	   mode = 3;
	   computeFrames();


	   return resultMatrix;
   }

   public static ConicData sweepOct(final Vec p1, final Vec p2, final Vec p3, final Vec p4, final Vec p5, final Vec p6, final Vec p7, final Vec p8) {
	   resultMatrix = new ConicData();
	   sideMatrix = new ConicData();

	   scratchA.assign(p1);
	   scratchE.assign(p2);
	   scratchB.assign(p3);
	   scratchF.assign(p4);
	   scratchC.assign(p5);
	   scratchG.assign(p6);
	   scratchD.assign(p7);
	   scratchH.assign(p8);

	   mode = 4;
	   computeFrames();


	   return resultMatrix;
   }

   public static ConicData sweepFrom(final Vec origin) {
	   resultMatrix = new ConicData();
	   sideMatrix = new ConicData();

	   scratchI.randomize();
	   scratchJ.randomize();
	   scratchA.cross(origin, scratchI).dehomogenize();
	   scratchB.cross(origin, scratchJ).dehomogenize();
	   scratchL.assign(scratchA).add(scratchB).normalize();
	   scratchF.assign(scratchB);
	   scratchE.assign(scratchA);

	   kernel.transform(origin, scratchL, scratchM);
	   kernel.transformTo(scratchL, scratchB, frameMatrixF);
	   frameMatrixF.normalize();
	   frameMatrixF.decomposeTriple(scratchM, scratchC, scratchG);

	   scratchC.normalize();
	   scratchG.normalize();


	   scratchD.assign(scratchG);
	   scratchH.assign(scratchC);

	   mode = 6;
	   computeFrames();

	   return resultMatrix;
   }

    public static ConicData sweepReversed(final Vec origin) {
        resultMatrix = new ConicData();
        sideMatrix = new ConicData();

        scratchI.randomize().crossWith(origin);
        scratchJ.randomize().crossWith(origin);
        scratchK.randomize();
        kernel.transformTo(origin, scratchK, frameMatrixF);
        frameMatrixF.decomposeTriple(scratchI, scratchA, scratchE);
        frameMatrixF.decomposeTriple(scratchJ, scratchC, scratchG);

        scratchA.normalize();
        scratchE.normalize();
        scratchC.normalize();
        scratchG.normalize();

		scratchB.assign(scratchE);
		scratchF.assign(scratchA);


        scratchD.assign(scratchG);
        scratchH.assign(scratchC);

        // keeps the mode of the previous sweep
        computeFrames();

        return resultMatrix;
    }

	private static Vec workX = new Vec();
	private static Vec workY = new Vec();
	private static Vec workZ = new Vec();
	private static Vec workBigA = new Vec();
	private static Vec workBigB = new Vec();

	private static Vec unitZ = new Vec(0,0,1);
	private static Vec unitYZ = new Vec(0,1,1);
	private static Vec unitXY = new Vec(1,0,1);
	private static Vec unitXYZ = new Vec(1,1,1);

   public static ConicData sweepMirror(final Vec B) {
	   workY.assign(B).dehomogenize();
	   workY.xr += 1;
	   workBigA.assign(B).dehomogenize();
	   workBigA.yr += 1.0;

	   workB.assign(B).dehomogenize();
	   workC.assign(workY).dehomogenize();
	   workBigB.assign(workBigA).dehomogenize();

	   // fourth corner of the parallelogram
	   workZ.assign(workC).add(workBigB).subtract(workB);
	   return sweepOct(unitZ, B, unitXY, workY, unitXYZ, workZ, unitYZ, workBigA);
   }


   public static ConicData sweepBetween(final Vec A, final Vec B) {
	   workC.assign(B).dehomogenize();
	   workB.assign(A).dehomogenize().subtract(workC).scale(-1.0);
	   // difference vector turned by 90 degrees
	   workBigA.xr = -workB.yr;
	   workBigA.xi = -workB.yi;
	   workBigA.yr = workB.xr;
	   workBigA.yi = workB.xi;
	   workBigA.zr = 0.0;
	   workBigA.zi = 0.0;

	   workB.assign(A).dehomogenize();
	   workBigA.add(workB);

	   workC.assign(B).dehomogenize();
	   workBigB.assign(workBigA).dehomogenize();

	   workZ.assign(workC).add(workBigB).subtract(workB);
	   return  sweepOct(unitZ, A, unitXY, B, unitXYZ, workZ, unitYZ, workBigA);
   }

   public static ConicData sweepTriple(final Vec A, final Vec B, final Vec C) {
	   workB.assign(A).dehomogenize();
	   workC.assign(B).dehomogenize();
	   workBigB.assign(C).dehomogenize();

	   workZ.assign(workC).add(workBigB).subtract(workB);
	   return sweepOct(unitZ, A, unitXY, B, unitXYZ, workZ, unitYZ, C);
   }

   public static ConicData sweepQuadrant(final Vec A, final Vec B, final Vec C, final Vec D) {
  	  return sweepOct(unitZ, A, unitXY, B, unitXYZ, C, unitYZ, D);
    }

   static {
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
