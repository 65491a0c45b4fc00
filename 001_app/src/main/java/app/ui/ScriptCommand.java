/*
 * Label that, when its host context is active, loads the stored script text into the host's
 * dispatcher inside a begin/end update pair. Afterwards it restores the host's saved state and
 * marks the construction modified, even if loading throws. An inactive context gets an explanatory
 * string instead.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.util.Hashtable;

public class ScriptCommand implements Label {
   private CdyCompiler host;
   private String script;

   public Value evaluate() {
      if (((Context) host).active) {
         Dispatcher dispatcher = host.getDispatcher();

         dispatcher.beginUpdate();
         try {
            FileOps.loadDocumentWith(dispatcher, script, false, (new Hashtable()));
         } finally {
            dispatcher.restoreState(host.getSavedState());
            dispatcher.construction.modified = true;
            dispatcher.endUpdate();
         }
         return new StringConstant("<Cdy>");
      } else {
         return new StringConstant("Script ignored, may not add elements here");
      }
   }

   public boolean needsRegistration() {
      return false;
   }

   public ScriptCommand(CdyCompiler host_, String s) {
      script = s;
      host = host_;
   }
}
