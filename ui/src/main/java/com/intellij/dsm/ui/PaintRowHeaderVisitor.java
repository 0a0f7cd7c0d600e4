/*
 * Paints the row header column. Each row (leaf or collapsed node) gets background, annotation
 * stripe, grid border, expand icon or tree connector lines, name and node icon. Each expanded node
 * gets a vertical band with a collapse icon and its name rotated a quarter turn. Positions come
 * from the cache's rowHeaderBounds and rowTextStart maps, which must hold entries for every
 * visited node, and nodes whose bounds miss the clip are skipped. Small mode drops icons and text;
 * super-small also drops row borders and skips expanded nodes.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.icons.AllIcons;
import com.intellij.ide.ui.UISettings;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.Icon;

class PaintRowHeaderVisitor<N> implements NodeVisitor<N> {
  private final Graphics2D g;
  private final DsmTableImpl<N> myDsmTable;

  public PaintRowHeaderVisitor(DsmTableImpl<N> dsmTable, Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  @Override
  public void visitLeaf(final TreeNode<N> node, final int x, final int y, final int height, final boolean isFirst, final boolean isLast) {
    // Leaves use one box height, whatever height is passed, and no icon, so connector lines are
    // drawn in place of an icon.
    visitRow(node, x, y, myDsmTable.myBoxSize, isFirst, isLast, null);
  }

  @Override
  public void visitAfterExpanded(final TreeNode<N> node, final int x, final int y, final int height, final boolean isLast) {
    if (myDsmTable.myCache.isSuperSmall) {
      return;
    }
    // The clip is narrowed to the band (one pixel larger, so its right and bottom border lines
    // survive), and the finally block restores it on every exit, including the small-mode return.
    Rectangle oldClipBounds = g.getClipBounds();
    final Color bg = myDsmTable.getHeaderBg(node);
    final Color fg = myDsmTable.getForeground();

    Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(node);
    if (!oldClipBounds.intersects(r)) {
      return;
    }
    g.setClip(new Rectangle(r.x, r.y, r.width + 1, r.height + 1).intersection(oldClipBounds));
    try {
      g.setPaint(bg);
      g.fill(r);

      g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
      g.draw(r);

      if (myDsmTable.myCache.isSmall) {
        return;
      }
      // Saved so that the translate and rotate below can be undone before the connector lines are
      // drawn in plain coordinates.
      AffineTransform tr = g.getTransform();

      // Centres the collapse icon in the band's top box; the +1 moves it down one pixel.
      final int iconX = x + (myDsmTable.myBoxSize - AllIcons.Nodes.CollapseNode.getIconWidth()) / 2;
      final int iconY = y + (myDsmTable.myBoxSize - AllIcons.Nodes.CollapseNode.getIconHeight()) / 2 + 1;
      final int iconXc = iconX + AllIcons.Nodes.CollapseNode.getIconWidth() / 2;
      final int iconYc = iconY + AllIcons.Nodes.CollapseNode.getIconHeight() / 2;

      final int iconX2 = iconX + AllIcons.Nodes.CollapseNode.getIconWidth();
      AllIcons.Nodes.CollapseNode.paintIcon(myDsmTable, g, iconX, iconY);

      Point textStart = myDsmTable.myCache.rowTextStart.get(node);
      Rectangle2D stringBounds = g.getFontMetrics().getStringBounds(node.getShortName(), g);
      //-- rotate the text
      g.translate(textStart.x, textStart.y);
      // After the translate and a quarter turn clockwise, x runs down the band and y points left.
      // The icon is drawn inside the band at y = -r.width + 3, and the name starts r.width further
      // down, after the icon.
      g.rotate(Math.PI / 2);
      paintRowIcon(node, 0, -r.width + 3, r.width, myDsmTable, g);
      UISettings.setupAntialiasing(g);
      g.setPaint(myDsmTable.getHeaderFg(node));
      g.drawString(node.getShortName(), r.width, -myDsmTable.getFontMetrics(myDsmTable.getFont()).getDescent());
      g.setTransform(tr);
      // Horizontal dotted line from the icon's right edge to the end of the top box.
      UIUtil.drawDottedLine(g, iconX2, iconYc, iconX + myDsmTable.myBoxSize - 1, iconYc, bg, fg);

      // End of the rotated text: start plus string length plus the r.width icon slot. When more
      // siblings follow, the vertical connector runs from 5 px below it to the band's bottom.
      int textY2 = (int)(textStart.y + stringBounds.getWidth() + r.width);
      if (!isLast) {
        UIUtil.drawDottedLine(g, iconXc, textY2 + 5, iconXc, iconY + height, bg, fg);
      }
    }
    finally {
      g.setClip(oldClipBounds);
    }
  }

  @Override
  public void visitBeforeExpanded(final TreeNode<N> node, final int x, final int y, final int height, final boolean isLast) {
  }

  @Override
  public void visitCollapsed(final TreeNode<N> node, final int x, final int y, final int height, final boolean isFirst, final boolean last) {
    visitRow(node, x, y, height, isFirst, last, AllIcons.Nodes.ExpandNode);
  }

  private void visitRow(final TreeNode<N> node,
                        final int x,
                        final int y,
                        final int height,
                        final boolean isFirst,
                        final boolean isLast,
                        final Icon icon) {
    // Every visited row must already have bounds; the message names the node.
    Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(node);
    assert r != null : "Null bounds for: " + node;
    Rectangle clipBounds = g.getClipBounds();
    if (!clipBounds.intersects(r)) {
      return;
    }
    Color bg = myDsmTable.getHeaderBg(node);
    Color fg = myDsmTable.getForeground();
    g.setPaint(bg);
    g.fill(r);

    boolean small = myDsmTable.myCache.isSmall;
    boolean superSmall = myDsmTable.myCache.isSuperSmall;

    // An annotated row gets a 10 px stripe at the header's right edge in the forward, backward or
    // cycle dependency colour.
    Map<TreeNode, RowAnnotation> rowAnnotations = myDsmTable.myRowAnnotations;
    if (rowAnnotations.containsKey(node)) {
      RowAnnotation rowAnnotation = rowAnnotations.get(node);
      Color c;
      switch (rowAnnotation) {
        case FWD_DEP: c = DsmTableConstants.COLOR_FWD_DEP; break;
        case BCK_DEP: c = DsmTableConstants.COLOR_BCK_DEP; break;
        case CYCLE_DEP: c = DsmTableConstants.COLOR_CYCLE; break;
        // Any other value falls back to the forward colour when assertions are off.
        default:
          assert false;
          c = DsmTableConstants.COLOR_FWD_DEP;
      }
      g.setPaint(c);
      int s = 10;
      g.fillRect(r.x + r.width - s, r.y, s, r.height);
      g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
      if (!superSmall) {
        g.drawRect(r.x + r.width - s, r.y, s, r.height);
      }
    }
    g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
    if (!superSmall) {
      g.draw(r);
    }

    // Icon geometry always uses the ExpandNode size, so a leaf's connector lines line up with the
    // icons of collapsed rows.
    int iconX = x + (myDsmTable.myBoxSize - AllIcons.Nodes.ExpandNode.getIconWidth()) / 2;
    int iconY = y + (height - AllIcons.Nodes.ExpandNode.getIconHeight()) / 2 + 1;
    int iconXc = iconX + AllIcons.Nodes.ExpandNode.getIconWidth() / 2;
    int iconYc = iconY + AllIcons.Nodes.ExpandNode.getIconHeight() / 2;
    int iconX2 = iconX + AllIcons.Nodes.ExpandNode.getIconWidth();
    int iconY2 = iconY + AllIcons.Nodes.ExpandNode.getIconHeight();

    if (!small) {
      if (icon != null) {
        icon.paintIcon(myDsmTable, g, iconX, iconY);
      }
      else {
        // The vertical connector starts at the icon centre for a first child, otherwise at the
        // icon top, and ends at the centre for a last child, otherwise at the icon bottom. A stub
        // runs right from the centre, and a first child also gets a stub to the left.
        UIUtil.drawDottedLine(g, iconXc, isFirst ? iconYc + 1 : iconY, iconXc, isLast? iconYc : iconY2, bg, fg);
        UIUtil.drawDottedLine(g, iconXc + 2, iconYc, iconX2, iconYc, bg, fg);
        if (isFirst) {
          UIUtil.drawDottedLine(g, iconX, iconYc, iconXc -1, iconYc, bg, fg);
        }
      }
      String s = node.getShortName();
      Point textStart = myDsmTable.myCache.rowTextStart.get(node);
      if (!small) {
        g.setPaint(myDsmTable.getHeaderFg(node));
        UISettings.setupAntialiasing(g);
        g.drawString(s, textStart.x, textStart.y);
      }
      // The node icon is a square of side height, placed 2 px left of the text.
      paintRowIcon(node, textStart.x - height - 2, y + 2, height, myDsmTable, g);

      if (!isLast) {
        // Continues the vertical connector to the bottom of the box when more siblings follow.
        UIUtil.drawDottedLine(g, iconXc, iconY2 + 1, iconXc, iconY + myDsmTable.myBoxSize, bg, fg);
      }
    }
  }

  /**
   * Draws the node's icon, taken from the table's icon cache at the given height; does nothing
   * when the node has no icon.
   */
  static <N> void paintRowIcon(TreeNode<N> node, final int x, final int y, final int height, DsmTableImpl<N> dsmTable, Graphics2D g) {
    Icon nodeIcon = node.getIcon();
    if (nodeIcon != null) {
      UIUtil.drawImage(g, dsmTable.myIconCache.getIcon(nodeIcon, height), x, y, null);
    }
  }
}
