/*
 * Turns CindyScript source text into a tree of script values by recursive descent on strings.
 * compile strips whitespace outside string literals and drops // comments, and parseExpression
 * then splits the stripped text. It splits at the loosest-binding top-level operator; failing
 * that, it treats the text as a bracket group, a function call or an atom, and recurses into each
 * piece. Function calls resolve either through the static functionClasses table or through user
 * functions in the per-instance symbolTable. The table is keyed by lower-case name plus arity and
 * filled once in the static initializer, and initialize must create the symbolTable before any
 * compile. Errors travel back up as ErrorValue objects whose offsets are shifted at each level and
 * finally mapped from stripped to raw source positions by markPositions.
 */
package de.telnetec.geometry.formula;

import C.ad;
import C.cT;
import C.fC;
import C.gv;
import C.hH;
import C.hQ;
import C.jj;
import C.ks;
import C.ma;
import C.oh;
import C.ol;
import C.po;
import C.td;
import C.uq;
import C.vr;

import app.ui.AbsBracketOperator;
import app.ui.ApproxEqualOperator;
import app.ui.ApproxGreaterEqualOperator;
import app.ui.ApproxGreaterOperator;
import app.ui.ApproxLessEqualOperator;
import app.ui.ApproxLessOperator;
import app.ui.ApproxNotEqualOperator;
import app.ui.AssignOp;
import app.ui.CindyLogger;
import app.ui.CommaOperator;
import app.ui.CompilerSupport;
import app.ui.Config;
import app.ui.Constants;
import app.ui.Construction;
import app.ui.Context;
import app.ui.DefineLocalOperator;
import app.ui.DefineOperator;
import app.ui.DegreeOperator;
import app.ui.DotOperator;
import app.ui.EqualOperator;
import app.ui.FactorialOperator;
import app.ui.GreaterEqualOperator;
import app.ui.GreaterOperator;
import app.ui.Label;
import app.ui.LessEqualOperator;
import app.ui.LessOperator;
import app.ui.ListFormula;
import app.ui.MapAccessOperator;
import app.ui.NotEqualOperator;
import app.ui.NumberValue;
import app.ui.Operation;
import app.ui.OperatorBase;
import app.ui.OwnFunctionCall;
import app.ui.RangeOperator;
import app.ui.ErrorValue;
import app.ui.ScriptValue;
import app.ui.SequenceOperator;
import app.ui.StrictEqualOperator;
import app.ui.StringValue;
import app.ui.SymbolScope;
import app.ui.SymbolTable;
import app.ui.ItemStore;

import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * @brief Implementation of a parser/compiler for CindyScript.
 */
public class CindyScriptCompiler extends Context {

    /**
     * Debug messages for each parse step are built only when debug logging is on; a failed
     * reflective construction of a built-in is always logged at error level.
     */
    private final static CindyLogger logger = CindyLogger
            .getLogger("de.telnetec.geometry.formula.CindyScriptCompiler");

	/**
	 * Maps keys built by functionKey, such as sqrt.1 or random.0, to the Class whose constructor
	 * createFunction invokes with this compiler. The same name with different arities gives
	 * separate entries, and values come out of this raw map as Object and are cast to Class.
	 */
	public static HashMap functionClasses = new HashMap();
	
	/**
	 * Base names whose calls ignore the argument count: createFunction always looks them up under
	 * arity 0, so local(a,b,c) resolves to local.0. Only the presence of a key is tested; the
	 * stored value is never read.
	 */
	public static HashMap starFunctions   = new HashMap();
	
	/**
	 * hashtable to cache all operator precedences.
	 * 
	 * (Increasing order) - a higher precedence indicates that the operator
	 * should be applied earlier (like the multiplication operator has a higher
	 * precedence than the addition operator) - operators with a precedence <0
	 * have to be the first characters of the expression (if this is not the
	 * case a function call is searched e.g: f-2)
	 */
	private static HashMap operatorPrecedence = new HashMap();
	static {
		// registerOperatorPrecedence and registerFunctions write into the three maps declared
		// above, so this block must stay below them. Static fields declared further down, such as
		// openBrackets, are still null while it runs, so neither method may read them. A class
		// that fails to load makes registerFunctions throw NoClassDefFoundError out of this block,
		// and this compiler class then cannot be initialized.
		registerOperatorPrecedence();
		registerFunctions();
	}

	/**
	 * The opening and closing sets are index-aligned, and '|' is in both. Every scanner here
	 * treats a bar as opening when no bar is open and as closing when one is, so bar groups cannot
	 * nest inside each other.
	 */
	private static String openBrackets = "([{|";

	private static String closeBrackets = ")]}|";

	/**
	 * Each adjacent pair is one legal open-close combination. parseExpression searches for the top
	 * of its bracket stack plus the closing char, so a mismatch such as ( followed by ] gives -1
	 * and an error.
	 */
	private static String matchingBracketPairs = "()[]{}||";

	/**
	 * Only ASCII digits count, and isNumberLiteral accepts no sign or exponent, so a leading minus
	 * is always parsed as the minus operator.
	 */
	private static String digits = "0123456789";

	private static char decimalPoint = '.';

	/**
	 * Every scanner toggles its in-string state on each quote char and knows no escape, so a
	 * string literal cannot itself contain a quote.
	 */
	private static char quoteChar = '"';

	/**
	 * Newline, tab and space are the only chars compile and markPositions drop outside strings;
	 * carriage returns and other blanks stay in the stripped text.
	 */
	private static char newlineChar = '\n';

	private static char tabChar = '\t';

	private static char spaceChar = ' ';
	
	/**
	 * points to the current namespace containing all known variables
	 */
	public SymbolTable symbolTable;
	
	public Hashtable namedValues = new Hashtable();
	
	public static Vector registry = new Vector();

	public static Vector secondaryRegistry = new Vector();

	
	/**
	 * parseDefinition sets a generic message here, isValidVariableList may overwrite it with a
	 * more specific reason, and parseDefinition then reads it back as the error text. It is
	 * static, so every compiler instance shares it.
	 */
	private static String lastError;
	
  /**
   * Each of these fields caches the Class loaded for one built-in. registerFunctions fills a field
   * on first use and reuses it for alias keys. The fields have no initializer, so the values the
   * static block assigns are not reset by field initialization that runs after it.
   */
  public static Class sqrtClass;
  public static Class absClass;
  public static Class expClass;
  public static Class logClass;
  public static Class sinClass;
  public static Class cosClass;
  public static Class tanClass;
  public static Class arccosClass;
  public static Class arcsinClass;
  public static Class arctanClass;
  public static Class arctan2Class;
  public static Class addClass;
  public static Class subClass;
  public static Class multClass;
  public static Class divClass;
  public static Class powClass;
  public static Class reClass;
  public static Class conjugateClass;
  public static Class imClass;
  public static Class roundClass;
  public static Class floorClass;
  public static Class ceilClass;
  public static Class modClass;
  public static Class randomClass;
  public static Class randomIntegerClass;
  public static Class seedRandomClass;
  public static Class randomZeroClass;
  public static Class randomBoolClass;
  public static Class randomNormalClass;
  public static Class distClass;
  public static Class perpClass;
  public static Class parallelClass;
  public static Class meetClass;
  public static Class joinClass;
  public static Class areaClass;
  public static Class complexClass;
  public static Class gaussClass;
  public static Class lineClass;
  public static Class pointClass;
  public static Class geotypeClass;
  public static Class perpOneClass;
  public static Class detClass;
  public static Class crossClass;
  public static Class crossRatioClass;
  public static Class isIntegerClass;
  public static Class isRealClass;
  public static Class isComplexClass;
  public static Class isEvenClass;
  public static Class isOddClass;
  public static Class isStringClass;
  public static Class isMatrixClass;
  public static Class isListClass;
  public static Class isNumberVectorClass;
  public static Class isNumberMatrixClass;
  public static Class isGeometricClass;
  public static Class isSelectedClass;
  public static Class isPointClass;
  public static Class isLineClass;
  public static Class isConicClass;
  public static Class isCircleClass;
  public static Class isMassClass;
  public static Class isSunClass;
  public static Class isSpringClass;
  public static Class isUndefinedClass;
  public static Class isInPortClass;
  public static Class incidencesClass;
  public static Class textClass;
  public static Class parseClass;
  public static Class substringClass;
  public static Class replaceThreeClass;
  public static Class replaceTwoClass;
  public static Class tokenizeClass;
  public static Class indexOfTwoClass;
  public static Class indexOfThreeClass;
  public static Class notClass;
  public static Class andClass;
  public static Class orClass;
  public static Class xorClass;
  public static Class redClass;
  public static Class greenClass;
  public static Class blueClass;
  public static Class grayClass;
  public static Class hueClass;
  public static Class repaintClass;
  public static Class drawOneClass;
  public static Class drawAllClass;
  public static Class connectClass;
  public static Class drawTwoClass;
  public static Class drawPolygonClass;
  public static Class pointSizeClass;
  public static Class lineSizeClass;
  public static Class textSizeClass;
  public static Class pointColorClass;
  public static Class lineColorClass;
  public static Class textColorClass;
  public static Class colorClass;
  public static Class alphaClass;
  public static Class gsaveClass;
  public static Class grestoreClass;
  public static Class plotOneClass;
  public static Class plotTwoClass;
  public static Class colorPlotClass;
  public static Class drawTextClass;
  public static Class drawTableClass;
  public static Class drawCurvesClass;
  public static Class drawForcesOneClass;
  public static Class drawForcesZeroClass;
  public static Class drawFieldClass;
  public static Class drawFieldComplexClass;
  public static Class translateClass;
  public static Class rotateClass;
  public static Class scaleClass;
  public static Class setBasisOneClass;
  public static Class setBasisTwoClass;
  public static Class setBasisThreeClass;
  public static Class setBasisFourClass;
  public static Class ifThreeClass;
  public static Class ifTwoClass;
  public static Class triggerClass;
  public static Class whileClass;
  public static Class repeatTwoClass;
  public static Class repeatThreeClass;
  public static Class forallTwoClass;
  public static Class forallThreeClass;
  public static Class createVarClass;
  public static Class removeVarClass;
  public static Class moduleClass;
  public static Class evalClass;
  public static Class dClass;
  public static Class tangentClass;
  public static Class moveToClass;
  public static Class clearOneClass;
  public static Class clearZeroClass;
  public static Class loadFileClass;
  public static Class importClass;
  public static Class setDirectoryClass;
  public static Class resetClockClass;
  public static Class secondsClass;
  public static Class simulationTimeClass;
  public static Class timeClass;
  public static Class dateClass;
  public static Class locusDataClass;
  public static Class amsDataClass;
  public static Class localClass;
  public static Class releaseClass;
  public static Class addForceClass;
  public static Class setForceClass;
  public static Class formatClass;
  public static Class guessClass;
  public static Class freeVariablesClass;
  public static Class simulationClass;
  public static Class forceClass;
  public static Class appendClass;
  public static Class prependClass;
  public static Class concatClass;
  public static Class lengthClass;
  public static Class takeClass;
  public static Class commonClass;
  public static Class containsClass;
  public static Class removeClass;
  public static Class allPointsClass;
  public static Class allMassesClass;
  public static Class allLinesClass;
  public static Class allElementsClass;
  public static Class allConicsClass;
  public static Class allCirclesClass;
  public static Class allSegmentsClass;
  public static Class allSpringsClass;
  public static Class selectTwoClass;
  public static Class selectThreeClass;
  public static Class applyTwoClass;
  public static Class applyThreeClass;
  public static Class pairsClass;
  public static Class triplesClass;
  public static Class consecutiveClass;
  public static Class cycleClass;
  public static Class reverseClass;
  public static Class setClass;
  public static Class sortOneClass;
  public static Class sortTwoClass;
  public static Class nilClass;
  public static Class sumOneClass;
  public static Class sumTwoClass;
  public static Class sumThreeClass;
  public static Class productOneClass;
  public static Class productTwoClass;
  public static Class productThreeClass;
  public static Class maxOneClass;
  public static Class maxTwoClass;
  public static Class maxThreeClass;
  public static Class minOneClass;
  public static Class minTwoClass;
  public static Class minThreeClass;
  public static Class keysClass;
  public static Class matrixRowColumnClass;
  public static Class transposeClass;
  public static Class adjClass;
  public static Class inverseClass;
  public static Class eigenvectorsClass;
  public static Class eigenvaluesClass;
  public static Class linearSolveClass;
  public static Class rowClass;
  public static Class columnClass;
  public static Class submatrixClass;
  public static Class zeroVectorClass;
  public static Class zeroMatrixClass;
  public static Class detOneClass;
  public static Class rowMatrixClass;
  public static Class columnMatrixClass;
  public static Class mapTwoClass;
  public static Class mapFourClass;
  public static Class mapSixClass;
  public static Class mapEightClass;
  public static Class pointReflectClass;
  public static Class lineReflectClass;
  public static Class javaClass;
  public static Class curViewClass;
  public static Class curKernelClass;
  public static Class curGraphAlgorithmClass;
  public static Class adjacencyMatrixClass;
  public static Class hermitianProductClass;
  public static Class moverClass;
  public static Class mouseClass;
  public static Class keyClass;
  public static Class errClass;
  public static Class clearConsoleClass;
  public static Class printClass;
  public static Class printlnOneClass;
  public static Class printlnZeroClass;
  public static Class assertClass;
  public static Class pauseAnimationClass;
  public static Class playAnimationClass;
  public static Class stopAnimationClass;
  public static Class attributeTwoClass;
  public static Class attributeThreeClass;
  public static Class inspectOneClass;
  public static Class inspectTwoClass;
  public static Class inspectThreeClass;
  public static Class inspectInfoClass;
  public static Class preferenceOneClass;
  public static Class preferenceTwoClass;
  public static Class openUrlClass;
  /**
   * Loaded on first use by parseFunctionCall to tell modifier arguments from positional ones; it
   * names the same class td that createModifier instantiates.
   */
  public static Class modifierClass;
  /**
   * Loaded on first use by parseDefinition. A left side of exactly this class, the one parseAtom
   * instantiates for a new name, may be defined; otherwise the left side must pass
   * isValidVariableList.
   */
  public static Class variableClass;

