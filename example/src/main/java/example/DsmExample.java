/*
 * Reads a dependency file named on the command line, builds a DsmTreeStructure from its dotted
 * names and shows a DsmTableImpl over it in a Swing window. A first pass over every word in the
 * file collects each dotted prefix, so getNode can give a name that is the prefix of another name
 * a directory icon and any other name a file icon. A second pass turns each non-blank line into
 * one dependency, and getNode creates each node and its ancestors the first time the name is seen,
 * through a name map shared across calls. The window is built on the event dispatch thread after
 * the model is complete.
 */
package example;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.dsm.ui.DsmTableImpl;
import icons.DsmIcons;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Does the host's part: builds the model from a dependency file, where each line "FROM TO" says
 * that FROM depends on TO and the dots in the names make the tree, and shows the table in a window.
 */
public class DsmExample {
  public static void main(final String[] args) throws IOException {
    if (args.length == 0) {
      System.err.println("usage: DsmExample DEPENDENCY_FILE [BOX_SIZE]");
      System.exit(2);
    }
    final File file = new File(args[0]);
    // The optional second argument is the cell size in pixels, 20 when absent; a non-numeric value
    // makes parseInt throw before anything is shown.
    final int boxSize = args.length > 1 ? Integer.parseInt(args[1]) : 20;
    List<String> lines = Files.readAllLines(file.toPath());
    Set<String> parents = new HashSet<String>();
    // Joining the lines with spaces and splitting on whitespace yields every name on every line,
    // so "a.b.c x" adds "a" and "a.b" to parents. A file of blank lines splits to one empty word,
    // which has no dot and adds nothing.
    for (String name : String.join(" ", lines).trim().split("\\s+")) {
      for (int dot = name.indexOf('.'); dot >= 0; dot = name.indexOf('.', dot + 1)) {
        parents.add(name.substring(0, dot));
      }
    }
    final DsmTreeStructure<String> structure = new DsmTreeStructure<String>(file.getName());
    Map<String, TreeNode<String>> nodes = new HashMap<String, TreeNode<String>>();
    for (String line : lines) {
      if (!line.isBlank()) {
        // A non-blank line must hold at least two names; any words after the second are ignored.
        String[] names = line.trim().split("\\s+");
        structure.addDependency(getNode(structure, nodes, parents, names[0]), getNode(structure, nodes, parents, names[1]));
      }
    }
    SwingUtilities.invokeLater(() -> {
      DsmTableImpl<String> table = new DsmTableImpl<String>(structure, boxSize);
      JFrame frame = new JFrame(file.getName());
      Icon icon = DsmIcons.ToolWindowDsm;
      // JFrame.setIconImage takes an Image, so the icon is painted once into an ARGB image of its
      // own size.
      BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
      icon.paintIcon(null, image.getGraphics(), 0, 0);
      frame.setIconImage(image);
      frame.add(new JScrollPane(table));
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setSize(800, 600);
      frame.setVisible(true);
      table.requestFocusInWindow();
    });
  }

  /**
   * The node of a dotted name, made with its ancestors when first seen.
   */
  private static TreeNode<String> getNode(final DsmTreeStructure<String> structure,
                                          final Map<String, TreeNode<String>> nodes,
                                          final Set<String> parents,
                                          final String name) {
    TreeNode<String> node = nodes.get(name);
    if (node == null) {
      int dot = name.lastIndexOf('.');
      // For "a.b.c" this recurses to "a.b" and then "a", whose parent is the root. Ancestors are
      // therefore added before their children, and children keep the order in which they were
      // first seen.
      TreeNode<String> parent = dot < 0 ? structure.getRoot() : getNode(structure, nodes, parents, name.substring(0, dot));
      Icon icon = UIManager.getIcon(parents.contains(name) ? "FileView.directoryIcon" : "FileView.fileIcon");
      // With no dot, dot is -1 and the short name is the whole name.
      node = structure.addNode(parent, name.substring(dot + 1), icon);
      nodes.put(name, node);
    }
    return node;
  }
}
