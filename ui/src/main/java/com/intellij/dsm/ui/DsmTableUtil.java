package com.intellij.dsm.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class DsmTableUtil {
  /** Outlines r with a 1 px line inside its bounds. */
  static void drawRectangle(final Graphics2D g, final Rectangle r) {
    g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
  }

  /** Outlines r with a 2 px line inside its bounds. */
  static void drawBoldRectangle(final Graphics2D g, final Rectangle r) {
    drawRectangle(g, r);
    g.drawRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3);
  }
}
