/*
 * Loads the named fonts from Preferences and caches them, with their metrics, in static fields
 * that drawing code reads directly. init must run before any field is read; until then every font
 * and metrics field is null and every ascent and descent is zero. All metrics come from the
 * default AWT Toolkit. tinyFont and tiny2Font get no cached metrics; getMetrics measures any font
 * on demand.
 */
package app.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/* Global fonts used in cinderella and their metrics */
public class Fonts
{

   public static Font textFont;
   public static FontMetrics textMetrics;
   public static int textAscent;
   public static int textDescent;

   public static Font labelFont;
   public static FontMetrics labelMetrics;
   public static int labelAscent;
   public static int labelDescent;

   public static Font tinyFont;
   public static Font tiny2Font;

   public static Font inspectorFont;
   public static FontMetrics inspectorMetrics;

   public static Font inspectorBoldFont;
   public static FontMetrics inspectorBoldMetrics;

   public static Font flowMenuFont;
   public static FontMetrics flowMenuMetrics;

   public static Font dialogFont;
   public static FontMetrics dialogMetrics;
   public static int dialogAscent;
   public static int dialogDescent;

   /**
    * Calling init again rereads every preference key and replaces all fields, so a changed font
    * preference takes effect only after another call.
    */
   public static void init()
   {
      textFont = Preferences.getFont( "cinderella.text.font" );
      textMetrics = Toolkit.getDefaultToolkit().getFontMetrics( textFont );
      // Ascent and descent are stored as plain ints, so text placement can use them without going
      // back to the metrics object.
      textAscent = textMetrics.getAscent();
      textDescent = textMetrics.getDescent();

      labelFont = Preferences.getFont( "cinderella.label.font" );
      labelMetrics = Toolkit.getDefaultToolkit().getFontMetrics( labelFont );
      labelAscent = labelMetrics.getAscent();
      labelDescent = labelMetrics.getDescent();

      tinyFont = Preferences.getFont( "cinderella.tiny.font" );

      tiny2Font = Preferences.getFont( "cinderella.tiny2.font" );

      inspectorFont = Preferences.getFont( "cinderella.inspector.font" );
      inspectorMetrics = Toolkit.getDefaultToolkit().getFontMetrics( inspectorFont );

      inspectorBoldFont = Preferences.getFont( "cinderella.inspectorbold.font" );
      inspectorBoldMetrics = Toolkit.getDefaultToolkit().getFontMetrics( inspectorBoldFont );

      flowMenuFont = Preferences.getFont( "cinderella.flowmenu.font" );
      flowMenuMetrics = Toolkit.getDefaultToolkit().getFontMetrics( flowMenuFont );

      dialogFont = Preferences.getFont( "cinderella.dialog.font" );
      dialogMetrics = Toolkit.getDefaultToolkit().getFontMetrics( dialogFont );
      dialogAscent = dialogMetrics.getAscent();
      dialogDescent = dialogMetrics.getDescent();
   }

   /**
    * Nothing is cached here: each call asks the toolkit again.
    */
   public static FontMetrics getMetrics( Font font )
   {
      return Toolkit.getDefaultToolkit().getFontMetrics( font );
   }
}
