package app.ui;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Stack;

/**
 * A Partially Ordered Set (POSET). 
 * 
 * The POSET is constructed from an initial collection of items. 
 * Order relations are added via precedes(Object, Object); unknown items are added on the fly. 
 * The items can then be fetched once in topological order. 
 */
public class Poset
{
	/**
	 * Maps each item to its graph node. Items are matched by equals and hashCode, so duplicates in
	 * the initial collection collapse into one node.
	 */
	private HashMap nodes;
	private boolean consumed;

	
	/**
	 * constructor of POSET. 
	 * 
	 * @param initialItems the items the POSET starts with.
	 */
	public Poset(Collection initialItems)
	{
		nodes = new HashMap(initialItems.size());
		for (Iterator iter = initialItems.iterator(); iter.hasNext();)
		{
			Object item = iter.next();
			nodes.put(item, new GraphNode(item));
		} 
	}

	
	public boolean precedes(Object fst, Object snd)
	{
		return nodeOf(fst).addDependent(nodeOf(snd));
	}
	

	/**
	 * Items not seen before get a node on first use, so precedes can introduce new items.
	 */
	private GraphNode nodeOf(Object item)
	{
		GraphNode node = (GraphNode) nodes.get(item);
		if (node == null)
		{
			node = new GraphNode(item);
			nodes.put(item, node);
		}
		return node;
	}

	
	/**
	 * Computes an order of the items that is consistent with the partial order. 
	 * This consumes the internal data structure, so either this method or 
	 * hasLinearOrder2() may be called only once.
	 * @return an Iterator over the cycle free order of the POSET objects.  
	 */
	public ListIterator iterator2()
	{
		return topologicalOrder().listIterator();
	}
	
	/**
	 * Pops ready nodes from a stack, so ties come out last-in-first-out, and the start order
	 * follows HashMap iteration, which is unspecified. Nodes on a cycle never become ready and are
	 * left out of the result.
	 */
	private LinkedList topologicalOrder()
	{
		// A second call, through either public method, throws IllegalAccessError, which is an
		// Error rather than an exception.
		if (consumed) 
			throw new IllegalAccessError("iterator() or hasLinearOrder() of poset destroys internal data structure. Call only once");
		else
			consumed = true;
		Stack stack = new Stack();
		LinkedList ordered = new LinkedList();
		for (Iterator iter = nodes.values().iterator(); iter.hasNext();)
		{
			GraphNode node = (GraphNode) iter.next();
			if (node.isReady())
			{
				stack.add(node);
			}
		} 

		while (!stack.isEmpty())
		{
			GraphNode node = (GraphNode) stack.pop();
			ordered.add(node.getValue());
			Collection deps = node.releaseDependents();
			for (Iterator iter = deps.iterator(); iter.hasNext();)
			{
				GraphNode dep = (GraphNode) iter.next();
				if (dep.isReady())
					stack.add(dep);
			}
		}
		return ordered;
	}

	
	/**
	 * checks if a Linear Order consistent to the PARTIAL ORDER is possible. 
	 * If no Linear Order is possible there is a circle of dependencies.
	 * This consumes the internal data structure like iterator2().
	 * @return true if the contents of the POSET are linearly ordered.
	 */
	public boolean hasLinearOrder2() 
	{
		// A shorter result means some items sat on a dependency cycle.
		return topologicalOrder().size() == nodes.size();
	}
	
}
