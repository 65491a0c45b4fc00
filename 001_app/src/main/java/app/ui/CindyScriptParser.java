/*
 * Parses a token stream of script statements and carries each one out while parsing: statements
 * create objects by class name through reflection (ports, objects, behaviors, hardware, exercise
 * steps, algorithms) or select existing ones, and the operations that follow are called on them as
 * public methods by name. The field current is the shared target: each statement form sets it, and
 * parseOperation reads it to find the receiver. Element names resolve in two steps, nameMap from
 * script name to label and elementMap from label to element; parseAlgorithm fills these tables,
 * and parseReference and parseValue read them. dispatcher, version and nameMap must be set before
 * parseScript, which rebuilds elementMap and, on reaching a token that starts no statement,
 * finishes the construction and returns. Each parse method recovers from a ScriptParseException by
 * reporting it and skipping tokens up to a follow set, so its result may be null or partial.
 */
package app.ui;

import de.telnetec.algorithms.Text;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CindyScriptParser extends ParserBase
{
  private static final CindyLogger logger = CindyLogger.getLogger("de.telnetec.parser.CindyParser");
  /**
   * Must be set before parseScript: its construction receives new elements and the final
   * recalculation, and several statements configure it or make it the target.
   */
  public Dispatcher dispatcher;
  /**
   * Compared with "1.0" at the start of parseScript to set Dispatcher.legacyFormat, so it must not
   * be null when parsing starts.
   */
  public String      version;
  /**
   * Maps an element label to its PGElement; replaced at the start of parseScript and extended by
   * parseAlgorithm under each new output's label.
   */
  public Hashtable   elementMap;
  /**
   * Maps a script name to a label; never assigned in this class, so the caller supplies it.
   * parseReference and parseValue look names up here before elementMap, and parseAlgorithm
   * rewrites entries when not in direct mode.
   */
  public Hashtable   nameMap;
  /**
   * Receiver of the next operation: each statement form sets it before calling parseOperation,
   * which invokes methods on it and does nothing while it is null.
   */
  public Object      current   = null;
  /**
   * Handed to each new hint block and then incremented, so hints get 0, 1, 2 in parse order across
   * the whole parser's life.
   */
  public int         elementIndex;
  /**
   * Same counter as elementIndex but for solution blocks, which are numbered separately.
   */
  public int         passiveIndex;
  /**
   * When true, algorithm outputs are added under their own labels and parseScript initializes and
   * recalculates the construction at the end; when false, outputs are added renamed and nameMap
   * records the new labels.
   */
  public boolean     directMode = true;
  
  /**
   * Token type i has the name tokenNames[i]; the numeric cases in this class use these indices,
   * for example 5 is "port", 6 IDENT, 7 LPAREN, 26 LABEL and 34 LBRACK.
   */
  public static final String[] tokenNames = { "<0>", "EOF", "<2>", "NULL_TREE_LOOKAHEAD",
    "SEMI", "\"port\"", "IDENT", "LPAREN", "RPAREN", "LCURLY", "RCURLY", "\"object\"",
    "\"hint\"", "\"behavior\"", "\"hardware\"", "\"program\"", "DOT", "\"kernel\"",
    "\"exercise\"", "\"exerciseStep\"", "\"input\"", "\"arrows\"", "\"solution\"",
    "\"Geometry\"", "DEFINE", "COMMA", "LABEL", "\"null\"", "\"true\"", "\"false\"", "PLUS",
    "MINUS", "NUMBER", "\"NaN\"", "LBRACK", "RBRACK", "STAR", "\"I\"", "\"i\"", "CCHAR", "LT",
    "GT", "ESC", "DIGIT", "WS", "SL_COMMENT", "ML_COMMENT", "EXPONENT" };
  
  /**
   * lookahead sets how many tokens ahead LT and LA may inspect.
   */
  public CindyScriptParser(ValueProvider tokenBuffer, int lookahead)
  {
    super(tokenBuffer, lookahead);
    super.tokenNames = tokenNames;
  }
  
  /**
   * Uses a lookahead of 2, which parseNameList and parseValue need because they test LA(2).
   */
  public CindyScriptParser(ValueProvider tokenBuffer)
  {
    this(tokenBuffer, 2);
  }
  
  /**
   * Top-level loop: chooses a statement by the next token, and any token that starts none of them,
   * such as EOF, ends the script.
   */
  public final void parseScript() throws ScriptParseException, StreamException
  {
    try
    {
      // Rebuilt from the dispatcher on each call, so element lookups start from the dispatcher's
      // current table.
      this.elementMap = ScriptUtils.getElementTable(this.dispatcher);
      // Stays set for the whole parse and is cleared only on the normal exit below.
      Dispatcher.legacyFormat = this.version.equals("1.0");
      while(true)
      {
        switch(LA(1))
        {
          case 5:
            parsePort();
            break;
          // A LABEL or "null" token starts a reference statement of the form name "." op(...).
          case 26:
          case 27:
            parseReference();
            break;
          case 11:
            parseObject();
            break;
          case 17:
            parseKernel();
            break;
          // LPAREN or LCURLY opens the name list of an algorithm definition.
          case 7:
          case 9:
            parseAlgorithm();
            break;
          case 23:
            parseGeometry();
            break;
          case 15:
            parseProgram();
            break;
          case 13:
            parseBehavior();
            break;
          case 14:
            parseHardware();
            break;
          case 18:
            parseExercise();
            break;
          // Stray semicolons between statements are skipped.
          case 4:
            match(4);
            break;
          default:
            if (this.directMode)
            {
              // Walks the elements from last to first, calling initElement on each.
              for (int i = this.dispatcher.construction.elements.size()-1; i > -1; --i)
              {
                PGElement element = (PGElement)this.dispatcher.construction.elements.elementAt(i);
                this.dispatcher.construction.initElement(element);
              }
              // Clears the algorithm selection and focus left by the statements, then recalculates
              // once after all elements are initialized.
              this.dispatcher.construction.selection.algorithm = null;
              this.dispatcher.construction.setFocus((PGElement)null);
              this.dispatcher.construction.recalculate();
            }
            this.dispatcher.construction.setHighlighted((PGElement)null);
            Dispatcher.legacyFormat = false;
            return;
        }
      }
      
    }
    catch (ScriptParseException ex)
    {
      // The catch sits outside the loop, so an error reaching this level ends the parse and the
      // finishing steps of the default branch do not run.
      reportError(ex);
      consume();
      // Recovery pattern shared by every method here: report, drop the token that failed, then
      // skip until a token in this method's follow set.
      consumeUntil(followSet0);
    }
  }
  
  /**
   * Handles "program" "." op(...); the single operation is invoked on the construction.
   */
  public final void parseProgram() throws ScriptParseException, StreamException
  {
    try
    {
      match(15);
      match(16);
      this.current = this.dispatcher.construction;
      parseOperation();
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet1);
    }
  }
  
  /**
   * Handles "kernel" "." op(...); the single operation is invoked on the dispatcher itself.
   */
  public final void parseKernel() throws ScriptParseException, StreamException
  {
    try
    {
      match(17);
      match(16);
      this.current = this.dispatcher;
      parseOperation();
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet1);
    }
  }
  
  /**
   * Handles name "." op(...): resolves the name in two steps, nameMap to label and then elementMap
   * to element, and makes that element the target.
   */
  public final void parseReference() throws ScriptParseException, StreamException
  {
    Object         element     = null;
    Vector         arguments   = new Vector();
    
    String name = null;
    try
    {   
      name = parseName();
      match(16);
      if (logger.isDebugEnabled())
        logger.debug("Retrieving " + name);
      element = nameMap.get(name);
      // The assignment inside the condition sets current, cast to PGElement; a name missing from
      // either table takes this branch.
      if(element == null || (this.current = (PGElement)elementMap.get(element)) == null)
      {
        logger.debug("Never heard of " + name + " in " + elementMap);
        // The operation is still parsed so its tokens are consumed, but with current null nothing
        // is invoked.
        this.current = null;
        parseOperation();
        return;
      } else
      {
        logger.debug("Operating on " + this.current);
        parseOperation();
      }
    } 
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet1);
    }
  }  
  
  /**
   * Handles "Geometry" DEFINE IDENT ";" and passes the identifier text to
   * ScriptUtils.setElementType.
   */
  public final void parseGeometry() throws ScriptParseException, StreamException
  {
    String name  = null;
    try
    {      
      match(23);
      match(24);
      Token token = LT(1);
      match(6);
      name = token.getText();
      ScriptUtils.setElementType(this.dispatcher, name);
      match(4);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet1);
    }
  }
  
  /**
   * Handles an algorithm definition: a name list in parentheses or braces, DEFINE, a class name
   * with its argument list, then ";". Instantiates the class, applies it with the names and
   * registers each labelled output.
   */
  public final void parseAlgorithm() throws ScriptParseException, StreamException
  {
    Vec    vector  = null;
    Vector params  = new Vector();
    String name    = null;
    int type    = 0;
    Vector arguments = null;
    // Set when the list was in braces; the trailing Vec is then passed to applyAt.
    boolean extraVector = false;
    Class  javaClass = null;
    Algorithm command    = null;
    try
    {
      int i = LA(1);
      switch(i)
      {
        case 7:
          match(7);
          arguments = parseNameList();
          match(8);
          break;
        case 9:
          extraVector = true;
          match(9);
          arguments = parseNameList();
          match(10);
          break;
        // An empty list is rejected: an RPAREN here falls through to the error.
        case 8:
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
      match(24);
      name = parseQualifiedName();
      match(7);
      // The argument list may be empty, as in Foo(); otherwise it must start with a token that can
      // begin a value.
      switch(LA(1))
      {
        case 7:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
          params = parseArgumentList();
          break;
        case 8:
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
      // a trailing Vec in the name list is a position, not an output name
      type = arguments.size();
      if(arguments.elementAt(type-1) instanceof Vec)
        vector = (Vec)arguments.elementAt(--type);
      
      try
      {
        // A name without a dot is looked up in de.telnetec.algorithms, so Foo becomes
        // de.telnetec.algorithms.Foo; a dotted name is used as given.
        javaClass = Class.forName( (name.indexOf('.') == -1 ? "de.telnetec.algorithms." : "")+name);
        logger.debug(javaClass);
        command = (Algorithm)javaClass.newInstance();
        // The new instance starts from the construction's current state.
        command.setValue(dispatcher.construction.getCurrentState());
      }
      catch (ClassNotFoundException classe)
      {
        classe.printStackTrace(System.err);
        logger.debug("unknown algorithm:" + name);
      }
      catch (IllegalAccessException iae)
      {
        iae.printStackTrace(System.err);
        logger.debug("illegal access:" + name);
      }
      catch (InstantiationException ie)
      {
        ie.printStackTrace(System.err);
        logger.debug("instantiation exception:" + name);
      }
      catch (ClassCastException cce)
      {
        cce.printStackTrace(System.err);
        logger.debug("wrong class (not an algorithm):" + name);
      }
      catch (java.lang.NoClassDefFoundError ncdfe)
      {
        // Each failure above leaves command null and is only logged.
        logger.error("while trying to instantiate " + name, ncdfe);
      }

      // Without an algorithm the closing RPAREN and SEMI are still matched so parsing resumes at
      // the next statement.
      if (command == null)
      {
        match(8);
        match(4);
        return;
      }

      // Text algorithms skip setParameters; any other algorithm runs only if setParameters accepts
      // params.
      if(!(command instanceof Text) && command.setParameters(params) || command instanceof Text)
      {            
        // Resets the instance and empties its inputs and outputs before apply or applyAt fills
        // them.
        command.reset();
        command.clearInput();
        command.clearOutput();
        command.notifyChanged();
          
        if(extraVector)
          command.applyAt(arguments, vector, nameMap, this.dispatcher.construction);
        else
          command.apply(arguments, nameMap, this.dispatcher.construction);

        // Output n is read for each of the first type names; an output whose label is null is not
        // added.
        PGElement[] outputArray = command.getOutput();
        for (int n = 0; n < type; n++)
        {
          String outputName = outputArray[n].label;
          if(outputName != null)
          {
            PGElement newElement = null;
            if (this.directMode)
            {
              newElement = this.dispatcher.addElement(outputArray[n]);
            }
            else
            {
              // Outside direct mode the element is added renamed, and nameMap is updated so script
              // names still lead to the new label.
              newElement = this.dispatcher.addRenamedElement(outputArray[n]);
              if (logger.isDebugEnabled())
                logger.debug("mapping " + outputName + " to "+ newElement.label );
              NameMapSync.logHash(nameMap);
              // If some key already maps to outputName, that key is redirected to the new label;
              // otherwise outputName itself becomes a key. Example: with A mapped to P1 and the
              // output P1 added as P7, A then maps to P7.
              if(nameMap.containsValue(outputName))
              {
                Object foundKey = null;
                Enumeration    keys      = nameMap.keys();

                while(keys.hasMoreElements())
                {
                  Object key   = keys.nextElement();
                  Object value = nameMap.get(key);
                  if(outputName.equals(value))
                  {
                    foundKey = key;
                    break;
                  }
                }
                nameMap.put(foundKey, newElement.label);
              }
              else
              {
                nameMap.put(outputName, newElement.label);
              }
              NameMapSync.logHash(nameMap);
              if (logger.isDebugEnabled())
                logger.debug( outputName +" maps to " + nameMap.get(outputName));
            }
            // Registered under the label it got when added, which is the label nameMap now points
            // to.
            elementMap.put(newElement.label, newElement);
          }
        }
      }
      // Closes the argument list opened after the class name, then the statement.
      match(8);
      match(4);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet1);
    }
  }
  
  /**
   * Handles "exercise" "{" input, then any mix of exerciseStep, hint, arrows and solution
   * sections, then "}".
   */
  public final void parseExercise() throws ScriptParseException, StreamException
  {
    InputSection input    = null;
    ScriptBlock solution = null;
    try
    {
      match(18);
      match(9);
      input = parseInput();
      // The input section reaches the dispatcher before any other section is parsed.
      this.dispatcher.setInput(input);
      while(true)
      {
        int i = LA(1);
        switch(i)
        {
          case 19:
            parseExerciseStep();
            break;
          case 12:
            ScriptBlock hint = parseHint();
            // Each hint and solution block receives the dispatcher through loaded right after it
            // is parsed.
            hint.loaded(dispatcher);
            break;
          case 21:
            parseArrows();
            break;
          case 22:
            solution = parseSolution();
            solution.loaded(dispatcher);
            break;
          default:
            // Any other token ends the sections; finishExercise runs before the closing brace is
            // matched.
            this.dispatcher.finishExercise();
            match(10);
            return;
        }
      }
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet1);
    }
  }
  
  /**
   * Handles "port" IDENT "(" ")" "{" ops "}": creates the named class through
   * Dispatcher.createInstance with the de.telnetec.ports. prefix and runs the operations on it
   * between beginConfiguration and endConfiguration.
   */
  public final void parsePort() throws ScriptParseException, StreamException
  {
    try
    {     
      match(5);
      Token token = LT(1);
      match(6);
      match(7);
      match(8);
      try
      {       
        this.current = Dispatcher.createInstance(token.getText(), "de.telnetec.ports.");
      } 
      catch (Exception e)
      {
        // A creation failure is only logged and parsing continues.
        e.printStackTrace(System.err);
        logger.debug(e);
      }
      match(9);
      
      this.dispatcher.beginConfiguration(this.current);
      // Operations continue while the next token is an IDENT, the token each operation begins
      // with.
      while (LA(1) == 6)
      {
        parseOperation();
      }     
      this.dispatcher.endConfiguration(this.current);
      match(10);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet1);
    }
  }
  
  /**
   * Like parsePort, but the class name may be dotted and is used with an empty prefix, so it must
   * be the full class name.
   */
  public final void parseObject() throws ScriptParseException, StreamException
  {
    String name     = null;
    try
    {    
      match(11);
      name = parseQualifiedName();
      match(7);
      match(8);
      logger.debug("uhoh, object coming "+name);
      try
      {       
        Object o = Dispatcher.createInstance(name, "");
        this.current = o;      
      } 
      catch (Exception e)
      {
        e.printStackTrace(System.err);
        logger.debug(e);
      }
      match(9);
      
      this.dispatcher.beginConfiguration(this.current);
      while (LA(1) == 6)
      {
        parseOperation();
      }     
      this.dispatcher.endConfiguration(this.current);
      match(10);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet1);
    }
  }
  
  /**
   * Handles "behavior" "{" IDENT "(" ")" ";" ops "}" with the class taken from
   * de.telnetec.animations; no configuration calls surround these operations.
   */
  public final void parseBehavior() throws ScriptParseException, StreamException
  {
    Behavior behavior = null;
    try
    {
      match(13);
      match(9);

      Token token = LT(1);
      
      match(6);
      logger.debug("create Behavior");
      try
      {        
        behavior = (Behavior)Class.forName("de.telnetec.animations." + token.getText()).newInstance();
      } 
      catch (Exception e)
      {
        e.printStackTrace(System.err);
      }
      if (behavior != null)
        behavior.setDispatcher(this.dispatcher);
      // Set even when creation failed, so the operations below are then parsed but not invoked.
      this.current = behavior;
      match(7);
      match(8);
      match(4);
      while (LA(1) == 6)
      {
        parseOperation();
      }     
      match(10);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet1);
    }
  }
  
  
  /**
   * Handles "hardware" "{" IDENT "(" ")" ";" ops "}" with the class taken from
   * de.telnetec.hardware, passing a loaded instance to ScriptUtils.applyVisitor before its
   * operations run.
   */
  public final void parseHardware() throws ScriptParseException, StreamException
  {
    Hardware hardware = null;
    try
    {
      match(14);
      match(9);
        
      Token token = LT(1);
      match(6);
      try
      {    	  
        hardware = (Hardware)Class.forName("de.telnetec.hardware." + token.getText()).newInstance();
      } 
      catch (Exception e)
      {
        e.printStackTrace(System.err);
        logger.error("cannot load hardware, missing class d.c.h." + token.getText());
      }
      if (hardware != null)
        ScriptUtils.applyVisitor(this.dispatcher, hardware);
      this.current = hardware;      
      match(7);
      match(8);
      match(4);
      while (LA(1) == 6)
      {
        parseOperation();
      }      
      match(10);
      // Repaints once, after all operations in the block have run.
      this.dispatcher.view.repaint();
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet1);
    }
  }
  
  /**
   * Handles IDENT "(" args ")" ";" and invokes the public method of that name on current by
   * reflection; each reflection failure is logged and the operation is skipped.
   */
  public final void parseOperation() throws ScriptParseException, StreamException
  {
    Token        op          = null;
    Vector       arguments   = new Vector();

    try
    {
      op = LT(1);
      match(6);
      match(7);
      switch(LA(1) )
      {
        case 7:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
          arguments = parseArgumentList();
          break;
        case 8:
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
      match(8);
      match(4);
      if (logger.isDebugEnabled())
        logger.debug("Operating on "+this.current+" with "+op);
      // With no target the tokens are consumed and nothing is called.
      if (this.current != null)
      {
        String methodName = op.getText();
          
        // invoke the named method on the current object by reflection
        Class [] argTypes = new Class [arguments.size()];
        Object [] args = new Object [arguments.size()];
        for (int n=0; n< arguments.size(); n++)
        {
          args[n] = arguments.elementAt(n);
          // getMethod matches exact parameter types: a non-null argument uses its runtime class,
          // so a number needs a Complex parameter and true needs Boolean rather than boolean,
          // while null and any PGElement are typed as PGElement.
          if (args[n] != null && !(arguments.elementAt(n) instanceof PGElement)) 
            argTypes[n] = arguments.elementAt(n).getClass();
          else
            argTypes[n] = (pgElementClass != null) ? pgElementClass : (pgElementClass = classForName("de.telnetec.geometry.PGElement"));
        }
        Method m = null;
        try 
        {
          m = this.current.getClass().getMethod(methodName, argTypes);
        }
        catch (NoSuchMethodException nsme)
        {
          nsme.printStackTrace(System.err);
          logger.debug("Unknown operation, tag this method!");   
          // Logs the class, method name and argument types joined by colons, so a missing method
          // can be found in the log.
          StringBuffer unknownMethod = new StringBuffer();
          unknownMethod.append(this.current.getClass().getName());
          unknownMethod.append(":").append(methodName).append(":");
          for (int n=0; n< argTypes.length; n++)
          {
            if (n>0) unknownMethod.append(":");
            unknownMethod.append(argTypes[n]);
          }
          logger.debug(unknownMethod);

          return;
        }
        catch (SecurityException se)
        {
          se.printStackTrace(System.err);
          logger.debug("Security restriction on: " + methodName + "(" + argTypes + ")");
              
          return;
        }

        if (m!= null)
        {
          try 
          {
            // Any return value of the invoked method is discarded.
            m.invoke(this.current, args);
          }
          catch (InvocationTargetException ite)
          {
            ite.printStackTrace(System.err);
            logger.warn("While invoking " + methodName + "(" + argTypes + "):", ite.getTargetException());
                  
            return;
          }
          catch (IllegalAccessException iae)
          {
            iae.printStackTrace(System.err);
            logger.warn("While invoking " + methodName + "(" + argTypes + "):", iae);
                  
            return;
          }
        }
      }
    } 
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet2);
    }
  }

  /**
   * Reads an IDENT and any following DOT or IDENT tokens, joining identifiers with dots: a . b
   * gives "a.b", and so does a b, since a DOT is skipped rather than required.
   */
  public final String parseQualifiedName() throws ScriptParseException, StreamException
  {
    Token identToken = null;
    Token dotToken = null;
    String name    = null;

    try
    {
      Token first = LT(1);
      match(6);
      name = first.getText();
      while (true)
      {
        int i=LA(1);
        switch(i)
        {
          case 16:
            match(16);
            break;
          case 6:
            Token part = LT(1);
            match(6);
            name = name.concat(".").concat(part.getText());
            break;
          default:
            // Stops at the first token that is neither, leaving it unconsumed for the caller.
            return name;
        }
      }
    } 
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet3);
    }

    return name;
  }
  
  /**
   * Creates the block before matching the keyword, so it takes the next hint index even if parsing
   * fails, and makes it the target of the operations in "hint" "{" ... "}".
   */
  public final ScriptBlock parseHint() throws ScriptParseException, StreamException
  {
    ScriptBlock block = new ScriptBlock(this.dispatcher, false, this.elementIndex); elementIndex++;
    this.current = block;
    try
    {   
      match(12);
      match(9);
      while (LA(1) == 6)
      {
        parseOperation();
      }     
      match(10);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet4);
    }
    return block;
  }
  
  /**
   * Handles "input" "{" ops "}" with a new InputSection as target, returning it even after an
   * error.
   */
  public final app.ui.InputSection parseInput() throws ScriptParseException, StreamException
  {
    InputSection section = null;
    section = new InputSection(this.dispatcher);
    // Marked running before any of its operations are applied.
    section.running = true;
    this.current = section;
    try
    {
      match(20);
      match(9);
      while (LA(1) == 6)
      {
        parseOperation();
      }     
      match(10);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet4);
    }
    return section;
  }
  
  

  /**
   * Like parseHint, but the block is created with true and numbered from passiveIndex.
   */
  public final ScriptBlock parseSolution() throws ScriptParseException, StreamException
  {
    ScriptBlock block = new ScriptBlock(this.dispatcher, true, this.passiveIndex); passiveIndex++;
    this.current = block;
    try
    {   
      match(22);
      match(9);


      while (LA(1) == 6)
      {
        parseOperation();
      }     
      match(10);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet4);
    }
    return block;
  }
  
  /**
   * Handles "exerciseStep" "{" IDENT "(" ")" ";" ops "}" with the class taken from
   * de.telnetec.geometry.exercises, then adds the step to the dispatcher.
   */
  public final void parseExerciseStep() throws ScriptParseException, StreamException
  {
    Object behavior = null;
    ExerciseStep exercise = null;
    try
    {     
      match(19);
      match(9);
        
      Token token = LT(1);
      
      match(6);
      logger.debug("create ExerciseStep");
      try
      {        
        // Cleared first so that if loading fails the operations are skipped rather than sent to
        // the previous target.
        this.current = null;
        exercise = (ExerciseStep)Class.forName("de.telnetec.geometry.exercises." + token.getText()).newInstance();
        exercise.setDispatcher(this.dispatcher);
        this.current = exercise;
      } 
      catch (Exception e)
      {
        e.printStackTrace(System.err);
      }
      
      
      match(7);
      match(8);
      match(4);
      while (LA(1) == 6)
      {
        parseOperation();
      }     
      match(10);
      // Called with whatever exercise holds, which is null if creation failed.
      this.dispatcher.addExerciseStep(exercise);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet4);
    }
  }
  
  /**
   * Runs the operations inside "arrows" "{" ... "}" on the object returned by
   * dispatcher.getArrows.
   */
  public final void parseArrows() throws ScriptParseException, StreamException
  {
    this.current = this.dispatcher.getArrows();
    try
    {   
      match(21);
      match(9);
      while (LA(1) == 6)
      {
        parseOperation();
      }     
      match(10);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet4);
    }
  }

  /**
   * Reads value (COMMA value)* and returns the values in order; at least one value is required.
   */
  public final Vector parseArgumentList() throws ScriptParseException, StreamException
  {
    Vector vector = new Vector();
    try
    {
      vector.addElement(parseValue());
      while (LA(1) == 25)
      {
        match(25);
        vector.addElement(parseValue());
      }     
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet5);
    }
    return vector;
  }

  /**
   * Returns null for the "null" token; for a LABEL it drops the first and last characters of the
   * token text, so a text of length 5 yields its middle 3.
   */
  public final String parseName() throws ScriptParseException, StreamException
  {
    String name = null;
    
    try
    {
      switch (LA(1))
      {
        case 27:
          match(27);
          break;
        case 26:
          Token token = LT(1);
          match(26);
          String text = token.getText();
          name = text.substring(1, text.length() - 1);
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
    } 
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet6);
    }

    return name;
  }

  /**
   * Reads names separated by commas and, after a final comma, one Vec; LA(2) tells a comma before
   * a name from a comma before the Vec. Two labels and a bracketed vector give two strings and a
   * Vec. RPAREN or RCURLY must follow and is left to the caller.
   */
  public final Vector parseNameList() throws ScriptParseException, StreamException
  {
    Vector vector = new Vector();

    try
    {
      vector.addElement(parseName());
      while (LA(1) == 25 && (LA(2) == 27 || LA(2) == 26))
      {
        match(25);
        vector.addElement(parseName());
      }     
      switch(LA(1))
      {
        case 8:
        case 10:
          break;
        case 25:
          match(25);
          vector.addElement(parseVec());
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet7);
    }

    return vector;
  }

  /**
   * Turns the next tokens into an argument object: a Boolean, a name resolved through
   * ScriptUtils.resolveElementPair, a Complex, a Vec, a ConicData or a Vector for a parenthesized
   * list.
   */
  public final Object parseValue() throws ScriptParseException, StreamException
  {
    Object v = null;
    try
    {
      switch(LA(1))
      {
        case 28:
        case 29:
          v = parseBoolean();
          break;
        case 27:
          String name = parseName();
          v = ScriptUtils.resolveElementPair(name, this.nameMap, this.elementMap);
          break;
        case 26:
          name = parseName();
          v = ScriptUtils.resolveElementPair(name, this.nameMap, this.elementMap);
          break;
        case 30:
        case 31:
        case 32:
        case 33:
          v = parseComplex();
          break;
        case 34:
          // LA(2) decides: a sign, number or NaN after LBRACK starts a Vec, a second LBRACK starts
          // a 3x3 matrix.
          if((LA(1)==34) && LA(2)>=30 && LA(2)<=33){
            v = parseVec();
          } else if((LA(1)==34) && LA(2)==34) {
            v = parseMatrix();
          } else {
            throw new MismatchedTokenException(LT(1), getFilename());
          }
          break;
        case 7:
          match(7);
          // An empty pair of parentheses yields an empty Vector.
          v = new Vector();
          switch (LA(1))
          {
            case 7:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
              v = parseArgumentList();
              break;
            case 8:
              break;
            default:
              throw new MismatchedTokenException(LT(1), getFilename());
          }
          match(8);
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
    } 
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet8);
    }

    return v;
  }

  /**
   * Reads an optional sign and a real part, NUMBER or NaN, then an imaginary part through
   * parseNumber if a sign follows. Example: - 2.5 + 3 * i sets re to -2.5 and im to 3; NaN ignores
   * the sign.
   */
  public final Complex parseComplex() throws ScriptParseException, StreamException
  {
    Complex complex = null;
    double  number  = 0D; //unused
    double  sign    = 1.0D;
    try
    {
      complex = new Complex();
      switch(LA(1))
      {
        case 30:
          match(30);
          break;
        case 31:
          match(31);
          sign = -sign;
          break;
        case 32:
        case 33:
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
    
      switch(LA(1))
      {
        case 33:
          match(33);
          complex.re = Double.NaN;
          break;
        case 32:
          Token token = LT(1);
          match(32);
          complex.re = sign * Double.valueOf(token.getText()).doubleValue();
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
    
      // Without an imaginary part the next token must be RPAREN, COMMA or RBRACK, and im keeps
      // what new Complex() set.
      switch(LA(1))
      {
        case 8:
        case 25:
        case 35:
          break;
        case 30:
        case 31:
          complex.im = parseNumber();
          break;
          
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet9);
    }
    
    return complex;
  }

  /**
   * Reads [ c , c , c ] into a Vec of three Complex values; a bad component leaves v null.
   */
  public final Vec parseVec() throws ScriptParseException, StreamException
  {
    Vec v   = null;
    Complex v0 = null;
    Complex v1 = null;
    Complex v2 = null;
    try
    {      
      match(34);

      v0=parseComplex();
      match(25);
      v1=parseComplex();
      match(25);
      v2=parseComplex();
    
      match(35);
      
      v = new Vec(v0, v1, v2);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet10);
    }

    return v;
  }

  /**
   * Reads [ [c,c,c] [c,c,c] [c,c,c] ] row by row into matrix[0..8] and passes the nine values in
   * that order to ConicData; rows are not separated by commas.
   */
  public final ConicData parseMatrix() throws ScriptParseException, StreamException
  {
    ConicData c   = null;
    Complex[] matrix = new Complex[9];
    try
    {            
      match(34);
      match(34);

      matrix[0] = parseComplex();
      match(25);
      matrix[1] = parseComplex();
      match(25);
      matrix[2] = parseComplex();
      match(35);

      match(34);
      matrix[3] = parseComplex();
      match(25);
      matrix[4] = parseComplex();
      match(25);
      matrix[5] = parseComplex();
      match(35);

      match(34);
      matrix[6] = parseComplex();
      match(25);
      matrix[7] = parseComplex();
      match(25);
      matrix[8] = parseComplex();
      match(35);

      match(35);
      
      c = new ConicData(matrix[0],matrix[1],matrix[2],matrix[3],matrix[4],matrix[5],matrix[6],matrix[7],matrix[8]);
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet8);
    }

    return c;
  }
  
  /**
   * Returns Boolean.TRUE or Boolean.FALSE for the keywords, or null after an error.
   */
  public final Boolean parseBoolean() throws ScriptParseException, StreamException
  {
    Boolean v = null;
    try
    {
      switch (LA(1))
      {
        case 28:
          match(28);
          v = Boolean.TRUE;
          break;
        case 29:
          match(29);
          v = Boolean.FALSE;
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
        
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet8);
    }

    return v;
  }

  /**
   * Reads an imaginary part, which must start with a sign, in one of two orders: sign number [*]
   * suffix, or sign suffix * [sign] number. In the second both signs multiply, so - i * - 4 gives
   * 4 and - i * 4 gives -4; NaN gives NaN whatever the signs.
   */
  public final double parseNumber() throws ScriptParseException, StreamException
  {
    double v = 0.0D;
    Token  tmp = null;
    Token  tmp0 = null;
    double  sign    = 1.0D;
    
    try
    {
      switch(LA(1))
      {
        case 30:
          match(30);
          break;
        case 31:
          match(31);
          sign = -sign;
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
      switch(LA(1))
      {
        case 32:
        case 33:
          switch (LA(1))
          {
            case 33:
              match(33);
              v = Double.NaN;
              break;
            case 32:
              Token token = LT(1);
              match(32);
              v = sign * Double.valueOf(token.getText()).doubleValue();
              break;
            default:
              throw new MismatchedTokenException(LT(1), getFilename());
          }
          // The STAR between the number and the suffix is optional here, but required in the
          // suffix-first form.
          switch(LA(1))
          {
            case 36:
              match(36);
              break;
            case 37:
            case 38:
              break;
            default:
              throw new MismatchedTokenException(LT(1), getFilename());
          }
          parseImaginarySuffix();
          break;
        case 38:
        case 37:
          parseImaginarySuffix();
          match(36);
        
          switch(LA(1))
          {
            case 30:
              match(30);
              break;
            case 31:
              match(31);
              sign = -sign;
              break;
            case 32:
            case 33:
              break;
            default:
              throw new MismatchedTokenException(LT(1), getFilename());
          }
          switch (LA(1))
          {
            case 33:
              match(33);
              v = Double.NaN;
              break;
            case 32:
              tmp = LT(1);
              match(32);
              v = sign * Double.valueOf(tmp.getText()).doubleValue();
              break;
            default:
              throw new MismatchedTokenException(LT(1), getFilename());
          }
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet9);
    }

    return v;
  }
    
  public final void parseImaginarySuffix() throws ScriptParseException, StreamException
    {
    try
    {
      switch (LA(1))
      {
        case 37:
          match(37);
          break;
        case 38:
          match(38);
          break;
        default:
          throw new MismatchedTokenException(LT(1), getFilename());
      }
    }
    catch (ScriptParseException ex)
    {
      reportError(ex);
      consume();
      consumeUntil(followSet11);
    }
  }

  // token sets to skip to when recovering from a parse error
  public final static TokenSet followSet0;
  private final static long[] followData0 = { 2L, 0L };
  public final static TokenSet followSet1;
  private final static long[] followData1 = { 210168498L, 0L };
  public final static TokenSet followSet2;
  private final static long[] followData2 = { 210169586L, 0L };
  public final static TokenSet followSet3;
  private final static long[] followData3 = { 128L, 0L };
  public final static TokenSet followSet4;
  private final static long[] followData4 = { 6820864L, 0L };
  public final static TokenSet followSet5;
  private final static long[] followData5 = { 256L, 0L };
  public final static TokenSet followSet6;
  private final static long[] followData6 = { 33621248L, 0L };
  public final static TokenSet followSet7;
  private final static long[] followData7 = { 1280L, 0L };
  public final static TokenSet followSet8;
  private final static long[] followData8 = { 33554688L, 0L };
  public final static TokenSet followSet9;
  private final static long[] followData9 = { 34393293056L, 0L };
  public final static TokenSet followSet10;
  private final static long[] followData10 = { 33555712L, 0L };
  public final static TokenSet followSet11;
  private final static long[] followData11 = { 103112769792L, 0L };

  /**
   * Cache for the PGElement class used as a parameter type in parseOperation; filled on first use.
   */
  private static Class pgElementClass;

  /**
   * Wraps each long array in a TokenSet; each catch block above passes one of these to
   * consumeUntil.
   */
  static
  {
    followSet0 = new TokenSet(followData0);
    followSet1 = new TokenSet(followData1);
    followSet2 = new TokenSet(followData2);
    followSet3 = new TokenSet(followData3);
    followSet4 = new TokenSet(followData4);
    followSet5 = new TokenSet(followData5);
    followSet6 = new TokenSet(followData6);
    followSet7 = new TokenSet(followData7);
    followSet8 = new TokenSet(followData8);
    followSet9 = new TokenSet(followData9);
    followSet10 = new TokenSet(followData10);
    followSet11 = new TokenSet(followData11);
  }
  
  /**
   * Wraps Class.forName so a missing class surfaces as the unchecked NoClassDefFoundError instead
   * of a checked exception.
   */
  public static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
