/*
 * Loads three SVG icons through the platform IconManager when the class initializes, and exposes
 * them as constants. Each load checks its argument and its result; on null, reportNull formats a
 * message and throws IllegalArgumentException for the argument or IllegalStateException for the
 * result.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class DsmIcons {
  @NotNull
  public static final Icon Gradients =
    load("icons/gradients.svg", -582004753, 2);
  @NotNull
  public static final Icon ToggleCycles =
    load("icons/toggleCycles.svg", 844080270, 2);
  @NotNull
  public static final Icon ToolWindowDsm =
    load("icons/toolWindowDsm.svg", 303116995, 2);

  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    if (path == null) {
      reportNull(0);
    }
    // The class loader of DsmIcons resolves the resource path, while cacheKey and flags pass
    // through unchanged.
    Icon icon = IconManager.getInstance().loadRasterizedIcon(path, DsmIcons.class.getClassLoader(), cacheKey, flags);
    if (icon == null) {
      reportNull(1);
    }

    return icon;
  }

  // Index 0: null "path" argument of load; index 1: load returned null.
  private static void reportNull(int index) {
    String format;
    // Index 1 uses the two-placeholder return message, and any other index uses the
    // three-placeholder parameter message.
    switch (index) {
      case 1:
        format = "@NotNull method %s.%s must not return null";
        break;
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }

    int argCount;
    switch (index) {
      case 1:
        argCount = 2;
        break;
      default:
        argCount = 3;
        break;
    }

    // The array length matches the placeholder count, so index 1 yields "@NotNull method
    // icons/DsmIcons.load must not return null".
    Object[] args = new Object[argCount];
    switch (index) {
      case 1:
        args[0] = "icons/DsmIcons";
        break;
      default:
        args[0] = "path";
        break;
    }

    switch (index) {
      case 1:
        args[1] = "load";
        break;
      default:
        args[1] = "icons/DsmIcons";
        break;
    }

    switch (index) {
      case 1:
        break;
      default:
        args[2] = "load";
        break;
    }

    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 1:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }

    // The method always throws and never returns normally.
    throw exception;
  }
}
