/*
 * Gson model of an archive item's metadata block with creator, date and title, all as strings. Any
 * missing key leaves its field null.
 */
package watch.anime.online.latestanime.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadata {
    @SerializedName("creator")
    @Expose
    private String creator;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public String getDate() {
        return date;
    }
}
