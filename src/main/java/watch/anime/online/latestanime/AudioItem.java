/*
 * Holds one audio entry's text, image URL, audio URL, link and position as package-private fields,
 * read and written through plain accessors.
 */
package watch.anime.online.latestanime;

public class AudioItem {

    String description;
    String title;
    String imageUrl;
    String audioUrl;
    String subtitle;
    /**
     * This class has only a setter for index, but code in the same package can still read the
     * field directly because none of the fields are private.
     */
    int index;

    public String getTitle() {
        return this.title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * This field is declared after its accessors, which makes no difference to them in Java.
     */
    String link;

}