	/**
	 * registers all known functions
	 */
	private static void registerFunctions()
	{

// The key is name plus arity from functionKey. The conditional loads the class only while its
// cache field is still null, so the assignment inside the expression both fills the cache and
// supplies the value to put.
functionClasses.put(functionKey("sqrt", 1), (sqrtClass == null) ? (sqrtClass=loadClass("C.nA")) : sqrtClass);

functionClasses.put(functionKey("abs", 1), (absClass == null) ? (absClass=loadClass("C.dJ")) : absClass);

functionClasses.put(functionKey("exp", 1), (expClass == null) ? (expClass=loadClass("C.ni")) : expClass);

functionClasses.put(functionKey("log", 1), (logClass == null) ? (logClass=loadClass("C.fR")) : logClass);

functionClasses.put(functionKey("sin", 1), (sinClass == null) ? (sinClass=loadClass("C.kN")) : sinClass);

functionClasses.put(functionKey("cos", 1), (cosClass == null) ? (cosClass=loadClass("C.eJ")) : cosClass);

functionClasses.put(functionKey("tan", 1), (tanClass == null) ? (tanClass=loadClass("C.af")) : tanClass);

functionClasses.put(functionKey("arccos", 1), (arccosClass == null) ? (arccosClass=loadClass("C.nZ")) : arccosClass);

functionClasses.put(functionKey("arcsin", 1), (arcsinClass == null) ? (arcsinClass=loadClass("C.vD")) : arcsinClass);

functionClasses.put(functionKey("arctan", 1), (arctanClass == null) ? (arctanClass=loadClass("C.pd")) : arctanClass);

functionClasses.put(functionKey("arctan2", 2), (arctan2Class == null) ? (arctan2Class=loadClass("C.mf")) : arctan2Class);

functionClasses.put(functionKey("add", 2), (addClass == null) ? (addClass=loadClass("C.hH")) : addClass);

functionClasses.put(functionKey("sub", 2), (subClass == null) ? (subClass=loadClass("C.gv")) : subClass);

functionClasses.put(functionKey("mult", 2), (multClass == null) ? (multClass=loadClass("C.cT")) : multClass);

functionClasses.put(functionKey("div", 2), (divClass == null) ? (divClass=loadClass("C.uq")) : divClass);

functionClasses.put(functionKey("pow", 2), (powClass == null) ? (powClass=loadClass("C.fC")) : powClass);

functionClasses.put(functionKey("re", 1), (reClass == null) ? (reClass=loadClass("C.by")) : reClass);

functionClasses.put(functionKey("conjugate", 1), (conjugateClass == null) ? (conjugateClass=loadClass("C.gq")) : conjugateClass);

functionClasses.put(functionKey("im", 1), (imClass == null) ? (imClass=loadClass("C.lQ")) : imClass);

functionClasses.put(functionKey("round", 1), (roundClass == null) ? (roundClass=loadClass("C.uT")) : roundClass);

functionClasses.put(functionKey("floor", 1), (floorClass == null) ? (floorClass=loadClass("C.nP")) : floorClass);

functionClasses.put(functionKey("ceil", 1), (ceilClass == null) ? (ceilClass=loadClass("C.eR")) : ceilClass);

functionClasses.put(functionKey("mod", 2), (modClass == null) ? (modClass=loadClass("C.cm")) : modClass);

functionClasses.put(functionKey("random", 1), (randomClass == null) ? (randomClass=loadClass("C.sL")) : randomClass);

functionClasses.put(functionKey("randominteger", 1), (randomIntegerClass == null) ? (randomIntegerClass=loadClass("C.oc")) : randomIntegerClass);

// Second key for the same cache field as randominteger, so both spellings map to the same Class
// object.
functionClasses.put(functionKey("randomint", 1), (randomIntegerClass == null) ? (randomIntegerClass=loadClass("C.oc")) : randomIntegerClass);

functionClasses.put(functionKey("seedrandom", 1), (seedRandomClass == null) ? (seedRandomClass=loadClass("C.vE")) : seedRandomClass);

functionClasses.put(functionKey("random", 0), (randomZeroClass == null) ? (randomZeroClass=loadClass("C.gi")) : randomZeroClass);

functionClasses.put(functionKey("randombool", 0), (randomBoolClass == null) ? (randomBoolClass=loadClass("C.mi")) : randomBoolClass);

functionClasses.put(functionKey("randomnormal", 0), (randomNormalClass == null) ? (randomNormalClass=loadClass("C.au")) : randomNormalClass);

functionClasses.put(functionKey("dist", 2), (distClass == null) ? (distClass=loadClass("C.vl")) : distClass);

functionClasses.put(functionKey("perp", 2), (perpClass == null) ? (perpClass=loadClass("C.mL")) : perpClass);

// Alias of perp.2 through the shared perpClass field.
functionClasses.put(functionKey("perpendicular", 2), (perpClass == null) ? (perpClass=loadClass("C.mL")) : perpClass);

functionClasses.put(functionKey("parallel", 2), (parallelClass == null) ? (parallelClass=loadClass("C.gJ")) : parallelClass);

// Alias of parallel.2 through the shared parallelClass field.
functionClasses.put(functionKey("para", 2), (parallelClass == null) ? (parallelClass=loadClass("C.gJ")) : parallelClass);

functionClasses.put(functionKey("meet", 2), (meetClass == null) ? (meetClass=loadClass("C.iB")) : meetClass);

functionClasses.put(functionKey("join", 2), (joinClass == null) ? (joinClass=loadClass("C.kl")) : joinClass);

functionClasses.put(functionKey("area", 3), (areaClass == null) ? (areaClass=loadClass("C.nD")) : areaClass);

functionClasses.put(functionKey("complex", 1), (complexClass == null) ? (complexClass=loadClass("C.dd")) : complexClass);

functionClasses.put(functionKey("gauss", 1), (gaussClass == null) ? (gaussClass=loadClass("C.ty")) : gaussClass);

functionClasses.put(functionKey("line", 1), (lineClass == null) ? (lineClass=loadClass("C.gd")) : lineClass);

functionClasses.put(functionKey("point", 1), (pointClass == null) ? (pointClass=loadClass("C.kB")) : pointClass);

functionClasses.put(functionKey("geotype", 1), (geotypeClass == null) ? (geotypeClass=loadClass("C.im")) : geotypeClass);

// perp.1 and perpendicular.1 share one class that differs from the class of their two-argument
// forms.
functionClasses.put(functionKey("perp", 1), (perpOneClass == null) ? (perpOneClass=loadClass("C.fn")) : perpOneClass);

functionClasses.put(functionKey("perpendicular", 1), (perpOneClass == null) ? (perpOneClass=loadClass("C.fn")) : perpOneClass);

functionClasses.put(functionKey("det", 3), (detClass == null) ? (detClass=loadClass("C.cw")) : detClass);

functionClasses.put(functionKey("cross", 2), (crossClass == null) ? (crossClass=loadClass("C.uu")) : crossClass);

functionClasses.put(functionKey("crossratio", 4), (crossRatioClass == null) ? (crossRatioClass=loadClass("C.aK")) : crossRatioClass);

functionClasses.put(functionKey("isinteger", 1), (isIntegerClass == null) ? (isIntegerClass=loadClass("C.aZ")) : isIntegerClass);

functionClasses.put(functionKey("isreal", 1), (isRealClass == null) ? (isRealClass=loadClass("C.wv")) : isRealClass);

functionClasses.put(functionKey("iscomplex", 1), (isComplexClass == null) ? (isComplexClass=loadClass("C.tM")) : isComplexClass);

functionClasses.put(functionKey("iseven", 1), (isEvenClass == null) ? (isEvenClass=loadClass("C.oJ")) : isEvenClass);

functionClasses.put(functionKey("isodd", 1), (isOddClass == null) ? (isOddClass=loadClass("C.jH")) : isOddClass);

functionClasses.put(functionKey("isstring", 1), (isStringClass == null) ? (isStringClass=loadClass("C.uI")) : isStringClass);

functionClasses.put(functionKey("ismatrix", 1), (isMatrixClass == null) ? (isMatrixClass=loadClass("C.ix")) : isMatrixClass);

functionClasses.put(functionKey("islist", 1), (isListClass == null) ? (isListClass=loadClass("C.tN")) : isListClass);

functionClasses.put(functionKey("isnumbervector", 1), (isNumberVectorClass == null) ? (isNumberVectorClass=loadClass("C.gE")) : isNumberVectorClass);

functionClasses.put(functionKey("isnumbermatrix", 1), (isNumberMatrixClass == null) ? (isNumberMatrixClass=loadClass("C.oo")) : isNumberMatrixClass);

functionClasses.put(functionKey("isgeometric", 1), (isGeometricClass == null) ? (isGeometricClass=loadClass("C.tB")) : isGeometricClass);

functionClasses.put(functionKey("isselected", 1), (isSelectedClass == null) ? (isSelectedClass=loadClass("C.jZ")) : isSelectedClass);

functionClasses.put(functionKey("ispoint", 1), (isPointClass == null) ? (isPointClass=loadClass("C.dl")) : isPointClass);

functionClasses.put(functionKey("isline", 1), (isLineClass == null) ? (isLineClass=loadClass("C.X")) : isLineClass);

functionClasses.put(functionKey("isconic", 1), (isConicClass == null) ? (isConicClass=loadClass("C.eQ")) : isConicClass);

functionClasses.put(functionKey("iscircle", 1), (isCircleClass == null) ? (isCircleClass=loadClass("C.qh")) : isCircleClass);

functionClasses.put(functionKey("ismass", 1), (isMassClass == null) ? (isMassClass=loadClass("C.Z")) : isMassClass);

functionClasses.put(functionKey("issun", 1), (isSunClass == null) ? (isSunClass=loadClass("C.bo")) : isSunClass);

functionClasses.put(functionKey("isspring", 1), (isSpringClass == null) ? (isSpringClass=loadClass("C.ms")) : isSpringClass);

functionClasses.put(functionKey("isundefined", 1), (isUndefinedClass == null) ? (isUndefinedClass=loadClass("C.d")) : isUndefinedClass);

functionClasses.put(functionKey("isinport", 1), (isInPortClass == null) ? (isInPortClass=loadClass("C.on")) : isInPortClass);

functionClasses.put(functionKey("incidences", 1), (incidencesClass == null) ? (incidencesClass=loadClass("C.gG")) : incidencesClass);

functionClasses.put(functionKey("text", 1), (textClass == null) ? (textClass=loadClass("C.bp")) : textClass);

functionClasses.put(functionKey("parse", 1), (parseClass == null) ? (parseClass=loadClass("C.wj")) : parseClass);

functionClasses.put(functionKey("substring", 3), (substringClass == null) ? (substringClass=loadClass("C.aA")) : substringClass);

functionClasses.put(functionKey("replace", 3), (replaceThreeClass == null) ? (replaceThreeClass=loadClass("C.fg")) : replaceThreeClass);

functionClasses.put(functionKey("replace", 2), (replaceTwoClass == null) ? (replaceTwoClass=loadClass("C.dE")) : replaceTwoClass);

functionClasses.put(functionKey("tokenize", 2), (tokenizeClass == null) ? (tokenizeClass=loadClass("C.dq")) : tokenizeClass);

functionClasses.put(functionKey("indexof", 2), (indexOfTwoClass == null) ? (indexOfTwoClass=loadClass("C.sY")) : indexOfTwoClass);

functionClasses.put(functionKey("indexof", 3), (indexOfThreeClass == null) ? (indexOfThreeClass=loadClass("C.aS")) : indexOfThreeClass);

functionClasses.put(functionKey("not", 1), (notClass == null) ? (notClass=loadClass("C.nn")) : notClass);

functionClasses.put(functionKey("and", 2), (andClass == null) ? (andClass=loadClass("C.ad")) : andClass);

functionClasses.put(functionKey("or", 2), (orClass == null) ? (orClass=loadClass("C.ks")) : orClass);

functionClasses.put(functionKey("xor", 2), (xorClass == null) ? (xorClass=loadClass("C.vm")) : xorClass);

functionClasses.put(functionKey("red", 1), (redClass == null) ? (redClass=loadClass("C.kI")) : redClass);

functionClasses.put(functionKey("green", 1), (greenClass == null) ? (greenClass=loadClass("C.bZ")) : greenClass);

functionClasses.put(functionKey("blue", 1), (blueClass == null) ? (blueClass=loadClass("C.lf")) : blueClass);

functionClasses.put(functionKey("gray", 1), (grayClass == null) ? (grayClass=loadClass("C.oz")) : grayClass);

// grey.1 and gray.1 resolve to the same cached class.
functionClasses.put(functionKey("grey", 1), (grayClass == null) ? (grayClass=loadClass("C.oz")) : grayClass);

functionClasses.put(functionKey("hue", 1), (hueClass == null) ? (hueClass=loadClass("C.ic")) : hueClass);

functionClasses.put(functionKey("repaint", 0), (repaintClass == null) ? (repaintClass=loadClass("C.vK")) : repaintClass);

functionClasses.put(functionKey("draw", 1), (drawOneClass == null) ? (drawOneClass=loadClass("C.kU")) : drawOneClass);

functionClasses.put(functionKey("drawall", 1), (drawAllClass == null) ? (drawAllClass=loadClass("C.ik")) : drawAllClass);

functionClasses.put(functionKey("connect", 1), (connectClass == null) ? (connectClass=loadClass("C.wJ")) : connectClass);

functionClasses.put(functionKey("draw", 2), (drawTwoClass == null) ? (drawTwoClass=loadClass("C.rJ")) : drawTwoClass);

functionClasses.put(functionKey("drawpolygon", 1), (drawPolygonClass == null) ? (drawPolygonClass=loadClass("C.E")) : drawPolygonClass);

// drawpoly.1 is an alias key for the drawpolygon class.
functionClasses.put(functionKey("drawpoly", 1), (drawPolygonClass == null) ? (drawPolygonClass=loadClass("C.E")) : drawPolygonClass);

functionClasses.put(functionKey("pointsize", 1), (pointSizeClass == null) ? (pointSizeClass=loadClass("C.dP")) : pointSizeClass);

functionClasses.put(functionKey("linesize", 1), (lineSizeClass == null) ? (lineSizeClass=loadClass("C.lv")) : lineSizeClass);

functionClasses.put(functionKey("textsize", 1), (textSizeClass == null) ? (textSizeClass=loadClass("C.gK")) : textSizeClass);

functionClasses.put(functionKey("pointcolor", 1), (pointColorClass == null) ? (pointColorClass=loadClass("C.iY")) : pointColorClass);

functionClasses.put(functionKey("linecolor", 1), (lineColorClass == null) ? (lineColorClass=loadClass("C.mr")) : lineColorClass);

functionClasses.put(functionKey("textcolor", 1), (textColorClass == null) ? (textColorClass=loadClass("C.fo")) : textColorClass);

functionClasses.put(functionKey("color", 1), (colorClass == null) ? (colorClass=loadClass("C.fI")) : colorClass);

functionClasses.put(functionKey("alpha", 1), (alphaClass == null) ? (alphaClass=loadClass("C.ov")) : alphaClass);

functionClasses.put(functionKey("gsave", 0), (gsaveClass == null) ? (gsaveClass=loadClass("C.dO")) : gsaveClass);

functionClasses.put(functionKey("grestore", 0), (grestoreClass == null) ? (grestoreClass=loadClass("C.df")) : grestoreClass);

functionClasses.put(functionKey("plot", 1), (plotOneClass == null) ? (plotOneClass=loadClass("C.pb")) : plotOneClass);

functionClasses.put(functionKey("plot", 2), (plotTwoClass == null) ? (plotTwoClass=loadClass("C.uZ")) : plotTwoClass);

functionClasses.put(functionKey("colorplot", 3), (colorPlotClass == null) ? (colorPlotClass=loadClass("C.kZ")) : colorPlotClass);

functionClasses.put(functionKey("drawtext", 2), (drawTextClass == null) ? (drawTextClass=loadClass("C.ky")) : drawTextClass);

functionClasses.put(functionKey("drawtable", 2), (drawTableClass == null) ? (drawTableClass=loadClass("C.sk")) : drawTableClass);

functionClasses.put(functionKey("drawcurves", 2), (drawCurvesClass == null) ? (drawCurvesClass=loadClass("C.ao")) : drawCurvesClass);

functionClasses.put(functionKey("drawforces", 1), (drawForcesOneClass == null) ? (drawForcesOneClass=loadClass("C.fO")) : drawForcesOneClass);

functionClasses.put(functionKey("drawforces", 0), (drawForcesZeroClass == null) ? (drawForcesZeroClass=loadClass("C.hP")) : drawForcesZeroClass);

functionClasses.put(functionKey("drawfield", 1), (drawFieldClass == null) ? (drawFieldClass=loadClass("C.us")) : drawFieldClass);

functionClasses.put(functionKey("drawfieldcomplex", 1), (drawFieldComplexClass == null) ? (drawFieldComplexClass=loadClass("C.qr")) : drawFieldComplexClass);

functionClasses.put(functionKey("translate", 1), (translateClass == null) ? (translateClass=loadClass("C.ab")) : translateClass);

functionClasses.put(functionKey("rotate", 1), (rotateClass == null) ? (rotateClass=loadClass("C.rH")) : rotateClass);

functionClasses.put(functionKey("scale", 1), (scaleClass == null) ? (scaleClass=loadClass("C.oi")) : scaleClass);

functionClasses.put(functionKey("setbasis", 1), (setBasisOneClass == null) ? (setBasisOneClass=loadClass("C.jY")) : setBasisOneClass);

functionClasses.put(functionKey("setbasis", 2), (setBasisTwoClass == null) ? (setBasisTwoClass=loadClass("C.ck")) : setBasisTwoClass);

functionClasses.put(functionKey("setbasis", 3), (setBasisThreeClass == null) ? (setBasisThreeClass=loadClass("C.rk")) : setBasisThreeClass);

functionClasses.put(functionKey("setbasis", 4), (setBasisFourClass == null) ? (setBasisFourClass=loadClass("C.ls")) : setBasisFourClass);

functionClasses.put(functionKey("if", 3), (ifThreeClass == null) ? (ifThreeClass=loadClass("C.qa")) : ifThreeClass);

// if.2 and if.3 are distinct keys, so a call without a third argument resolves to the class
// registered here and not to if.3.
functionClasses.put(functionKey("if", 2), (ifTwoClass == null) ? (ifTwoClass=loadClass("C.el")) : ifTwoClass);

functionClasses.put(functionKey("trigger", 2), (triggerClass == null) ? (triggerClass=loadClass("C.vp")) : triggerClass);

functionClasses.put(functionKey("while", 2), (whileClass == null) ? (whileClass=loadClass("C.W")) : whileClass);

functionClasses.put(functionKey("repeat", 2), (repeatTwoClass == null) ? (repeatTwoClass=loadClass("C.in")) : repeatTwoClass);

functionClasses.put(functionKey("repeat", 3), (repeatThreeClass == null) ? (repeatThreeClass=loadClass("C.bM")) : repeatThreeClass);

functionClasses.put(functionKey("forall", 2), (forallTwoClass == null) ? (forallTwoClass=loadClass("C.oF")) : forallTwoClass);

functionClasses.put(functionKey("forall", 3), (forallThreeClass == null) ? (forallThreeClass=loadClass("C.gf")) : forallThreeClass);

functionClasses.put(functionKey("createvar", 1), (createVarClass == null) ? (createVarClass=loadClass("C.tj")) : createVarClass);

functionClasses.put(functionKey("removevar", 1), (removeVarClass == null) ? (removeVarClass=loadClass("C.aR")) : removeVarClass);

functionClasses.put(functionKey("module", 2), (moduleClass == null) ? (moduleClass=loadClass("C.ui")) : moduleClass);

functionClasses.put(functionKey("eval", 1), (evalClass == null) ? (evalClass=loadClass("C.iD")) : evalClass);

functionClasses.put(functionKey("d", 2), (dClass == null) ? (dClass=loadClass("C.lt")) : dClass);

functionClasses.put(functionKey("tangent", 2), (tangentClass == null) ? (tangentClass=loadClass("C.kh")) : tangentClass);

functionClasses.put(functionKey("moveto", 2), (moveToClass == null) ? (moveToClass=loadClass("C.lr")) : moveToClass);

functionClasses.put(functionKey("clear", 1), (clearOneClass == null) ? (clearOneClass=loadClass("C.bk")) : clearOneClass);

functionClasses.put(functionKey("clear", 0), (clearZeroClass == null) ? (clearZeroClass=loadClass("C.pD")) : clearZeroClass);

functionClasses.put(functionKey("load", 1), (loadFileClass == null) ? (loadFileClass=loadClass("C.wF")) : loadFileClass);

functionClasses.put(functionKey("import", 1), (importClass == null) ? (importClass=loadClass("C.ru")) : importClass);

functionClasses.put(functionKey("setdirectory", 1), (setDirectoryClass == null) ? (setDirectoryClass=loadClass("C.cD")) : setDirectoryClass);

functionClasses.put(functionKey("resetclock", 0), (resetClockClass == null) ? (resetClockClass=loadClass("C.ka")) : resetClockClass);

functionClasses.put(functionKey("seconds", 0), (secondsClass == null) ? (secondsClass=loadClass("C.bN")) : secondsClass);

functionClasses.put(functionKey("simulationtime", 0), (simulationTimeClass == null) ? (simulationTimeClass=loadClass("C.oM")) : simulationTimeClass);

functionClasses.put(functionKey("time", 0), (timeClass == null) ? (timeClass=loadClass("C.ku")) : timeClass);

functionClasses.put(functionKey("date", 0), (dateClass == null) ? (dateClass=loadClass("C.wg")) : dateClass);

functionClasses.put(functionKey("locusdata", 1), (locusDataClass == null) ? (locusDataClass=loadClass("C.qs")) : locusDataClass);

functionClasses.put(functionKey("amsdata", 0), (amsDataClass == null) ? (amsDataClass=loadClass("C.mY")) : amsDataClass);

functionClasses.put(functionKey("local", 0), (localClass == null) ? (localClass=loadClass("C.ds")) : localClass);
		// Marks local as a star function, so createFunction resolves calls with any number of
		// arguments to local.0.
		starFunctions.put("local","*");

functionClasses.put(functionKey("release", 0), (releaseClass == null) ? (releaseClass=loadClass("C.mj")) : releaseClass);
		// release gets the same treatment: every call, whatever its argument count, resolves to
		// release.0.
		starFunctions.put("release","*");

functionClasses.put(functionKey("addforce", 2), (addForceClass == null) ? (addForceClass=loadClass("C.jG")) : addForceClass);

functionClasses.put(functionKey("setforce", 2), (setForceClass == null) ? (setForceClass=loadClass("C.si")) : setForceClass);

functionClasses.put(functionKey("format", 2), (formatClass == null) ? (formatClass=loadClass("C.jO")) : formatClass);

functionClasses.put(functionKey("guess", 1), (guessClass == null) ? (guessClass=loadClass("C.iL")) : guessClass);

// pslq.1 shares the guess class and its cache field.
functionClasses.put(functionKey("pslq", 1), (guessClass == null) ? (guessClass=loadClass("C.iL")) : guessClass);

functionClasses.put(functionKey("freevariables", 1), (freeVariablesClass == null) ? (freeVariablesClass=loadClass("C.pV")) : freeVariablesClass);

functionClasses.put(functionKey("simulation", 0), (simulationClass == null) ? (simulationClass=loadClass("C.B")) : simulationClass);

functionClasses.put(functionKey("force", 1), (forceClass == null) ? (forceClass=loadClass("C.qc")) : forceClass);

functionClasses.put(functionKey("append", 2), (appendClass == null) ? (appendClass=loadClass("C.hQ")) : appendClass);

functionClasses.put(functionKey("prepend", 2), (prependClass == null) ? (prependClass=loadClass("C.ol")) : prependClass);

functionClasses.put(functionKey("concat", 2), (concatClass == null) ? (concatClass=loadClass("C.ma")) : concatClass);

functionClasses.put(functionKey("length", 1), (lengthClass == null) ? (lengthClass=loadClass("C.tS")) : lengthClass);

functionClasses.put(functionKey("take", 2), (takeClass == null) ? (takeClass=loadClass("C.vr")) : takeClass);

functionClasses.put(functionKey("common", 2), (commonClass == null) ? (commonClass=loadClass("C.oh")) : commonClass);

functionClasses.put(functionKey("contains", 2), (containsClass == null) ? (containsClass=loadClass("C.rV")) : containsClass);

functionClasses.put(functionKey("remove", 2), (removeClass == null) ? (removeClass=loadClass("C.jj")) : removeClass);

functionClasses.put(functionKey("allpoints", 0), (allPointsClass == null) ? (allPointsClass=loadClass("C.pM")) : allPointsClass);

functionClasses.put(functionKey("allmasses", 0), (allMassesClass == null) ? (allMassesClass=loadClass("C.rn")) : allMassesClass);

functionClasses.put(functionKey("alllines", 0), (allLinesClass == null) ? (allLinesClass=loadClass("C.vU")) : allLinesClass);

functionClasses.put(functionKey("allelements", 0), (allElementsClass == null) ? (allElementsClass=loadClass("C.nr")) : allElementsClass);

functionClasses.put(functionKey("allconics", 0), (allConicsClass == null) ? (allConicsClass=loadClass("C.gR")) : allConicsClass);

functionClasses.put(functionKey("allcircles", 0), (allCirclesClass == null) ? (allCirclesClass=loadClass("C.vP")) : allCirclesClass);

functionClasses.put(functionKey("allsegments", 0), (allSegmentsClass == null) ? (allSegmentsClass=loadClass("C.tY")) : allSegmentsClass);

functionClasses.put(functionKey("allsprings", 0), (allSpringsClass == null) ? (allSpringsClass=loadClass("C.tJ")) : allSpringsClass);

functionClasses.put(functionKey("select", 2), (selectTwoClass == null) ? (selectTwoClass=loadClass("C.nW")) : selectTwoClass);

functionClasses.put(functionKey("select", 3), (selectThreeClass == null) ? (selectThreeClass=loadClass("C.ps")) : selectThreeClass);

functionClasses.put(functionKey("apply", 2), (applyTwoClass == null) ? (applyTwoClass=loadClass("C.bs")) : applyTwoClass);

functionClasses.put(functionKey("apply", 3), (applyThreeClass == null) ? (applyThreeClass=loadClass("C.eI")) : applyThreeClass);

functionClasses.put(functionKey("pairs", 1), (pairsClass == null) ? (pairsClass=loadClass("C.cX")) : pairsClass);

functionClasses.put(functionKey("triples", 1), (triplesClass == null) ? (triplesClass=loadClass("C.pc")) : triplesClass);

functionClasses.put(functionKey("consecutive", 1), (consecutiveClass == null) ? (consecutiveClass=loadClass("C.kK")) : consecutiveClass);

functionClasses.put(functionKey("cycle", 1), (cycleClass == null) ? (cycleClass=loadClass("C.cP")) : cycleClass);

functionClasses.put(functionKey("reverse", 1), (reverseClass == null) ? (reverseClass=loadClass("C.uC")) : reverseClass);

functionClasses.put(functionKey("set", 1), (setClass == null) ? (setClass=loadClass("C.qv")) : setClass);

functionClasses.put(functionKey("sort", 1), (sortOneClass == null) ? (sortOneClass=loadClass("C.bL")) : sortOneClass);

functionClasses.put(functionKey("sort", 2), (sortTwoClass == null) ? (sortTwoClass=loadClass("C.sK")) : sortTwoClass);

// Class names are full names given to Class.forName, so entries are not tied to one package; this
// one, map.8 and attribute.3 load classes from other packages.
functionClasses.put(functionKey("nil", 0), (nilClass == null) ? (nilClass=loadClass("app.ui.NilFunction")) : nilClass);

functionClasses.put(functionKey("sum", 1), (sumOneClass == null) ? (sumOneClass=loadClass("C.io")) : sumOneClass);

functionClasses.put(functionKey("sum", 2), (sumTwoClass == null) ? (sumTwoClass=loadClass("C.dH")) : sumTwoClass);

functionClasses.put(functionKey("sum", 3), (sumThreeClass == null) ? (sumThreeClass=loadClass("C.eD")) : sumThreeClass);

functionClasses.put(functionKey("product", 1), (productOneClass == null) ? (productOneClass=loadClass("C.dr")) : productOneClass);

functionClasses.put(functionKey("product", 2), (productTwoClass == null) ? (productTwoClass=loadClass("C.cN")) : productTwoClass);

functionClasses.put(functionKey("product", 3), (productThreeClass == null) ? (productThreeClass=loadClass("C.ca")) : productThreeClass);

functionClasses.put(functionKey("max", 1), (maxOneClass == null) ? (maxOneClass=loadClass("C.hf")) : maxOneClass);

functionClasses.put(functionKey("max", 2), (maxTwoClass == null) ? (maxTwoClass=loadClass("C.v")) : maxTwoClass);

functionClasses.put(functionKey("max", 3), (maxThreeClass == null) ? (maxThreeClass=loadClass("C.cE")) : maxThreeClass);

functionClasses.put(functionKey("min", 1), (minOneClass == null) ? (minOneClass=loadClass("C.bC")) : minOneClass);

functionClasses.put(functionKey("min", 2), (minTwoClass == null) ? (minTwoClass=loadClass("C.kY")) : minTwoClass);

functionClasses.put(functionKey("min", 3), (minThreeClass == null) ? (minThreeClass=loadClass("C.oU")) : minThreeClass);

functionClasses.put(functionKey("keys", 1), (keysClass == null) ? (keysClass=loadClass("C.fD")) : keysClass);

functionClasses.put(functionKey("matrixrowcolumn", 1), (matrixRowColumnClass == null) ? (matrixRowColumnClass=loadClass("C.aX")) : matrixRowColumnClass);

functionClasses.put(functionKey("transpose", 1), (transposeClass == null) ? (transposeClass=loadClass("C.iv")) : transposeClass);

functionClasses.put(functionKey("adj", 1), (adjClass == null) ? (adjClass=loadClass("C.qN")) : adjClass);

functionClasses.put(functionKey("inverse", 1), (inverseClass == null) ? (inverseClass=loadClass("C.rf")) : inverseClass);

functionClasses.put(functionKey("eigenvectors", 1), (eigenvectorsClass == null) ? (eigenvectorsClass=loadClass("C.nQ")) : eigenvectorsClass);

functionClasses.put(functionKey("eigenvalues", 1), (eigenvaluesClass == null) ? (eigenvaluesClass=loadClass("C.ud")) : eigenvaluesClass);

functionClasses.put(functionKey("linearsolve", 2), (linearSolveClass == null) ? (linearSolveClass=loadClass("C.ij")) : linearSolveClass);

functionClasses.put(functionKey("row", 2), (rowClass == null) ? (rowClass=loadClass("C.iM")) : rowClass);

functionClasses.put(functionKey("column", 2), (columnClass == null) ? (columnClass=loadClass("C.eT")) : columnClass);

functionClasses.put(functionKey("submatrix", 3), (submatrixClass == null) ? (submatrixClass=loadClass("C.aY")) : submatrixClass);

functionClasses.put(functionKey("zerovector", 1), (zeroVectorClass == null) ? (zeroVectorClass=loadClass("C.oG")) : zeroVectorClass);

functionClasses.put(functionKey("zeromatrix", 2), (zeroMatrixClass == null) ? (zeroMatrixClass=loadClass("C.H")) : zeroMatrixClass);

functionClasses.put(functionKey("det", 1), (detOneClass == null) ? (detOneClass=loadClass("C.eh")) : detOneClass);

functionClasses.put(functionKey("rowmatrix", 1), (rowMatrixClass == null) ? (rowMatrixClass=loadClass("C.cF")) : rowMatrixClass);

functionClasses.put(functionKey("columnmatrix", 1), (columnMatrixClass == null) ? (columnMatrixClass=loadClass("C.ll")) : columnMatrixClass);

functionClasses.put(functionKey("map", 2), (mapTwoClass == null) ? (mapTwoClass=loadClass("C.uE")) : mapTwoClass);

functionClasses.put(functionKey("map", 4), (mapFourClass == null) ? (mapFourClass=loadClass("C.jo")) : mapFourClass);

functionClasses.put(functionKey("map", 6), (mapSixClass == null) ? (mapSixClass=loadClass("C.nS")) : mapSixClass);

functionClasses.put(functionKey("map", 8), (mapEightClass == null) ? (mapEightClass=loadClass("app.ui.MapFunction8")) : mapEightClass);

functionClasses.put(functionKey("pointreflect", 1), (pointReflectClass == null) ? (pointReflectClass=loadClass("C.bE")) : pointReflectClass);

functionClasses.put(functionKey("linereflect", 1), (lineReflectClass == null) ? (lineReflectClass=loadClass("C.bv")) : lineReflectClass);

functionClasses.put(functionKey("java", 1), (javaClass == null) ? (javaClass=loadClass("C.og")) : javaClass);

functionClasses.put(functionKey("curview", 0), (curViewClass == null) ? (curViewClass=loadClass("C.p")) : curViewClass);

functionClasses.put(functionKey("curkernel", 0), (curKernelClass == null) ? (curKernelClass=loadClass("C.jd")) : curKernelClass);

functionClasses.put(functionKey("curgraphalgorithm", 0), (curGraphAlgorithmClass == null) ? (curGraphAlgorithmClass=loadClass("C.pk")) : curGraphAlgorithmClass);

functionClasses.put(functionKey("adjacencymatrix", 0), (adjacencyMatrixClass == null) ? (adjacencyMatrixClass=loadClass("C.vX")) : adjacencyMatrixClass);

functionClasses.put(functionKey("hermitianproduct", 2), (hermitianProductClass == null) ? (hermitianProductClass=loadClass("C.ge")) : hermitianProductClass);

// Second spelling mapped to the same hermitianproduct class.
functionClasses.put(functionKey("hermiteanproduct", 2), (hermitianProductClass == null) ? (hermitianProductClass=loadClass("C.ge")) : hermitianProductClass);

functionClasses.put(functionKey("mover", 0), (moverClass == null) ? (moverClass=loadClass("C.nk")) : moverClass);

functionClasses.put(functionKey("mouse", 0), (mouseClass == null) ? (mouseClass=loadClass("C.gO")) : mouseClass);

functionClasses.put(functionKey("key", 0), (keyClass == null) ? (keyClass=loadClass("C.dZ")) : keyClass);

functionClasses.put(functionKey("err", 1), (errClass == null) ? (errClass=loadClass("C.mX")) : errClass);

functionClasses.put(functionKey("clearconsole", 0), (clearConsoleClass == null) ? (clearConsoleClass=loadClass("C.lF")) : clearConsoleClass);

functionClasses.put(functionKey("print", 1), (printClass == null) ? (printClass=loadClass("C.ax")) : printClass);

functionClasses.put(functionKey("println", 1), (printlnOneClass == null) ? (printlnOneClass=loadClass("C.aF")) : printlnOneClass);

functionClasses.put(functionKey("println", 0), (printlnZeroClass == null) ? (printlnZeroClass=loadClass("C.sb")) : printlnZeroClass);

functionClasses.put(functionKey("assert", 2), (assertClass == null) ? (assertClass=loadClass("C.li")) : assertClass);

functionClasses.put(functionKey("pauseanimation", 0), (pauseAnimationClass == null) ? (pauseAnimationClass=loadClass("C.nT")) : pauseAnimationClass);

functionClasses.put(functionKey("playanimation", 0), (playAnimationClass == null) ? (playAnimationClass=loadClass("C.eH")) : playAnimationClass);

functionClasses.put(functionKey("stopanimation", 0), (stopAnimationClass == null) ? (stopAnimationClass=loadClass("C.wy")) : stopAnimationClass);

functionClasses.put(functionKey("attribute", 2), (attributeTwoClass == null) ? (attributeTwoClass=loadClass("C.ee")) : attributeTwoClass);

functionClasses.put(functionKey("attribute", 3), (attributeThreeClass == null) ? (attributeThreeClass=loadClass("de.telnetec.geometry.formula.OpSetUserAttribute")) : attributeThreeClass);

functionClasses.put(functionKey("inspect", 1), (inspectOneClass == null) ? (inspectOneClass=loadClass("C.tx")) : inspectOneClass);

functionClasses.put(functionKey("inspect", 2), (inspectTwoClass == null) ? (inspectTwoClass=loadClass("C.rB")) : inspectTwoClass);

functionClasses.put(functionKey("inspect", 3), (inspectThreeClass == null) ? (inspectThreeClass=loadClass("C.rp")) : inspectThreeClass);

functionClasses.put(functionKey("inspectinfo", 2), (inspectInfoClass == null) ? (inspectInfoClass=loadClass("C.vN")) : inspectInfoClass);

functionClasses.put(functionKey("preference", 1), (preferenceOneClass == null) ? (preferenceOneClass=loadClass("C.gz")) : preferenceOneClass);

functionClasses.put(functionKey("preference", 2), (preferenceTwoClass == null) ? (preferenceTwoClass=loadClass("C.hI")) : preferenceTwoClass);

functionClasses.put(functionKey("openurl", 1), (openUrlClass == null) ? (openUrlClass=loadClass("C.F")) : openUrlClass);
	}

