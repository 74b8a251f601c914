package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * In-memory data of the backend stand-in, seeded from the data files beside it (backend/data/*.json,
 * one per area). Each file is a JSON object whose keys are tables (arrays of records with an int
 * "id") or settings (objects); the keys of all files share one name space. Tokens and uploaded files
 * are kept here too, and each file a seeded record names is served from the sample of its type that
 * ships in backend/files. The server runs every handler holding this store's lock.
 */
public final class Store {

    private final JsonObject root = new JsonObject();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();

    /** A fresh store from the data files: system property backend.data (a folder), the class path, or stubs/backend/data. */
    public static Store load() {
        Store store = new Store();
        for (Map.Entry<String, String> file : dataFiles().entrySet()) {
            JsonObject data = JsonParser.parseString(file.getValue()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                if (store.root.has(e.getKey())) {
                    throw new IllegalStateException("data key " + e.getKey() + " again in " + file.getKey());
                }
                store.root.add(e.getKey(), e.getValue());
            }
        }
        store.addSeededFiles(store.root);
        return store;
    }

    /** Each file a seeded record names ("/files/<name>") is kept as the sample of its type in backend/files. */
    private void addSeededFiles(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(x -> addSeededFiles(x.getValue()));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::addSeededFiles);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/")) {
            putSample(e.getAsString().substring("/files/".length()));
        }
    }

    /** Keeps the sample of the name's type (backend/files/sample.<ext>) under that name. */
    synchronized void putSample(String name) {
        files.put(name, new Upload(sample(extension(name)), URLConnection.guessContentTypeFromName(name), name));
    }

    /** backend/files/sample.<ext> from the class path. */
    private static byte[] sample(String extension) {
        try (InputStream in = Store.class.getResourceAsStream("files/sample" + extension)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized JsonArray table(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    public synchronized JsonObject settings(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (test.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The first record whose field has that value (compared as text, ignoring case); null if none. */
    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> found = where(table, r -> r.has(field) && !r.get(field).isJsonNull()
                && r.get(field).isJsonPrimitive() && r.get(field).getAsString().equalsIgnoreCase(value));
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JsonObject byId(String table, int id) {
        return find(table, "id", String.valueOf(id));
    }

    /** Adds the record, giving it the next free "id" when it has none; returns it. */
    public synchronized JsonObject insert(String table, JsonObject record) {
        if (!record.has("id")) {
            int max = 0;
            for (JsonElement e : table(table)) {
                max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
            }
            record.addProperty("id", max + 1);
        }
        table(table).add(record);
        return record;
    }

    public synchronized boolean delete(String table, int id) {
        JsonObject r = byId(table, id);
        return r != null && table(table).remove(r);
    }

    /** A new token for the user (any earlier tokens stay valid, one per device). */
    public synchronized String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public synchronized JsonObject userForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("users", id);
    }

    public synchronized boolean revokeToken(String token) {
        return token != null && tokens.remove(token) != null;
    }

    /** Keeps an uploaded file; returns its key (served by the server at fileUrl(key)). */
    public synchronized String putFile(byte[] data, String contentType, String name) {
        String key = UUID.randomUUID().toString().replace("-", "") + extension(name);
        files.put(key, new Upload(data, contentType, name));
        return key;
    }

    public synchronized Upload file(String key) {
        return files.get(key);
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
    }

    private static Map<String, String> dataFiles() {
        try {
            Map<String, String> found = new TreeMap<>();
            String dir = System.getProperty("backend.data");
            if (dir != null) {
                readFolder(new File(dir), found);
                return found;
            }
            URL url = Store.class.getResource("data/");
            if (url != null && "file".equals(url.getProtocol())) {
                readFolder(new File(url.toURI()), found);
            }
            java.security.CodeSource source = Store.class.getProtectionDomain().getCodeSource();
            URL code = source == null ? null : source.getLocation();
            if (found.isEmpty() && code != null && code.getPath().endsWith(".jar")) {
                try (JarFile jar = new JarFile(new File(code.toURI()))) {
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        JarEntry e = en.nextElement();
                        if (e.getName().startsWith("backend/data/") && e.getName().endsWith(".json")) {
                            try (InputStream in = jar.getInputStream(e)) {
                                found.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            }
                        }
                    }
                }
            }
            if (found.isEmpty()) {
                readFolder(new File("stubs/backend/data"), found);
            }
            if (found.isEmpty()) {
                throw new IllegalStateException("no backend data files (backend/data/*.json) found");
            }
            return found;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readFolder(File dir, Map<String, String> found) throws IOException {
        File[] list = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (list != null) {
            for (File f : list) {
                found.put(f.getName(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
    }

    /** An uploaded file as it was received. */
    public static final class Upload {

        public final byte[] data;
        public final String contentType;
        public final String name;

        Upload(byte[] data, String contentType, String name) {
            this.data = data;
            this.contentType = contentType;
            this.name = name;
        }
    }
}
