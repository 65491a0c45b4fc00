/*
 * Holds the text of a TextElement output. updateText docks to the element the text is attached to,
 * stores the new text and resets the inputs. setContext copies the text into the element's
 * content. compute moves the element to its docked element when its state is 1 and sets columns to
 * the content length.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.Formatter;
import app.ui.Label;
import app.ui.MacroAlgorithm;
import app.ui.PGFlatElement;
import app.ui.TextElement;

import de.telnetec.geometry.PGElement;

/**
 * An editable text shown by a text element.
 */
public class EditableText extends Algorithm2 implements MacroAlgorithm {

  public TextElement textElement;

  // number of characters displayed in the field
  public int columns= 10;

  public Label labelA= null;
  public Label labelB= null;

  // the text displayed in the field
  public String text="";

  // current caret position
  public int caret= 0;

  public void setCaret(int c) {
    caret= c;
  }

  public void updateText(String newvalue) {
  	if (textElement.dockedTo != null) {
      setParent(textElement.dockedTo);
    }
    setText(newvalue);
    setOutput(new PGElement[0]);
  }

  public String getText() {
    return text;
  }

  public void setValue(int value) {
    columns= value;
  }

  public void setText(String s) {
    text= s;
  }


  public PGElement[] createElements() {
    textElement= new TextElement();
    ((PGElement)textElement).frozen= true;
    outputs= new PGElement[] { textElement };
    textElement.algorithm= this;


    // fixed display width
    textElement.setWidth(300);
    return outputs;
  }

  public void compute() {
    // In state 1 the position follows the docked element's coordinates, which requires dockedTo to
    // be a PGFlatElement.
    if (textElement.getState() == 1) {
      textElement.position.assign(((PGFlatElement) textElement.dockedTo).coord);
    }
		
    // columns is overwritten on every compute, so a value from setValue lasts only until the next
    // compute.
    columns= textElement.content.length();
  }
  
  public void setContext(Formatter formatter) {
		// textElement is null until createElements has run, and then nothing is copied.
		if (textElement==null) return;

    textElement.content= text;
  }

  public void setParent(PGElement parent) {
	  setOutput(new PGElement[] { parent });
  }

  public String getLabel(Formatter formatter) {
    return text;
  }

}
