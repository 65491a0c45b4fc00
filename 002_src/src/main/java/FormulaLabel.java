/*
 * Computes and draws a label tied to geometric objects: a measurement (length, area, slope, angle,
 * coordinates in a chain's frame), an equation of a line, circle or conic in that frame, or a
 * postfix formula over numbers, units and other labels. recalculate calls compute, which picks a
 * path from mode and name, stores the number in value and the shown string in text, and sets
 * dirty. drawText then renders text using the first Style in handles, and draws each "^" in
 * equation text as a small raised 2. A unit string maps to its position in unitNames. Conversions
 * pass through a base of centimetres, square centimetres or radians.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

//--------------------------------------------------------------------
// Objet texte ("label") associe a une formule
//--------------------------------------------------------------------

class FormulaLabel extends Handle
{
 /**
  * Result in the label's display unit; compute sets it from a measurement or from evaluateFormula,
  * and other labels read it when they use this label as an operand.
  */
 double value = 0;         // valeur calcule
 /**
  * Its position in unitNames picks the conversion factor; when it ends in 2 or 3, drawText draws
  * that last character small and raised.
  */
 String unit = "";         // unite de mesure
 /**
  * Used in compute as both the minimum and maximum number of fraction digits, and as the power of
  * ten for rounding before display.
  */
 int decimals;             // nombre de decimales
 /**
  * Passed to NumberFormat.getNumberInstance, so it decides the separators in every formatted value
  * and equation coefficient.
  */
 Locale locale;            // country (e.g. FR for comma as decimal separator)
 /**
  * When true, hitTest returns false and setBounds and paint do nothing, but compute still runs.
  */
 boolean hidden = false;   // faux affichage
 /**
  * An operator character's position in this string is its case number in evaluateFormula. Ranges
  * of positions are tested there (11–13, 18–20 and 26–31 have their argument passed through
  * toRadians), so reordering characters changes the operation each one performs.
  */
 static String operators = "D+-*/\u00f7^XMY_SCTRNLAIOGEQFBJHKPUVWZ";
 /**
  * unitIndex returns a unit's position here, and that position is the case label in unitSymbol,
  * convertToBase and convertFromBase; for example "km" sits at 4 and "mm2" at 27. Since indexOf
  * returns the first match, entries must keep their places and a new name must not occur earlier
  * inside another.
  */
 static String unitNames = "*mcmkm\u00b0deggrrdradm2cm2km2mmmm2inchfeetfootmileinch2feet2foot2miles2mile2";
 /**
  * Dividing a natural logarithm by this gives a base-10 logarithm, as in operator 16 and in the
  * exponent estimate for scientific notation.
  */
 static final double logOf10 = Math.log(10.0);
 /**
  * Threshold below which a conic coefficient counts as zero in formatQuadric.
  */
 static final double tolerance = 1.0e-7;
 /**
  * sin, cos and tan results smaller than this snap to 0, so sin(π), which comes out near 1.2e-16,
  * shows as 0.
  */
 static final double tinyTolerance = 1.0e-14;
 /**
  * formatTerm compares its trimmed text with these, to drop zero terms and to omit a coefficient
  * of 1 after a minus sign.
  */
 static final String zeroText = "0";
 static final String negativeZeroText = "-0";
 static final String oneText = "1";


//--------------------------------------------------------------------
// Constructeur 1
//--------------------------------------------------------------------

public FormulaLabel(String n, Vector a, long i)
 {
  kind = "number";
  name = n; flags = 0; depth = 0; color = Color.black;
  offsetX = 0; offsetY = 0; mode = 2; args = a; id = i;

  // The first argument is read only when the name is Eq/Co, thanks to the short-circuit &&. An
  // Eq/Co label on a joint or circle is marked as an equation.
  if (n.equals("Eq/Co") && (a.elementAt(0) instanceof Joint || a.elementAt(0) instanceof Circle))
    kind = "equation";
 }

public FormulaLabel(String n, Vector a, double X, double Y, int h, int v)
 {
  // Goes straight to the Handle constructor, so the kind, mode and anchor assignments made by the
  // other constructors are not made here.
  super(n,a,X,Y,h,v);
 }



//--------------------------------------------------------------------
// Constructeur 2
//--------------------------------------------------------------------

public FormulaLabel(String n, Vector a, long i, Vector h, double X, double Y)
 { this(n,a,i); handles = h; offsetX = X; offsetY = Y;
   // handles must hold Style objects, since drawText reads its first element as one. Labels other
   // than Formula get an anchor from locateAnchor; when that anchor is not a Point, a new Point is
   // created at the offset and filled by the anchor's fillPoint.
   if (!n.equals("Formula")) { anchor = locateAnchor();
     if (anchor instanceof Point) anchorPoint = (Point)anchor;
     else { anchorPoint = new Point(X,Y); anchor.fillPoint(X,Y,anchorPoint); }}}
 
/**
 * Returns the unit's position in unitNames, or -1 if absent. The spellings deg (7) and rad (14)
 * are folded onto ° (6) and rd (12), so each angle unit has a single index.
 */
private int unitIndex(String u)
 {int n = unitNames.indexOf(u);
  if (n==7) n = 6;    // Angle au degre
  if (n==14) n = 12;  // Angle au radian rd et radian rad
  return n;}

/**
 * Maps metric and angle indices back to a symbol; imperial indices and unknown units give an empty
 * string.
 */
private String unitSymbol(int n)
 {switch (n)
  { case  1: return "m";
    case  2: return "cm";
    case  4: return "km";
    case  6: return "\u00b0";
    case  7: return "\u00b0";
    case 10: return "gr";
    case 12: return "rd";
    case 14: return "rd";
    case 17: return "m2";
    case 19: return "cm2";
    case 22: return "km2";
    case 25: return "mm";
    case 27: return "mm2";
    default: return ""; }}

/**
 * Brings a value in unit n to the common base: centimetres for lengths, square centimetres for
 * areas, radians for angles. Example: 2.5 m (index 1) becomes 250, and 90° (index 6) becomes π/2.
 * Indices not listed, such as cm, cm2, rd or -1, pass through unchanged.
 */
