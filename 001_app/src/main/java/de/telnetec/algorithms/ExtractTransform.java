/*
 * Builds its output through an inner Transform whose inputs come from the algorithm behind the
 * first selected element. setElements takes that algorithm's source element and PGTG group and
 * passes the source and the group's first element to the Transform. createElements then takes the
 * Transform's outputs and makes this object the algorithm of the first one. update applies the
 * group to the source under the stored name, which isComplete sets.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConstructionInput;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGTG;

public class ExtractTransform extends Algorithm2 implements Definable {

  public String name="";

  public PGElement inputElement;

  public int transformType=0;

  public PGTG transformGroup;

  public Transform transform=new Transform();

  public Transform getTransform() {
    return transform;
  }

  @Override
  public void update() {

    transformGroup.applyString(inputElement,outputs[0],name);
  }

  @Override
  public void setElements(PGElement[] header) {
    inputs=(PGElement[])header.clone();
    try {
      // Index 0 of the producing algorithm's inputs is used as the source element, and index 1
      // must be a PGTG, or the cast throws and only a stack trace is printed.
      inputElement=inputs[0].algorithm.getInput()[0];
      transformGroup=(PGTG)inputs[0].algorithm.getInput()[1];

      
      ConstructionInput in=new ConstructionInput();
      in.add(inputElement);
      in.add(transformGroup.elements[0]);
      transform.isComplete(in);
      transform.buildFrom(in);
    
    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }

  @Override
  public PGElement[] createElements() {
    transform.getDependents();
    outputs=transform.getOutput();
    outputs[0].algorithm=this;
    return outputs;
  }

  @Override
  public int nextStep(ConstructionInput in) {
    return 0;
  }

  @Override
  public void buildFrom(ConstructionInput in) {
    setOutput(new PGElement[]{in.getRawElement(0)});
  }

  @Override
  public boolean isComplete(ConstructionInput in) {
    if (in.getOtherCount()==1 && in.getRawElement(0) instanceof PGMElement){
      transformType=((MTransform)in.getRawElement(0).algorithm).type;
      name=((PGMElement)in.getRawElement(0)).currentTreeText;
      
      // An empty tree text leaves no name to apply, so the input counts as incomplete.
      if ("".equals(name)) return false;

      return true;
      
    }
    return false;
  }
}
