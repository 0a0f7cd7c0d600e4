// Stand-in for the platform's icon set: Swing's own tree icons.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.UIManager;

public final class AllIcons {
  public static final class Nodes {
    public static final Icon ExpandNode = UIManager.getIcon("Tree.collapsedIcon");
    public static final Icon CollapseNode = UIManager.getIcon("Tree.expandedIcon");
  }
}