private double convertToBase(double x, int n)
 {switch (n)
  { case  1: return x*100;
    case  4: return x*1e5;
    case  6: return x*Math.PI/180;
    case  7: return x*Math.PI/180;
    case 10: return x*Math.PI/200;
    case 17: return x*1e4;
    case 22: return x*1e10;
    case 25: return x/10;
    case 27: return x/100;
    case 30: return x*2.54;
    case 34: return x*30.48;
    case 38: return x*30.48;
    case 42: return x*160934.0;
    case 46: return x*6.4516;
    case 51: return x*929.0304;
    case 56: return x*929.0304;
    case 61: return x*2.5899752356e10;
    case 67: return x*2.5899752356e10;
    default: return x; }}

/**
 * Mirrors convertToBase case for case, so converting to base and back returns the input up to
 * rounding.
 */
private double convertFromBase(double x, int n)
 {switch (n)
  { case  1: return x/100;
    case  4: return x/1e5;
    case  6: return x*180/Math.PI;
    case  7: return x*180/Math.PI;
    case 10: return x*200/Math.PI;
    case 17: return x/1e4;
    case 22: return x/1e10;
    case 25: return x*10;
    case 27: return x*100;
    case 30: return x/2.54;
    case 34: return x/30.48;
    case 38: return x/30.48;
    case 42: return x/160934.0;
    case 46: return x/6.4516;
    case 51: return x/929.0304;
    case 56: return x/929.0304;
    case 61: return x/2.5899752356e10;
    case 67: return x/2.5899752356e10;
    default: return x; }}

/**
 * Turns radians into grads for index 10 or degrees for 6 and 7; any other index returns the value
 * unchanged.
 */
private double toAngleUnit(double x, int n)
 {if (n==10) return x*200/Math.PI; // gradian
  else if (n==6||n==7) return x*180/Math.PI; // degrees
  else return x;}

/**
 * Converts an angle in unit n to radians. Any index other than 0, 10, 12 and 14 is treated as
 * degrees, including -1 and the indices of non-angle units.
 */
private double toRadians(double x, int n)
 {if (n==0||n==12||n==14) return x; // radians
  else if (n==10) return x*Math.PI/200; // gradian
  else return x*Math.PI/180;}   // degrees

/**
 * Chooses the unit index of a binary result; the caller passes the right operand's unit as n1 and
 * the left operand's as n2. Division (op 4 or 5) gives a plain number when both have units or n2
 * has none, so 6 m / 2 m gives 3 with no unit. Otherwise a unitless side takes the other's unit, a
 * power of different units drops the unit, and the remaining cases keep n1. Indices below 1 count
 * as unitless.
 */
private static int resultUnit(int n1, int n2, int op)
 { if (((n1>0)&&(n2>0)||(n2<1))&&(op==4||op==5)) return 0;   // rapports de longteurs et d'aires
   else if (n2<1) return n1;                                 // unite de la 1ere operande
   else if (n1<1) return n2;                                 // unite de la 2eme operande
   else if (n1!=n2 && op==6) return 0;                       // puissances d'unites differentes
   else return n1; }                                         // sinon, unite de la 1ere operande

/**
 * Evaluates args as a postfix expression: each Double is followed by its unit string, a Character
 * is an operator, and a FormulaLabel adds its current value and unit. Two parallel stacks hold
 * values (o) and unit indices (m), and c is the index of the top. Operands are converted to base
 * units before an operation and the result is converted back, so 2 m 3 m + gives 500 in base and
 * shows 5 m.
 */
