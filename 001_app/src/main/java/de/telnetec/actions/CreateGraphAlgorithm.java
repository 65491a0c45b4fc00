/*
 * Installs a graph algorithm on the construction. The name set through setArgument selects it: an
 * empty name opens a modal chooser, a known name picks the matching built-in instance, and any
 * other name is loaded as a class that must be a GraphBuilder. The chosen builder is set on the
 * construction, which is then configured, recorded for undo and dispatched.
 */
package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.ComponentFactory2;
import app.ui.Dialog;
import app.ui.Dialogs;
import app.ui.Field;
import app.ui.GraphBuilder;
import app.ui.ImageCache;
import app.ui.ItemList2;
import app.ui.Strings;
import app.ui.TurtleTool;

import de.telnetec.api.examples.BFS;
import de.telnetec.api.examples.BellmanFord;
import de.telnetec.api.examples.DFS;
import de.telnetec.api.examples.Dijkstra;
import de.telnetec.api.examples.DrawGraph;
import de.telnetec.api.examples.EulerTour;
import de.telnetec.api.examples.ExploreAdjacencyMatrix;
import de.telnetec.api.examples.FordFulkerson;
import de.telnetec.api.examples.SpanningTree;
import de.telnetec.ports.Dispatcher;
import de.telnetec.visage.BipartiteMatching;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class CreateGraphAlgorithm extends app.ui.Plugin {
	/**
	 * There is one shared instance for each built-in algorithm, and both the chooser and
	 * findAlgorithm hand out these same objects.
	 */
	private static final GraphBuilder[] algorithms = new GraphBuilder[] {
		new DrawGraph(), new BellmanFord(), new BFS(), new Dijkstra(),
		new DFS(), new SpanningTree(), new EulerTour(), new ExploreAdjacencyMatrix(false),
        new ExploreAdjacencyMatrix(true), new FordFulkerson(), new BipartiteMatching(),
        new TurtleTool()
	};
	private String algorithmName;

	public static Vector getAlgorithms() {
		Vector v = new Vector();
		for (int i = 0; i < algorithms.length; i++)
			v.add(algorithms[i].getAlgorithmName());
		return v;
	}

	public void perform(Canvas canvas, boolean full) {
		GraphBuilder chosen;
		// setArgument must have run before this, since a null name fails here.
		if (algorithmName.equals("")) {
			final Dialog chooseDlg = ComponentFactory2.createDialog(ImageCache.getFrame(), "Choose Algorithm for Visage");
			chooseDlg.setModal(true);
			ItemList2 algorithmList = ComponentFactory2.createList(algorithms.length, false);
			Vector shown = new Vector();
			System.out.println("possible = " + algorithms);
			for (int i = 0; i < algorithms.length; i++) {
				GraphBuilder ga = algorithms[i];
				// When full is false, algorithms whose canEdit is true are left out, so list rows
				// are mapped through shown rather than algorithms. For example, if the first entry
				// is skipped, row 0 maps to algorithms[1].
				if (!full && ga.canEdit())
					continue;
				algorithmList.add(Strings.lookup("graphalg." + ga.getAlgorithmName()));
				shown.add(ga);
			}
			chooseDlg.addComponent("cn", algorithmList);
			Field ok = ComponentFactory2.createButton("OK");
			chooseDlg.addComponent("*C*", ok);
			ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					chooseDlg.hide();
				}
			});
			algorithmList.select(0);
			chooseDlg.pack();
			// The dialog is modal, so this call blocks until OK hides it.
			chooseDlg.show();
			int[] sel = algorithmList.getSelectedIndexes();
			// With no selection the construction is left unchanged.
			if (sel.length == 0) {
				return;
			}
			int sv = sel[0];
			chosen = (GraphBuilder) shown.get(sv);
		} else {
			chosen = findAlgorithm(algorithmName);
			if (chosen == null) {
				try {
					// An unknown name is treated as a fully qualified class name. The class must
					// be assignable to GraphBuilder and have an accessible no-argument
					// constructor; any failure shows a message and aborts.
					Class gacls = Class.forName(algorithmName);
					if (!(graphAlgorithmClass == null ? graphAlgorithmClass = loadClass("app.ui.GraphBuilder") : graphAlgorithmClass)
							.isAssignableFrom(gacls))
						throw new Exception("not a GraphAlgorithm");
					chosen = (GraphBuilder) gacls.newInstance();
				} catch (Exception e) {
					Dialogs.showMessage(Strings
							.lookup("Could not create Algorithm"),
							Strings.lookup("Caught "
									+ e.toString()
									+ " during instantiation."), true, null, 0);
					e.printStackTrace();
					return;
				}
			}
		}
		construction.setGraphAlgorithm(chosen);
		construction.configure("top", "graphalgorithm", false);
		app.ui.UndoManager2.getInstance().record();
		Dispatcher.current.dispatch(construction);
	}

	public static Class graphAlgorithmClass;

	/**
	 * Turns a missing class into NoClassDefFoundError; callers cache the result in
	 * graphAlgorithmClass or stringClass.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Declares the argument to be a String, matching the cast in setArgument.
	 */
	public Class getArgumentType() {
		return stringClass == null ? stringClass = loadClass("java.lang.String")
				: stringClass;
	}

	public void setArgument(Object arg) {
		algorithmName = (String) arg;
	}

	/**
	 * Uses an exact, case-sensitive match on getAlgorithmName and returns the first hit, or null
	 * when none matches.
	 */
	public static GraphBuilder findAlgorithm(String algorithmName) {
		for (int i = 0; i < algorithms.length; i++) {
			GraphBuilder ga = algorithms[i];
			if (ga.getAlgorithmName().equals(algorithmName))
				return ga;
		}

		return null;
	}

	public CreateGraphAlgorithm() {
	}

	public static Class stringClass;
}
