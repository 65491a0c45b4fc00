/*
 * Named observable double. setValue stores the value and notifies observers when it differs or
 * when changed is true, so an equal value is otherwise ignored. The constructor notifies before
 * name is set.
 */
package app.ui;

import java.util.Observable;

public class ObservableValue extends ValueModel {
  public double value;
  public boolean changed = false;
  public String name;

  public ObservableValue(String name, double initialValue) {
    setValue(initialValue);
    this.name = name;
  }

  public synchronized void setValue(double newValue) {
    if ((changed) || (newValue != value)) {
      value = newValue;
      setChanged();
      notifyObservers();
    }
  }

  public double getValue() {
    return value;
  }

  public String getName() {
    return name;
  }
}