private double evaluateFormula()
 { try
 { double x=0, op1=0, op2=0;
   int u=0, u1=0, u2=0, flag = 0, n = -1, c = -1;
   Vector o = new Vector(); Vector m = new Vector();

   for (int i=0; i<args.size(); i++)
    { Object a = args.elementAt(i);
      if (a instanceof Double)              // operande
       { x = ((Double)a).doubleValue(); o.addElement(new Double(x));
         // i is advanced past the unit string so the loop does not treat it as an element.
         String t = (String)args.elementAt(++i); u = unitIndex(t);
         m.addElement(new Integer(u)); c++; }
 
      else if (a instanceof Character)       // operateur
       { char k = ((Character)a).charValue(); n = operators.indexOf(k);
 
         // A positive index pops the top operand; index 0, or a character not found in operators,
         // pops nothing.
         if (n>0)                            // operande au sommet de la pile
           {double y = ((Double)o.elementAt(c)).doubleValue(); u2 = ((Integer)m.elementAt(c)).intValue();
            // Angular functions receive their argument in radians, so 30 with unit ° gives a sine
            // of 0.5. Every other operator receives the base-unit value.
            if ((n>10&&n<14)||(n>17&&n<21)||(n>25&&n<32)) op2 = toRadians(y,u2);  // operateurs trigo angulaires
                else op2 = convertToBase(y,u2);
            // floor, ceil, round and sign act on the number as shown. The argument goes back to
            // its own unit, and flag stops the later conversion, so round of 2.5 m gives 3 m
            // rather than the base value 250 unchanged.
            if ((n>22&&n<26)||n==32) {flag = 1; op2=convertFromBase(op2,u2);}
            // Pops the right operand; for a binary operator the left one is now at index c.
            o.removeElementAt(c); m.removeElementAt(c); c--;
             // Analyse des operandes et de leurs unites
             if (n<10)                       // operateurs binaires
              { boolean b2 = u2!=0; boolean l2=u2>4&&u2<17; boolean a2=u2>14&&u2!=25;
                double z = ((Double)o.elementAt(c)).doubleValue(); u1 = ((Integer)m.elementAt(c)).intValue();
                op1 = convertToBase(z,u1);
                boolean b1 = u1!=0; boolean l1=u1>4&&u1<17; boolean a1=u1>14&&u1!=25;
                // When both operands have units, min and max with differing groups, and add or
                // subtract with differing a flags, run on the shown numbers, and flag keeps the
                // result as computed.
                if (b2&&b1)                             // deux operandes avec unites
                  { if (((n==7||n==8)&&(a2!=a1||l2!=l1))||(a2!=a1&&(n==1||n==2)))
                      {op2 = convertFromBase(op2,u2); op1 = convertFromBase(op1,u1); flag = 1;}}
                else if ((b2||b1)&&(n==1||n==2||n==7||n==8))
                  { if (b2)       // angle et longueur
                     { if (u2>4&&u2<12) { op2 = convertFromBase(op2,u2); op1 = convertFromBase(op1,u1);
                                          if (n<3 && !(args.elementAt(i-2) instanceof Handle)) op1 = toRadians(op1,u2); flag = 1; }  // conversion du nombre
                       else op1 = convertToBase(op1,u2); }                      // conversion vers CU
                    else if (u1>4&&u1<12) { op1 = convertFromBase(op1,u1); op2 = convertFromBase(op2,u2);
                                          if (n<3 && !(args.elementAt(i-1) instanceof Handle)) op2 = toRadians(op2,u1); flag = 1; }  // conversion du nombre
                    else op2 = convertToBase(op2,u1); }                      // conversion vers CU
                // Pops the left operand too; the result is pushed after the switch.
                o.removeElementAt(c); m.removeElementAt(c); c--;
              }}
 
             // On perfome l'operation
             switch (n)
              { case 0: x = Viewer.random(); break;
                case 1: x = op1+op2; break;
                case 2: x = op1-op2; break;
                case 3: x = op1*op2; break;
                case 4: if (Math.abs(op2)==0) x = Double.NaN; else x = op1/op2; break;
                case 5: if (Math.abs(op2)==0) x = Double.NaN; else x = op1/op2; break;
                case 6: x = Math.pow(op1,op2); break;
                case 7: x = Math.min(op1,op2); break;
                case 8: x = Math.max(op1,op2); break;
                case 9: x = Math.min(op1,op2)+Viewer.random()*(Math.max(op2,op1)-Math.min(op2,op1)); break;
                case 10: x = -op2; break;
                case 11: x = Math.sin(op2); if (Math.abs(x)<tinyTolerance) x = 0; break;
                case 12: x = Math.cos(op2); if (Math.abs(x)<tinyTolerance) x = 0; break;
                case 13: x = Math.tan(op2); if (Math.abs(x)<tinyTolerance) x = 0; else if (Math.abs(x)>1e14) { if (op2>=0) x = Double.POSITIVE_INFINITY; else x = Double.NEGATIVE_INFINITY; }; break;
                case 14: x = Math.sqrt(op2); break;
                case 15: x = Math.log(op2); break;
                case 16: x = Math.log(op2)/logOf10; break;
                case 17: x = Math.abs(op2); break;
                case 18: x = Math.asin(op2); break;
                case 19: x = Math.acos(op2); break;
                case 20: x = Math.atan(op2); break;
                case 21: x = Math.exp(op2); break;
                case 22: x = op2*op2; break;
                case 23: x = Math.floor(op2); break;
                case 24: if (Math.abs(x)<tinyTolerance) x = 0; else x = Math.ceil(op2); break;
                case 25: x = (double)Math.round(op2); break;
                // Cases 26–28 build sinh, cosh and tanh from exp. Cases 30 and 31 are the inverse
                // cosh and tanh; 31 gives NaN when (1+x)/(1−x) is negative.
                case 26: x = (Math.exp(op2)-Math.exp(-op2))/2; break;
                case 27: x = (Math.exp(op2)+Math.exp(-op2))/2; break;
                case 28: double tmp = Math.exp(op2); double tmp2 = Math.exp(-op2); x = (tmp-tmp2)/(tmp+tmp2); break;
                // Works on |op2| and reapplies the sign, so the logarithm's argument stays
                // positive for negative inputs.
                case 29: double sgn=1; if(op2<0) sgn=-1; x=sgn*Math.log(Math.abs(op2)+Math.sqrt(1+op2*op2)); break;
                case 30: x = Math.log(op2+Math.sqrt(op2*op2-1)); break;
                case 31: if ((op2+1)/(1-op2)>=0) x = Math.log((op2+1)/(1-op2))/2; else x = Double.NaN; break;
                case 32: if (op2>0) x = 1; else if (op2<0) x = -1; else x = 0; break;
                default: System.out.println("Formula evaluation error : unknown operator"); }     // operateur inconnu

         // Binary operators take their unit from resultUnit, and inverse trigonometric results are
         // in radians (12). Indices 10, 14–17 and 22–25 keep the operand's unit, and every other
         // operator gives a plain number.
         if (n>0&&n<10) u = resultUnit(u2,u1,n);       // Cas d'unites differentes
           else if (n>17&&n<21) u = 12;                // Cas des angles
           else if (n==10||(n>13&&n<18)||n>21&&n<26)   // Cas des operateurs conservant l'unite
            u = u2; else u=0;
         m.addElement(new Integer(u));
         // Converts the base-unit result into its unit, unless flag shows the operation already
         // ran on shown numbers; flag is cleared for the next operator.
         if (flag==1) flag = 0; else x=convertFromBase(x,u);
         o.addElement(new Double(x)); c++;}

      else if (a instanceof FormulaLabel)       // operande
      { x = ((FormulaLabel)a).value; o.addElement(new Double(x));
             m.addElement(new Integer(unitIndex(((FormulaLabel)a).unit))); c++; }}

              // The result is the bottom entry of the value stack; a well-formed expression leaves
              // exactly one entry there.
              double result = ((Double)o.firstElement()).doubleValue();
              int firstU = ((Integer)m.firstElement()).intValue();
              // On initialise l'unite d'affichage pour la formule
              if (program.chain!=null && !cached && name.equals("Formula") && (n<11 || n>13) && (n<18 || n>20) && (n<26 || n>31)) unit = unitSymbol(firstU);
              int uIndex = unitIndex(unit);
              if (uIndex!=firstU) result = convertToBase(convertFromBase(result,uIndex),firstU);
        return(result); 
        } catch (NumberFormatException e) { return(Double.NaN); }   // text was not a number
  }

 /**
  * Formats one signed coefficient for an equation. Trailing zeros after the default locale's
  * decimal separator are cut, then the separator itself, so 2.50 becomes 2.5 and 3.00 becomes 3. A
  * value that trims to 0 or -0 yields an empty string, so the caller can omit the term. A negative
  * value gets "- " and drops a lone 1 unless sign is set. A positive value gets "+ " unless zero
  * marks the first term, so 2.5 with zero false gives "+ 2.5".
  */
 private String formatTerm(double x, boolean zero, boolean sign, NumberFormat f)
  { String s = "";
    DecimalFormatSymbols DS = new DecimalFormatSymbols();
    String num = f.format(x);
    if (num.indexOf(DS.getDecimalSeparator())!=-1)
     { int i=num.length();
       while (i>1&&num.charAt(i-1)=='0') i--;
       if (num.charAt(i-1)==DS.getDecimalSeparator()) i--;
       num = num.substring(0,i);}
    if (!num.equals(zeroText) && !num.equals(negativeZeroText))
     { if (num.indexOf("-")==0) { String t = num.substring(1); s+="- "; if (sign|| !t.equals(oneText)) s+= t;}
       else { if (!zero) s+= "+ "; s+=num; }}
    return s;}
 
   /**
    * Builds "… = 0" text for a conic xx·x² + 2xy·xy + yy·y² + 2x·x + 2y·y + c, where "^" stands
    * for the square that drawText raises. The coefficients are divided by the constant term, or by
    * the last non-negligible other term when the constant is below tolerance. They are then scaled
    * so the largest becomes 10. If the first printed term is negative, its minus is stripped and
    * ne flips every later term, so the equation starts positive.
    */
   private String formatQuadric(Conic2 c, NumberFormat f)
    { double t[] = new double[6]; int i; String v[] = {"x^","xy","y^","x","y",""}; String s="";
      int ne=1; boolean z=true; boolean div = false; boolean sign = false;
      t[0] = c.xx; t[1] = 2.0*c.xy; t[2] = c.yy; t[3] = 2.0*c.x; t[4] = 2.0*c.y; t[5]= c.c;
      // si le coefficient est trop faible => ellipse centree
      div = Math.abs(t[5])<tolerance;
      int from = 5;
      if (!div) for (i=0; i<6; i++) t[i] = t[i]/t[5];
      else { for (from=4; from>=0 && Math.abs(t[from])<tolerance; from--);
             for (i=0; i<5; i++) t[i] = t[i]/t[from]; }
      // renormalisation pour eviter xy ou x/y^ trop grands ou petits!
      double mx = Double.MIN_VALUE; int mi=-1;
      // Only terms up to from are searched, so the scale is set by a term that passed the
      // normalisation.
      for (i=0; i<from+1; i++) if (Math.abs(t[i])>mx) {mx=Math.abs(t[i]); mi=i; };
      double f2 = 10.0/t[mi];
      for (i=0; i<6; i++)
         { String tt = formatTerm(f2*ne*t[i],z,sign,f);
           if (!tt.equals(""))
            { s+=tt+v[i]+" "; z=false;
              if (s.indexOf("-")==0) { ne=-1; s = s.substring(1); }}
           if (i==5) { sign=true; if (div) break; }}
         s+="= 0";
    return s;}

