/*
 * A fixed gravitating center at a point. Each step pulls every mass of the animation toward it
 * with magnitude mass·m/l², and its potential is −Σ mass·m/l. It implements Body so it can be a
 * spring end: its position comes from the center point, its charge is 0, and forces added to it
 * are dropped, so it never moves. applyForce moves a single point from one receiver into another
 * instead of walking the masses. The mass list is re-read from dispatcher at each applyForces and
 * getEnergy call. mass can be set through UI attribute 18, script property 118 and setParams.
 */
package de.telnetec.animations;

import app.ui.Attribute;
import app.ui.Body;
import app.ui.ConstraintException;
import app.ui.Construction;
import app.ui.DoubleParameter;
import app.ui.ExportContext;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.PGElement;
import app.ui.PGFlatElement;
import app.ui.PointElement;
import app.ui.PointReceiver;
import app.ui.ScriptValue;
import app.ui.Value;
import app.ui.ValueSource;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;

import java.io.PrintWriter;
import java.util.Vector;

	public class Sun extends PGElement implements Body {

		public PointElement center;
		private double mass = 10;
		public Vector masses;

        public static final Attribute massProperty = new DoubleParameter(3, 7, 1, 0x12, 0.0, 30.0, true);

        private static final Vector properties = new Vector(1);
        static {
            properties.add(massProperty);
        }

        public Object getProperty(Attribute a, Formatter f) throws ConstraintException {
            switch (a.getId()) {
                case 18 :
                    return new Double(mass);
                default :
                    return super.getProperty(a, f);
            }
        }

	 public void setProperty(Attribute a, ValueSource v) throws IllegalValueException, ConstraintException {
        switch (a.getId()) {
            case 18 :
                mass = v.readDouble();
                break;
            default :
                super.setProperty(a, v);
                break;
        }
    }

        public Vector getProperties() {
            return properties;
        }


        public double getX (){
			return (((PGFlatElement)center).coord).xr/((PGFlatElement)center).coord.zr;
		}

		public double getY (){
			return (((PGFlatElement)center).coord).yr/((PGFlatElement)center).coord.zr;
		}

		public double getMass() {
			return mass;
		}

		public int getCharge() {
			return 0;
		}

		/**
		 * Forces from springs or other behaviors are dropped here, so the center stays put.
		 */
		public void addForceX(double a) {
		}

		public void addForceY(double a) {}

		/** applyForce, under the name the simulation asks each behavior by */
		public void drawStep(double delta_t, int gravity, double field_strength,
							 PointReceiver from, PointReceiver to) {
			applyForce(delta_t, gravity, field_strength, from, to);
		}

		/**
		 * The force already includes delta_t, so to moves by mass·dt²·(C − P)/l³. Example: center
		 * at the origin, from = (1,0), mass 10 and dt 0.1 give force_x = −1, and to.x falls by
		 * 0.1.
		 */
		public void applyForce(double delta_t, int gravity,
							   double field_strength,
							   PointReceiver from, PointReceiver to) {
			double x1 = (((PGFlatElement)center).coord).xr/((PGFlatElement)center).coord.zr;
			double y1 = (((PGFlatElement)center).coord).yr/((PGFlatElement)center).coord.zr;
			double x2 = from.x;
			double y2 = from.y;
			double l = Math.sqrt((x1 - x2) * (x1 - x2) +
								 (y1 - y2) * (y1 - y2));

			double force_x = (x1 - x2) * mass * delta_t / (l * l * l);
			double force_y = (y1 - y2) * mass * delta_t / (l * l * l);

			to.x += delta_t * force_x;
			to.y += delta_t * force_y;
		}


		/**
		 * Pulls every mass toward the center with magnitude mass·b.mass/l² and adds that force
		 * to it. A mass at the center gives l = 0 and a division by zero.
		 */
		public void applyForces() {
            // Re-read on each call, so masses added to the animation after setParams are included.
            masses=dispatcher.animation.masses;
			double x1 = (((PGFlatElement)center).coord).xr/((PGFlatElement)center).coord.zr;
			double y1 = (((PGFlatElement)center).coord).yr/((PGFlatElement)center).coord.zr;
			Mass b;
			double x2,y2;


			for (int i=0;i<masses.size();i++) {
b=(Mass) masses.elementAt(i);
				x2 = b.posX;
				y2 = b.posY;
				double l = Math.sqrt((x1 - x2) * (x1 - x2) +
									 (y1 - y2) * (y1 - y2));

				// Example: mass 10, a mass of 2 at (2,0) and the center at the origin give force_x
				// = −2·10·2/8 = −5.
				double force_x = (x1 - x2) * mass * b.mass / (l * l * l);
				double force_y = (y1 - y2) * mass * b.mass / (l * l * l);

				b.forceX += force_x;
				b.forceY += force_y;

			}

		}


	 	public double getEnergy() {
	 		Mass b;
		 	masses=dispatcher.animation.masses;
	 		double x1 = (((PGFlatElement)center).coord).xr/((PGFlatElement)center).coord.zr;
	 		double y1 = (((PGFlatElement)center).coord).yr/((PGFlatElement)center).coord.zr;
	 		double pe=0;
	 		double x2, y2;
			Vector v=dispatcher.animation.masses;
	 		for (int i=0;i<v.size();i++) {
	 			b=((Mass)v.elementAt(i));
	 			x2 = b.posX;
	 			y2 = b.posY;
	 			double l = Math.sqrt((x1 - x2) * (x1 - x2) +
	 					(y1 - y2) * (y1 - y2));
	 			// Each mass adds −m·mass/l. Example: a mass of 2 at distance 2 from a center of
	 			// mass 10 adds −10.
	 			pe += -b.mass*mass / l;
	 		}
	 		return pe;
	 	}


		/**
		 * The center must be a PointElement. Only the real part of d is used, and the element is
		 * registered with this as its behavior.
		 */
		public void setParams(StringPGPair c,  Complex d) {
		    center=(PointElement)c.element;
			mass=d.re;
			c.element.setBehavior(this);
		}


		public void writeBehavior(PrintWriter out, ExportContext context) {
			out.println("behavior {Sun();");
	        out.println("          setParams("+center+","+mass+");");
			writeCommon(out,this,context);
			out.println("         }");
		}

        /**
         * "pe" and "potential" both map to 0x68 (104), and "mass" maps to 0x76 (118).
         */
        public int getPropertyId(String key) {
           if (key.equals("pe")) //potential energy
               return 0x68;
           else if (key.equals("potential")) //potential energy
               return 0x68;
           else if (key.equals("mass"))
               return 0x76;
           else
               return super.getPropertyId(key);
        }

     public void fetchProperty(int id, ScriptValue v) {
         Complex c=null;
             // Ids 101 to 130 get a fresh complex value, and only its real part carries the
             // number.
             if (id>100&&id<=130) {
                 v.value=v.createComplex();
                 c=(Complex)v.value;
             }
             switch (id) {
                 case 0x68 : //potential
                 c.set(getEnergy(),0.0);
                    break;
                 case 0x76 :
                     c.set(mass, 0.0);
                     break;

                 default :
                     super.fetchProperty(id,v);
                     return;
             }
         }

    public void applyProperty(int id, Value v, Construction r) {
        switch (id) {
            case 0x76 :
                // Only values of type 2, which are cast to Complex, change mass. Null or other
                // types are ignored.
                if (v != null && v.getType() == 2)
                    mass = ((Complex) v).re;
                return;
            default :
                super.applyProperty(id, v, r);
                return;
        }
    }
	}
