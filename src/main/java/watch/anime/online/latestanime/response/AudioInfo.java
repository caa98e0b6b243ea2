/*
 * Gson model of one search result with title, identifier and download count. PrefsHelper also
 * stores lists of it as JSON.
 */
package watch.anime.online.latestanime.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AudioInfo {

    @Expose
    @SerializedName("title")
    private String title;

    @SerializedName("identifier")
    @Expose
    private String identifier;
    /**
     * A boxed Integer, so it is null when the key is absent.
     */
    @SerializedName("downloads")
    @Expose
    private Integer downloads;

    public Integer getDownloads() {
        return downloads;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }
}
