/*
 * Gives every NodeVisitor callback an empty body, so a visitor overrides only the steps it needs,
 * as Cache's layout pass does for three of the four. Nothing needs forwarding, because Cache.visit
 * itself recurses into the children.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

abstract class AbstractNodeVisitor<N> implements NodeVisitor<N> {
  @Override
  public void visitLeaf(final TreeNode<N> node, final int x, final int y, final int height, final boolean isFirst, final boolean isLast) {
  }

  @Override
  public void visitCollapsed(final TreeNode<N> node, final int x, final int y, final int height, final boolean isFirst, final boolean last) {
  }

  @Override
  public void visitBeforeExpanded(final TreeNode<N> node, final int x, final int y, final int height, final boolean isLast) {
  }

  @Override
  public void visitAfterExpanded(final TreeNode<N> node, final int x, final int y, final int height, final boolean isLast) {
  }
}
