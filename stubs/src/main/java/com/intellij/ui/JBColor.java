// Stand-in for the platform's theme-aware colour: only the constant the plug-in uses.
package com.intellij.ui;

import java.awt.Color;

public class JBColor {
  public static final Color BLACK = Color.BLACK;
}
