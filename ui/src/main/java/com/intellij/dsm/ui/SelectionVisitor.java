/*
 * Receives each selection from DsmSelectionModel.acceptSelection, chosen by the selection's type.
 */
package com.intellij.dsm.ui;

interface SelectionVisitor<N> {
  void visitRowSelection(DsmSelection<N> selection);

  void visitCellSelection(DsmSelection<N> selection);
}
