/*
 * Walks the visible tree once to collect the row nodes in visit order and the rightmost pixel any
 * row header reaches, so the header area can be sized. Leaves and collapsed nodes become rows,
 * while expanded nodes only add one box width at their indent. In super-small mode text is not
 * measured and a row counts as ten boxes wide.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

class MaxWidthVisitor<N> implements NodeVisitor<N> {
  /**
   * Only ever grows, as the max of every extent seen.
   */
  int myMaxWidth = 0;
  /**
   * Leaves and collapsed nodes, in visit order.
   */
  public List<TreeNode<N>> myRows = new ArrayList<TreeNode<N>>();
  private final DsmTableImpl myDsmTable;
  private final Cache myCache;

  public MaxWidthVisitor(DsmTableImpl dsmTable, Cache cache) {
    myDsmTable = dsmTable;
    myCache = cache;
  }

  @Override
  public void visitLeaf(final TreeNode<N> node, int x, final int y, final int height, final boolean isFirst, final boolean isLast) {
    myRows.add(node);
    int w;
    if (!myCache.isSuperSmall) {
      Icon icon = node.getIcon();
      int iconWidth = icon != null ? icon.getIconWidth() : 0;
      // Text width plus a 10 px gap, the tree icon slot and the node icon width; e.g. 80 + 10 +
      // SZ_TREE_ICON + 16.
      w = myDsmTable.getFontMetrics(myDsmTable.getFont()).stringWidth(node.getShortName())
              + 10
              + DsmTableConstants.SZ_TREE_ICON
              + iconWidth;
    }
    else {
      w = myDsmTable.myBoxSize * 10;
    }
    myMaxWidth = Math.max(myMaxWidth, x + w);
  }

  @Override
  public void visitAfterExpanded(final TreeNode node, int x, final int y, final int height, final boolean isLast) {
    // An expanded node occupies one box column starting at its indent x.
    myMaxWidth = Math.max(myMaxWidth, x + myDsmTable.myBoxSize);
  }

  @Override
  public void visitBeforeExpanded(final TreeNode node, final int x, final int y, final int height, final boolean isLast) {
  }

  @Override
  public void visitCollapsed(final TreeNode<N> node, int x, final int y, final int height, final boolean isFirst, final boolean last) {
    myRows.add(node);
    int width = x +
            myDsmTable.getFontMetrics(myDsmTable.getFont()).stringWidth(node.getShortName()) +
            10 +
            DsmTableConstants.SZ_TREE_ICON;
    if (node.getIcon() != null) {
      // Here the icon counts as a square of the row height plus a 2 px gap, not its own width.
      width = width + height + 2;
    }
    // Replaces the measured width, and x is not added to it.
    if (myCache.isSuperSmall) {
      width = myDsmTable.myBoxSize * 10;
    }

    myMaxWidth = Math.max(myMaxWidth, width);
  }
}
