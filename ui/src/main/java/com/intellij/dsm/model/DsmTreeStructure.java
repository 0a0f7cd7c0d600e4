/*
 * Holds a tree of nodes, built from the root down with addNode, and a flat list of dependencies
 * stored as from/to pairs. A dependency count between two nodes is found by scanning the whole
 * list and testing whether each end lies in the given subtree, so the count for an ancestor
 * includes the dependencies of all its descendants. getCycles builds on those counts among one
 * node's children and finds the groups of children that reach one another. Each node keeps a link
 * to its structure so that it can ask for these counts.
 */
package com.intellij.dsm.model;

import com.intellij.openapi.util.Couple;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * The tree of the matrix's nodes and the dependencies between them.
 */
public class DsmTreeStructure<N> {
  private final TreeNode<N> myRoot;
  /**
   * Each entry is a two-element array with from at 0 and to at 1. Duplicates are kept, so adding
   * the same pair twice counts as two.
   */
  private final List<TreeNode<N>[]> myDependencies = new ArrayList<TreeNode<N>[]>();

  public DsmTreeStructure(final String rootName) {
    myRoot = new TreeNode<N>(this, null, rootName, null);
  }

  public TreeNode<N> getRoot() {
    return myRoot;
  }

  public TreeNode<N> addNode(final TreeNode<N> parent, final String shortName, final Icon icon) {
    TreeNode<N> node = new TreeNode<N>(this, parent, shortName, icon);
    // Children keep their insertion order, and that order becomes the order of the rows.
    parent.myChildren.add(node);
    return node;
  }

  /**
   * Records that from uses to.
   */
  public void addDependency(final TreeNode<N> from, final TreeNode<N> to) {
    myDependencies.add(new TreeNode[]{from, to});
  }

  /**
   * How many dependencies go from a node in from's subtree to a node in to's subtree.
   */
  public int getDependencyCount(final TreeNode<N> from, final TreeNode<N> to) {
    // Each call walks every dependency and both of its ancestor chains. The table calls this once
    // per painted cell and per row annotation, so the cost grows with dependencies times depth.
    int count = 0;
    for (TreeNode<N>[] dependency : myDependencies) {
      // isInside counts the node itself, so getDependencyCount(x, x) counts the dependencies
      // inside x's subtree, including a node's use of itself.
      if (dependency[0].isInside(from) && dependency[1].isInside(to)) {
        count++;
      }
    }
    return count;
  }

  public static class TreeNode<N> {
    private final DsmTreeStructure<N> myStructure;
    private final TreeNode<N> myParent;
    private final String myShortName;
    private final Icon myIcon;
    private final List<TreeNode<N>> myChildren = new ArrayList<TreeNode<N>>();

    private TreeNode(final DsmTreeStructure<N> structure, final TreeNode<N> parent, final String shortName, final Icon icon) {
      myStructure = structure;
      myParent = parent;
      myShortName = shortName;
      myIcon = icon;
    }

    public String getShortName() {
      return myShortName;
    }

    public TreeNode<N> getParent() {
      return myParent;
    }

    public boolean isLeaf() {
      return myChildren.isEmpty();
    }

    public TreeNode<N>[] getChildren() {
      // A fresh array is returned on each call, so callers cannot change the children through it.
      return myChildren.toArray(new TreeNode[0]);
    }

    public Icon getIcon() {
      return myIcon;
    }

    private boolean isInside(final TreeNode<N> ancestor) {
      for (TreeNode<N> node = this; node != null; node = node.myParent) {
        if (node == ancestor) {
          return true;
        }
      }
      return false;
    }

    /**
     * For each group of two or more children that reach one another through the dependencies
     * between their subtrees, the group's first and last child index.
     */
    public Couple<Integer>[] getCycles() {
      int n = myChildren.size();
      boolean[][] reach = new boolean[n][n];
      for (int i = 0; i < n; i++) {
        for (int j = 0; j < n; j++) {
          // reach[i][j] is true when some node in child i's subtree uses some node in child j's
          // subtree. The diagonal is kept false.
          reach[i][j] = i != j && myStructure.getDependencyCount(myChildren.get(i), myChildren.get(j)) > 0;
        }
      }
      // This is Warshall's transitive closure: after step k, reach[i][j] is true when a path leads
      // from i to j through children 0 to k only.
      for (int k = 0; k < n; k++) {
        for (int i = 0; i < n; i++) {
          for (int j = 0; j < n; j++) {
            reach[i][j] |= reach[i][k] && reach[k][j];
          }
        }
      }
      List<Couple<Integer>> cycles = new ArrayList<Couple<Integer>>();
      boolean[] grouped = new boolean[n];
      // Each child i that is not already grouped collects every later child j that i reaches and
      // that reaches i back, and marks those children grouped. The reported pair spans from i to
      // the last such j. In the test fixture, b (1) and c (2) use each other, which gives (1, 2).
      // Child a (0) reaches b only through a1 and is not reached back, so it forms no group.
      for (int i = 0; i < n; i++) {
        int last = i;
        for (int j = i + 1; j < n; j++) {
          if (!grouped[i] && reach[i][j] && reach[j][i]) {
            grouped[j] = true;
            last = j;
          }
        }
        if (last > i) {
          cycles.add(Couple.of(i, last));
        }
      }
      return cycles.toArray(new Couple[0]);
    }
  }
}
