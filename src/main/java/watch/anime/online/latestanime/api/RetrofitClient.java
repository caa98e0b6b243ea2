/*
 * Lazily builds one shared Retrofit instance that uses Gson for JSON conversion. Its OkHttp client
 * logs the full request and response body of every call.
 */
package watch.anime.online.latestanime.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit instance;

    private static OkHttpClient createHttpClient(){
        return new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)).build();
    }

    public static Retrofit getRetrofit(String baseUrl ){
        // Only the first caller's baseUrl is used. Later calls return the cached instance even if
        // they pass a different URL.
        if (instance == null){
            instance = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(createHttpClient())
                    .build();
        }
        return instance;
    }
}
