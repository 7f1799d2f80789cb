/*
 * Builds both content-server list URLs by appending a fixed path to one base address, which is
 * read from string resources when the object is constructed.
 */
package unnamed;

import android.content.Context;

import com.garrolio.callername.R;

/**
 * The content server's addresses, both from one setting (R.string.content_server_url). Both
 * lists answer the same "Live_Wallpaper" JSON.
 */
public class ServerConfig {
    public String baseUrl;

    public ServerConfig(Context context) {
        // Read only once, here; both getters concatenate on every call, so assigning baseUrl later
        // changes both URLs.
        baseUrl = context.getString(R.string.content_server_url);
    }

    public String getServerUrl() {
        return baseUrl + "/wallpapers";
    }

    public String getVideoListUrl() {
        return baseUrl + "/videos";
    }
}
