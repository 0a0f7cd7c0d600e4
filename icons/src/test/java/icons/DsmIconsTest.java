/*
 * Checks that each of the three DsmIcons icons loads and reports a 16 by 16 pixel size.
 */
package icons;

import static org.junit.Assert.assertEquals;

import javax.swing.Icon;

import org.junit.Test;

public class DsmIconsTest {
  @Test
  public void iconsLoadFromResources() {
    for (Icon icon : new Icon[]{DsmIcons.Gradients, DsmIcons.ToggleCycles, DsmIcons.ToolWindowDsm}) {
      assertEquals(16, icon.getIconWidth());
      assertEquals(16, icon.getIconHeight());
    }
  }
}
