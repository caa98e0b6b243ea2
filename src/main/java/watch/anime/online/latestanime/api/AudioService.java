/*
 * Declares Retrofit GET calls whose full address each caller passes through @Url, with JSON parsed
 * into SearchWrapper or ArchiveItem.
 */
package watch.anime.online.latestanime.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import watch.anime.online.latestanime.response.ArchiveItem;
import watch.anime.online.latestanime.response.SearchWrapper;

public interface AudioService {

    @GET
    Call<SearchWrapper> searchItems(@Url String url);

    @GET
    Call<ArchiveItem> getMetadata(@Url String url);


}
