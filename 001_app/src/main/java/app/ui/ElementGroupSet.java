/*
 * Keeps levels+1 parallel Vectors of Node2 objects: the last lists the registered nodes, and each
 * other level holds, at the same index, what t.next() returned when that node was added. Every add
 * and remove touches all levels at one index, so index i always refers to the same registered
 * node, and count is the length of each Vector.
 */
package app.ui;

import java.util.Vector;

public abstract class ElementGroupSet {
  
  private int levels;
  
  private int count = 0;
  
  private Vector[] groups;
  
  public ElementGroupSet(int levels) {
    groups = new Vector[levels + 1];
    this.levels = levels;
    for (int i = 0; i <= this.levels; i++) {
      groups[i] = new Vector(100);
    }
  }
  
  public void addLevel(int group) {
    // Links each node of the given group to the registered node at the same index.
    copyLevel(this.levels, group);
  }
  
  /** The names ModeController uses (construction.flags): addLevel, copyLevel, clearLevel. */
  public void set(int group) {
    addLevel(group);
  }

  public void replace(int from, int to) {
    copyLevel(from, to);
  }

  public void clear(int level) {
    clearLevel(level);
  }

  public void copyLevel(int from, int to) {
    for (int i = 0; i < count; i++) {
       ((Node2) groups[to].elementAt(i)).link
           ((Node2) groups[from].elementAt(i));
    }
  }
  
  public void clearLevel(int level) {
    // Links the registered nodes to this level's nodes before unlinking the level's own nodes.
    copyLevel(level, this.levels);
    for (int i = 0; i < count; i++) {
      ((Node2) groups[level].elementAt(i)).unlink();
    }
  }
  
  public void add(Node2 t) {
    // Duplicates are ignored through contains, which uses equals; t.next() is called once per
    // level, e.g. twice for levels = 2.
    if (!groups[this.levels].contains(t)) {
      for (int i = 0; i < levels; i++) {
        groups[i].addElement(t.next());
      }
      groups[this.levels].addElement(t);
      count++;
    }
  }
  
  public void register(Node2 t) {
    add(t);
  }
  
  /** Keeps the construction's selection in the undo state. */
  public void setSelection(Node2 t) {
    add(t);
  }
  
  public void remove(Node2 t) {
    if (groups[this.levels].contains(t)) {
      int index = groups[this.levels].indexOf(t);
      for (int i = 0; i <= this.levels; i++) {
        groups[i].removeElementAt(index);
      }
      count--;
    }
  }
  
  public void unregister(Node2 t) {
    remove(t);
  }

  /** add and remove under the names the tracing algorithms use for their state. */
  public void write(Node2 t) {
    add(t);
  }

  public void bind(Node2 t) {
    add(t);
  }

  public void read(Node2 t) {
    remove(t);
  }

  public void unbind(Node2 t) {
    remove(t);
  }

  public Vector getGroup(int index) {
    return groups[index];
  }
  
}
