// Stand-in for the platform's speed search: keeps the text typed into the component and selects
// the first element whose text starts with it.
package com.intellij.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

public abstract class SpeedSearchBase<C extends JComponent> {
  private final C myComponent;
  private String myText = "";

  public SpeedSearchBase(final C component) {
    myComponent = component;
    // The typed text is only kept in myText and never shown, unlike the platform class, which
    // shows it in a popup over the component.
    component.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(final KeyEvent e) {
        char c = e.getKeyChar();
        if (c == KeyEvent.VK_BACK_SPACE) {
          myText = myText.isEmpty() ? myText : myText.substring(0, myText.length() - 1);
        }
        else if (c == KeyEvent.VK_ESCAPE) {
          myText = "";
        }
        else if (!Character.isISOControl(c)) {
          myText += c;
        }
        else {
          return;
        }
        search();
      }
    });
  }

  private void search() {
    Object[] elements = getAllElements();
    int start = Math.max(getSelectedIndex(), 0);
    for (int i = 0; i < elements.length && !myText.isEmpty(); i++) {
      Object element = elements[(start + i) % elements.length];
      String text = getElementText(element);
      if (text != null && text.regionMatches(true, 0, myText, 0, myText.length())) {
        selectElement(element, myText);
        return;
      }
    }
  }

  public C getComponent() {
    return myComponent;
  }

  protected abstract int getSelectedIndex();

  protected abstract Object[] getAllElements();

  protected abstract String getElementText(Object element);

  protected abstract void selectElement(Object element, String selectedText);
}
