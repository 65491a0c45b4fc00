/*
 * Heap sort that orders elements by a distance to a fixed vector: absolute dot product for flat
 * elements, norm of the transformed vector for conics, and 1 for anything else. The heap keeps the
 * smallest distance at the root and each pass moves it to the end, so the array ends in descending
 * distance order. Two distinct elements whose distances differ by less than 0.1 make the sort
 * throw DegenerateException part way through.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class HeapSorter {
  private static double distance(Vec v, PGElement el) {
    if (el instanceof PGFlatElement) {
      return new Complex().setDot(v, ((PGFlatElement) el).coord).abs();
    }
    if (el instanceof ConicElement) {
      return new Vec(v).transform(((ConicElement) el).coords).norm();
    }
    return 1;
  }

  private static void swap(PGElement[] a, int x, int y) {
    PGElement temp=a[x];
    a[x]=a[y];
    a[y]=temp;
  }

  /**
   * Returns distance(right) minus distance(left); e.g. distances 0.50 and 0.45 differ by 0.05, so
   * unless sameAs holds, DegenerateException is thrown.
   */
  private static double compare(Vec fix, PGElement[] a, int left, int right)
    throws DegenerateException {
    double d1=distance(fix, a[right]);
    double d2=distance(fix, a[left]);
    double d=d1 - d2;
    if (Math.abs(d) < 1e-1) {
      if (!a[right].sameAs(a[left])) {
        throw new DegenerateException(d);
      }
    }
    return d;
  }

  /**
   * Moves the root down toward its smaller child until both children are at least as far; indexes
   * at or beyond bottom are outside the heap.
   */
  private static void siftDown(Vec fix, PGElement[] a,
    int root, int bottom)
    throws DegenerateException {
    if (2 * root + 1 < bottom) {
      if (compare(fix, a, root, 2 * root + 1) < 0) {
        if (2 * root + 2 < bottom && compare(fix, a, 2 * root + 2,
          2 * root + 1 /*left*/) > 0) {
          swap(a, root, 2 * root + 2);
          siftDown(fix, a, 2 * root + 2, bottom);
        } else {
          swap(a, root, 2 * root + 1);
          siftDown(fix, a, 2 * root + 1, bottom);
        }
      } else {
        if (2 * root + 2 < bottom && compare(fix, a, 2 * root + 2,
          root) > 0) {
          swap(a, root, 2 * root + 2);
          siftDown(fix, a, 2 * root + 2, bottom);
        }
      }
    }
  }

  /**
   * Example: distances 3, 1, 2 come out as 3, 2, 1. An empty array leaves both loops unrun.
   */
  public static void sort(Vec fix, PGElement[] a)
    throws DegenerateException {
    int size=a.length;

    for (int i=size - 1; i >= 0; i--) {
      siftDown(fix, a, i, size);
    }

    for (int i=size - 1; i > 0; i--) {
      swap(a, 0, i);
      siftDown(fix, a, 0, i);
    }
  }
}
