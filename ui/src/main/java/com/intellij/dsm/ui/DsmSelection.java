package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.util.Collection;
import java.util.Collections;

/**
 * A row selection: nodes and the span of row indices they cover. A cell selection: the row's
 * nodes in node1 and the column's in node2.
 */
class DsmSelection<N> {
  enum Type { ROW, CELL }

  final Type type;
  final Collection<TreeNode<N>> node1;
  final Collection<TreeNode<N>> node2;
  final int startIndex;
  final int endIndex;

  private DsmSelection(final Type type, final Collection<TreeNode<N>> node1, final Collection<TreeNode<N>> node2, final int startIndex, final int endIndex) {
    this.type = type;
    this.node1 = node1;
    this.node2 = node2;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  static <N> DsmSelection<N> createRowSelection(final Collection<TreeNode<N>> nodes, final int startIndex, final int endIndex) {
    return new DsmSelection<N>(Type.ROW, nodes, Collections.<TreeNode<N>>emptyList(), startIndex, endIndex);
  }

  static <N> DsmSelection<N> createCellSelection(final TreeNode<N> row, final TreeNode<N> column) {
    return new DsmSelection<N>(Type.CELL, Collections.singleton(row), Collections.singleton(column), -1, -1);
  }
}