	public void noOp() {
	}

	/**
	 * Called before the scripts are compiled again; nothing to do here.
	 */
	public void reset() {
		// reset delegates to the empty noOp, so recompiling keeps the symbol table and every
		// cached class; clearVariables is what empties the table.
		noOp();
	}

	/**
	 * @return the string "CindyScript"
	 */
	public String getLanguageName() {
		return "CindyScript";
	}

	/**
	 * @param d
	 *            must not be null
	 */
	public void initialize(Dispatcher d) {
		// The superclass is initialized first; getSymbolScope and the other accessors read
		// dispatcher, which this class never assigns itself.
		super.initialize(d);
		// Each call creates a fresh table, so anything defined before a second initialize is
		// dropped. createFunction uses symbolTable without a null check, so compile must not run
		// before this.
		symbolTable = new SymbolTable(this);
		// All three alias fields point to the same table object, so a put through any of them is
		// visible through symbolTable.
		drawingStep = namespace = layerIndex = symbolTable;
	}

	/** the compiler itself, under the name drawfield finds its variable # by */
	public CindyScriptCompiler engine = this;

	/** the name drawforces gives symbolTable */
	public SymbolTable layerIndex;

	/** the name the folds give symbolTable */
	public SymbolTable namespace;

	/** the name tangent, colorplot and resetclock give symbolTable */
	public SymbolTable drawingStep;