/**
 * Recomputes value and text. Mode 2 measures or describes the objects in args according to name,
 * mode 3 evaluates a formula, and any other mode keeps value and only reformats it, for example
 * after decimals changes. Equation branches write text directly and set isText, which skips the
 * number formatting at the end. Numbers then get scientific notation at very large or very small
 * sizes and plain rounding otherwise, while infinities and NaN get special text.
 */
private void compute()
 { double x=0; int i=0, exponent=0; boolean isText=false;
   // Set before any early return, such as the one for an undefined angle at the pivot.
   dirty = true;   // mise a jour de l'affichage
   NumberFormat format = NumberFormat.getNumberInstance(locale);
   // Equal minimum and maximum make every value show exactly decimals digits, so 2 with decimals 2
   // shows 2.00; equation branches later lower the minimum to 0.
   format.setMaximumFractionDigits(decimals);
   format.setMinimumFractionDigits(decimals);
   String s="";
   if (mode==2)                     // calcul de formule
{if (name.equals("Lgth"))
  { if (args.size()==1)           // longueur d'objet
    {if (args.elementAt(0) instanceof HingeJoint)
      { Joint j=(HingeJoint)args.elementAt(0); x=j.start.distanceTo(j.end.posX,j.end.posY)/Viewer.scale; }
       else if (args.elementAt(0) instanceof Polygon)
        { Polygon q = (Polygon)args.elementAt(0);
          double l=0;
          // The modulo adds the closing edge from the last vertex back to the first.
          for (i=0; i<q.vertices.length; i++)
           { Point a = q.vertices[i], b=q.vertices[(i+1)%q.vertices.length];
             l+= a.distanceTo(b.posX,b.posY); }
          x=l/Viewer.scale; }
       else if (args.elementAt(0) instanceof Circle)
        { x = Math.PI*2*((Circle)args.elementAt(0)).radius/Viewer.scale; }
       else // toute arc de cercle
        { Arc a=(Arc)args.elementAt(0);
          // Arc length is |sweep| times radius, so a negative sweep measures the same as a
          // positive one.
          x = Math.abs(a.sweep)*a.radius/Viewer.scale;
        }}
    else if (args.size()==2)                           // distance entre points
     { if (args.elementAt(1) instanceof Joint ||
           args.elementAt(1) instanceof Chain)
        { Point p = (Point)args.elementAt(0); Joint j=null;
          // For a Chain the joint index comes from id: id 512 gives 512/256 − 1 = 1, so joints[1]
          // is used.
          if (args.elementAt(1) instanceof Joint) j = (Joint)args.elementAt(1);
             else {  Chain chn=(Chain)args.elementAt(1); j=chn.joints[(int)(id/256-1)]; } // id Chain + index Joint
          x = j.distanceFrom(p.posX,p.posY)/Viewer.scale; }
      else if (args.elementAt(1) instanceof Circle)
        { Point p1 = (Point)args.elementAt(0); Circle c1 = (Circle)args.elementAt(1);
          x = p1.distanceTo(c1.center.posX,c1.center.posY);
          // The distance to a circle is |distance to centre − radius|, whether the point lies
          // inside or outside.
          x = Math.abs((x-c1.radius)/Viewer.scale); }
      else                         // distance inter-points
        { Point p1 = (Point)args.elementAt(0), p2=(Point)args.elementAt(1);
          x = p2.distanceTo(p1.posX,p1.posY)/Viewer.scale; }}
    else if (args.elementAt(2) instanceof Polygon)    // longueur le long d'un polygone
     { Point p1 = null, p2 = null; int i1=-1,i2=-1,i3=0; Polygon q=null; x=0;
       p1 = (Point)args.elementAt(0); p2 = (Point)args.elementAt(1);
       // Coincident points give 0. An end that is not a vertex adds its distance to a vertex found
       // through nearestEdge: the vertex one past the returned index for p1, and the vertex at
       // that index for p2. Edges are then summed forward from i1 to i2, wrapping with the modulo.
       if (p1.distanceTo(p2.posX,p2.posY)>0.000001)
        { q = (Polygon)args.elementAt(2);
          for (i=0;i<q.vertices.length;i++)
            if (p1==q.vertices[i]) {i1=i;break;}
           if (i1==-1)
            { i1=(q.nearestEdge(p1.posX,p1.posY,10.0)+1)%q.vertices.length;
              Point m=q.vertices[i1]; x+=p1.distanceTo(m.posX,m.posY); }
          for (i=0;i<q.vertices.length;i++) if (p2==q.vertices[i]) {i2=i;break;}
           if (i2==-1)
            { i2=q.nearestEdge(p2.posX,p2.posY,10.0);
              Point m=q.vertices[i2]; x+=p2.distanceTo(m.posX,m.posY); }
          for (i=i1;i!=i2;i=(i+1)%q.vertices.length)
           { Point m1 = q.vertices[i%q.vertices.length], m2=q.vertices[(i+1)%q.vertices.length];
             x+=m1.distanceTo(m2.posX,m2.posY); }
          x=x/Viewer.scale; }}}
  else if (name.equals("Area"))
   { if (args.elementAt(0) instanceof Polygon) x=((Polygon)args.elementAt(0)).area();
       else if (args.elementAt(0) instanceof Conic) {  Conic h = (Conic)args.elementAt(0); double M;
           // Any conic type other than the two ellipse kinds reports an infinite area.
           if (h.type.equals("ellipse") || h.type.equals("circular_ellipse")) {
             double a = -h.matrix.d; double b = -h.matrix.yyCoeff; double cc = 2*h.matrix.c;
             M = 1/Math.sqrt(a+b+Math.sqrt((a-b)*(a-b)+cc*cc));
             double M2 = 1/Math.sqrt(a+b-Math.sqrt((a-b)*(a-b)+cc*cc));
             x = Math.PI*2*M*M2/(Viewer.scale*Viewer.scale); }
           else x = Double.POSITIVE_INFINITY;
           }
       else { Circle circle = (Circle)args.elementAt(0); x=Math.PI*(circle.radius*circle.radius)/(Viewer.scale*Viewer.scale); }}
  else if (name.equals("Slo"))       // pente d'une droite
   { Joint j = (Joint)args.elementAt(0);
     // y is taken start minus end while x is end minus start, so the slope is positive when y
     // decreases as x increases. Any magnitude above 1e10 is reported as +infinity.
     x = (j.start.posY-j.end.posY)/(j.end.posX-j.start.posX);
     if (Math.abs(x)>1e10) x=Double.POSITIVE_INFINITY;
   }
  else if (name.equals("AngVal"))
   { Point p1 = null, p2 = null, p3 = null;
     if (args.elementAt(0) instanceof Point)
      { p1 = (Point)args.elementAt(0); p2 = (Point)args.elementAt(1); p3 = (Point)args.elementAt(2); // Angle ABC
        // An arm of near-zero length makes the angle NaN; the sign is dropped below, so only the
        // size is shown.
        if (p1.distanceTo(p2.posX,p2.posY)<0.0000001 || p3.distanceTo(p2.posX,p2.posY)<0.0000001) x = Double.NaN;
        else x = p2.signedAngleBetween(p1,p3); }
      else { AngleObject a=(AngleObject)args.elementAt(0); p1 = a.vertex; p3 = a.armEnd; x = a.value; }
     if (x<0) x=-x;
   }
  else
   { Chain chn = (Chain)args.elementAt(1);
                                                            // coordonnees d'un point
     if (args.elementAt(0) instanceof Point)
      { Point p = (Point)args.elementAt(0);
        // id 0 asks for the first coordinate and any other id for the second. With chn.unit 0, the
        // coordinate is the value joints[1] or joints[0] gives at the point, divided by that value
        // one axis step from the pivot; for example 150 over a step value of 50 gives 3. Otherwise
        // the first coordinate is the distance from the pivot over the first step's length, and
        // the second is a signed angle.
        if (id==0)
          if (chn.unit==0)
           { double f = chn.joints[1].valueAt(chn.pivot.posX+chn.dirX[0],chn.pivot.posY+chn.dirY[0]);
             x = chn.joints[1].valueAt(p.posX,p.posY)/f; }
          else { double f = chn.pivot.distanceTo(chn.pivot.posX+chn.dirX[0],chn.pivot.posY+chn.dirY[0]);
                 x = chn.pivot.distanceTo(p.posX,p.posY)/f; }
        else if (chn.unit==0)
         { double f = chn.joints[0].valueAt(chn.pivot.posX+chn.dirX[1],chn.pivot.posY+chn.dirY[1]);
           x = chn.joints[0].valueAt(p.posX,p.posY)/f; }
        else { if (p.distanceTo(chn.pivot.posX,chn.pivot.posY)<1e-7)
                { text = Viewer.messages.getString("undefined"); return;}
               x = chn.pivot.signedAngleBetween(p,chn.joints[0].end); }}
   // equation d'un objet dans le repere de la chaine
     else { format.setMinimumFractionDigits(0);
            text="";
            isText = true; double f;
       if (args.elementAt(0) instanceof Joint)
       { Joint j = (Joint)args.elementAt(0); int s1;
     f = chn.joints[1].valueAt(chn.pivot.posX+chn.dirX[0],chn.pivot.posY+chn.dirY[0]);
     // With an angular chain unit, a line is written as r = d/sin(t − angle) or with cos. y1 is
     // the line's value at the pivot over the unit step, and the direction angle is reduced by
     // quarter turns into [−π/4, π/4], each turn swapping sin and cos through i and flipping y1's
     // sign when needed.
     if (chn.unit!=0) { Point pi = j.pointAt(chn.pivot.posX,chn.pivot.posY);
           double y1 = j.valueAt(chn.pivot.posX,chn.pivot.posY);
           y1 = y1/f;
           x = pi.signedAngleTo(pi.posX-chn.dirX[0],pi.posY+chn.dirY[0],pi.posX+j.dx,pi.posY+j.dy);
           i = 1; s1 = 1;
           // For x = 1.2 rad, which is above π/4, one step gives about −0.37 and sets i to 0,
           // which selects cos.
           while ((Math.abs(x) > Math.PI/4))
             { if (x > Math.PI/4){ x -= Math.PI/2; if (i == 0) y1 = -y1; }
               else { x += Math.PI/2; if(i == 1) y1 = -y1; };
               i = 1 - i; }
           if (i == 0) s1 = 0; else s1 = 1;  // 0 = cos 1 = sin
               String z = formatTerm(y1,true,true,format);
           // A line through the pivot formats y1 as empty; its equation becomes t = angle, with
           // the angle shifted back by −π/2.
           if (z.equals("")) x -= Math.PI/2;
           if (chn.unit==1) x=x*180/Math.PI;
           else if (chn.unit==2) x=x*200/Math.PI;
           String angle = formatTerm(x,false,false,format);
           if (chn.unit==1) angle+="\u00b0";
           else if (chn.unit==2) angle+=" gr";
           else angle+=" rd";
           if (z.equals("")) text="t = "+angle;
           else { text="r = "+z;
             if (Math.abs(x) < 0.001) text+="/"+(s1==1?"sin":"cos")+"t";
             else text+="/"+(s1==1?"sin":"cos")+"(t "+angle+")"; }}
  else { double f2 = chn.joints[0].valueAt(chn.pivot.posX+chn.dirX[1],chn.pivot.posY+chn.dirY[1]);
         boolean init = true; String zz = "";
         double x1  = chn.joints[1].valueAt(j.start.posX,j.start.posY);
         double y1 = chn.joints[0].valueAt(j.start.posX,j.start.posY);
         double x2  = chn.joints[1].valueAt(j.end.posX,j.end.posY);
         double y2 = chn.joints[0].valueAt(j.end.posX,j.end.posY);
         if (Math.abs(x1-x2)<0.001)
           { text="x = "; x = (x1/f); }
         else
          {text="y = ";
           zz = formatTerm((y1-y2)*f/(x1-x2)/f2,init,false,format);
           if (!zz.equals("")) { init = false;
                                 // A coefficient of exactly 1 prints as x alone.
                                 if (zz.equals("1")) text+= "x";
                                 else text+= zz+"x"; }
           x = (y1*x2-x1*y2)/(x2-x1); x = x/f2;
          }
         zz = formatTerm(x,init,true,format);
         if (!zz.equals(""))
          text+=" "+zz;
       else { if (init) text+="0"; } }}
        else if (args.elementAt(0) instanceof Circle)
         { Circle C = (Circle)args.elementAt(0); int s1; double L,U;
     f = chn.joints[1].valueAt(chn.pivot.posX+chn.dirX[0],chn.pivot.posY+chn.dirY[0]);
     if (chn.unit==0) { double x1  = chn.joints[0].valueAt(chn.pivot.posX+chn.dirX[1],chn.pivot.posY+chn.dirY[1]);
         // The centred form (x − a)² + (y − b)² = r² needs both axis units equal to
         // Viewer.scale and perpendicular axes; otherwise a conic is fitted.
         if (Math.abs(Math.abs(f)-Viewer.scale)<0.0000001 &&
             Math.abs(Math.abs(x1)-Viewer.scale)<0.0000001 &&
             Math.abs(chn.dirX[0]*chn.dirX[1]+chn.dirY[0]*chn.dirY[1])<0.0000001)
         { String zz="";
           // on enleve simplement l'offset
           x = -chn.joints[1].valueAt(C.center.posX,C.center.posY)/f; // = XC/mx
           // Each shift is the negated centre coordinate, so a centre at 2 prints (x - 2)^.
           zz = formatTerm(x,false,false,format);
           if (zz.equals("")) text="x^ + ";
           else text="(x "+zz+")^ + ";
           x = -chn.joints[0].valueAt(C.center.posX,C.center.posY)/x1; // = YC/my
           zz = formatTerm(x,false,false,format);
           if (zz.equals("")) text+="y^ = ";
           else text+="(y "+zz+")^ = ";
           // rayon
           x = C.radius/Viewer.scale;
           // The radius gets "^" unless it prints as 1, so a radius of 3 shows 3^, drawn as 3².
           zz = formatTerm(x,true,true,format);
           text+= zz; if (!zz.equals("1")) text+="^"; }
         else
       { Conic2 cn = new Conic2();
         // Five points 72° apart on the circle are mapped into chain coordinates, and a conic is
         // fitted through them with tolerance 1e-7.
         Coordinate[] q = new Coordinate[5];
         for (i=0; i < 5; i++)   // on remplit l'array des points
           { double cx = C.center.posX+C.radius*Math.cos(Math.PI*i/(2.5));
             double cy =  C.center.posY+C.radius*Math.sin(Math.PI*i/(2.5));
             q[i]=new Coordinate(chn.joints[1].valueAt(cx,cy)/f,
                                 chn.joints[0].valueAt(cx,cy)/x1); }
         cn.fit(q,1.e-7);
         text=formatQuadric(cn,format); }}      // end equations non affines
    else     // equation polaire du cercle
     {L = chn.pivot.distanceTo(C.center.posX, C.center.posY)/f;
      if (L<1.e-7) {text= "r = ";
                    String zz = formatTerm(C.radius/Viewer.scale,true,true,format);
                    text+=zz; }
      else // cas general
       { U = chn.pivot.signedAngleBetween(C.center, chn.joints[0].end);
         // General case r² ± 2L·r·sin(t − φ) + L² − R² = 0. The phase is reduced by quarter turns
         // as for lines, swapping sin and cos and flipping the sign of 2L.
         text = "r^ ";
         x = Math.PI/2 - U;
         double r1 = 2*L; i = 1; s1 = 1;
         while ((Math.abs(x) > Math.PI/4))
             { if (x > Math.PI/4){ x -= Math.PI/2; if (i == 0) r1 = -r1; }
               else { x += Math.PI/2; if(i == 1) r1 = -r1; };
               i = 1 - i; }
         if (i == 0) s1 = 0; else s1 = 1;  // 0 = cos 1 = sin
         String zz = formatTerm(r1,false,false,format);
         text += zz+"r*"+(s1==1?"sin":"cos")+"(t";
         if (chn.unit==1) x=x*180/Math.PI;
         else if (chn.unit==2) x=x*200/Math.PI;
         zz = formatTerm(x,false,false,format);
         if (!zz.equals(""))
          { if (chn.unit==1) zz+="\u00b0";
            else if (chn.unit==2) zz+="gr";
                else zz+="rd";
            text+=" "+zz; }
         text+=") ";
         zz = formatTerm(L*L-C.radius*C.radius/Viewer.scale/Viewer.scale,false,false,format);
         text+=zz+" = 0";
       }}     // end cas general
         }
        else if (args.elementAt(0) instanceof Conic)
         { double f1 = chn.joints[1].valueAt(chn.pivot.posX+chn.dirX[0],chn.pivot.posY+chn.dirY[0]);
           double y1 = chn.joints[0].valueAt(chn.pivot.posX+chn.dirX[1],chn.pivot.posY+chn.dirY[1]);
           Conic C = (Conic)args.elementAt(0); Conic2 cn = new Conic2();
           Coordinate[] q = new Coordinate[5];
           for (i=0; i < 5; i++)   // on remplit l'array des points
              q[i]=new Coordinate(chn.joints[1].valueAt(C.points[i].posX,C.points[i].posY)/f1,
                                  chn.joints[0].valueAt(C.points[i].posX,C.points[i].posY)/y1);
           cn.fit(q,1.e-7);
           text=formatQuadric(cn,format); }
       } // end equations
     } // end sur chaines
  // x is taken as a base-unit value and converted to the display unit; for example π/2 with unit °
  // becomes 90.
  value = convertFromBase(x,unitIndex(unit));
 } // end sur mode==2
  else     // calcul de valeur numerique
   if (mode==3) value = evaluateFormula();      // evaluation d'une valeur numerique
   else x=value;                            // recalcul par changement de decimals
 
  if (!isText)
 { try { x = Math.abs(value);
  // Magnitudes from 1e14 up show as a mantissa and a power of ten, and the loops correct the floor
  // estimate of the exponent; 2.5e15 with 2 decimals shows 2.50 10^15.
  if (x>=1e14)                   // afficher les tres grands en notation scientifique
   { exponent = (int)Math.floor(Math.log(x)/logOf10);
     x = value/Math.pow(10,exponent);
     while (Math.abs(x)>=10) {x = x/10; exponent++;}
     while (Math.abs(x)<1) {x = x*10; exponent--;}
     text = format.format(x)+" 10^"+Integer.toString(exponent)+" "; }
  else if ((unit.equals("WU")||unit.equals("")) && x<1.0e-12 && x>Double.MIN_VALUE && mode==3)
       // notation scientifique pour les tres petits nombres
       { exponent = (int)Math.rint(Math.log(x)/logOf10);
         x = value/Math.pow(10,exponent);
         while (Math.abs(x)>=10) {x = x/10; exponent++;}
         while (Math.abs(x)<1) {x = x*10; exponent--;}
         format.setMinimumFractionDigits(0);
         text = format.format(x)+"e"+Integer.toString(exponent); }
       else { x = Math.pow(10,decimals); text = format.format(Math.round(value*x)/x); 
   // afficher -0 comme 0
   text=text.replace('\u00a0',' '); // virer les espaces insecables des milliers, s'il y en a!
   // The text then parses as a number, so -0.00 from −0.001 loses its minus, while -1,000 becomes
   // -10000 and keeps it.
   s = text.replace('.','0').replace(',','0').replace(' ','0'); // s'il y a des milliers, celA interdit le -0
   if (new Double(s).doubleValue() == 0 && text.startsWith("-")) text = text.substring(1);
   text=text+" ";}
   text=text+unit;
   // Infinities replace the whole text, unit included: ∞ when program.osName contains Mac and INF
   // elsewhere, preceded by - when negative.
   if (Double.isInfinite(value))
     { if (value==Double.POSITIVE_INFINITY) text=""; else text="-";   
       text=(program.osName.indexOf("Mac")>-1 ? text+"\u221e ":text+"INF"); }
   else if (Double.isNaN(value))
   text = Viewer.messages.getString("nonexistent");
  } catch (Exception e) {text = Viewer.messages.getString("nonexistent");}
 }
}


