/*
 * Holds the settings for one parse: the handler, the warning, silent and case flags, and the input
 * reader. The separator, literal prefix and location formatter are static, so they are shared by
 * every instance. The static block installs a formatter that gives "source:line: ", or "line N: "
 * when the source is null.
 */
package app.ui;

import java.io.InputStreamReader;
import java.io.Reader;

public class ParseConfig
{

   public ParseHandler handler;
   public boolean warnings = false, silent = false, caseSensitive = false;
   public static String separator = ".";
   /**
    * Defaults to standard input; being transient, it is left out of Java serialization.
    */
   public transient Reader input = new InputStreamReader( System.in );
   public static String literalPrefix = "LITERAL_";
   public static LocationFormatter locationFormatter;

   public static boolean enabled = false;
   public static String sourceName = null;

   static
   {
      locationFormatter = new LocationFormatter()
      {
         public String formatLocation( String source, int line )
         {
            if ( source != null )
            {
               return source + ":" + line + ": ";
            }
            return "line " + line + ": ";
         }
      };
   }

   public static String formatLocation( String source, int line )
   {
      return locationFormatter.formatLocation( source, line );
   }

   private static TokenSet tokenPool = new TokenSet();

   /**
    * Each instance gets its own new DefaultParseHandler.
    */
   public ParseConfig()
   {
      handler = new DefaultParseHandler();
   }
};