	/**
	 * clears the symbol table
	 */
	public void clearVariables() {
		// User functions and variables created by earlier compiles live in this table, so after
		// clearing, later compiles create them anew.
		symbolTable.clear();
	}
        /**
         * May return null; parseAtom, isKnownVariable and createOwnFunction then skip every
         * symbol-table lookup and insert, so each occurrence of a name gets its own new object.
         */
        public SymbolScope getSymbolScope() {
            return dispatcher.getSymbolScope();
        }
	public Construction getEngine() {
		return dispatcher.construction;
	}

	public Config getConfig() {
		return dispatcher.config;
	}
	
	public Dispatcher getDispatcher() {
                return dispatcher;
        }
        
	/**
	 * Turns the checked ClassNotFoundException into an unchecked Error so the method can be called
	 * inside expressions in the static initializer. The message is kept, but no cause is attached.
	 */
	public static Class loadClass(String className) {
	    try {
		return Class.forName(className);
	    } catch (ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	    }
	}


	/**
	 * The pre-pass turns x = 1; // set followed by a newline and y into x=1;y. A quote toggles
	 * string state only outside a line comment, and // opens a comment only outside a string, so a
	 * quote inside a comment and // inside a string both stay literal text.
	 */
	public Label compile(String source, String sourcecode) 
	{
            CompilerSupport.reset();
		boolean insideQuote = false;
		boolean insideLineComment = false;
	    int length=source.length();
	    StringBuffer result = new StringBuffer(length);
	    for (int i=0;i<length;i++) {
		char c=source.charAt(i);
		if (!insideLineComment && c == quoteChar) {
			insideQuote=!insideQuote;
		}
		// The i<length-1 test keeps charAt(i+1) in range when the last char is a slash.
		if (!insideQuote && !insideLineComment && (c=='/') && (i<length-1) && (source.charAt(i+1)=='/')) {
			insideLineComment=true;
		}
		// The newline that ends a comment clears the flag in the same iteration and then falls
		// into the whitespace branch, so it is dropped too.
		if (!insideQuote && insideLineComment && (c==newlineChar)) {
			insideLineComment=false;
		}
		// Inside a string every char is kept, spaces included; inside a comment nothing is kept.
		// The closing quote has already cleared insideQuote, so the else branch keeps it.
		if (insideQuote||insideLineComment) {
			if (!insideLineComment) {
				result.append(c);
			}
		}
		else {
			if (c!=spaceChar && c!=newlineChar && c!=tabChar) {
				result.append(c);
			}
		}
	    }
	    String relevantSource=result.toString();
	    // nested is false at the top level; only parseDefinition passes true, for the left side of
	    // :=.
	    ScriptValue compile = parseExpression(relevantSource,false);
	    // Both the raw and the stripped text are stored on the result, because error offsets from
	    // parsing refer to the stripped text.
	    compile.setSource(source);
	    compile.setStrippedSource(relevantSource);
	    // type 12 marks an error value
	    if (compile.getType()==12)
	      	markPositions(source,(ErrorValue)compile);
            return compile;
	}

