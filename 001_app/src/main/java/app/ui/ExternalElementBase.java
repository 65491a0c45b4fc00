/*
 * Base for algorithms that produce one labelled dockable element whose shape subclasses build
 * through an ElementBuilder. createElements must run first: it creates the element, binds it back
 * to this algorithm, passes on the dispatcher if one is set, and then calls onElementsCreated.
 * rebuild and setText use the builder and element created there, so calling them earlier throws
 * NullPointerException.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;
import java.util.Vector;

public abstract class ExternalElementBase extends Algorithm2 {

    private static final CindyLogger externalType;

    static {
        externalType = CindyLogger.forKey("de.telnetec.api.ExternalElement");
    }

    public ExternalElementBase() {
        this.wrappers = null;
        this.cachedList = null;
        pointA = new PointReceiver();
        pointB = new PointReceiver();
        pointC = new PointReceiver();
        tmpConic = new ConicData();
        tmpComplex = new Complex();
    }

    /**
     * The element starts with an empty label, which setText replaces later.
     */
    public final PGElement[] createElements() {
        source = new NamedDockableElement();
        this.elements = new PGElement[]{source};
        source.setLabel("");
        this.builder = source.properties;
        if (dispatcher != null)
            builder.setDispatcher(this.dispatcher);

        this.elements[0].algorithm = this;
        onElementsCreated();
        return this.elements;
    }

    public abstract void buildShape(ElementBuilder builder);

    /**
     * builder.build always runs before the subclass's buildShape receives the builder.
     */
    public final void rebuild() {
        this.builder.build();
        buildShape(builder);
    }

    public final int getRank() {
        return 0;
    }

    public abstract void onElementsCreated();

    /**
     * Wraps each PointValue among the inputs in a PointHandle and caches the array. Later calls
     * return the cache unchanged, and non-point inputs are skipped, so the array can be shorter
     * than inputs.
     */
    public final PointHandle[] getPointElements() {
        if (this.wrappers != null)
            return this.wrappers;
        this.wrappers = new PointHandle[0];
        ArrayList list = new ArrayList();
        for (int i = 0; i < this.inputs.length; i++) {
            PGElement pGElement = this.inputs[i];
            if (pGElement instanceof PointValue)
                list.add(new PointHandle((PointValue) pGElement));
        }
        this.wrappers = (PointHandle[]) (PointHandle[]) list.toArray(this.wrappers);
        return this.wrappers;
    }

    public void setText(String paramString) {
        source.setLabel(paramString);
    }

    private NamedDockableElement source;

    private PointReceiver pointA;

    private PointReceiver pointB;

    private final PointReceiver pointC;

    private final ConicData tmpConic;

    private final Complex tmpComplex;

    /**
     * Read only inside createElements; a dispatcher set after that call never reaches the builder.
     */
    public Dispatcher dispatcher;

    private PointHandle[] wrappers;

    private Vector cachedList;

    private ElementBuilder builder;

}
