/*
 * Part of the event server's stand-in (see EventServer): the event's data as the congress server would
 * serve it, computed from the files in stubs/server/data. The files are read on every request, so a data
 * file added or changed later is served at once.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.stream.Stream;

final class EventData {

    private final Path dir;

    EventData(Path dir) {
        this.dir = dir;
    }

    /** A file of a data folder (images, splash, documents, pages), or null when there is none. */
    Path file(String folder, String name) {
        if (name == null || !name.matches("[A-Za-z0-9._-]+") || name.startsWith(".")) {
            return null;
        }
        Path file = dir.resolve(folder).resolve(name);
        return Files.isRegularFile(file) ? file : null;
    }

    JsonElement read(String name) {
        try {
            return JsonParser.parseString(Files.readString(dir.resolve(name), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** file=settings: AppSettings, menu included. */
    JsonObject settings() {
        return read("settings.json").getAsJsonObject();
    }

    /**
     * file= (empty): one version string per data set; a set's string changes whenever what it serves
     * changes. Abstracts carry the time of their latest change (yyyyMMddHHmm), the form file=abstractslist
     * takes as "since".
     */
    JsonObject index() {
        String faculties = version(faculties());
        JsonObject index = new JsonObject();
        index.addProperty("Sessions", version(sessions()));
        index.addProperty("Bravano", version(bravano()));
        index.addProperty("Interventions", version(interventions()));
        index.addProperty("Chairmen", faculties);
        index.addProperty("Speakers", faculties);
        index.addProperty("Faculties", faculties);
        index.addProperty("SecondSplash", version(splashList()));
        index.addProperty("Home", version(settings()));
        index.addProperty("Abstracts", abstractsUpdate());
        index.addProperty("Beacons", version(beacons()));
        return index;
    }

    private static String version(JsonElement served) {
        CRC32 crc = new CRC32();
        crc.update(served.toString().getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }

    /** file=sessions: rooms, sessions (without their chairs, which file=faculties hands on), interventions, tags. */
    JsonObject sessions() {
        JsonObject data = read("sessions.json").getAsJsonObject();
        JsonArray sessions = new JsonArray();
        for (JsonElement session : data.getAsJsonArray("Sessions")) {
            JsonObject served = session.deepCopy().getAsJsonObject();
            served.remove("Chairs");
            sessions.add(served);
        }
        JsonObject response = new JsonObject();
        response.add("Rooms", data.get("Rooms"));
        response.add("Sessions", sessions);
        response.add("Intervention", interventions());
        response.add("Tags", data.get("Tags"));
        return response;
    }

    JsonObject session(String id) {
        return find(read("sessions.json").getAsJsonObject().getAsJsonArray("Sessions"), "Id", id);
    }

    /** file=interventions: the presentations of the sessions (without the speaker that file=faculties hands on). */
    JsonArray interventions() {
        JsonArray interventions = new JsonArray();
        for (JsonElement intervention : read("interventions.json").getAsJsonArray()) {
            JsonObject served = intervention.deepCopy().getAsJsonObject();
            served.remove("Speaker");
            interventions.add(served);
        }
        return interventions;
    }

    /** An intervention by its id, or by its code (the key the app sends a question with). */
    JsonObject intervention(String id) {
        JsonArray interventions = read("interventions.json").getAsJsonArray();
        JsonObject intervention = find(interventions, "Id", id);
        return intervention != null ? intervention : find(interventions, "Code", id);
    }

    /**
     * file=faculties: each speaker with the sessions they chair (from the sessions' "Chairs") and the
     * interventions they give (from the interventions' "Speaker").
     */
    JsonArray faculties() {
        JsonArray sessions = read("sessions.json").getAsJsonObject().getAsJsonArray("Sessions");
        JsonArray interventions = read("interventions.json").getAsJsonArray();
        JsonArray faculties = new JsonArray();
        for (JsonElement element : read("faculties.json").getAsJsonArray()) {
            JsonObject speaker = element.deepCopy().getAsJsonObject();
            String num = speaker.get("Num").getAsString();
            JsonArray chaired = new JsonArray();
            for (JsonElement session : sessions) {
                JsonArray chairs = session.getAsJsonObject().getAsJsonArray("Chairs");
                int order = chairs == null ? -1 : chairs.asList().indexOf(speaker.get("Num"));
                if (order >= 0) {
                    JsonObject link = new JsonObject();
                    link.add("SessionId", session.getAsJsonObject().get("Id"));
                    link.addProperty("Quality", "Chair");
                    link.addProperty("Order", order + 1);
                    link.add("Name", session.getAsJsonObject().get("Title"));
                    chaired.add(link);
                }
            }
            JsonArray given = new JsonArray();
            for (JsonElement intervention : interventions) {
                if (num.equals(text(intervention.getAsJsonObject(), "Speaker"))) {
                    JsonObject served = intervention.deepCopy().getAsJsonObject();
                    served.remove("Speaker");
                    given.add(served);
                }
            }
            speaker.add("Sessions", chaired);
            speaker.add("Interventions", given);
            faculties.add(speaker);
        }
        return faculties;
    }

    /** file=bravano: the exhibitors. */
    JsonArray bravano() {
        return read("bravano.json").getAsJsonArray();
    }

    /**
     * file=abstractslist: the reference lists, the abstracts changed after "since" (yyyyMMddHHmm; all when
     * absent) and the ids of those deleted after it.
     */
    JsonObject abstractsSince(String since) {
        JsonObject data = read("abstracts.json").getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("list")) {
            if (changedAfter(item, since)) {
                list.add(item);
            }
        }
        JsonArray deleted = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("deleted")) {
            if (changedAfter(item, since)) {
                deleted.add(item.getAsJsonObject().get("Id"));
            }
        }
        JsonObject response = new JsonObject();
        for (String key : new String[] {"coauthors", "types", "themes", "subthemes", "categories"}) {
            response.add(key, data.get(key));
        }
        response.add("list", list);
        response.add("listDeleted", deleted);
        return response;
    }

    private static boolean changedAfter(JsonElement item, String since) {
        return since == null || since.isEmpty() || text(item.getAsJsonObject(), "Lastupdate").compareTo(since) > 0;
    }

    private String abstractsUpdate() {
        JsonObject data = read("abstracts.json").getAsJsonObject();
        String latest = "";
        for (String key : new String[] {"list", "deleted"}) {
            for (JsonElement item : data.getAsJsonArray(key)) {
                String update = text(item.getAsJsonObject(), "Lastupdate");
                latest = update.compareTo(latest) > 0 ? update : latest;
            }
        }
        return latest;
    }

    /** file=abstracts: the headings of the abstracts' sections (Area1 to Area10). */
    JsonObject abstractAreas() {
        return read("abstracts.json").getAsJsonObject().getAsJsonObject("areas");
    }

    JsonObject abstractById(String id) {
        return find(read("abstracts.json").getAsJsonObject().getAsJsonArray("list"), "Id", id);
    }

    JsonObject exhibitor(String id) {
        return find(bravano(), "ExhibitorId", id);
    }

    JsonObject speaker(String num) {
        return find(read("faculties.json").getAsJsonArray(), "Num", num);
    }

    /** file=beacons: the event with its beacons and the notifications paired with them. */
    JsonObject beacons() {
        return read("beacons.json").getAsJsonObject();
    }

    /** file=push: the messages sent so far, latest first. */
    JsonArray push() {
        JsonArray messages = new JsonArray();
        read("push.json").getAsJsonArray().asList().stream()
                .sorted((a, b) -> text(b.getAsJsonObject(), "Date").compareTo(text(a.getAsJsonObject(), "Date")))
                .forEach(messages::add);
        return messages;
    }

    /** file=splash: the splash's reference and background colour. */
    JsonObject splash() {
        return read("splash.json").getAsJsonObject();
    }

    /** file=splashList: the names of the second splash's images (the files in data/splash). */
    JsonArray splashList() {
        JsonArray names = new JsonArray();
        try (Stream<Path> files = Files.list(dir.resolve("splash"))) {
            files.map(file -> file.getFileName().toString()).sorted().forEach(names::add);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return names;
    }

    /** The attendee whose field (SignHash, Login, Email, Phone) has the given value, or null. */
    JsonObject attendee(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement attendee : read("attendees.json").getAsJsonArray()) {
            String own = text(attendee.getAsJsonObject(), field);
            if (field.equals("Phone") ? digits(own).equals(digits(value)) : own.equalsIgnoreCase(value)) {
                return attendee.getAsJsonObject();
            }
        }
        return null;
    }

    private static String digits(String phone) {
        return phone.replaceAll("[^0-9]", "");
    }

    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (text(item.getAsJsonObject(), key).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