	public String getCompilerClassName() {
	    return "de.telnetec.geometry.formula.CindyScriptCompiler";
	}

	/**
	 * determines which parts of the source code should be marked
	 */
	private static void markPositions(String text, ErrorValue err) {
	    // Replays compile's stripping rules char by char; position counts how many chars the
	    // stripped text has received so far. Because start is reassigned at every raw char while
	    // the count equals the target, it ends as the raw index of the next kept char. Trace: raw
	    // x = (1 strips to x=(1, and error start 2 gives a count of 2 at raw 2 and 3, so start
	    // becomes 4, the raw '('.
	    int startRelevantChar=err.getStart();
	    int endRelevantChar=err.getEnd();
	    // With a target of 0, only dropped chars before the first kept one match, so start lands
	    // on the first kept char, or stays 0 when the text begins with one.
	    int start=0;
	    int end=0;
	    int position=0;
	    int length=text.length();
	    boolean insideQuote=false;
	    boolean insideLineComment=false;
	    for(int i=0;i<length;i++) {
		char c=text.charAt(i);
		if (!insideLineComment && c == quoteChar) {
			insideQuote=!insideQuote;
		}
		if (!insideQuote && !insideLineComment && (c=='/') && (i<length-1) && (text.charAt(i+1)=='/')) {
			insideLineComment=true;
		}
		if (!insideQuote && insideLineComment && (c==newlineChar)) {
			insideLineComment=false;
		}
		if (insideQuote||insideLineComment) {
			if (!insideLineComment) {
				position++;
			}
		}
		else {
			if (c!=spaceChar && c!=newlineChar && c!=tabChar) {
				position++;
			}
		}
	      	if (position==startRelevantChar)
		    start=i+1;
	      	if (position==endRelevantChar)
		    end=i+1;
	    }
	    err.setStart(start);
	    err.setEnd(end);
	}

