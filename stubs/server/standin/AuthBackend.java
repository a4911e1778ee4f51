/* Stand-in server: the auth SDK's server (device single sign-on sessions, accounts by access token). */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthBackend implements StandInServer.Backend {

    private final JsonObject data = Data.json("auth-accounts.json").getAsJsonObject();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public AuthBackend() {
        data.getAsJsonObject("sso_sessions").entrySet().forEach(e -> sessions.put(e.getKey(), e.getValue().getAsString()));
    }

    @Override
    public List<String> hosts() {
        return List.of("auth.example");
    }

    @Override
    public void handle(Call call) throws IOException {
        if (call.path.startsWith("/sso/") && !data.getAsJsonArray("clients").contains(new com.google.gson.JsonPrimitive(
                call.query.getOrDefault("client_id", "")))) {
            call.status(403);
        } else if (call.is("GET", "/sso/check")) {
            answer(call, sessions.get(call.query.getOrDefault("duid", "")));
        } else if (call.is("POST", "/sso/logout")) {
            sessions.remove(call.query.getOrDefault("duid", ""));
            call.status(204);
        } else if (call.is("GET", "/account")) {
            String authorization = call.header("Authorization");
            answer(call, authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null);
        }
    }

    private void answer(Call call, String token) throws IOException {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("accessToken").getAsString().equals(token)) {
                call.json(200, account);
                return;
            }
        }
        call.status(401);
    }
}
