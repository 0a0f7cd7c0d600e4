/*
 * A Swing panel that paints a dependency matrix: the row header tree on the left and the square
 * matrix to its right, both laid out by a Cache that is rebuilt after each expand or collapse made
 * by a click. A mouse press toggles a node, adds a row selection or adds a cell selection, and
 * Ctrl keeps the earlier selections. Each selection change goes through DsmSelectionModel, which
 * calls updateRowAnnotations and repaint. The helper classes share the package-private fields:
 * structure, box size, expanded set, annotations, icon cache and the current cache.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.ide.ui.UISettings;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The dependency structure matrix: the row header tree at the left and, beside it, the matrix whose
 * cells count the dependencies of each column's node on each row's node.
 */
public class DsmTableImpl<N> extends JPanel {
  final DsmTreeStructure<N> myStructure;
  final int myBoxSize;
  /**
   * Holds the nodes shown open. The root is added in the constructor, so the top level shows at
   * start.
   */
  final Set<TreeNode<N>> myExpanded = new HashSet<TreeNode<N>>();
  /**
   * updateRowAnnotations clears and refills this map.
   */
  final Map<TreeNode, RowAnnotation> myRowAnnotations = new HashMap<TreeNode, RowAnnotation>();
  final IconCache myIconCache = new IconCache();
  private final DsmSelectionModel<N> mySelectionModel = new DsmSelectionModel<N>(this);
  /**
   * This field is replaced on each toggle, so code must read it fresh rather than hold on to an
   * old Cache.
   */
  Cache<N> myCache;