	/**
	 * 
	 * @param term
	 * @return the parsed term
	 */
	private ScriptValue parseExpression(String term, boolean nested) {
		// An empty piece, such as the left of a leading minus or the right of a postfix operator,
		// is not an error but UNDEFINED, which then becomes that operand.
		if (term.equals(""))
			return Constants.UNDEFINED;
		// bracketStack holds the open bracket chars, innermost last; bestPrecedence and
		// bestPosition record the loosest top-level operator seen so far; nofObTopLevel counts
		// top-level bracket groups; skipChars suppresses matching inside a multi-char operator
		// just seen.
		String bracketStack = "";
		int bestPrecedence = -1;
		int bestPosition = -1;
		String bestOperator = "";
		int startPos = 0;
		int endPos = 0;
                // openChar becomes the first opening bracket met outside strings and closeChar the
                // last closing bracket met; both start as a space, which compile never keeps
                // outside strings.
                char openChar=' ';
                char closeChar=' ';
		int nofObTopLevel = 0;
		int brackets = 0;
		int skipChars = 0;
		boolean openBar = false;
		int length = term.length();
		boolean insideQuote=false;
		for (int i = 0; i < length; i++) {
			char currentC=' ';
			char nextC=' ';
			char next2C=' ';
			// A multi-char operator that does not become the best leaves i unchanged, and
			// skipChars blocks matching at its remaining chars. In a;b==c the second = at index 4
			// sees skipChars 1, so it is not taken as an assignment.
			if (skipChars > 0) {
				skipChars--;
			}
			currentC = term.charAt(i);
			if (i+1<length)
				nextC = term.charAt(i + 1);
			if (i+2<length)
				next2C = term.charAt(i + 2);
			// Quote toggling has no escape; brackets and operators between quotes are ignored by
			// the rest of the loop.
			if (currentC == quoteChar) {
				insideQuote=!insideQuote;
			}
			if (!insideQuote) {
    				// A bar opens only when no bar is open; otherwise it falls to the closing
    				// branch. So |a|+|b| is two groups, but a bar inside a bar group cannot start
    				// a nested one.
    				if (openBrackets.indexOf(currentC) != -1
				    && (!(currentC == '|') || !openBar)) {
    					if (currentC=='|')
    						openBar=true;
    					bracketStack += currentC;
    					brackets++;
    					// Only groups opened at depth 1 are counted, so a term such as f(a)(b)
    					// counts 2 and cannot be taken as a single call.
    					if (brackets == 1) {
    						nofObTopLevel++;
    						if (nofObTopLevel == 1)
    							startPos = i;
    						if (nofObTopLevel == 2)
    							endPos = i;
    					}
    					if (openChar==' ')
    						openChar=currentC;
    				}
    				else if (closeBrackets.indexOf(currentC) != -1
    				              && (!(currentC == '|') || openBar)) {
					if (currentC=='|')
						openBar=false;
					// A close char with nothing open, as in a)+b, gives an error spanning just
					// that position.
					if (brackets == 0)
					  return new ErrorValue(i,i,"ERROR: close  without open",this);
					// The top of the stack plus this close char must appear in
					// matchingBracketPairs. For (a] the pair (] is missing, and the error runs
					// from the opener found by findOpenBracket to this char.
					String m = "" + bracketStack.charAt(bracketStack.length() - 1) + currentC;
					if ((matchingBracketPairs.indexOf(m) == -1))
					  return new ErrorValue(findOpenBracket(i,term),i, "ERROR: non matched brackets",this);
					brackets--;
					bracketStack = bracketStack.substring(0, bracketStack.length() - 1);
					if (nofObTopLevel == 1)
						startPos = i;
					if (nofObTopLevel == 2)
						endPos = i;
					closeChar=currentC;
    				}
				// Operators count only at depth 0. The char that closes the outermost bracket is
				// tested too, but no close char is an operator.
				if (bracketStack.length() == 0) {
					int precedence = -1;
					String nameOfCurrentOperator="";
					// Longest match comes first, three chars, then two, then one, so ~<= is
					// preferred over ~< and == over =.
					if (skipChars==0 && operatorPrecedence.containsKey(""+currentC+nextC+next2C)) {
						precedence = ((Integer) operatorPrecedence.get(""+currentC+nextC+next2C)).intValue();
						nameOfCurrentOperator=""+currentC+nextC+next2C;
						skipChars=3;
					}
					else if (skipChars==0 && operatorPrecedence.containsKey(""+currentC+nextC)) {
						precedence = ((Integer) operatorPrecedence.get(""+currentC+nextC)).intValue();
						nameOfCurrentOperator=""+currentC+nextC;
						skipChars=2;
					}
					else if (skipChars==0 && operatorPrecedence.containsKey(""+currentC)) {
						precedence = ((Integer)operatorPrecedence.get(""+currentC)).intValue();
						nameOfCurrentOperator=""+currentC;
						skipChars=1;
					}
					// Non-operator chars get -1. Because the test below uses >=, they still move
					// bestPosition while bestPrecedence stays -1, which is why the branch after
					// the loop tests bestPrecedence and not bestPosition.
					if (!nameOfCurrentOperator.equals(""))
					  precedence = ((Integer) operatorPrecedence.get(nameOfCurrentOperator)).intValue();
					else
					  precedence = -1;
					// Larger numbers bind more loosely here: the top-level operator with the
					// highest value is split first and becomes the root, and with >= the last of
					// equal values wins, giving left associativity. In a+b*c, + at 1 scores 200
					// and * at 3 only 100, so the split is a | b*c. In a-b-c the minus at 3 also
					// scores 200 and replaces the one at 1, giving (a-b)-c.
					if (precedence >= bestPrecedence) {
						bestPrecedence = precedence;
						bestPosition = i;
						bestOperator = nameOfCurrentOperator;
						// A winning multi-char operator is jumped over in one step and skipChars
						// is reset, since the loop's own i++ then moves past its last char.
						if (nameOfCurrentOperator.length() > 1 && precedence >= 0) {
							i+=nameOfCurrentOperator.length()-1;
							skipChars=0;
						}
					}
				}
			}
		}
		// Leftover depth means an opener without a close; the error marks the innermost unmatched
		// opener.
		if (brackets != 0) {
			int pos=findOpenBracket(term.length(),term);
			return new ErrorValue(pos, pos,
					"ERROR: open without close", this);
		}
		// With a single top-level group ending the term, ppos1, the first index of openChar, is
		// where the function name ends.
		int ppos1 = term.indexOf(openChar,0);
		int ppos2 = term.lastIndexOf(closeChar);
		// Three operators need their own handling: -> keeps its left side as raw text, := checks
		// that its left side is definable, and . may be part of a number literal.
		if (brackets == 0 && bestPrecedence > -1) {
			if (bestOperator.equals("->")) {
				return parseModifier(term, bestPosition, bestOperator);
			} else if (bestOperator.equals(":=")) {
				return parseDefinition(term, bestPosition, bestOperator);
			} else if (bestOperator.equals(".")) {
				return parseDot(term, bestPosition, bestOperator);
			}
			return parseOperator(term,bestPosition,bestOperator);
		} else if (brackets == 0 && nofObTopLevel == 1
				&& ppos2 == term.length() - 1) {
			if (ppos1==0)
				return parseBracket(term, this);
			else {
				return parseFunctionCall(term, ppos1, nested);
			}
		} else {
			// With no top-level operator and no single trailing group, the term must be a literal
			// or a variable name.
			return parseOrFail(term);
		}
	}
	
	/** 
	 * return the openPosition of the matching open bracket
	 * @param i
	 * @param term
	 */
	private static int findOpenBracket(int i, String term) {
		// Scans backwards from just before i with a counter starting at -1: close chars decrement
		// it, open chars increment it, and the index where it reaches 0 is the opener with no
		// match between it and i. Trace (a(b) with i=5: ) at 4 gives -2, ( at 2 gives -1, ( at 0
		// gives 0, so 0 is returned. Without such an opener, i itself is returned.
		int internstartPos=-1;
		boolean openBar=false;
		boolean insideQuote=false;
		for(int j=i-1;j>=0;j--) {
		  char currentC=term.charAt(j);
		  if (currentC == quoteChar) {
		    insideQuote=!insideQuote;
		  }
		  if (!insideQuote) {
		    if (openBrackets.indexOf(currentC) != -1 && (!(currentC == '|') || !openBar)){
		      if (currentC=='|')
		        openBar=true;
		      internstartPos++;
		    }
		    else if (closeBrackets.indexOf(currentC) != -1 && (!(currentC == '|') || openBar)){
		      if (currentC=='|')
		      	openBar=false;
		      internstartPos--;
		    }
		    if (internstartPos==0)
		      	return j;
		   }
		 }
	    return i;
	}

	/**
	 * 
	 * @param term
	 * @param pos
	 * @return a functionClass made from the functionExpression
	 */
	private ScriptValue parseFunctionCall(String term, int pos,boolean nested) {
		// argumentPos keeps each argument's start inside term, so an error from one argument can
		// be shifted to its place in the whole call.
		ArrayList argumentContainer= new ArrayList();
                Vector argumentPos = new Vector();
		ArrayList functionParameters = new ArrayList();
		ArrayList condParameters = new ArrayList();
		// The name stays as written; createFunction lower-cases it for lookup but still hands the
		// original to a built-in through setFunctionName.
		String name = term.substring(0, pos); //name of the function
		if (logger.isDebugEnabled())
   		  logger.debug("Funktion: "+name+":  "+term.substring(pos+1,term.length()-1));
		int length = term.length();
		int start = pos + 1;
		boolean insideQuote=false;
		int anzBrackets=0;
		boolean openBar=false;
		// Scanning starts after the call's opening bracket. A comma at depth 0 ends an argument,
		// and the call's own close bracket drops the depth to -1 and ends the last one, so
		// f(a,g(b,c)) yields a and g(b,c).
		for (int i = start; i < length; i++) {
			char c;
			c = term.charAt(i);
			if (c == quoteChar) {
				insideQuote=!insideQuote;
			}
			if (!insideQuote) {
				if (openBrackets.indexOf(c) != -1
						&& (!(c == '|') || !openBar))
				{
					anzBrackets++;
					if (c=='|')
						openBar=true;
				}
				else if (closeBrackets.indexOf(c) != -1
						&& (!(c == '|') || openBar))
				{
					anzBrackets--;
					if (c=='|')
						openBar=false;
				}
				if ((anzBrackets == 0 && c == ',') || anzBrackets == -1) {
					argumentContainer.add(term.substring(start, i));
					argumentPos.addElement(new Integer(start));
					// Empty text before the call's own close, as in f(), means no arguments rather
					// than one empty argument. f(,) still yields two empty arguments, each parsed
					// to UNDEFINED.
					if (argumentContainer.size()==1 && anzBrackets==-1 && argumentContainer.get(0).equals(""))
					{
						argumentContainer.clear();
						argumentPos.clear();
					}
					start = i + 1;
				}
			}
		}
		for (int i = 0; i < argumentContainer.size(); i++) {
			ScriptValue vt = parseExpression((String)argumentContainer.get(i),false); //parse all Parameters (may be conditions!)
			// An argument error is shifted by that argument's start within the call text, so its
			// offsets point into the whole term.
			if (vt.getType()==12) {
	  		return ((ErrorValue) vt).shift(((Integer) argumentPos
	  				.elementAt(i)).intValue());
			}
                        // Arguments of the modifier class, written as name->value, are kept apart
                        // and passed as modifiers; the others keep their order as positional
                        // arguments. Only positional arguments count toward the arity in the
                        // lookup key, so f(x, size->3) looks up f.1.
                        if (vt.getClass() == ((modifierClass == null) ? (modifierClass=loadClass("C.td")) : modifierClass))
				condParameters.add(vt);
			else
				functionParameters.add(vt);
		}		
		// createFunction may return null if no constructor could be invoked; that null is reported
		// as an error covering the function name.
		OperatorBase fct = (OperatorBase) createFunction(name,functionParameters,condParameters,nested); //create the fct
		// null means neither a user function nor a built-in could be made; the error covers the
		// function name, from 0 to just before the bracket.
		if (fct == null)
			return new ErrorValue(0, pos-1, "ERROR: unknown function", this);
		return fct;
	}

	private ScriptValue parseBracket(String term, CindyScriptCompiler c) {
		if (logger.isDebugEnabled())
		  logger.debug("Klammer: "+term.substring(1,term.length()-1));
		// A bar group becomes an AbsBracketOperator whose single argument is the inside parsed as
		// a list, so |a| and |a,b| both pass a ListFormula.
		if (term.charAt(0)=='|') {
			ArrayList params = new ArrayList();
			ScriptValue abs = parseList(term.substring(1, term.length() - 1),c);
			ScriptValue absop = new AbsBracketOperator(c);
			params.add(abs);
			absop.setArguments(params);
			return absop;
		}
		else if (term.equals("()") || term.equals("[]"))
		  return new ListFormula(c);
		else if(term.charAt(0)=='[') {
			return parseList(term.substring(1, term.length() - 1),c);
		}
		else if (term.charAt(0)=='(' && commaInside(term.substring(1,term.length()-1)))
		  return parseList(term.substring(1,term.length()-1),c);
		else {
			ScriptValue term2 = parseExpression(term.substring(1, term.length() - 1),false); //parse the term without the outer brackets
			// The error is shifted by 1 for the opening bracket removed before parsing.
			if (term2.getType() == 12)
		  	return ((ErrorValue) term2).shift(1);
			return term2;
		}
	}
	
