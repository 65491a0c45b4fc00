/*
 * Produces a sine wave with set amplitude and frequency, whose phase moves with simulation time.
 * clearCanvas resets the phase to the offset given in setParams, setZoom advances it each time
 * step and keeps it near the range 0 to 1, and setRotation adds a shift scaled by the last step.
 * waveValue, also reached through compute, combines that phase with a time and an offset factor;
 * evaluate, render and save expose amplitude, frequency and the phase offset.
 */
package de.telnetec.animations;

import app.ui.Attribute;
import app.ui.ConstraintException;
import app.ui.DefaultEventHandler;
import app.ui.DoubleRange;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.SaveContext;
import app.ui.ValueSource;

import de.telnetec.math.Complex;

import java.io.PrintWriter;
import java.util.Vector;

public class Motor extends DefaultEventHandler
{
//Attributes

  public double frequency = 0;

  //phase at the start
  public double phaseOffset;
  //current phase
  public double phase;

  public double amplitude = 0;

  /**
   * evaluate and render switch on 40 and 41 to reach frequency and amplitude.
   */
  public static final Attribute frequencyDescriptor = new DoubleRange(4, 4, 0, 40, 0, 1, true);
  public static final Attribute amplitudeDescriptor = new DoubleRange(4, 4, 1, 41, 0, 1, true);

  private static final Vector descriptors = new Vector(2);

  static
  {
    descriptors.add(frequencyDescriptor);
    descriptors.add(amplitudeDescriptor);
  }

  //Reflection

  public Vector getAttributeList()
  {
    return descriptors;
  }

  public Object evaluate(Attribute d, Formatter context)
    throws ConstraintException
  {
    switch(d.getBottom())
    {
      case 40: return new Double(frequency);
      case 41:  return new Double(amplitude);
    }
    return super.evaluate(d,context);
  }

  public void render(Attribute d, ValueSource v)
    throws IllegalValueException,ConstraintException
  {
    switch(d.getBottom())
    {
      case 40: frequency = v.asDouble();  break;
      case 41:  amplitude = v.asDouble();  break;
      default:
        super.render(d,v);
    }
  }


public double getFrequency() { return frequency; }
public void setFrequency(double d) { frequency = d; }

public double getAmplitude() { return amplitude; }
public void setAmplitude(double d) { amplitude = d; }

public void clearCanvas()
{
  // setParams sets only phaseOffset, so a new phase takes effect here.
  phase = phaseOffset;
}

public double stepDelta;

  public void setZoom(double timeStep)
  {
    stepDelta = timeStep;
    //advance the phase, kept within 0..1
    phase += timeStep * frequency * scale;

    // One correction per step, so the phase stays in range only if a step advances less than a
    // full cycle; e.g. 0.9 plus 0.5 becomes 0.4.
    if(phase>1) phase-=1;
    if(phase<0) phase+=1;
  }


  public double phaseShift;

  public double scale = 1;

  public void setRotation(double relativeFreq)
  {
    // Uses stepDelta from the last setZoom, so setZoom must run first; e.g. relativeFreq 0.5, step
    // 0.1 and frequency 2 give a shift of 0.1.
    phaseShift = relativeFreq * stepDelta * frequency * scale;
  }


  public double waveValue(double time, double offset)
  {
      // The offset multiplies the whole angle inside sin; e.g. amplitude 1, phase 0.25, no shift,
      // time 0 and offset 1 give sin(pi/2) = 1.
      return amplitude*Math.sin(
                  ((phase + phaseShift) * 2 * Math.PI -
                  time * 2 * Math.PI) * offset);

  }

  //the name springs use
  public double compute(double time, double offset)
  {
    return waveValue(time, offset);
  }

  public void setParams(Complex amplitude,
                        Complex frequency,
                        Complex phase)
  {
    this.amplitude = amplitude.re;
    this.frequency = frequency.re;
    this.phaseOffset  = phase.re;
  }


  public void save(PrintWriter pw, SaveContext cnt)
  {
    pw.println("behavior {Motor();");

    // Writes the phase offset, not the current phase, so a reloaded motor restarts from its start
    // phase.
    pw.println("          setParams("+amplitude+","+frequency+","+phaseOffset+");");


    saveCommon(pw,this,cnt);

    pw.println("         }");
  }
}
