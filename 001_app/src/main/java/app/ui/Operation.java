/*
 * Setter contract for script nodes: an implementer writes only the four abstract setters, and the
 * default methods route to them, e.g. setArguments to setChildren and setFunctionName to
 * setSeparator.
 */
package app.ui;

import java.util.ArrayList;

public interface Operation {
  void setCachedArgs(ArrayList newArgs);

  void setChildren(ArrayList children);

  void setSeparator(String separator);

  void setFlag(boolean flag);

  /** The four setters under the names the script compiler gives them. */
  default void setArguments(ArrayList children) {
    setChildren(children);
  }

  default void setModifiers(ArrayList modifiers) {
    setCachedArgs(modifiers);
  }

  default void setFunctionName(String name) {
    setSeparator(name);
  }

  default void setInfix(boolean infix) {
    setFlag(infix);
  }
}