	/**
	 * Follows the same bracket, bar and quote rules as the other scanners and returns true at the
	 * first comma at depth 0 of the given text.
	 */
	private static boolean commaInside(String term) {
		int length=term.length();
		int deepness=0;
		boolean insideQuote=false;
		boolean openBar=false;
		for (int i=0;i<length;i++) {
			char currentC;
			currentC = term.charAt(i);
			if (currentC == quoteChar) {
				insideQuote=!insideQuote;
			}
			if (!insideQuote) {
				if (openBrackets.indexOf(currentC) != -1
						&& (!(currentC == '|') || !openBar))
				{
					deepness++;
					if (currentC=='|')
						openBar=true;
				}
				else if (closeBrackets.indexOf(currentC) != -1
						&& (!(currentC == '|') || openBar))
				{
					deepness--;
					if (currentC=='|')
						openBar=false;
				}
				if ((deepness == 0 && currentC == ',') ||deepness==-1)
					return true;
			}
		}
		return false;
	}
	
	private ScriptValue parseList(String term,CindyScriptCompiler c)
	{
		String name=term;
		Vector terms = new Vector();
		Vector pos=new Vector();
		Vector operands = new Vector();
		if (logger.isDebugEnabled())
   		  logger.debug("List: "+name);
		int length=name.length();
		int deepness=0;
		int index=0;
		boolean openBar=false;
		boolean insideQuote=false;
		// A comma is appended so the last element is flushed by the same rule as the others. Empty
		// elements are kept, so 1,,2 gives three operands with UNDEFINED in the middle.
		String test=name+',';
		for (int i=0;i<length+1;i++) {
			char currentC;
			currentC = test.charAt(i);
			if (currentC == quoteChar) {
				insideQuote=!insideQuote;
			}
			if (!insideQuote) {
				if (openBrackets.indexOf(currentC) != -1
						&& (!(currentC == '|') || !openBar))
				{
					deepness++;
					if (currentC=='|')
						openBar=true;
				}
				else if (closeBrackets.indexOf(currentC) != -1
						&& (!(currentC == '|') || openBar))
				{
					deepness--;
					if (currentC=='|')
						openBar=false;
				}
				if ((deepness == 0 && currentC == ',') || deepness==-1)
				{
					String v=test.substring(index,i);
					if (!"".equals(v)) {
						terms.addElement(v);
						pos.addElement(new Integer(index));
					}
					else {
						terms.addElement("");
						pos.addElement(new Integer(index));
					}
					index=i+1;
				}
			}
		}
		for (int i=0;i<terms.size();i++) {
			String element=(String)terms.elementAt(i);
			// Elements left empty by adjacent commas become UNDEFINED without parsing; others are
			// parsed, and an error is shifted by the element's start index.
			if ("".equals(element))
			  operands.addElement(Constants.UNDEFINED);
			else {
				ScriptValue p=parseExpression(element,false);
				if (p.getType()==12)
					return ((ErrorValue) p).shift(((Integer)pos.elementAt(i)).intValue());
				operands.addElement(p);
			}
		}
		ListFormula arr=new ListFormula(c);
		arr.setElements(operands);
		return arr;
	}

	/**
	 * 
	 * @param term
	 * @param pos
	 * @return a ScriptValueExpression based on an Operator
	 */
	private ScriptValue parseOperator(String term, int pos, String ope) {
		if (logger.isDebugEnabled())
  		  logger.debug("Operator: "+ope+":"+term.substring(0,pos)+" : "+term.substring(pos+ope.length()));
		// Both sides are parsed before the operator is built, and an empty side gives UNDEFINED.
		// So x=-1 splits at = and -1 then parses as minus with an UNDEFINED left operand.
		ScriptValue term1 = parseExpression(term.substring(0, pos),false);
		ScriptValue term2 = parseExpression(term.substring(pos + ope.length()),false);
		// A left-side error already starts at offset 0 of term, so only the right side needs
		// shifting past the operator.
		if (term1.getType() == 12)
			return ((ErrorValue) term1);
		if (term2.getType() == 12)
			return ((ErrorValue) term2).shift(pos+ope.length());
		return createOperator(ope, term1, term2);
	}
	
	/**
	 * 
	 * @param term
	 * @param pos
	 * @return a ScriptValueExpression based on a Modifier (name->value)
	 */
	private ScriptValue parseModifier(String term, int pos, String ope) {
		if (logger.isDebugEnabled())
  		  logger.debug("Modifier: "+ope+":"+term.substring(0,pos)+" : "+term.substring(pos+ope.length()));
		// Only the right side is parsed; the left, such as size in size->3, stays raw text and
		// becomes the modifier's value, with -> as its function name.
		String terc = term.substring(0, pos);
		ScriptValue terv = parseExpression(term.substring(pos + ope.length()),false);
		if (terv.getType() == 12)
			return ((ErrorValue) terv).shift(pos+ope.length());
		return createModifier(ope, terc, terv);
	}
	
	private static boolean isValidVariableList(ScriptValue term) {
		// Accepts only a user function call whose arguments are all po instances with no repeats;
		// f(x,y) passes, while f(x,2) and f(x,x) fail and set lastError.
		if (!(term instanceof OwnFunctionCall)) {
			return false;
		}
	    OwnFunctionCall own=(OwnFunctionCall)term;
	      for(int i=0;i<own.arguments.size();i++) {
	    	  if (!(((ScriptValue)own.arguments.elementAt(i)) instanceof po)) {
	    	      if (logger.isDebugEnabled())
	    	    	  logger.debug("ERROR: not a variable");
	    		  lastError="ERROR: not a variable";
	    		  return false;
	    	  }
	      }
	      // reject a variable that occurs twice
	      for(int i=0;i<own.arguments.size()-1;i++) {
	    	  ScriptValue v1=(ScriptValue)own.arguments.elementAt(i);
	    	  for(int j=i+1;j<own.arguments.size();j++) {
	    		  // The identity comparison catches f(x,x) because parseAtom returns the stored
	    		  // object for a name already in the table, so both x are the same object.
	    		  if (v1==(ScriptValue)own.arguments.elementAt(j)) {
	    			  lastError="ERROR: variable used twice";
	    			  if (logger.isDebugEnabled()) {
	      	    	    logger.debug("ERROR: variable used twice");
	    			  }
	    			  return false;
	    		  }
	    	  }
	      }
		return true;
	}	
	
	
	private ScriptValue parseDot(String term, int pos, String ope) {
			if (logger.isDebugEnabled())
	  		  logger.debug("Dot: "+ope+":"+term.substring(0,pos)+" : "+term.substring(pos+ope.length()));			
			// A dot is the only top-level operator in 3.14, so the whole term is first tried as a
			// number literal; 2*3.5 is split at * first and reaches here as 3.5.
			ScriptValue number = parseNumber(term);
			if (!number.isUndefined())
			  return number;
			
			// The right side is not parsed: in A.XY it is taken as text and lower-cased to xy,
			// while A is parsed as an expression. With several dots the last one wins, so a.b.c
			// applies c to the result of a.b.
			String function=term.substring(0,pos);
			String paramname=term.substring(pos+ope.length());
			ScriptValue exp1 = parseExpression(function,false);
			if (exp1.getType() == 12)
				return ((ErrorValue) exp1);
			String param=paramname.toLowerCase();
			DotOperator c = new DotOperator(this);
			ArrayList p = new ArrayList();
			p.add(exp1);
			c.setArguments(p);
			c.setValue(param);
			return c;
	}
	
	private ScriptValue parseDefinition(String term, int pos, String ope) {
		if (logger.isDebugEnabled())
  		  logger.debug("Definition: "+ope+":"+term.substring(0,pos)+" : "+term.substring(pos+ope.length()));		
		// The left side is parsed with nested true, so in f(x):=x^2 createFunction makes or reuses
		// the user function f.1 even when a built-in has that key.
		ScriptValue var = parseExpression(term.substring(0, pos),true);
		if (var.getType() == 12)
			return ((ErrorValue) var);
		// The generic message is set before the check so that isValidVariableList can replace it
		// with a more specific one, such as for a variable used twice.
		lastError="ERROR: not definable --> "+term.substring(0,pos);
		// A plain variable, tested by exact class rather than instanceof, or a user function call
		// with distinct variables as arguments is definable; anything else gets an error covering
		// the whole left side.
		if (!(var.getClass()==(variableClass == null ? (variableClass=loadClass("C.po")) : variableClass)) && !isValidVariableList(var))
			return new ErrorValue(0, pos-1, lastError,
					this);
		if (logger.isDebugEnabled())
		  logger.debug(">>> Defining " + var.name);
		ScriptValue term2 = parseExpression(term.substring(pos + ope.length()),false);
		if (term2.getType() == 12) 
			return ((ErrorValue) term2).shift(pos+ope.length());		
		// Built as an infix := operator with the checked left side and the parsed body.
		return createOperator(ope, var, term2);
	}	
	
	/**
	 * Returns UNDEFINED rather than an error, so parseDot can fall through to building a dot
	 * operator.
	 */
	private ScriptValue parseNumber(String term) {
		if (isNumberLiteral(term)) {
			if (logger.isDebugEnabled())
	  		  logger.debug("Number: "+term);			
			NumberValue number = new NumberValue(this);
			number.setValue(term);
			return number;
		}
		return Constants.UNDEFINED;
	}
	
	private ScriptValue parseAtom(String term) {
		 // A term is a string literal only if it is at least two characters long and both starts
		 // and ends with a quote. The quotes are removed and nothing inside is unescaped.
		 if (term.length()>1&&term.charAt(0)=='"'&&term.charAt(term.length()-1)=='"') {
			    if (logger.isDebugEnabled())
	  		      logger.debug("String: "+term);			
			    StringValue string = new StringValue(this);
			    string.setValue(term.substring(1,term.length()-1));
			    return string;
		 }
		 else if (isNumberLiteral(term)) {
			if (logger.isDebugEnabled())
	  		  logger.debug("Number: "+term);			
			NumberValue number = new NumberValue(this);
			number.setValue(term);
			return number;
		}
		ScriptValue var = Constants.UNDEFINED;
		// An existing variable is reused through lookup, so when a symbol scope exists every
		// occurrence of a name in one compile refers to the same object.
		if (isKnownVariable(term)) {
			if (logger.isDebugEnabled())
	  		  logger.debug("Variable: "+term);	
			if (getSymbolScope() != null) {
				ScriptValue vt = symbolTable.lookup(term);
				if (!vt.isUndefined()){
					var = vt;
				}
			}
		} else if (isVariableName(term)) {
			if (logger.isDebugEnabled())
	  		  logger.debug("Create Variable: "+term);	
			// A new name is stored in the table straight away, so its later occurrences in the
			// same source take the lookup branch above.
			po vari = new po(this);
			vari.setSource(term);
			var = vari;
			if (getSymbolScope() != null) {
				symbolTable.put(term, var);
			}
		}
		// UNDEFINED here makes parseOrFail report the whole term as not parsable.
		if (!var.isUndefined())
			return var;
		return Constants.UNDEFINED;
	}
	
	/**
	 * warning this method should be used as last alternative parsermethod!
	 * @param term
	 */
	private ScriptValue parseOrFail(String term) {
		ScriptValue v=parseAtom(term);
		if (v.isUndefined()) { //could not be parsed
			if (logger.isDebugEnabled())
	  		  logger.debug("Irgendwas: "+term);
			// The error spans the entire term, from 0 to its last char.
			return new ErrorValue(0, term.length() - 1,
					"ERROR: not parsable", this);
		}
		return v;
	}
	
	private ScriptValue createModifier(String func, String op, ScriptValue right) {
		// The modifier's single argument is the parsed right side; the left text becomes its value
		// and the operator text its function name.
		td c = new td(this);
		ArrayList p = new ArrayList();
		p.add(right);
		c.setArguments(p);
		c.setValue(op);
		c.setFunctionName(func);
		return c;
	}

