package app.ui;

import de.telnetec.algorithms.Transform;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public abstract class TransformTool extends TransformableElement {
  public int depth = 1;

  public boolean active = false;

  public boolean visible = false;

  public boolean locked = false;

  public boolean selectable = false;

  /**
   * Pairs this tool with each selected element in turn and replaces the selection with the
   * resulting images. Selected elements for which the transform is not complete produce nothing.
   * If none are complete, the selection ends up empty.
   */
  public boolean applyTransform(Dispatcher d, int x, int y) {
    ConstructionInput selected = d.construction.getSelectedElements();
    ConstructionInput input = new ConstructionInput();
    ConstructionInput results = new ConstructionInput();
    for (int i = 0; i < selected.size(); i++) {
      // The input is reused, so it is cleared each round. Each transform then sees exactly this
      // tool followed by one selected element.
      input.clear();
      input.add(this);
      input.add(selected.getElementAt(i));
      Transform transform = new Transform();
      if (transform.isComplete(input)) {
        transform.buildFrom(input);
        transform.getDependents();
        transform.setValue(d.construction.getCurrentState());
        transform.applyTransform();
        transform.getOrder();
        transform.notifyChanged();
        PGElement[] output = transform.getOutput();
        // Only the resolved element goes into the new selection. The identity check below tells
        // whether it is the freshly created output.
        PGElement element = d.addElement(output[0]);
        results.add(element);
        // a newly created image takes over the appearance of its source
        if (element == output[0]) {
          element.setStyle(new ElementStyle(selected.getElementAt(i).getAppearance()));
          if (element instanceof TextElement2) {
            // the image of a text stays docked to its source
            ((TextElement2) element).dockedTo = selected.getElementAt(i);
          }
        }
      }
    }
    d.construction.selectSet(results);
    d.undoManager.addAction((Selection2) null);
    Dispatcher.updater.update(d);
    return true;
  }

  public boolean isApplicable() {
    return true;
  }

  public String getName() {
    return "Tr";
  }

  public int getDepth() {
    return depth;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public ConicData fillStyle = null;

  /**
   * Created on first access, so the getters never return null. The three style getters below
   * follow the same rule.
   */
  public ConicData getFillStyle() {
    if (fillStyle == null) {
      fillStyle = new ConicData();
    }
    return fillStyle;
  }

  public ConicData shadowStyle = null;

  public ConicData getShadowStyle() {
    if (shadowStyle == null) {
      shadowStyle = new ConicData();
    }
    return shadowStyle;
  }

  public ConicData labelStyle = null;

  public ConicData getLabelStyle() {
    if (labelStyle == null) {
      labelStyle = new ConicData();
    }
    return labelStyle;
  }

  public ConicData strokeStyle = null;

  public ConicData getStrokeStyle() {
    if (strokeStyle == null) {
      strokeStyle = new ConicData();
    }
    return strokeStyle;
  }

  /*
   * Names under which the transformation group (PGTG) reads a map as a node: the point and line
   * matrices of a projective map, the pair of matrices of a circle map and its orientation count.
   */
  public ConicData getLinearMatrix() {
    return getLabelStyle();
  }

  /** the point matrix, under the name PolygonMP reads its rotation by */
  public ConicData getMatrix() {
    return getLinearMatrix();
  }

  public ConicData getOffsetMatrix() {
    return getStrokeStyle();
  }

  public ConicData getMatrixA() {
    return getShadowStyle();
  }

  public ConicData getMatrixB() {
    return getFillStyle();
  }

  public int getCount() {
    return getDepth();
  }

  public void setCount(int count) {
    setDepth(count);
  }

  public Vec applyTo(Vec v) {
    return transform(v);
  }
}
