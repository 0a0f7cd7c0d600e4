// Stand-in for the platform's UI utilities: the members the plug-in calls.
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.UIManager;

public class UIUtil {
  /**
   * Draws a horizontal or vertical line of alternating fg and bg pixels; a null bg leaves those
   * pixels as they are.
   */
  public static void drawDottedLine(Graphics2D g, int x1, int y1, int x2, int y2, Color bg, Color fg) {
    int dx = Integer.signum(x2 - x1);
    int dy = Integer.signum(y2 - y1);
    int n = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
    for (int i = 0; i <= n; i++) {
      Color c = i % 2 == 0 ? fg : bg;
      if (c != null) {
        g.setColor(c);
        g.fillRect(x1 + i * dx, y1 + i * dy, 1, 1);
      }
    }
  }

  public static void drawImage(Graphics g, Image image, int x, int y, ImageObserver observer) {
    g.drawImage(image, x, y, observer);
  }

  public static Color getTreeSelectionBackground() {
    return UIManager.getColor("Tree.selectionBackground");
  }

  public static Color getTreeUnfocusedSelectionBackground() {
    return new Color(0xD4D4D4);
  }
}
