/*
 * Host stand-in, not part of the app: Robolectric 4.18.1's ShadowWallpaperManager names this class of a
 * later SDK, which the SDK 35 jar lacks; this empty class lets WallpaperManager load in tests.
 */
package android.app.wallpaper;

/**
 * Empty, unlike the SDK class of that name.
 */
public class WallpaperDescription {
}
