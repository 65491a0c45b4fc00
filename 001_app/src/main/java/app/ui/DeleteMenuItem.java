/*
 * Menu entry that deletes one construction element when chosen. The action queues a task that
 * begins an edit, removes the element and refreshes through the dispatcher. It then queues the
 * dispatcher itself to run after the task.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DeleteMenuItem extends MenuItem implements ActionListener
{
	public PGElement element;
	private Dispatcher dispatcher;

	public DeleteMenuItem(PGElement element, Dispatcher dispatcher)
	{
		super(Messages.getMenuText("deleteThis"));
		this.dispatcher = dispatcher;
		addActionListener(this);
		this.element = element;
	}

	public void actionPerformed(ActionEvent e)
	{
		Task task = new Task()
		{
			private final DeleteMenuItem owner = DeleteMenuItem.this;

			public void run()
			{
				DeleteMenuItem.getDispatcher(owner).construction.beginEdit();
				DeleteMenuItem.getDispatcher(owner).construction.removeElement(owner.element, true);
				DeleteMenuItem.getDispatcher(owner).refresh();
			}

			public void release()
			{
			}
		};
		Dispatcher.jobQueue.enqueue(task);
		Dispatcher.jobQueue.enqueue(dispatcher);
	}

	/**
	 * Static accessor the anonymous task uses to reach the private dispatcher.
	 */
	public static Dispatcher getDispatcher(DeleteMenuItem item)
	{
		return item.dispatcher;
	}
}
