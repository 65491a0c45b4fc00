/*
 * Forwards every action event to perform() on the owner that ActionHost.getOwner returns for the
 * stored host.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionTrigger implements ActionListener {
  private final ActionHost host;

  public ActionTrigger(ActionHost host) {
    this.host = host;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ActionHost.getOwner(host).perform();
  }
}
