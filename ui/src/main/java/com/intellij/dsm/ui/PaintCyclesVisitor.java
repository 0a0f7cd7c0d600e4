/*
 * Outlines dependency cycles on the matrix. After an expanded node is visited, each cycle pair of
 * child indices is mapped to those children's row header bounds. The square on the diagonal from
 * the first child's top to the second child's bottom is then outlined. Squares outside the clip
 * are skipped, and the outline is bold unless the cache is in small mode.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.openapi.util.Couple;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PaintCyclesVisitor<N> extends AbstractNodeVisitor<N> {
  private final Graphics2D g;
  private final DsmTableImpl<N> myDsmTable;

  public PaintCyclesVisitor(DsmTableImpl<N> dsmTable, Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  @Override
  public void visitAfterExpanded(final TreeNode<N> node, int x, final int y, final int height, final boolean isLast) {
    super.visitAfterExpanded(node, x, y, height, isLast);
    final Couple<Integer>[] cycles = node.getCycles();
    if (cycles.length > 0) {
      final TreeNode<N>[] children = node.getChildren();
      Rectangle clipBounds = g.getClipBounds();
      for (Couple<Integer> cycle : cycles) {
        TreeNode<N> n1 = children[cycle.first];
        TreeNode<N> n2 = children[cycle.second];
        Rectangle r1 = myDsmTable.myCache.rowHeaderBounds.get(n1);
        Rectangle r2 = myDsmTable.myCache.rowHeaderBounds.get(n2);
        int y1 = r1.y;
        int y2 = r2.y + r2.height;
        // Rows and columns share coordinates, so the same y range serves as x and puts the square
        // on the diagonal; e.g. y1=40 and y2=100 give a 60x60 square at (40,40).
        Rectangle r = new Rectangle(y1, y1, y2 - y1, y2 - y1);
        if (clipBounds.intersects(r)) {
          g.setPaint(DsmTableConstants.COLOR_CYCLE);
          if (!myDsmTable.myCache.isSmall) {
            DsmTableUtil.drawBoldRectangle(g, r);
          }
          else {
            DsmTableUtil.drawRectangle(g, r);
          }
        }
      }
    }
  }
}
