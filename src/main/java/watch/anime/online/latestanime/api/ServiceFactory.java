/*
 * Creates an AudioService from the shared Retrofit client, using PlayerState.baseUrl as the base
 * address when that client is first built.
 */
package watch.anime.online.latestanime.api;

import watch.anime.online.latestanime.helper.PlayerState;

public class ServiceFactory {
    public static AudioService getService(){
        return  RetrofitClient.getRetrofit(PlayerState.baseUrl).create(AudioService.class);
    }
}
