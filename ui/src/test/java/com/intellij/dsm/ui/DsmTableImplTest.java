/*
 * Drives a DsmTableImpl with synthetic mouse presses and typed characters, then checks its cache,
 * its selection model and the pixels it paints off-screen. JUnit makes a new instance for each
 * test, so every test starts from fresh field initializers with a collapsed. The pixel checks
 * paint the whole table into an image of its preferred size and measure x from the matrix's left
 * edge. With box 20, the rows are a, b and c at first, and a1, a2, b and c once a is expanded.
 */
package com.intellij.dsm.ui;

import static org.junit.Assert.assertEquals;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The table over root(a(a1, a2), b, c), where a1 uses b and b and c use each other; box 20.
 */
public class DsmTableImplTest {
  private final DsmTreeStructure<String> myStructure = new DsmTreeStructure<String>("root");
  /**
   * The nodes have null icons, so their text starts right after the tree icon box.
   */
  private final TreeNode<String> a = myStructure.addNode(myStructure.getRoot(), "a", null);
  private final TreeNode<String> a1 = myStructure.addNode(a, "a1", null);
  private final TreeNode<String> a2 = myStructure.addNode(a, "a2", null);
  private final TreeNode<String> b = myStructure.addNode(myStructure.getRoot(), "b", null);
  private final TreeNode<String> c = myStructure.addNode(myStructure.getRoot(), "c", null);
  private final DsmTableImpl<String> myTable;

  public DsmTableImplTest() {
    myStructure.addDependency(a1, b);
    myStructure.addDependency(b, c);
    myStructure.addDependency(c, b);
    myTable = new DsmTableImpl<String>(myStructure, 20);
  }

  private void press(final int x, final int y, final int modifiers) {
    // dispatchEvent delivers the press to the table's own mouse listener, with a click count of 1.
    myTable.dispatchEvent(new MouseEvent(myTable, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false));
  }

