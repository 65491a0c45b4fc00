/*
 * Tests pending constraints by re-running the drag mechanism on free algorithms and dropping those
 * whose output value turns false. solve copies context level 0 into level 2 first and back at the
 * end, keeps alwaysLocus false meanwhile, and holds constraintBuffer entries out of the test,
 * appending them to pendingConstraints afterwards.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.util.Enumeration;
import java.util.Vector;

public class ProverFactory {
    public Construction view;
    /**
     * Number of rounds over the dependents table; in the last round every key passes the filter.
     */
    private static int maxCycles = 3;

    public ProverFactory(Construction gf) {
        view = gf;
    }

public static ProverFactory create(Construction gf) {
        return new ProverFactory(gf);
}

public boolean solve(PGElement edit) {

        view.alwaysLocus = false;

        view.context.addLevel(1);

        view.context.copyLevel(0, 2);
        for (int i=0; i<view.constraintBuffer.size(); i++) {
            ConstraintRecord c = (ConstraintRecord) view.constraintBuffer.elementAt(i);
            if (!view.pendingConstraints.removeElement(c)) {
                if (view.proving) {
                    view.fireEvent(new ParameterEvent(this, c));
                }
            }
        }

        LocusElement locusToAlter = view.findOwner(view.pendingConstraints);

        for (int cycle=0; cycle < maxCycles && view.pendingConstraints.size() != 0; cycle++){

        for(Enumeration e=view.dependents.keys();
            e.hasMoreElements() && view.pendingConstraints.size() != 0; ) {
                // for all free points which have dependents

            Algorithm algo = (Algorithm)e.nextElement();
            // In earlier rounds only free algorithms are dragged, and with an edit given only
            // those whose dependents include edit's algorithm; when edit is null, every free
            // algorithm qualifies.
            if(!((algo instanceof FreeAlgorithm
                && (edit == null || ((Vector)view.dependents.get(algo)).contains(edit.algorithm)))
                || cycle == maxCycles-1)) {
                continue;
            }

            // as a trick, we re-use the mechanism of dragging to compute
            // the drag for the new situation
            ((FreeAlgorithm) algo).beginDrag();

            view.changeNotifier.fire( (FreeAlgorithm) algo);

            // With a locus present, checking waits until the last key has been dragged, then the
            // locus is updated once before the check.
            if (locusToAlter != null && e.hasMoreElements())
                continue;

            if (locusToAlter != null)
                locusToAlter.update();
            // drop every constraint whose output is no longer valid
            for(int i=0; i<view.pendingConstraints.size(); i++) {
                ConstraintRecord c = (ConstraintRecord) view.pendingConstraints.elementAt(i);
                c.prepareRender();
                if (!((ValueElement)c.getOutput()[0]).valueStore.value) {
                    view.pendingConstraints.removeElement(c);
                    // Step back after removal so the element shifted into slot i is not skipped.
                    i--;
                }
            }
        }
        }
        view.context.copyLevel(2, 0);
        view.context.clearLevel(1);

        view.updateElements();


        view.alwaysLocus = true;

        for (int i=0; i<view.pendingConstraints.size(); i++) {
            ConstraintRecord c = (ConstraintRecord)
            view.pendingConstraints.elementAt(i);
            // After restoring and updating, constraints whose record is not visible are dropped
            // and, while proving, reported.
            if (!c.visible) {
                view.pendingConstraints.removeElement(c);
                if (view.proving) {
                    view.fireEvent(new ParameterEvent(this, c));
                }
                i--;
            }
        }
        // put removed stuff back into queue
        for (int i=0; i<view.constraintBuffer.size(); i++) {
            ConstraintRecord c = (ConstraintRecord) view.constraintBuffer.elementAt(i);
            view.pendingConstraints.addElement(c);
        }

        // True when at least one constraint remains, buffered ones included.
        return view.pendingConstraints.size() != 0;
      }
}
