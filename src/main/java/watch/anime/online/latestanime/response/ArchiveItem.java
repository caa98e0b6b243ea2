/*
 * Gson model of an archive metadata reply: directory, file list, metadata block, server list,
 * creation value and a d1 field. @Expose has no effect with the default Gson that
 * GsonConverterFactory.create() uses, so @SerializedName alone maps the keys.
 */
package watch.anime.online.latestanime.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArchiveItem {

    @SerializedName("dir")
    @Expose
    private String directory;
    @SerializedName("files")
    @Expose
    private List<AudioFile> files = null;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    /**
     * The server list is parsed, but this class offers no getter for it. The list stays null when
     * the key is absent.
     */
    @SerializedName("workable_servers")
    @Expose
    private List<String> workableServers = null;
    @SerializedName("created")
    @Expose
    private Integer created;
    @SerializedName("d1")
    @Expose
    private String dirOne;

    public Integer getCreated() {
        return created;
    }

    public String getDirOne() {
        return dirOne;
    }

    public String getDirectory() {
        return directory;
    }

    public List<AudioFile> getFiles() {
        return files;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