  public DsmTableImpl(final DsmTreeStructure<N> structure, final int boxSize) {
    myStructure = structure;
    myBoxSize = boxSize;
    // The root must be in the set before the Cache is built; otherwise the table would start with
    // a single collapsed root row.
    myExpanded.add(structure.getRoot());
    // Cache reads myStructure, myBoxSize, myExpanded and the font, so it must be built after those
    // are set.
    myCache = new Cache<N>(this);
    setFocusable(true);
    new DsmTableSpeedSearch<N>(this);
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(final MouseEvent e) {
        // The table takes focus first, so getHeaderBg paints the selection with the focused
        // colour.
        requestFocusInWindow();
        // Without Ctrl the old selections are dropped; with Ctrl the new one is added to them.
        if (!e.isControlDown()) {
          mySelectionModel.clear();
        }
        mousePressedAt(e.getPoint());
      }
    });
  }

  /**
   * In the header: expands or collapses at the tree icon's box, else selects the row or band. In the
   * matrix: selects the cell.
   */
  private void mousePressedAt(final Point p) {
    List<TreeNode<N>> rows = myCache.myRows;
    if (p.x >= myCache.myHeaderWidth) {
      // With box 20 and header width 100, a press at (125, 45) is row 2, column 1.
      int row = p.y / myBoxSize;
      int column = (p.x - myCache.myHeaderWidth) / myBoxSize;
      // A press below or to the right of the matrix selects nothing.
      if (row < rows.size() && column < rows.size()) {
        mySelectionModel.addSelection(DsmSelection.createCellSelection(rows.get(row), rows.get(column)));
      }
      return;
    }
    // A point lies in at most one rectangle, because an expanded node's band is one box wide and
    // its children start one box further right. The map's order therefore does not matter.
    for (Map.Entry<TreeNode<N>, Rectangle> entry : myCache.rowHeaderBounds.entrySet()) {
      TreeNode<N> node = entry.getKey();
      Rectangle r = entry.getValue();
      if (!r.contains(p)) {
        continue;
      }
      boolean expanded = myExpanded.contains(node);
      // An expanded node toggles at the top box of its band, and a collapsed non-leaf node at the
      // first box of its row. Leaves never toggle. In the test, a press at (25, 5) hits a's row at
      // x 20 within 20 to 40, which expands a.
      if (expanded ? p.y < r.y + myBoxSize : !node.isLeaf() && p.x < r.x + myBoxSize) {
        // remove returns false when the node is absent, so this pair of calls toggles the node.
        if (!myExpanded.remove(node)) {
          myExpanded.add(node);
        }
        // Row indices change, so the layout is rebuilt and the selection dropped.
        myCache = new Cache<N>(this);
        mySelectionModel.clear();
        // The preferred size comes from the cache, so the layout is refreshed.
        revalidate();
      }
      else {
        // The span is r.y / box to (r.y + r.height) / box - 1. A leaf at y 20 gives 1 to 1;
        // expanded a with bounds (20, 0, 20, 40) gives 0 to 1.
        mySelectionModel.addSelection(DsmSelection.createRowSelection(Collections.singleton(node), r.y / myBoxSize, (r.y + r.height) / myBoxSize - 1));
      }
      return;
    }
  }

  public DsmSelectionModel<N> getSelectionModel() {
    return mySelectionModel;
  }

  /**
   * Annotates each row outside a row selection's span that the selected nodes depend on, that
   * depends on them, or both.
   */
  void updateRowAnnotations() {
    // The map is rebuilt from scratch on each call, and a later selection overwrites an earlier
    // annotation for the same row.
    myRowAnnotations.clear();
    List<TreeNode<N>> rows = myCache.myRows;
    for (DsmSelection<N> selection : mySelectionModel.getSelection()) {
      if (selection.type != DsmSelection.Type.ROW) {
        continue;
      }
      for (TreeNode<N> selected : selection.node1) {
        for (int i = 0; i < rows.size(); i++) {
          // Rows inside the selection's own span are skipped, so a selected band does not annotate
          // its own children.
          if (i >= selection.startIndex && i <= selection.endIndex) {
            continue;
          }
          // fwd means the selected node uses row i, and bck means row i uses it; both together
          // give CYCLE_DEP. In the test, with b selected, a gets BCK_DEP and c gets CYCLE_DEP.
          boolean fwd = myStructure.getDependencyCount(selected, rows.get(i)) > 0;
          boolean bck = myStructure.getDependencyCount(rows.get(i), selected) > 0;
          if (fwd || bck) {
            myRowAnnotations.put(rows.get(i), fwd && bck ? RowAnnotation.CYCLE_DEP : fwd ? RowAnnotation.FWD_DEP : RowAnnotation.BCK_DEP);
          }
        }
      }
    }
  }

  private boolean isInRowSelection(final TreeNode<N> node) {
    // node must have header bounds in the current cache.
    Rectangle r = myCache.rowHeaderBounds.get(node);
    for (DsmSelection<N> selection : mySelectionModel.getSelection()) {
      // The test is made in pixels, so every row inside a selected span counts, including the
      // children of a selected expanded band. Cell selections never count.
      if (selection.type == DsmSelection.Type.ROW && r.y >= selection.startIndex * myBoxSize && r.y + r.height <= (selection.endIndex + 1) * myBoxSize) {
        return true;
      }
    }
    return false;
  }

  Color getHeaderBg(final TreeNode<N> node) {
    if (!isInRowSelection(node)) {
      return getBackground();
    }
    return isFocusOwner() ? UIUtil.getTreeSelectionBackground() : UIUtil.getTreeUnfocusedSelectionBackground();
  }

  Color getHeaderFg(final TreeNode<N> node) {
    return isInRowSelection(node) ? UIManager.getColor("Tree.selectionForeground") : getForeground();
  }

  /**
   * The node when it has header bounds, else its nearest ancestor that has.
   */
  TreeNode<N> getVisibleNodeAncestor(final TreeNode<N> node) {
    TreeNode<N> visible = node;
    // For a node hidden inside a collapsed ancestor, this returns that ancestor. The node must
    // belong to the displayed structure, so that the climb reaches a node with bounds.
    while (!myCache.rowHeaderBounds.containsKey(visible)) {
      visible = visible.getParent();
    }
    return visible;
  }

  void scrollRowToVisible(final TreeNode<N> node) {
    scrollRectToVisible(myCache.rowHeaderBounds.get(getVisibleNodeAncestor(node)));
  }

  @Override
  public Dimension getPreferredSize() {
    // The extra pixel leaves room for the right and bottom grid lines, which g.draw paints at x +
    // width and y + height.
    return new Dimension(myCache.myHeaderWidth + myCache.myBoxWidth + 1, myCache.boxHeight + 1);
  }

  @Override
  protected void paintComponent(final Graphics g) {
    super.paintComponent(g);
    myCache.accept(new PaintRowHeaderVisitor<N>(this, (Graphics2D)g));
    // Column i of the matrix has the x of row i's y.
    Graphics2D matrix = (Graphics2D)g.create();
    // The matrix gets its own Graphics so that this translation does not leak into g; it is
    // disposed of at the end.
    matrix.translate(myCache.myHeaderWidth, 0);
    // The layers are painted in this order, each over the ones before it: PaintSelection0Visitor
    // lies beneath the cells, and PaintCyclesVisitor and PaintSelection1Visitor lie on top.
    PaintSelection0Visitor.paint(this, matrix);
    paintCells(matrix);
    myCache.accept(new PaintCyclesVisitor<N>(this, matrix));
    mySelectionModel.acceptSelection(new PaintSelection1Visitor<N>(this, matrix));
    matrix.dispose();
  }

  /**
   * Each cell shows how often its column's node depends on its row's node: the number, or a filled
   * cell in small mode.
   */
  private void paintCells(final Graphics2D g) {
    List<TreeNode<N>> rows = myCache.myRows;
    // The clip bounds skip the cells outside the repainted area, but the loops still visit all n²
    // cells.
    Rectangle clip = g.getClipBounds();
    FontMetrics fm = g.getFontMetrics();
    UISettings.setupAntialiasing(g);
    for (int row = 0; row < rows.size(); row++) {
      for (int column = 0; column < rows.size(); column++) {
        Rectangle cell = new Rectangle(column * myBoxSize, row * myBoxSize, myBoxSize, myBoxSize);
        if (!clip.intersects(cell)) {
          continue;
        }
        // The column's node is the user and the row's node the one used, so cell (row b, column a)
        // counts a's uses of b.
        int count = myStructure.getDependencyCount(rows.get(column), rows.get(row));
        g.setPaint(getForeground());
        if (count != 0 && myCache.isSmall) {
          g.fill(cell);
        }
        else if (count != 0) {
          String text = String.valueOf(count);
          // The number is centred: x + (box - text width) / 2, with the baseline placed as in
          // Cache.
          g.drawString(text, cell.x + (myBoxSize - fm.stringWidth(text)) / 2, cell.y + (myBoxSize + fm.getAscent() - fm.getDescent()) / 2);
        }
        if (!myCache.isSuperSmall) {
          g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
          g.draw(cell);
        }
      }
    }
  }
}
