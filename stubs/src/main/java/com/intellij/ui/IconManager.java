// Stand-in for the platform's icon loader: renders an SVG resource with jsvg.
package com.intellij.ui;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.parser.SVGLoader;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;

import javax.swing.Icon;

public class IconManager {
  private static final IconManager ourInstance = new IconManager();

  public static IconManager getInstance() {
    return ourInstance;
  }

  /**
   * Returns null when the class loader has no such resource; the cache key and flags are unused.
   */
  public Icon loadRasterizedIcon(final String path, final ClassLoader classLoader, final int cacheKey, final int flags) {
    URL url = classLoader.getResource(path);
    final SVGDocument document = url == null ? null : new SVGLoader().load(url);
    if (document == null) {
      return null;
    }
    return new Icon() {
      @Override
      public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        Graphics2D g2 = (Graphics2D)g.create();
        g2.translate(x, y);
        document.render(c, g2, null);
        g2.dispose();
      }

      @Override
      public int getIconWidth() {
        return (int)document.size().width;
      }

      @Override
      public int getIconHeight() {
        return (int)document.size().height;
      }
    };
  }
}
