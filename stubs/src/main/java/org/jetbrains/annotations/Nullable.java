// Stand-in for the platform's annotation: a plain marker.
package org.jetbrains.annotations;

public @interface Nullable {
}
