/*
 * Callbacks of Cache's tree walk: a leaf or a collapsed node gets one call for its single row, and
 * an expanded node gets one call before and one after its children, with a height that covers all
 * its rows.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

/**
 * Visits the visible tree in row order; see {@link Cache#accept}.
 */
interface NodeVisitor<N> {
  void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast);

  void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean last);

  void visitBeforeExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast);

  void visitAfterExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast);
}
