/*
 * Static fields shared app-wide: playback flags, the current track, the playlist, and the base URL
 * used when the Retrofit client is first created.
 */
package watch.anime.online.latestanime.helper;

public class PlayerState {
    public static String  currentUrl,currentPath,currentName,currentTitle;
    public static boolean isLoading,isPlaying,isReady,isPaused;
    public static String[] audioNames ;
    public static String[] playlist ;

    public static String baseUrl = "https://";
    public static int currentIndex = -1;

}
