package com.intellij.dsm.ui;

/**
 * How a header row relates to the selected rows: it is used by them, uses them, or both.
 */
enum RowAnnotation {
  FWD_DEP, BCK_DEP, CYCLE_DEP
}
