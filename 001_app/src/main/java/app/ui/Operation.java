package app.ui;

import java.util.ArrayList;

/**
 * Setters only; nothing here reads the configured values back.
 */
public interface Operation {
  void setCachedArgs(ArrayList newArgs);

  void setChildren(ArrayList children);

  void setSeparator(String separator);

  void setFlag(boolean flag);
}
