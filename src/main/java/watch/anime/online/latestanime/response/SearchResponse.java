/*
 * Holds a search reply's docs array as AudioInfo entries. It is null when docs is missing from the
 * reply.
 */
package watch.anime.online.latestanime.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
    @SerializedName("docs")
    @Expose
    private List<AudioInfo> docs;

    public List<AudioInfo> getDocs() {
        return docs;
    }
}
