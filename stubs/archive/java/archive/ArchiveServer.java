/*
 * Stand-in for archive.org, which no machine here reaches: a small server on this machine with a
 * catalogue of its own. It answers advancedsearch.php (q, rows, page, the downloads sort) and
 * metadata/<id> over HTTP, and serves the files themselves over HTTPS with Content-Length, at the
 * addresses the app builds from an item's d1 and dir. Started once per run, which trusts its
 * certificate and points the app at it.
 */
package archive;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import watch.anime.online.latestanime.api.RetrofitClient;

public class ArchiveServer extends Dispatcher {

    /** One catalogue entry: an item of the collection "animefansubs", mediatype movies. */
    static class Item {
        final String identifier, title, creator, date;
        final int downloads;
        final List<Map<String, String>> files = new ArrayList<>();

        Item(String identifier, String title, String creator, String date, int downloads, String... files) {
            this.identifier = identifier;
            this.title = title;
            this.creator = creator;
            this.date = date;
            this.downloads = downloads;
            // each file: name, format, length in seconds, original (or "" for none)
            for (int i = 0; i < files.length; i += 4) {
                Map<String, String> file = new LinkedHashMap<>();
                file.put("name", files[i]);
                file.put("format", files[i + 1]);
                file.put("length", files[i + 2]);
                if (!files[i + 3].isEmpty()) {
                    file.put("original", files[i + 3]);
                }
                this.files.add(file);
            }
        }
    }

    static final List<Item> CATALOGUE = Arrays.asList(
            new Item("sky-pirates-episodes", "Sky Pirates Episodes", "Studio Kumo", "2015-04-02", 5400,
                    "ep01.mp4", "h.264", "1425.5", "",
                    "ep02.mp4", "h.264", "1380.2", "",
                    "ep01.ogv", "Ogg Video", "1425.5", "ep01.mp4",
                    "ep02_512kb.mp4", "512Kb MPEG4", "1380.2", "ep02.mp4",
                    "cover.jpg", "JPEG", "0", ""),
            new Item("moon-garden-movie", "Moon Garden Movie", "Tsuki Films", "2012-09-15", 8100,
                    "moon_garden_720p.mp4", "h.264", "5230.0", "",
                    "moon-garden-movie_meta.xml", "Metadata", "0", ""),
            new Item("robot-academy-episodes", "Robot Academy Episodes", "Mecha Works", "2018-01-20", 2300,
                    "ep01.mp4", "MPEG4", "00:23:40", "",
                    "ep02.mp4", "MPEG4", "00:23:10", "",
                    "ep03.mp4", "MPEG4", "00:24:05", ""),
            new Item("forest-spirit-movie", "Forest Spirit Journey", "Mori Studio", "2010-07-07", 960,
                    "forest-spirit-movie.avi", "Cinepack", "4800.0", "",
                    "forest-spirit-movie.ogv", "Ogg Video", "4800.0", "forest-spirit-movie.avi"));

    /** Bytes of every served video file. */
    public static final int FILE_SIZE = 48 * 1024;

    private static ArchiveServer running;

    private final MockWebServer api = new MockWebServer();
    private final MockWebServer files = new MockWebServer();
    private final Gson gson = new Gson();

    /**
     * Starts the stand-in once, trusts its certificate for HTTPS downloads, and points the app's
     * Retrofit at it (its first base URL stands).
     */
    public static synchronized ArchiveServer start() throws IOException {
        if (running == null) {
            running = new ArchiveServer();
            HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
            running.files.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
            HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                    .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
            running.api.setDispatcher(running);
            running.files.setDispatcher(running);
            running.api.start();
            running.files.start();
            RetrofitClient.getRetrofit(running.api.url("/").toString());
        }
        return running;
    }

    /** The host and port of the file server, as an item's d1. */
    public String d1() {
        return "localhost:" + files.getPort();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> path = new ArrayList<>(url.pathSegments());
        path.removeIf(String::isEmpty);
        if (path.size() == 1 && path.get(0).equals("advancedsearch.php")) {
            return json(search(url));
        }
        Item item = path.size() > 1 ? find(path.get(1)) : null;
        if (item != null && path.size() == 2 && path.get(0).equals("metadata")) {
            return json(metadata(item));
        }
        if (item != null && path.size() == 3 && path.get(0).equals("items")) {
            for (Map<String, String> file : item.files) {
                if (file.get("name").equals(path.get(2))) {
                    Buffer body = new Buffer();
                    // Every matched file name, whatever its format, gets the same FILE_SIZE bytes
                    // labelled video/mp4, unlike archive.org, which serves each file's own content
                    // and type.
                    for (int i = 0; i < FILE_SIZE; i++) {
                        body.writeByte(i % 251);
                    }
                    return new MockResponse().setHeader("Content-Type", "video/mp4").setBody(body);
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static Item find(String identifier) {
        for (Item item : CATALOGUE) {
            if (item.identifier.equals(identifier)) {
                return item;
            }
        }
        return null;
    }

    /** Each term of q, joined by AND, is a field:(value) or a word of the collection or title. */
    private static boolean matches(Item item, String query) {
        for (String term : query.split(" AND ")) {
            String t = term.trim().toLowerCase();
            // Only terms joined by " AND " are understood, and mediatype:(movies) is the only
            // field term that can match; archive.org's search also takes OR, other fields and
            // ranges.
            boolean ok = t.startsWith("mediatype:") ? t.equals("mediatype:(movies)")
                    : t.equals("animefansubs") || item.title.toLowerCase().contains(t) || item.identifier.contains(t);
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> search(HttpUrl url) {
        List<Item> found = new ArrayList<>();
        for (Item item : CATALOGUE) {
            if (matches(item, url.queryParameter("q") == null ? "" : url.queryParameter("q"))) {
                found.add(item);
            }
        }
        if (url.queryParameterValues("sort[]").contains("downloads desc")) {
            found.sort(Comparator.comparingInt((Item item) -> item.downloads).reversed());
        }
        int rows = Integer.parseInt(url.queryParameter("rows") == null ? "50" : url.queryParameter("rows"));
        int page = Integer.parseInt(url.queryParameter("page") == null ? "1" : url.queryParameter("page"));
        int start = Math.min(found.size(), (page - 1) * rows);
        List<Map<String, Object>> docs = new ArrayList<>();
        // Each doc always holds downloads, identifier and title whatever fields the request names
        // with fl[], where archive.org returns the requested fields.
        for (Item item : found.subList(start, Math.min(found.size(), start + rows))) {
            Map<String, Object> doc = new LinkedHashMap<>();
            doc.put("downloads", item.downloads);
            doc.put("identifier", item.identifier);
            doc.put("title", item.title);
            docs.add(doc);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("numFound", found.size());
        response.put("start", start);
        response.put("docs", docs);
        Map<String, Object> wrapper = new LinkedHashMap<>();
        wrapper.put("response", response);
        return wrapper;
    }

    private Map<String, Object> metadata(Item item) {
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("identifier", item.identifier);
        metadata.put("title", item.title);
        metadata.put("creator", item.creator);
        metadata.put("date", item.date);
        // Every item reports mediatype movies and the same created value, and the result holds
        // only these keys, fewer than archive.org's metadata gives.
        metadata.put("mediatype", "movies");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("created", 1700000000);
        result.put("d1", d1());
        result.put("dir", "/items/" + item.identifier);
        result.put("files", item.files);
        result.put("metadata", metadata);
        return result;
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }
}
