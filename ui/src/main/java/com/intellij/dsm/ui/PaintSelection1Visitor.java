/*
 * Outlines selections in black on top of the matrix. For a row selection, the span from the
 * topmost to the bottommost selected row (via visible ancestors) is outlined as one square on the
 * diagonal. For a cell selection, the node1 and node2 spans each get a diagonal square, and the
 * two off-diagonal rectangles where the spans cross are outlined too, framing the dependency cells
 * in both directions.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.ui.JBColor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PaintSelection1Visitor<N> implements SelectionVisitor<N> {
  protected Graphics2D g;
  protected DsmTableImpl<N> myDsmTable;

  public PaintSelection1Visitor(DsmTableImpl<N> dsmTable, Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  public final void visitRowSelection(final DsmSelection<N> selection) {
    // Sentinel values; the asserts below require at least one node.
    int y2 = -1;
    int y1 = Integer.MAX_VALUE;
    for (TreeNode<N> node : selection.node1) {
      Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node));
      assert r != null;
      y1 = Math.min(y1, r.y);
      y2 = Math.max(y2, r.y + r.height);
    }
    assert y2 >= 0;
    assert y1 < Integer.MAX_VALUE;
    g.setPaint(JBColor.BLACK);
    // Using the same range for x and y puts the square on the diagonal; e.g. rows spanning y
    // 30..90 give a 60x60 square at (30,30).
    DsmTableUtil.drawRectangle(g, new Rectangle(y1, y1, y2 - y1, y2 - y1));
  }

  public void visitCellSelection(final DsmSelection<N> selection) {
    int y11 = Integer.MAX_VALUE;
    int y12 = -1;

    int y21 = Integer.MAX_VALUE;
    int y22 = -1;

    for (TreeNode<N> node1 : selection.node1) {
      for (TreeNode<N> node2 : selection.node2) {
        Rectangle r1 = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node1));
        Rectangle r2 = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node2));
        assert r1 != null;
        assert r2 != null;
        y11 = Math.min(y11, r1.y);
        y12 = Math.max(y12, r1.y + r1.height);

        y21 = Math.min(y21, r2.y);
        y22 = Math.max(y22, r2.y + r2.height);
      }
    }

    assert y12 >= 0;
    assert y11 < Integer.MAX_VALUE;
    assert y22 >= 0;
    assert y21 < Integer.MAX_VALUE;

    g.setPaint(JBColor.BLACK);
    // The first two rectangles are the diagonal squares of each span, and the last two are the
    // crossings that take x from one span and y from the other.
    DsmTableUtil.drawRectangle(g, new Rectangle(y11, y11, y12 - y11, y12 - y11));
    DsmTableUtil.drawRectangle(g, new Rectangle(y21, y21, y22 - y21, y22 - y21));
    DsmTableUtil.drawRectangle(g, new Rectangle(y21, y11, y22 - y21, y12 - y11));
    DsmTableUtil.drawRectangle(g, new Rectangle(y11, y21, y12 - y11, y22 - y21));
  }

}
