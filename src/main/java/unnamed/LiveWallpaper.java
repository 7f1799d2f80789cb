package unnamed;

/**
 * A live wallpaper of the content server's list: thumbnail and theme-image URLs, name, kind.
 */
public class LiveWallpaper {
    public String thumbnail;
    public String themeImage;
    public String name;
    public String contentType;

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThemeImage(String themeImage) {
        this.themeImage = themeImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
