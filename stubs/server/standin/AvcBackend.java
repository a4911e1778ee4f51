/* Stand-in server: the app-version check, answering from the versions each product's data lists. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

public final class AvcBackend implements StandInServer.Backend {

    @Override
    public List<String> hosts() {
        return List.of("avc.example");
    }

    @Override
    public void handle(Call call) throws IOException {
        if (!call.is("GET", "/api/check")) return;
        // read on each check, so a product's versions can change while the server runs
        JsonObject data = Data.json("avc-products.json").getAsJsonObject();
        int version;
        JsonObject product = null;
        try {
            version = Integer.parseInt(call.query.get("version"));
            for (JsonElement e : data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("platform").getAsString().equals(call.query.get("platform"))
                        && p.get("product").getAsString().equals(call.query.get("product"))) product = p;
            }
        } catch (NumberFormatException e) {
            call.status(400);
            return;
        }
        if (product == null) return;
        JsonObject answer = new JsonObject();
        boolean playerOk = compare(call.query.getOrDefault("player_version", ""), product.get("min_player_version").getAsString()) >= 0;
        answer.addProperty("isUpdated", version >= product.get("latest").getAsInt() && playerOk);
        answer.addProperty("levelNumber", 0);
        answer.addProperty("message", "");
        // the strictest rule whose version bound this one is under; an old player alone is a simple update
        for (JsonElement e : product.getAsJsonArray("levels")) {
            JsonObject rule = e.getAsJsonObject();
            if (version < rule.get("below").getAsInt()) {
                answer.add("levelNumber", rule.get("level"));
                answer.add("message", rule.get("message"));
                if (rule.has("redirect")) answer.add("redirect", rule.get("redirect"));
                break;
            }
        }
        call.json(200, answer);
    }

    /** Compares dotted version numbers ("2.0.10" > "2.0.9"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
