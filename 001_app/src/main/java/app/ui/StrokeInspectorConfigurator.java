/*
 * Manages a group of stroke analyzers and its styles, and keeps this configurator's registered
 * entities in step with the group's active analyzers. setModel chooses the active analyzers from
 * saved preferences where they exist and from the group's default selection otherwise, chooses
 * styles from the style selection, then registers the group and its active analyzers.
 * updateMembers keeps registrations current as membership changes. saveDefaults writes the on/off
 * state and attribute values back under the keys that setModel and loadPrefs read. getInstance
 * keeps one configurator per dispatcher.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.util.HashMap;
import java.util.Vector;

public class StrokeInspectorConfigurator extends ConfiguratorBase implements MemberListener
{

   private static final CindyLogger log = CindyLogger.getLogger( "de.telnetec.strokes.InspectorSMConfigurator" );

   /**
    * Maps each Dispatcher to its configurator; filled lazily by getInstance.
    */
   private static HashMap instances = new HashMap();

   private AnalyzerGroup model;

   private static final int[] featureIds =
                              { 8, 9, 10 };

   /**
    * Reused by loadPrefs for every attribute value instead of allocating a new holder.
    */
   private StringAttributeValue valueHolder = new StringAttributeValue();

   public StrokeInspectorConfigurator()
   {
      super( featureIds );
   }

   public void setModel( AnalyzerGroup newModel )
   {
      // The old group and its active analyzers are unregistered first, so switching models does
      // not leave stale entities.
      if ( model != null )
      {
         Vector currentNodes = model.getActiveAnalyzers();
         for ( int i = 0; i < currentNodes.size(); i++ )
         {
            removeEntity( (Analyzer)currentNodes.get( i ) );
         }
         removeEntity( model );
      }

      model = newModel;
      // The loop runs over the selection's length and indexes allNodes, so getAnalyzers must
      // return at least that many analyzers.
      boolean[] selection = newModel.getDefaultSelection();
      Vector nodes = new Vector();
      Analyzer[] allNodes = newModel.getAnalyzers();
      for ( int i = 0; i < selection.length; i++ )
      {
         Analyzer node = allNodes[i];
         String name = nodeKey( node );
         // If no key is stored, the default selection decides; if one is stored, its boolean
         // decides, and only analyzers enabled this way get their saved attributes loaded. For
         // example, a default of true with a stored "false" leaves the analyzer out.
         if ( Preferences.getStringOr( name, (String)null ) == null )
         {
            if ( selection[i] )
            {
               nodes.add( node );
            }
         }
         else if ( Preferences.getBoolean( name ) )
         {
            nodes.add( node );
            loadPrefs( node );
         }
      }

      // The first pass counts and the second fills, so the array has exactly the selected size;
      // selection {true,false,true} gives count 2 and styles {allStyles[0], allStyles[2]}.
      selection = newModel.getStyleSelection();
      int count = 0;
      for ( int i = 0; i < selection.length; i++ )
      {
         if ( selection[i] )
         {
            count++;
         }
      }
      int j = 0;
      StrokeStyle[] styles = new StrokeStyle[count];
      StrokeStyle[] allStyles = newModel.getStyles();
      for ( int i = 0; i < selection.length; i++ )
      {
         if ( selection[i] )
         {
            styles[j++] = allStyles[i];
         }
      }

      // Active analyzers are set before registration because the entities added below are read
      // back from getActiveAnalyzers.
      newModel.setActiveAnalyzers( nodes );
      newModel.setStyles( styles );

      addEntity( (Entity)newModel );
      Vector enabled = newModel.getActiveAnalyzers();
      for ( int i = 0; i < enabled.size(); i++ )
      {
         addEntity( (Entity)enabled.elementAt( i ) );
      }
   }

   /**
    * Applies every attribute that has a stored string. A value rejected by setAttribute is logged,
    * and the loop goes on with the next attribute.
    */
   private void loadPrefs( Analyzer node )
   {
      Vector attrs = node.getAttributes();
      for ( int i = 0; i < attrs.size(); i++ )
      {
         Attribute attr = (Attribute)attrs.elementAt( i );
         String value = Preferences.getStringOr( prefKey( node, attr ), (String)null );
         if ( value != null )
         {
            valueHolder.setValue( value );
            try
            {
               node.setAttribute( attr, valueHolder );
            }
            catch ( IllegalValueException e )
            {
               log.error( "setting from prefs " + attr + " to " + valueHolder, e );
            }
            catch ( ConstraintException e )
            {
               log.error( "setting from prefs " + attr + " to " + valueHolder, e );
            }
         }
      }
   }

   /**
    * Diffs the two lists using contains: old {A,B} and new {B,C} remove A and add C, and leave B
    * alone.
    */
   public void updateMembers( Vector oldMembers, Vector newMembers )
   {
      for ( int i = 0; i < oldMembers.size(); i++ )
      {
         Analyzer oldMember = (Analyzer)oldMembers.elementAt( i );
         if ( !newMembers.contains( oldMember ) )
         {
            removeEntity( oldMember );
         }
      }
      for ( int i = 0; i < newMembers.size(); i++ )
      {
         Analyzer newMember = (Analyzer)newMembers.elementAt( i );
         if ( !oldMembers.contains( newMember ) )
         {
            addEntity( (Entity)newMember );
         }
      }
   }

   /** the name the scribble mode gives setModel: the mode to configure */
   public void apply( AbstractScribbleMode mode )
   {
      // The scribble mode itself becomes the model.
      setModel( mode );
   }

   public void activate()
   {
   }

   public void deactivate()
   {
   }

   /**
    * Needs setModel to have run first, since model is dereferenced. It records on/off for every
    * analyzer, not just the active ones. It also stores every attribute as formatted in the
    * model's context, in the string form that loadPrefs reads back.
    */
   public void saveDefaults()
   {
      Formatter f = new Formatter( model.getContext() );
      Analyzer[] allNodes = model.getAnalyzers();
      Vector members = model.getActiveAnalyzers();

      for ( int i = 0; i < allNodes.length; i++ )
      {
         Analyzer node = allNodes[i];
         Preferences.setBoolean( nodeKey( node ), members.contains( node ) );
         Vector attrs = node.getAttributes();
         for ( int j = 0; j < attrs.size(); j++ )
         {
            Attribute attr = (Attribute)attrs.elementAt( j );
            try
            {
               Preferences.setString( prefKey( node, attr ),
                                      node.getAttribute( attr, f ).toString() );
            }
            catch ( ConstraintException e )
            {
               log.error( "setting defaults", e );
            }
         }
      }
   }

   /**
    * Group "draw" and analyzer "line" give "scribble.analyzer.draw.line"; prefKey then adds
    * ".width", for example, giving "scribble.analyzer.draw.line.width".
    */
   private String nodeKey( Analyzer node )
   {
      return "scribble.analyzer." + model.getName() + "." + node.getName();
   }

   private String prefKey( Analyzer node, Attribute attr )
   {
      return nodeKey( node ) + "." + attr.getName();
   }

   public void bindAction( ActionControl action, final AttributeIndex index,
                           final Attribute attribute )
   {
      // The model's context and the configurator's elements are read when the handler runs, not
      // when it is bound, so they reflect the state at that moment.
      action.setHandler( new ValueHandler()
         {
            public void handle( ValueSource value, boolean lodo, Object target )
            {
               Dispatcher.global.dispatch( AttributeChange.create( index, attribute, value,
                                                             lodo, target,
                                                             model.getContext(),
                                                             StrokeInspectorConfigurator.this.elements ) );
            }
         } );
   }

   /**
    * Lazily creates the configurator for a dispatcher on first request; later calls return the
    * same object.
    */
   public static StrokeInspectorConfigurator getInstance( Dispatcher dispatcher )
   {
      StrokeInspectorConfigurator sman = (StrokeInspectorConfigurator)instances.get( dispatcher );
      if ( sman == null )
      {
         sman = new StrokeInspectorConfigurator();
         instances.put( dispatcher, sman );
      }
      return sman;
   }

   public void refresh()
   {
      rebuild();
   }
}
