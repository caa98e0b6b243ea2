/*
 * Gson model of one entry in an archive item's file list. Length, format, original, name and title
 * are all kept as strings, exactly as received.
 */
package watch.anime.online.latestanime.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AudioFile {
    /**
     * Stored as text, so callers must parse length before doing any arithmetic with it.
     */
    @SerializedName("length")
    @Expose
    private String length;

    @SerializedName("format")
    @Expose
    private String format;

    @SerializedName("original")
    @Expose
    private String original;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("title")
    @Expose
    private String title;

    public String getName() {
        return name;
    }

    public String getOriginal() {
        return original;
    }

    public String getLength() {
        return length;
    }

    public String getTitle() {
        return title;
    }

    public String getFormat() {
        return format;
    }
}
