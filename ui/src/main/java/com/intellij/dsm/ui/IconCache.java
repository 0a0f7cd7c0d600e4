/*
 * Turns Swing icons into square ARGB images of a requested size, painting each icon once per size
 * and keeping the result in a two-level map keyed by icon and then by size. Entries are never
 * removed.
 */
package com.intellij.dsm.ui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * Node icons painted scaled into square images, kept per icon and size.
 */
class IconCache {
  private final Map<Icon, Map<Integer, Image>> myImages = new HashMap<Icon, Map<Integer, Image>>();

  Image getIcon(final Icon icon, final int size) {
    Map<Integer, Image> images = myImages.computeIfAbsent(icon, i -> new HashMap<Integer, Image>());
    return images.computeIfAbsent(size, s -> {
      BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      // Each axis is scaled on its own, so a 16 by 16 icon at size 20 is scaled by 1.25 both ways,
      // and a non-square icon is stretched to fill the square.
      g.scale((double)size / icon.getIconWidth(), (double)size / icon.getIconHeight());
      icon.paintIcon(null, g, 0, 0);
      g.dispose();
      return image;
    });
  }
}
