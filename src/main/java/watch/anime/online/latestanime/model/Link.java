/*
 * Plain holder of a url and a title, exposed through getters only.
 */
package watch.anime.online.latestanime.model;

public class Link {
    String url,title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
