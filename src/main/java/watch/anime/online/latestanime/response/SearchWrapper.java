/*
 * Top level of the reply that AudioService.searchItems returns, wrapping the response object that
 * holds the result list.
 */
package watch.anime.online.latestanime.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchWrapper {
    @SerializedName("response")
    @Expose
    private SearchResponse response;

    public SearchResponse getResponse() {
        return response;
    }
}
