/*
 * Keeps the table's selections in the order they were added and hands each one to a visitor
 * according to its type. Both clear and addSelection call back into the table to recompute the row
 * annotations and repaint, so the annotations follow every change made through these two methods.
 */
package com.intellij.dsm.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The table's selections; each change refreshes the row annotations and repaints the table.
 */
class DsmSelectionModel<N> {
  private final DsmTableImpl<N> myDsmTable;
  private final List<DsmSelection<N>> mySelection = new ArrayList<DsmSelection<N>>();

  DsmSelectionModel(final DsmTableImpl<N> dsmTable) {
    myDsmTable = dsmTable;
  }

  void clear() {
    mySelection.clear();
    changed();
  }

  void addSelection(final DsmSelection<N> selection) {
    mySelection.add(selection);
    changed();
  }

  Collection<DsmSelection<N>> getSelection() {
    // This returns the live list itself; a change made through it skips changed().
    return mySelection;
  }

  void acceptSelection(final SelectionVisitor<N> visitor) {
    for (DsmSelection<N> selection : mySelection) {
      // Row selections go to visitRowSelection and every other type, here CELL, to
      // visitCellSelection, in the order they were added.
      if (selection.type == DsmSelection.Type.ROW) {
        visitor.visitRowSelection(selection);
      }
      else {
        visitor.visitCellSelection(selection);
      }
    }
  }

  private void changed() {
    myDsmTable.updateRowAnnotations();
    myDsmTable.repaint();
  }
}