//--------------------------------------------------------------------
// Rend un texte a une position donnee et retourne sa largeur
//--------------------------------------------------------------------

public int drawText(int x, int y, Graphics g)
 {String word = "";
  // Draws text at the label's offset from (x, y) using the first Style in handles, stores width
  // and height, and returns the width drawn. The Graphics colour and font are restored before
  // returning.
  int prevAttr = -1, fsize = 10, pos, ii;
  Color col = Color.black;
  String fName = "";
  int totalWidth = 0;
  int fs = 1;

  Color gr = g.getColor();   // sauver la couleur et la police
  Font   fo = g.getFont();
  int baseline = 0;

  // valeurs par defaut
  width = defaultWidth; height = defaultHeight;

  // texte normal (taille, couleur, police, style = valeurs du 1er style)
  pos = 0; 
  String s;
  s=((Style)(handles.elementAt(pos))).fontName; fName = s;
  baseline = ((Style)(handles.elementAt(pos))).baseline;
  fs = ((Style)(handles.elementAt(pos))).fontSize;
  col = ((Style)(handles.elementAt(pos))).color;
  prevAttr = ((Style)(handles.elementAt(pos))).attributes;
  g.setColor(col);
  // attributes % 4 gives the AWT style (plain, bold, italic or both). Bit 8 lowers the text by a
  // third of the font size and bit 9 raises it.
  Font fn2 = new Font(fName,prevAttr%4,fs);
  FontMetrics fm = g.getFontMetrics(fn2);
  int baseline2 = fm.getAscent();
  int dy = 0;
  if (((prevAttr>>8)%2)==1) { dy = fs/3; }                        // indice en bas
  else if (((prevAttr>>9)%2)==1) { dy = -fs/3; }                  // exposant en haut
  g.setFont(fn2);

  StringTokenizer t = new StringTokenizer(this.text," ");

// Three layouts. Eq/Co text containing ^ is split at each ^, which is drawn as a small 2 three
// pixels higher. When the unit ends in 2 or 3 and value is finite, the last character of text is
// drawn 3 points smaller and raised, so m2 appears as m². Any other text is drawn plainly.
if (value == Double.POSITIVE_INFINITY || value == Double.NEGATIVE_INFINITY || unit.equals("") || !(unit.charAt(unit.length()-1)=='2'||unit.charAt(unit.length()-1)=='3'))
{ if (name.equals("Eq/Co")&&text.indexOf("^")>-1)
       { String s1 = this.text; String s2 = "";
         int cx12 = 0, suite = 1;
         Font eqFn = new Font(fName, Font.PLAIN,fs-3); FontMetrics eqFm = g.getFontMetrics(fn2);
         // Each pass draws the part before the next ^, then the small 2, and advances cx12 by both
         // widths; a ^ at the very end stops the loop with nothing left to draw.
         while (s1.indexOf("^")>-1)
         { g.setFont(fn2);
           drawString(s1.substring(0,s1.indexOf("^")),x+(int)offsetX+cx12,y+(int)offsetY+baseline2-dy,prevAttr,eqFm,g);
           ii = fm.stringWidth(s1.substring(0,s1.indexOf("^")));
           totalWidth+=ii;         
           cx12+=ii;
           s2 = "2";
           g.setFont(eqFn); drawString(s2,x+(int)offsetX+cx12,y+(int)offsetY+baseline2-3,g); ii = eqFm.stringWidth(s2);
           totalWidth+=ii;
           cx12+=ii;
           if (s1.indexOf("^")==s1.length()-1) { suite = 0; break; }
           s1 = s1.substring(s1.indexOf("^")+1);
         }   // Draw end of equation
         if (suite==1)
          { g.setFont(fn2); drawString(s1,x+(int)offsetX+cx12,y+(int)offsetY+baseline2-dy,prevAttr,fm,g);
            ii = fm.stringWidth(s1);
            totalWidth+=ii; }
       } else
{ ii = fm.stringWidth(this.text);
       totalWidth = ii;
       drawString(this.text,x+(int)offsetX,y+(int)offsetY+baseline2-dy,prevAttr,fm,g);
          }
}
else
{drawString(this.text.substring(0,this.text.length()-1),x+(int)offsetX,y+(int)offsetY+baseline2-dy,prevAttr,fm,g);
       ii = fm.stringWidth(this.text.substring(0,this.text.length()-1));
       totalWidth = ii; pos = ii;
          fn2 = new Font(fName, Font.PLAIN,fs-3);
       fm = g.getFontMetrics(fn2);
       s = String.valueOf(unit.charAt(unit.length()-1));
       g.setFont(fn2);
       drawString(s,x+(int)offsetX+pos,y+(int)offsetY+baseline2-3,g);
       ii = fm.stringWidth(s); totalWidth += ii;}

 // Height is the first style's ascent plus the descent and leading of the last font measured.
 height = baseline2+fm.getHeight()-fm.getAscent();
 width = totalWidth;
 g.setFont(fo); g.setColor(gr);
 changed=false;

 return totalWidth;}


//--------------------------------------------------------------------
// Test de position de la souris sur le texte
//--------------------------------------------------------------------

public boolean hitTest(int x, int y, double K)
 { if (!hidden) return super.hitTest(x,y,K);
      else return(false); }

/**
 * A hidden label skips the inherited bounds update, just as hitTest reports no hit and paint draws
 * nothing.
 */
public void setBounds(int minX, int maxX, double minY, double maxY)
 {if (!hidden) super.setBounds(minX, maxX, minY, maxY);}

public void paint(Graphics g, boolean eraseBackground)
 {if (!hidden) super.paint(g,eraseBackground);}

//--------------------------------------------------------------------
// Calcul et affichage d'un texte formule
//--------------------------------------------------------------------

public void recalculate()
 {compute();  // Calcul de la formule
  // compute runs first, so text, value and dirty are already current when the inherited
  // recalculation runs.
  super.recalculate(); }

}
