/*
 * Part of the event server's stand-in (see EventServer): what the app posted, kept in memory for as long as
 * the server runs. Favourites and notes are kept per attendee and come back in file=myvisits; every other
 * post (evaluations, questions, Q&A, beacon statistics, selfies, page records, device installs) is kept as
 * a record of its kind, in the order it came.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class Posts {

    /** The lists of file=myvisits, by the entity the app marks ("abstract" marks are kept, not listed). */
    private static final Map<String, String> VISIT_LISTS = Map.of("session", "Sessions", "bravano", "Bravano",
            "faculty", "Faculties");

    private static final class Mark {
        boolean favourite;
        String note;
    }

    /** attendee number -> entity -> id -> mark */
    private final Map<String, Map<String, Map<Integer, Mark>>> marks = shared("marks");
    private final Map<String, List<Map<String, Object>>> records = shared("records");

    /**
     * A map kept in the JVM's system properties (which list only String values as properties): Robolectric
     * loads this class once per sandbox (a test's graphics mode has its own), so that each sandbox's Posts
     * reads and clears what the one running server kept.
     */
    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> shared(String name) {
        return (Map<String, T>) System.getProperties().computeIfAbsent("event.server.posts." + name, key -> new LinkedHashMap<>());
    }

    synchronized void favourite(String attendee, String entity, int id, boolean favourite) {
        mark(attendee, entity, id).favourite = favourite;
    }

    synchronized void note(String attendee, String entity, int id, String note) {
        mark(attendee, entity, id).note = note == null || note.isEmpty() ? null : note;
    }

    private Mark mark(String attendee, String entity, int id) {
        return marks.computeIfAbsent(attendee, a -> new LinkedHashMap<>())
                .computeIfAbsent(entity, e -> new TreeMap<>())
                .computeIfAbsent(id, i -> new Mark());
    }

    /**
     * file=myvisits: per list, the attendee's locked visits (set by the organisers) and each entity they
     * marked as favourite or wrote a note on, by id.
     */
    synchronized JsonObject myVisits(JsonObject attendee) {
        Map<String, Map<Integer, Mark>> own = marks.getOrDefault(EventData.text(attendee, "Number"), Map.of());
        JsonArray organised = attendee.has("Visits") ? attendee.getAsJsonArray("Visits") : new JsonArray();
        JsonObject response = new JsonObject();
        VISIT_LISTS.forEach((entity, list) -> {
            Map<Integer, Boolean> locked = new TreeMap<>();
            for (JsonElement element : organised) {
                JsonObject visit = element.getAsJsonObject();
                if (entity.equals(EventData.text(visit, "Entity"))) {
                    locked.put(visit.get("Id").getAsInt(), visit.get("Locked").getAsBoolean());
                }
            }
            Map<Integer, Mark> marked = own.getOrDefault(entity, Map.of());
            TreeSet<Integer> ids = new TreeSet<>(locked.keySet());
            marked.forEach((id, mark) -> {
                if (mark.favourite || mark.note != null) {
                    ids.add(id);
                }
            });
            JsonArray visits = new JsonArray();
            for (int id : ids) {
                Mark mark = marked.get(id);
                visits.add(visit(id, locked.getOrDefault(id, false), mark == null || mark.note == null ? "" : mark.note));
            }
            response.add(list, visits);
        });
        return response;
    }

    private static JsonObject visit(int id, boolean locked, String notes) {
        JsonObject visit = new JsonObject();
        visit.addProperty("Locked", locked);
        visit.addProperty("Id", id);
        visit.addProperty("Notes", notes);
        return visit;
    }

    /** Whether the attendee (by number) keeps the entity as favourite. */
    public synchronized boolean favourite(String attendee, String entity, int id) {
        Mark mark = marks.getOrDefault(attendee, Map.of()).getOrDefault(entity, Map.of()).get(id);
        return mark != null && mark.favourite;
    }

    /** The note the attendee (by number) keeps on the entity, or null. */
    public synchronized String note(String attendee, String entity, int id) {
        Mark mark = marks.getOrDefault(attendee, Map.of()).getOrDefault(entity, Map.of()).get(id);
        return mark == null ? null : mark.note;
    }

    synchronized void record(String kind, Map<String, Object> record) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(record);
    }

    /**
     * The records of one kind, oldest first: "evaluation" (type, id, eval, comments, attendee), "question"
     * (intervention, question, deviceID), "qanda" (the posted fields), "statistic" (the posted JSON object's
     * fields), "selfie" (mobilehash, deviceID, name, contentType, data as byte[]), "page" (deviceID, page),
     * "install" (id, long, lat).
     */
    public synchronized List<Map<String, Object>> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, List.of()));
    }

    /** Forgets every mark and record (tests start from the data files alone). */
    public synchronized void clear() {
        marks.clear();
        records.clear();
    }
}
