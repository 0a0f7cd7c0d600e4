/*
 * Paints the selection background layer. A row selection fills a full-width horizontal band and a
 * full-height vertical band through each selected row, in the tree selection colour for the
 * current focus state. A cell selection fills backward-dependency stripes for the node1 span and
 * forward-dependency stripes for the node2 span. Hidden nodes are first mapped to their visible
 * ancestor, and paint decides whether cell stripes are drawn before handing the visitor to the
 * selection model.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.util.ui.UIUtil;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Collection;

class PaintSelection0Visitor<N> implements SelectionVisitor<N> {
  protected Graphics2D g;
  /**
   * When false, cell selections paint nothing here.
   */
  private final boolean myPaintCellStripes;
  protected DsmTableImpl<N> myDsmTable;

  public PaintSelection0Visitor(DsmTableImpl<N> dsmTable, Graphics2D g, boolean paintCellStripes) {
    myDsmTable = dsmTable;
    this.g = g;
    myPaintCellStripes = paintCellStripes;
  }

  public final void visitRowSelection(final DsmSelection<N> selection) {
    for (TreeNode<N> node : selection.node1) {
      // A selected node may sit inside a collapsed node, so its visible ancestor's bounds are
      // used.
      Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node));
      assert r != null;
      g.setPaint(myDsmTable.isFocusOwner() ? UIUtil.getTreeSelectionBackground() : UIUtil.getTreeUnfocusedSelectionBackground());
      // The row's y range is reused as the column's x range, painting a cross: one band across
      // myBoxWidth, one down boxHeight.
      g.fillRect(0, r.y, myDsmTable.myCache.myBoxWidth, r.height);
      g.fillRect(r.y, 0, r.height, myDsmTable.myCache.boxHeight);
    }
  }

  public void visitCellSelection(final DsmSelection<N> selection) {
    if (!myPaintCellStripes) return;

    // Min and max over all nodes give one span per side; e.g. node1 rows at y 20..40 and 60..80
    // give y11=20 and y12=80, which also covers the rows between.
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

    // Both node collections must be non-empty, or the sentinel values remain.
    assert y12 >= 0;
    assert y11 < Integer.MAX_VALUE;
    assert y22 >= 0;
    assert y21 < Integer.MAX_VALUE;

    final int boxHeight = myDsmTable.myCache.boxHeight;
    final int boxWidth = myDsmTable.myCache.myBoxWidth;

    // node2 stripes are painted second, so where the spans overlap they cover the node1 stripes.
    g.setPaint(DsmTableConstants.COLOR_BCK_DEP);
    g.fillRect(y11, 0, y12 - y11, boxHeight);
    g.fillRect(0, y11, boxWidth, y12 - y11);

    g.setPaint(DsmTableConstants.COLOR_FWD_DEP);
    g.fillRect(y21, 0, y22 - y21, boxHeight);
    g.fillRect(0, y21, boxWidth, y22 - y21);
  }

  public static <N> void paint(DsmTableImpl<N> dsmTable, Graphics2D g) {
    DsmSelectionModel<N> selectionModel = dsmTable.getSelectionModel();
    Collection<DsmSelection<N>> selections = selectionModel.getSelection();
    int cellsNumber = 0;
    for (DsmSelection<N> selection : selections) {
      if (selection.type == DsmSelection.Type.CELL) {
        cellsNumber++;
      }
    }
    // Cell stripes are drawn only when there is at most one cell selection.
    selectionModel.acceptSelection(new PaintSelection0Visitor<N>(dsmTable, g, cellsNumber <= 1));
  }

}
