package unnamed;

/**
 * A live wallpaper of the content server's list: the same JSON item as VideoItem.
 */
public class LiveWallpaper extends VideoItem {
}
