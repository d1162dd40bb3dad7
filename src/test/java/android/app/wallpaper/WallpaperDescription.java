// Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks; the
// empty class lets the shadow load, so the tests can read the wallpapers it records.
package android.app.wallpaper;

/**
 * The package and class name must match exactly for the shadow to resolve it.
 */
public final class WallpaperDescription {
}
