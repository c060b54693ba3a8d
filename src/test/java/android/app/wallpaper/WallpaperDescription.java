package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * methods, so on SDK 35 WallpaperManager can't load without it. It stays empty.
 */
public final class WallpaperDescription {
}
