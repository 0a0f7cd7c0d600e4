/*
 * Drives speed search over the DSM table's row tree. The candidates are every cached row plus all
 * of its ancestors except the parentless root, and choosing one selects the block of rows that the
 * candidate covers. getAllElements builds the candidate list from the cache's rows, and
 * getElementText matches on short names. selectElement turns a node into a row selection and
 * records the node's position in the candidate list, which getSelectedIndex then reports.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.ui.SpeedSearchBase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class DsmTableSpeedSearch<N> extends SpeedSearchBase<DsmTableImpl<N>> {

  /**
   * Stays -1 until the first selectElement call.
   */
  private int selectedIndex = -1;

  public DsmTableSpeedSearch(final DsmTableImpl<N> component) {
    super(component);
  }

  @Override
  protected int getSelectedIndex() {
    return selectedIndex;
  }

  @Override
  protected Object[] getAllElements() {
    // A linked set keeps insertion order, so each ancestor appears once, ahead of its first
    // descendant row.
    Set<TreeNode<N>> nodes = ContainerUtil.newLinkedHashSet();
    for (TreeNode<N> row : getComponent().myCache.myRows) {
      addNodeAndParents(row, nodes);
    }
    return nodes.toArray();
  }

  /**
   * Recurses to the top before adding, so each parent is added before its child; a node with no
   * parent is never added.
   */
  private void addNodeAndParents(TreeNode<N> node, final Set<TreeNode<N>> nodes) {
    TreeNode<N> parent = node.getParent();
    if (parent == null) {
      return;
    }
    addNodeAndParents(parent, nodes);
    nodes.add(node);
  }

  @Nullable
  @Override
  protected String getElementText(Object element) {
    return ((TreeNode) element).getShortName();
  }

  @Override
  protected void selectElement(Object element, String selectedText) {
    TreeNode<N> selected = (TreeNode<N>) element;
    DsmSelectionModel<N> selectionModel = getComponent().getSelectionModel();
    final Map<TreeNode<N>, Integer> indices = getComponent().myCache.rowIndices;
    Integer startIndex = indices.get(selected);
    // A node without its own row index is followed down through first children until one with an
    // index is found, which gives the top row of its block.
    for (TreeNode<N> startNode = selected; !startNode.isLeaf() && startIndex == null; ) {
      startNode = startNode.getChildren()[0];
      startIndex = indices.get(startNode);
    }
    Integer endIndex = indices.get(selected);
    // The same descent through last children gives the bottom row of the block.
    for (TreeNode<N> endNode = selected; !endNode.isLeaf() && endIndex == null; ) {
      TreeNode<N>[] children = endNode.getChildren();
      endNode = children[children.length - 1];
      endIndex = indices.get(endNode);
    }
    assert startIndex != null && endIndex != null;
    // Rebuilds the whole candidate list only to find the node's position in it.
    selectedIndex = ArrayUtil.indexOf(getAllElements(), selected);
    selectionModel.clear();
    // Clearing first makes this selection replace any earlier one.
    selectionModel.addSelection(DsmSelection.createRowSelection(Collections.singleton(selected), startIndex, endIndex));
    getComponent().scrollRowToVisible(selected);
  }
}