	private ScriptValue createOperator(String op, ScriptValue left,
			ScriptValue right) {
		// Each symbol selects at most one class, since every test compares against a distinct
		// string; a symbol with no match leaves c null and UNDEFINED is returned.
		Operation c = null;
		if (op.equals("+"))
			c = new hH(this);
		if (op.equals("*"))
			c = new cT(this);
		if (op.equals("-"))
			c = new gv(this);
		if (op.equals("/"))
			c = new uq(this);
		if (op.equals("^"))
			c = new fC(this);
		if (op.equals("°"))
			c = new DegreeOperator(this);
		if (op.equals(","))
			c = new CommaOperator(this);
		// Conditions
		if (op.equals("=="))
			c = new EqualOperator(this);
		if (op.equals("~="))
			c = new ApproxEqualOperator(this);
		if (op.equals("~<"))
			c = new ApproxLessOperator(this);
		if (op.equals("~>"))
			c = new ApproxGreaterOperator(this);
		if (op.equals("=:="))
			c = new StrictEqualOperator(this);
		if (op.equals(">"))
			c = new GreaterOperator(this);
		if (op.equals("<"))
			c = new LessOperator(this);
		if (op.equals(">="))
			c = new GreaterEqualOperator(this);
		if (op.equals("~>="))
			c = new ApproxGreaterEqualOperator(this);
		if (op.equals("<="))
			c = new LessEqualOperator(this);
		if (op.equals("~<="))
			c = new ApproxLessEqualOperator(this);
		if (op.equals("!="))
			c = new NotEqualOperator(this);
		if (op.equals("~!="))
			c = new ApproxNotEqualOperator(this);

		if (op.equals("="))
			c = new AssignOp(this);
		if (op.equals(":="))
			c = new DefineOperator(this);
		if (op.equals(":=_"))
			c = new DefineLocalOperator(this);
		if (op.equals("&"))
			c = new ad(this);
		if (op.equals("%"))
			c = new ks(this);
		if (op.equals(";"))
			c = new SequenceOperator(this);
		if (op.equals("_"))
			c = new vr(this);
		if (op.equals(":"))
			c = new MapAccessOperator(this);
		if (op.equals("!"))
			c = new FactorialOperator(this);
		if (op.equals(".."))
			c = new RangeOperator(this);
		if (op.equals("++"))
			c = new ma(this);
		if (op.equals(":>"))
			c = new hQ(this);
		if (op.equals("<:"))
			c = new ol(this);
		if (op.equals("--"))
			c = new jj(this);
		if (op.equals("~~"))
			c = new oh(this);
		// Every operator gets exactly two arguments, left then right, and either may be UNDEFINED
		// for prefix or postfix use such as -x or 5!; setInfix marks it as written between its
		// operands.
		if (c != null) {
			ArrayList p = new ArrayList();
			p.add(left);
			p.add(right);
			c.setArguments(p);
			c.setFunctionName(op);
			c.setInfix(true);
			return (ScriptValue) c;
		}
		return Constants.UNDEFINED;
	}

	/**
	 * registers all known operators(and their precedence(Parser1))
	 */
	private static void registerOperatorPrecedence() {
		// The values give split order: parseExpression splits at the largest first, so ; and , at
		// 500 end up at the root and : at 20 deepest. Equal values share a level and associate
		// left, and * and / at 100 bind tighter than + and - at 200.
		operatorPrecedence.put(":", new Integer(20));
		operatorPrecedence.put(".", new Integer(25));
		operatorPrecedence.put("°", new Integer(25));
		operatorPrecedence.put("_", new Integer(50));
		operatorPrecedence.put("^", new Integer(50));
		operatorPrecedence.put("*", new Integer(100));
		operatorPrecedence.put("/", new Integer(100));
		operatorPrecedence.put("+", new Integer(200));
		operatorPrecedence.put("-", new Integer(200));
		// ! shares 200 with + and -, while != at 350 is a separate key that the longest-match rule
		// in parseExpression picks whenever = follows.
		operatorPrecedence.put("!", new Integer(200));
		operatorPrecedence.put("==", new Integer(300));
		operatorPrecedence.put("~=", new Integer(300));
		operatorPrecedence.put("~<", new Integer(300));
		operatorPrecedence.put("~>", new Integer(300));
		operatorPrecedence.put("=:=", new Integer(300));
		operatorPrecedence.put(">=", new Integer(300));
		operatorPrecedence.put("<=", new Integer(300));
		operatorPrecedence.put("~>=", new Integer(300));
		operatorPrecedence.put("~<=", new Integer(300));
		operatorPrecedence.put(">", new Integer(300));
		operatorPrecedence.put("<", new Integer(300));
		operatorPrecedence.put("<>", new Integer(300));
		operatorPrecedence.put("&", new Integer(350));
		operatorPrecedence.put("%", new Integer(350));
		operatorPrecedence.put("!=", new Integer(350));
		operatorPrecedence.put("~!=", new Integer(350));
		operatorPrecedence.put("..", new Integer(350));
		operatorPrecedence.put("++", new Integer(370));
		operatorPrecedence.put("--", new Integer(370));
		operatorPrecedence.put("~~", new Integer(370));
		operatorPrecedence.put(":>", new Integer(370));
		operatorPrecedence.put("<:", new Integer(370));
		// Assignment, definition and modifier share 400, looser than every comparison, so x=a==b
		// assigns the result of the comparison.
		operatorPrecedence.put("=", new Integer(400));
		operatorPrecedence.put(":=", new Integer(400));
		operatorPrecedence.put(":=_", new Integer(400));
		operatorPrecedence.put("->", new Integer(400));
		// Comma and semicolon share the loosest level, so a top-level a;b,c splits at the comma
		// because it comes last, giving (a;b),c.
		operatorPrecedence.put(",", new Integer(500));
		operatorPrecedence.put(";", new Integer(500));
	}

	/**
	 * @param name
	 * @return true if all characters inside a string are digits
	 */
	private static boolean isDigits(String name) {
		// The empty string passes, which lets isNumberLiteral accept a missing side of the point:
		// 5. and .5 both count as numbers.
		for (int j = 0; j < name.length(); j++) {
			char c = name.charAt(j);
			if (digits.indexOf(c) == -1) {
				return false;
			}
		}
		return true;
	}

	private static boolean isNumberLiteral(String name) {
		// At most one point is allowed: with two or more, firstPoint and lastPoint differ, so
		// 1.2.3 is rejected.
		int firstPoint=name.indexOf(decimalPoint);
		int lastPoint=name.lastIndexOf(decimalPoint);
		if (firstPoint!=lastPoint)
		    return false;
		if (firstPoint==-1)
		    return isDigits(name);
		return isDigits(name.substring(0,firstPoint)) && isDigits(name.substring(firstPoint+1));
	}

	/**
	 * 
	 * @param word
	 * @return true if the word names a known variable
	 */
	private boolean isKnownVariable(String word) {
		// Only a name bound to a po instance counts; a name bound to anything else falls through
		// to isVariableName in parseAtom.
		if (this.getSymbolScope() != null
				&& symbolTable.lookup(word) instanceof po) {
			 return true;
		}
		return false;
	}

	private static boolean isVariableName(String varname) {
		// # alone and # followed by one digit from 1 to 9 are allowed; #0 and #10 are rejected
		// because # is not in the general set below.
		if ("#".equals(varname))
			return true;
		else if (varname.length()==2) {
			char c=varname.charAt(1);
			if (varname.charAt(0)=='#' && c>='1' && c<='9')
				return true;
		}
		for (int i=0;i<varname.length();i++) {
		    char c=varname.charAt(i);
		    // General names may use ASCII letters and digits in any position, the apostrophe and
		    // two Greek letter ranges; any other char, including _ and ., makes the name invalid.
		    if ((c<'a' || c>'z')&&(c<'A' || c>'Z')&&(c<'0' || c>'9')&&(c<'\u03b0'||c>'\u03c9')&&(c<'\u0390'||c>'\u03a9')&&c!='\'') return false;
		}
		return true;
	}
	
	 private ItemStore createOwnFunction(String name,ArrayList parameters, String functionname) 
	 {
		// Returns null when the base name is not a valid variable name; createFunction then falls
		// through to the built-in path.
		if (!isVariableName(functionname))
		  return null;
		if (logger.isDebugEnabled())
  		  logger.debug("Create Function: "+name);	
	    // The new entry records the parameter count in count and starts with an empty parameter
	    // list, and it is stored under the arity-qualified key, such as f.2, when a symbol scope
	    // exists.
	    ItemStore function=new ItemStore(this);
            function.setSource(name);
            function.count=parameters.size();
            function.setParameterList(new Vector());
            function.setFunctionName(name);
	    if (getSymbolScope() != null) {
			symbolTable.put(name, function);
	    }
	    return function;
         }
	 
	private Operation createFunction(String name, ArrayList nonmodcall,ArrayList modcall,boolean nested) 
	{
		// Keys are lower-cased, so SIN(x) and sin(x) find the same built-in, and star functions
		// always use arity 0.
		String baseName=name.toLowerCase();
		String realName=functionKey(baseName,nonmodcall.size());
		if (starFunctions.get(baseName)!=null)
		      realName=functionKey(baseName,0);
		// A user function with the same key takes precedence over a built-in.
		ItemStore find=symbolTable.lookupFunction(realName);
		    // A new user function is made when no built-in exists or when the call is a
		    // definition's left side. foo(1) with no built-in gives user function foo.1, and
		    // sin(x):=... gives user function sin.1 whose target is a fresh built-in instance.
		    if ((functionClasses.get(realName)==null||nested)
                            && find==null) 
		    {
			    find=createOwnFunction(realName,nonmodcall,baseName);
				ScriptValue target=Constants.UNDEFINED;
				if (functionClasses.get(realName)!=null) {
					if (starFunctions.get(baseName)!=null)
						realName=functionKey(baseName,0);
					else
					    realName=functionKey(baseName,nonmodcall.size());	
					try {
					      // The built-in is built through a constructor whose single parameter
					      // type is exactly the runtime class of this compiler; any failure is
					      // logged and target stays UNDEFINED.
					      target=(OperatorBase) ((Class)functionClasses.get(realName)).getDeclaredConstructor(new Class[] { this.getClass() }).newInstance(this);
					    } catch (Exception e) {
					     logger.error("could not find function "+realName,e);
					    }
					find.setTarget(target);
				}
		    }
		    if (find!=null) {
			if (logger.isDebugEnabled())
  		  	  logger.debug("found ownFunction "+realName+" >>> using it with"+nonmodcall);	
			// Only the positional arguments are copied to the call; the modifiers collected in
			// modcall are not attached on this path.
			OwnFunctionCall self=new OwnFunctionCall(this);
			self.setFunction(find);
			for (int i=0;i<nonmodcall.size();i++) {
				ScriptValue argument=(ScriptValue)nonmodcall.get(i);
				self.getArguments().addElement(argument);
			}
			return self;
		    }
		    // Reached when no user function exists or could be made. A key with no registered
		    // class makes the call on null fail inside the try, which is logged, and null goes
		    // back to parseFunctionCall as an unknown function.
		    Operation f=null;
		    if (starFunctions.get(baseName)!=null)
				realName=functionKey(baseName,0);
		    else
		    	realName=functionKey(baseName,nonmodcall.size());		
		    try {
		      f = (OperatorBase) ((Class)functionClasses.get(realName)).getDeclaredConstructor(new Class[] { this.getClass() }).newInstance(this);
		    } catch (Exception e) {
		      logger.error("could not find function "+realName,e);
		    }
		    if (f != null) {
			// The built-in gets the argument list object itself, the modifiers and the name as
			// written, not lower-cased.
			f.setArguments(nonmodcall);
			f.setModifiers(modcall);
			f.setFunctionName(name);
		    }
		    return f;
	}
	
	public static String functionKey(String name,int nof) {
		// Joins name, a dot and the arity, so functionKey("map", 4) gives map.4; the same form
		// keys both the built-in table and user functions in the symbol table.
		return name.concat(".").concat(Integer.toString(nof));
	}
}
