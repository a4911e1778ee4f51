/* Stand-in server: the content API (catalogue, rails, specials, metadata, search, now and next, provider accounts, TV index). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public final class ContentBackend implements StandInServer.Backend {

    private final JsonObject data = Data.json("content-catalogue.json").getAsJsonObject();
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();

    public ContentBackend() {
        for (JsonElement v : data.getAsJsonArray("videos")) videos.put(v.getAsJsonObject().get("id").getAsInt(), v.getAsJsonObject());
    }

    @Override
    public List<String> hosts() {
        return List.of("streaming.example", "media-catalog.example", "tvservice.example", "provider-service.example", "search-api.example");
    }

    @Override
    public void handle(Call call) throws IOException {
        if (!call.method.equals("GET")) return;
        String[] p;
        switch (call.host) {
            case "streaming.example":
                if (call.path.equals("/api/category")) call.json(200, categories());
                else if ((p = call.after("/api/category/subcategory")) != null && p.length == 1) subcategoryPage(call, find("categories", "subcategories", "id_cms", p[0]));
                else if ((p = call.after("/api/category")) != null && p.length == 1) subcategories(call, find("categories", null, "id_cms", p[0]));
                else if (call.path.equals("/api/tracks")) call.json(200, list(data.getAsJsonArray("tracks"), t -> obj("id_cms", t.get("id_cms"), "name", t.get("name"))));
                else if ((p = call.after("/api/tracks")) != null && p.length == 1) track(call, find("tracks", null, "id_cms", p[0]));
                else if (call.path.equals("/api/specials")) call.json(200, list(data.getAsJsonArray("specials"), s -> obj("id", s.get("id"), "img", img("special", s.get("id").getAsInt()), "name", s.get("name"))));
                else if ((p = call.after("/api/specials")) != null && p.length == 1) special(call, find("specials", null, "id", p[0]));
                else if ((p = call.after("/api/tooltip")) != null && p.length == 1) tooltip(call, p[0]);
                break;
            case "media-catalog.example":
                if (call.path.equals("/api/search")) search(call);
                break;
            case "tvservice.example":
                if (call.path.equals("/api/programacao/nowandlater")) nowAndLater(call);
                break;
            case "provider-service.example":
                if ((p = call.after("/apis/user")) != null && p.length == 1) {
                    JsonElement accounts = data.getAsJsonObject("providers").get(p[0]);
                    call.json(200, obj("provider_accounts", accounts == null ? new JsonArray() : accounts));
                }
                break;
            case "search-api.example":
                if (call.path.equals("/api/videos")) tvIndex(call);
                break;
        }
    }

    // ---- catalogue

    private JsonArray categories() {
        return list(data.getAsJsonArray("categories"), c -> {
            JsonArray distinct = new JsonArray();
            for (JsonElement s : c.getAsJsonArray("subcategories")) {
                for (JsonElement id : s.getAsJsonObject().getAsJsonArray("videos")) if (!distinct.contains(id)) distinct.add(id);
            }
            return obj("id_cms", c.get("id_cms"), "name", c.get("name"), "img", img("category", c.get("id_cms").getAsInt()), "count", distinct.size());
        });
    }

    private void subcategories(Call call, JsonObject category) throws IOException {
        if (category == null) return;
        JsonArray content = list(category.getAsJsonArray("subcategories"), s -> obj("id_cms", s.get("id_cms"), "name", s.get("name"),
                "img", img("subcategory", s.get("id_cms").getAsInt()), "is_blocked", s.get("is_blocked")));
        call.json(200, obj("content", content, "name", category.get("name"), "id_cms", category.get("id_cms"),
                "img", img("category", category.get("id_cms").getAsInt()), "next", null));
    }

    private void subcategoryPage(Call call, JsonObject sub) throws IOException {
        if (sub == null) return;
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : sub.getAsJsonArray("videos")) {
            JsonObject v = videos.get(id.getAsInt());
            items.add(obj("name", v.get("title"), "img", img("card", id.getAsInt()), "id_cms", sub.get("id_cms"),
                    "id_globovideo", id, "is_blocked", v.get("blocked"), "thumb", img("thumb", id.getAsInt())));
        }
        JsonObject page = page(call, items, "subcategory", "content");
        page.add("id_cms", sub.get("id_cms"));
        page.add("name", sub.get("name"));
        call.json(200, page);
    }

    private void track(Call call, JsonObject track) throws IOException {
        if (track == null) return;
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : track.getAsJsonArray("videos")) {
            JsonObject v = videos.get(id.getAsInt());
            items.add(obj("name", v.get("title"), "img", img("thumb", id(v)), "id_globovideo", v.get("id"), "card_image", img("card", id(v)),
                    "is_blocked", v.get("blocked"), "img_blur", img("blur", id(v))));
        }
        JsonObject page = page(call, items, "track", "content");
        page.add("name", track.get("name"));
        call.json(200, page);
    }

    private void special(Call call, JsonObject special) throws IOException {
        if (special == null) return;
        JsonArray content = list(special.getAsJsonArray("videos"), id -> videos.get(id.getAsInt()), v -> obj("name", v.get("title"),
                "img", img("card", id(v)), "episodio", v.get("episode"), "id_cms", special.get("id"), "temporada", v.get("season"),
                "id_globovideo", v.get("id"), "is_blocked", v.get("blocked"), "thumb_image", img("thumb", id(v))));
        JsonObject first = content.size() == 0 ? new JsonObject() : content.get(0).getAsJsonObject();
        call.json(200, obj("episodio", first.get("episodio"), "id_cms", special.get("id"), "id_globovideo", first.get("id_globovideo"),
                "img", img("special", special.get("id").getAsInt()), "name", special.get("name"), "temporada", special.get("season"),
                "content", content));
    }

    private void tooltip(Call call, String id) throws IOException {
        JsonObject v = id.equals(data.get("live_id").getAsString()) ? slot(now(), 0).video : videos.get(toInt(id));
        if (v == null) return;
        JsonArray categories = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategories")) {
                if (v.getAsJsonArray("categories").contains(s.getAsJsonObject().get("id_cms"))) {
                    categories.add(obj("url", "/categoria/" + s.getAsJsonObject().get("id_cms").getAsInt(), "nome", s.getAsJsonObject().get("name")));
                }
            }
        }
        JsonArray pilares = new JsonArray();
        pilares.add(obj("url", "/" + norm(v.get("pilar").getAsString()), "nome", v.get("pilar")));
        call.json(200, obj("id_cms", v.getAsJsonArray("categories").get(0), "id_globo_videos", v.get("id"), "description", v.get("description"),
                "classind", v.get("classind"), "year", v.get("year"), "duration", v.get("duration"), "pilares", pilares,
                "categories", categories, "title", v.get("title"), "url", img("thumb", id(v)), "country", v.get("country"),
                "program", v.get("program"), "watchlater_status", false, "end_date", v.get("end_date"),
                "classind_description", v.get("classind_description")));
    }

    // ---- search and the TV index

    private void search(Call call) throws IOException {
        String term = norm(call.query.getOrDefault("q", ""));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            String text = norm(v.get("title").getAsString() + " " + v.get("program").getAsString() + " " + v.get("description").getAsString());
            if (!term.isBlank() && text.contains(term)) {
                hits.add(obj("img", img("card", id(v)), "titulo", v.get("title"), "id_globo_videos", v.get("id"),
                        "is_blocked", v.get("blocked"), "thumb_image", img("thumb", id(v))));
            }
        }
        call.json(200, page(call, hits, "search", "results"));
    }

    private void tvIndex(Call call) throws IOException {
        String etag = "\"" + videos.size() + "\"";
        if (etag.equals(call.header("If-None-Match"))) {
            call.status(304);
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            JsonArray categories = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("categories")) {
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategories")) {
                    if (v.getAsJsonArray("categories").contains(s.getAsJsonObject().get("id_cms"))) {
                        categories.add(obj("idCms", s.getAsJsonObject().get("id_cms"), "categoryName", s.getAsJsonObject().get("name")));
                    }
                }
            }
            items.add(obj("media_description", v.get("description"), "id_globo", v.get("id"), "card_image", img("card", id(v)),
                    "media_title", v.get("title"), "thumb_image", img("thumb", id(v)), "categories", categories, "is_blocked", v.get("blocked")));
        }
        call.setHeader("ETag", etag);
        call.json(200, page(call, items, "videos", "content"));
    }

    /** Cuts the page ?page=N (from 1) out of the items: {count, <key>: [...], next: url or null}. */
    private JsonObject page(Call call, List<JsonObject> items, String sizeKey, String key) {
        int size = data.getAsJsonObject("page_size").get(sizeKey).getAsInt();
        int page = Math.max(1, toInt(call.query.getOrDefault("page", "1")));
        JsonArray content = new JsonArray();
        items.stream().skip((long) (page - 1) * size).limit(size).forEach(content::add);
        String next = null;
        if ((long) page * size < items.size()) {
            StringBuilder url = new StringBuilder("http://" + call.host + call.path + "?");
            call.query.forEach((k, val) -> { if (!k.equals("page")) url.append(k).append('=').append(val).append('&'); });
            next = url.append("page=").append(page + 1).toString();
        }
        return obj("count", items.size(), key, content, "next", next);
    }

    // ---- now and next on the channel (the schedule repeats daily in the channel's time zone)

    private static final class Slot {
        JsonObject video;
        ZonedDateTime start;
        ZonedDateTime end;
    }

    private ZonedDateTime now() {
        return ZonedDateTime.now(ZoneId.of(data.get("time_zone").getAsString()));
    }

    /** The programme on air at the given time (offset 0) or the one after it (offset 1). */
    private Slot slot(ZonedDateTime at, int offset) {
        JsonArray schedule = data.getAsJsonArray("schedule");
        int n = schedule.size();
        LocalDate day = at.toLocalDate();
        int index = n - 1;
        for (int i = 0; i < n; i++) {
            if (!startOf(schedule, i, day, at.getZone()).isAfter(at)) index = i;
        }
        if (startOf(schedule, 0, day, at.getZone()).isAfter(at)) day = day.minusDays(1);
        index += offset;
        if (index >= n) {
            index -= n;
            day = day.plusDays(1);
        }
        Slot slot = new Slot();
        slot.video = videos.get(schedule.get(index).getAsJsonObject().get("video").getAsInt());
        slot.start = startOf(schedule, index, day, at.getZone());
        slot.end = index + 1 < n ? startOf(schedule, index + 1, day, at.getZone()) : startOf(schedule, 0, day.plusDays(1), at.getZone());
        return slot;
    }

    private static ZonedDateTime startOf(JsonArray schedule, int i, LocalDate day, ZoneId zone) {
        return ZonedDateTime.of(day, LocalTime.parse(schedule.get(i).getAsJsonObject().get("start").getAsString()), zone);
    }

    private void nowAndLater(Call call) throws IOException {
        ZonedDateTime now = now();
        call.json(200, obj("atual", program(slot(now, 0)), "proximo", program(slot(now, 1))));
    }

    private JsonObject program(Slot s) {
        JsonObject v = s.video;
        return obj("id_globo_videos", v.get("id"), "titulo_episodio", v.get("title"), "horario", s.start.toLocalTime().toString(),
                "duracao", (s.end.toEpochSecond() - s.start.toEpochSecond()) / 60, "thumb_image", img("thumb", id(v)),
                "inicio_timestamp", s.start.toEpochSecond(), "fim_timestamp", s.end.toEpochSecond(), "sinopse", v.get("description"),
                "card_image", img("card", id(v)), "classind", v.get("classind"), "is_blocked", v.get("blocked"),
                "live_id_globo_videos", v.get("id"), "classind_description", v.get("classind_description"),
                "expiracao", v.get("end_date"), "titulo_serie", v.get("program"));
    }

    // ---- helpers

    private JsonObject find(String list, String inner, String key, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (inner == null && o.get(key).getAsString().equals(id)) return o;
            if (inner != null) {
                for (JsonElement s : o.getAsJsonArray(inner)) {
                    if (s.getAsJsonObject().get(key).getAsString().equals(id)) return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonArray list(JsonArray from, Function<JsonObject, JsonObject> map) {
        JsonArray out = new JsonArray();
        for (JsonElement e : from) out.add(map.apply(e.getAsJsonObject()));
        return out;
    }

    private static JsonArray list(JsonArray ids, Function<JsonElement, JsonObject> lookup, Function<JsonObject, JsonObject> map) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) out.add(map.apply(lookup.apply(id)));
        return out;
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : Data.GSON.toJsonTree(v));
        }
        return o;
    }

    private static int id(JsonObject video) {
        return video.get("id").getAsInt();
    }

    private static String img(String kind, int id) {
        return "http://streaming.example/img/" + kind + "/" + id + ".png";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Lower case without accents, for matching search terms. */
    private static String norm(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }
}
