// Stand-in for flipzeus' FlipDirection: which way ImageFlipper mirrors an image.
package com.github.flipzeus;

public enum FlipDirection {
    /** Upside down. */
    VERTICAL,
    /** Left to right. */
    HORIZONTAL
}
