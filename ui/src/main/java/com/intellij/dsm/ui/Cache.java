/*
 * Computes the header layout for the current expansion state in two walks of the visible tree. The
 * first walk, by MaxWidthVisitor, supplies the row list and the header width. The second walk
 * records, for each leaf or collapsed node, its row index, header rectangle and text point, and
 * for each expanded node a band one box wide that covers all of its rows. Every walk reads
 * DsmTableImpl.myExpanded, so a Cache no longer matches the table once that set changes.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table's layout for the nodes expanded now: the rows, the header bounds and text positions.
 * The table builds a new one whenever a node is expanded or collapsed.
 */
class Cache<N> {
  private final DsmTableImpl<N> myDsmTable;
  final boolean isSmall;
  final boolean isSuperSmall;
  final List<TreeNode<N>> myRows;
  final int myHeaderWidth;
  final int myBoxWidth;
  final int boxHeight;
  final Map<TreeNode<N>, Integer> rowIndices = new HashMap<TreeNode<N>, Integer>();
  final Map<TreeNode<N>, Rectangle> rowHeaderBounds = new HashMap<TreeNode<N>, Rectangle>();
  final Map<TreeNode<N>, Point> rowTextStart = new HashMap<TreeNode<N>, Point>();

  Cache(final DsmTableImpl<N> dsmTable) {
    myDsmTable = dsmTable;
    final int box = dsmTable.myBoxSize;
    final FontMetrics fm = dsmTable.getFontMetrics(dsmTable.getFont());
    // isSmall holds when a cell is shorter than a line of text, and paintCells then fills cells
    // instead of drawing numbers. isSuperSmall, below 6 px, drops the grid lines.
    isSmall = box < fm.getHeight();
    isSuperSmall = box < 6;
    MaxWidthVisitor<N> maxWidthVisitor = new MaxWidthVisitor<N>(dsmTable, this);
    // This walk must run first because the leaf rectangles of the second walk extend to
    // myHeaderWidth.
    accept(maxWidthVisitor);
    myRows = maxWidthVisitor.myRows;
    myHeaderWidth = maxWidthVisitor.myMaxWidth;
    // The matrix is square, one box per row each way: 4 rows at box 20 give 80 by 80.
    myBoxWidth = boxHeight = myRows.size() * box;
    accept(new AbstractNodeVisitor<N>() {
      @Override
      public void visitLeaf(final TreeNode<N> node, final int x, final int y, final int height, final boolean isFirst, final boolean isLast) {
        // Each row moves y on by one box, so a leaf at y 40 with box 20 is row 2.
        rowIndices.put(node, y / box);
        // The rectangle runs from the node's indent to the header's right edge and is one row
        // tall, for example (40, 20, width - 40, 20) for a2 in the test.
        rowHeaderBounds.put(node, new Rectangle(x, y, myHeaderWidth - x, box));
        // The text starts after the tree icon box and, when the node has an icon, after a box-wide
        // icon and a 2 px gap.
        int textX = x + DsmTableConstants.SZ_TREE_ICON + (node.getIcon() != null ? box + 2 : 0);
        // This y centres the text's baseline in the row: the top plus half of box + ascent -
        // descent.
        rowTextStart.put(node, new Point(textX, y + (box + fm.getAscent() - fm.getDescent()) / 2));
      }

      @Override
      public void visitCollapsed(final TreeNode<N> node, final int x, final int y, final int height, final boolean isFirst, final boolean last) {
        visitLeaf(node, x, y, height, isFirst, last);
      }

      @Override
      public void visitBeforeExpanded(final TreeNode<N> node, final int x, final int y, final int height, final boolean isLast) {
        // An expanded node gets no row index, only a band one box wide as tall as its rows: with a
        // expanded in the test, the root's band is (0, 0, 20, 80).
        rowHeaderBounds.put(node, new Rectangle(x, y, box, height));
        rowTextStart.put(node, new Point(x + 3, y + box));
      }
    });
  }

  /**
   * Walks the visible tree from the root, expanded at first. The children of an expanded node at x
   * are visited at x + box; each row moves y on by box.
   */
  void accept(final NodeVisitor<N> visitor) {
    // The root starts at (0, 0) and counts as both the first and the last child.
    visit(myDsmTable.myStructure.getRoot(), 0, 0, true, true, visitor);
  }

  /**
   * Returns the y just below the node's rows, which the caller uses as the next sibling's y.
   */
  private int visit(final TreeNode<N> node, final int x, final int y, final boolean isFirst, final boolean isLast, final NodeVisitor<N> visitor) {
    final int box = myDsmTable.myBoxSize;
    if (node.isLeaf()) {
      visitor.visitLeaf(node, x, y, box, isFirst, isLast);
      return y + box;
    }
    if (!myDsmTable.myExpanded.contains(node)) {
      visitor.visitCollapsed(node, x, y, box, isFirst, isLast);
      return y + box;
    }
    // The height is computed before the children are visited so that visitBeforeExpanded already
    // knows the band's size.
    final int height = rowCount(node) * box;
    visitor.visitBeforeExpanded(node, x, y, height, isLast);
    TreeNode<N>[] children = node.getChildren();
    for (int i = 0, childY = y; i < children.length; i++) {
      // childY is threaded through the loop, so each child starts where the previous child's rows
      // end.
      childY = visit(children[i], x + box, childY, i == 0, i == children.length - 1, visitor);
    }
    visitor.visitAfterExpanded(node, x, y, height, isLast);
    return y + height;
  }

  private int rowCount(final TreeNode<N> node) {
    // A node whose child list is empty is a leaf by isLeaf, so it counts as one row even when it
    // is in the expanded set.
    if (node.isLeaf() || !myDsmTable.myExpanded.contains(node)) {
      return 1;
    }
    int count = 0;
    for (TreeNode<N> child : node.getChildren()) {
      count += rowCount(child);
    }
    return count;
  }
}
