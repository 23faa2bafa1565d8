package app.core;

import android.content.Context;

/**
 * A url given with a resolve request, and its backup, that the resolver may play instead of asking
 * for one. The app hands no such url with its requests, so {@link #create} gives an empty source;
 * the quality rule then applies (an expected quality of 0 becomes 64).
 */
public class UrlSource {
    private final String url;
    private final String backupUrl;

    public UrlSource(String url, String backupUrl) {
        this.url = url;
        this.backupUrl = backupUrl;
    }

    public static UrlSource create(Context context) {
        return new UrlSource(null, null);
    }

    public String getUrl() {
        return url;
    }

    public String getBackupUrl() {
        return backupUrl;
    }
}
