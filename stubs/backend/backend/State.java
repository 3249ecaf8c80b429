// Part of the backend stand-in: its state in memory, seeded from data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend's data: collections of JSON objects (doctors, patients, groups, drugs ...), the
 * remote-config constants and the open sessions (token -> doctor id). Handlers read and change it.
 */
public final class State {

    /** data.json beside this class: on the class path, else under the project's stubs/ folder. */
    static final String DATA_RESOURCE = "backend/data.json";
    static final String DATA_FILE = "stubs/backend/backend/data.json";

    private final JsonObject data;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The files it serves by path: uploads, and the pictures of "pictures" drawn at load. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private State(JsonObject data) {
        this.data = data;
    }

    static State load() {
        try (Reader reader = open()) {
            State state = new State(JsonParser.parseReader(reader).getAsJsonObject());
            // each seeded picture (path, color) is a plain one-colour image
            for (JsonElement picture : state.list("pictures")) {
                int rgb = Integer.parseInt(picture.getAsJsonObject().get("color").getAsString().substring(1), 16);
                state.putFile(picture.getAsJsonObject().get("path").getAsString(), FileEndpoints.png(64, 32, (x, y) -> rgb));
            }
            return state;
        } catch (IOException e) {
            throw new IllegalStateException("backend data file not readable", e);
        }
    }

    private static Reader open() throws IOException {
        InputStream in = State.class.getClassLoader() == null ? null
                : State.class.getClassLoader().getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            Path path = Paths.get(System.getProperty("backend.data", DATA_FILE));
            in = Files.newInputStream(path);
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /** A collection of the data file (created empty when absent). */
    public synchronized JsonArray list(String collection) {
        JsonElement list = data.get(collection);
        if (list == null || !list.isJsonArray()) {
            list = new JsonArray();
            data.add(collection, list);
        }
        return list.getAsJsonArray();
    }

    /** The objects of a collection whose field equals value (compared as text). */
    public synchronized List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(collection)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equals(value)) {
                found.add(object);
            }
        }
        return found;
    }

    /** The first object whose field equals value, or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        List<JsonObject> found = where(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A department by id: of "departments", else of the certification tree "baseDepartments" (a parent or its subclass). */
    public synchronized JsonObject department(String id) {
        JsonObject found = find("departments", "id", id);
        for (JsonElement parent : list("baseDepartments")) {
            JsonArray tree = new JsonArray();
            tree.add(parent);
            tree.addAll(parent.getAsJsonObject().has("subclass") ? parent.getAsJsonObject().getAsJsonArray("subclass") : new JsonArray());
            for (JsonElement department : tree) {
                if (found == null && id.equals(department.getAsJsonObject().get("id").getAsString())) {
                    found = department.getAsJsonObject();
                }
            }
        }
        return found;
    }

    public synchronized void add(String collection, JsonObject object) {
        list(collection).add(object);
    }

    /** A single object of the data file (e.g. "protocol", "constants"). */
    public synchronized JsonObject object(String name) {
        JsonElement object = data.get(name);
        if (object == null || !object.isJsonObject()) {
            object = new JsonObject();
            data.add(name, object);
        }
        return object.getAsJsonObject();
    }

    /** Keeps a file to serve at its path (no leading "/"). */
    public void putFile(String path, byte[] data) {
        files.put(Backend.trim(path), data);
    }

    /** The file kept at a path, or null. */
    public byte[] file(String path) {
        return files.get(Backend.trim(path));
    }

    /** Keeps a file under a new number in dir (dir + number + extension); returns its path. */
    public synchronized String keepFile(String dir, String extension, byte[] data) {
        String path = Backend.trim(dir) + (files.size() + 1) + extension;
        putFile(path, data);
        return path;
    }

    /** Opens a session for a doctor, ending the doctor's sessions on other devices (single sign-on); returns its token. */
    public String openSession(String doctorId) {
        sessions.values().removeIf(doctorId::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, doctorId);
        return token;
    }

    public void closeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    /**
     * The doctor of the request's session; a missing or unknown token is the token-expired business error.
     */
    public JsonObject requireDoctor(Request request) throws Backend.BusinessError {
        String token = request.token();
        String doctorId = token == null ? null : sessions.get(token);
        JsonObject doctor = doctorId == null ? null : find("doctors", "id", doctorId);
        if (doctor == null) {
            throw new Backend.BusinessError(Backend.CODE_TOKEN_EXPIRED, "登录已失效，请重新登录");
        }
        return doctor;
    }
}
