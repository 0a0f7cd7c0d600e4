package com.intellij.dsm.ui;

import java.awt.Color;

interface DsmTableConstants {
  Color COLOR_GRID_COLOR = new Color(0xC0C0C0);
  Color COLOR_FWD_DEP = new Color(0xA8E0A8);
  Color COLOR_BCK_DEP = new Color(0xF4E48C);
  Color COLOR_CYCLE = new Color(0xE03030);
  /** The box of the expand icon or tree connector before a row's text. */
  int SZ_TREE_ICON = 20;
}
