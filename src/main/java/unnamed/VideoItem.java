/*
 * A mutable holder for one video's fields, filled through setters and read directly through its
 * public fields by the adapter and the callback. Any field left unset stays null.
 */
package unnamed;

/**
 * A video of the content server's list: thumbnail, theme-image and video URLs, name, kind.
 */
public class VideoItem {
    public String thumbnail;
    public String themeImage;
    public String name;
    public String contentType;
    public String videoUrl;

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

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
