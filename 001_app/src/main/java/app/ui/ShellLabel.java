/*
 * Returns the message looked up under the key scripts.shelllabel as its string form.
 */
package app.ui;

public class ShellLabel {
   public String toString() {
      return Messages.lookup("scripts.shelllabel");
   }
}