  private void type(final String text) {
    for (char ch : text.toCharArray()) {
      // Headless, the focus manager drops key events, so they go to the listeners directly.
      for (KeyListener listener : myTable.getKeyListeners()) {
        // A KEY_TYPED event carries its character with VK_UNDEFINED as the key code.
        listener.keyTyped(new KeyEvent(myTable, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
      }
    }
  }

  /** The painted colour at x in the matrix (0 is its left edge) and y. */
  private Color matrixPixel(final int x, final int y) {
    // The table is not in a window, so it gets its preferred size here; otherwise its width would
    // be 0 and the image could not be created.
    myTable.setSize(myTable.getPreferredSize());
    BufferedImage image = new BufferedImage(myTable.getWidth(), myTable.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    // The clip is set explicitly because paintCells reads getClipBounds, which is null for a
    // Graphics with no clip.
    g.setClip(0, 0, image.getWidth(), image.getHeight());
    myTable.paint(g);
    // A negative x reaches into the header, as selectedRowAnnotatesItsDependencies uses.
    return new Color(image.getRGB(myTable.myCache.myHeaderWidth + x, y));
  }

  private DsmSelection<String> onlySelection() {
    assertEquals(1, myTable.getSelectionModel().getSelection().size());
    return myTable.getSelectionModel().getSelection().iterator().next();
  }

  @Test
  public void iconClickExpandsAndCollapses() {
    press(25, 5, 0);
    Cache<String> cache = myTable.myCache;
    assertEquals(Arrays.asList(a1, a2, b, c), cache.myRows);
    // a's band sits at x 20 and spans its two rows, 40 px; the root's band spans all four rows, 80
    // px.
    assertEquals(new Rectangle(20, 0, 20, 40), cache.rowHeaderBounds.get(a));
    assertEquals(new Rectangle(0, 0, 20, 80), cache.rowHeaderBounds.get(myStructure.getRoot()));
    int textWidth = myTable.getFontMetrics(myTable.getFont()).stringWidth("a1");
    // The expected width is a1's indent of 40 plus its text, the tree icon box and 10 px.
    assertEquals(40 + textWidth + 10 + DsmTableConstants.SZ_TREE_ICON, cache.myHeaderWidth);
    assertEquals(new Rectangle(40, 20, cache.myHeaderWidth - 40, 20), cache.rowHeaderBounds.get(a2));
    // The same point is now inside the top box of a's band, so this press collapses a.
    press(25, 5, 0);
    assertEquals(Arrays.asList(a, b, c), myTable.myCache.myRows);
  }

  @Test
  public void cyclesAreOutlinedOnTheDiagonal() {
    // Among the root's children a, b and c, only b and c reach each other, which gives the pair
    // (1, 2). a's children a1 and a2 have no dependencies between them.
    assertEquals(1, myStructure.getRoot().getCycles().length);
    assertEquals(Integer.valueOf(1), myStructure.getRoot().getCycles()[0].first);
    assertEquals(Integer.valueOf(2), myStructure.getRoot().getCycles()[0].second);
    assertEquals(0, a.getCycles().length);
    // Matrix point (20, 45) is column 1, row 2, on the left edge of the block that covers rows and
    // columns 1 to 2.
    assertEquals(DsmTableConstants.COLOR_CYCLE, matrixPixel(20, 45));
  }

  @Test
  public void oneCellHasStripesAndTwoHaveOnlyOutlines() {
    // Matrix point (25, 5) is row 0, column 1, so this selects the cell with row a and column b.
    press(myTable.myCache.myHeaderWidth + 25, 5, 0);
    // (50, 10) is in row 0, column 2, and (33, 47) is in row 2, column 1. Both lie on the selected
    // cell's row or column, outside the cell itself.
    assertEquals(DsmTableConstants.COLOR_BCK_DEP, matrixPixel(50, 10));
    assertEquals(DsmTableConstants.COLOR_FWD_DEP, matrixPixel(33, 47));
    // Matrix point (5, 45) is row 2, column 0, which is cell (c, a); Ctrl keeps the first cell
    // selected.
    press(myTable.myCache.myHeaderWidth + 5, 45, InputEvent.CTRL_DOWN_MASK);
    assertEquals(2, myTable.getSelectionModel().getSelection().size());
    assertEquals(myTable.getBackground(), matrixPixel(50, 10));
    // (0, 10) is the left edge of the cell at row 0, column 0.
    assertEquals(Color.BLACK, matrixPixel(0, 10));
  }

  @Test
  public void selectedRowAnnotatesItsDependencies() {
    // (45, 25) is in b's leaf row, whose rectangle starts at x 20, so it adds a row selection
    // spanning 1 to 1.
    press(45, 25, 0);
    assertEquals(1, onlySelection().startIndex);
    // The stripes end at the header's right edge. a uses b, so with b selected a is a backward
    // dependency, and with a selected b is a forward one; c and b use each other.
    assertEquals(DsmTableConstants.COLOR_BCK_DEP, matrixPixel(-5, 10));
    assertEquals(DsmTableConstants.COLOR_CYCLE, matrixPixel(-5, 50));
    // (45, 5) is in a's collapsed row past its first box (20 to 40), so it selects a instead of
    // expanding it. b then becomes a forward dependency, since a1 uses b.
    press(45, 5, 0);
    assertEquals(DsmTableConstants.COLOR_FWD_DEP, matrixPixel(-5, 30));
  }

  @Test
  public void speedSearchSelectsTheMatchingSpan() {
    // a is expanded first, so the rows are a1, a2, b and c.
    press(25, 5, 0);
    type("a");
    // Typing "a" is expected to select a's span, rows 0 to 1.
    assertEquals(0, onlySelection().startIndex);
    assertEquals(1, onlySelection().endIndex);
    type("\u001bB");
    assertEquals(Collections.singleton(b), onlySelection().node1);
    // "zz" matches no element, so the selection is expected to stay on b.
    type("zz");
    assertEquals(Collections.singleton(b), onlySelection().node1);
  }
}
