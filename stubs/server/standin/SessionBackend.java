/* Stand-in for the session controller's backends: email login, service authorization, pay-TV providers (globoid-users.json, session-providers.json) and the account pages. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class SessionBackend implements StandInServer.Backend {

    @Override
    public List<String> hosts() {
        return List.of("login-api.example", "login-api.qa.example", "authorization.example", "authorization.qa.example",
                "api.example", "api.qa.example", "account.example");
    }

    @Override
    public void handle(Call call) throws IOException {
        String[] parts;
        if (call.host.startsWith("login-api.") && call.is("POST", "/login")) {
            login(call);
        } else if (call.host.startsWith("authorization.") && call.method.equals("GET")
                && (parts = call.after("/authorization/")) != null && parts.length == 1) {
            JsonObject user = user("glbId", call.query.get("glbId"));
            if (user == null) {
                call.status(401);
            } else {
                call.status(user.getAsJsonArray("services").contains(new JsonPrimitive(parts[0])) ? 200 : 403);
            }
        } else if (call.host.startsWith("api.") && call.method.equals("GET")
                && (parts = call.after("/apis/user/")) != null && parts.length == 1) {
            JsonObject user = user("glbId", parts[0]);
            JsonElement accounts = user == null ? null : Data.json("session-providers.json").getAsJsonObject().get(user.get("globoId").getAsString());
            if (user == null) {
                call.status(401);
            } else if (accounts == null || accounts.getAsJsonArray().isEmpty()) {
                call.status(404);
            } else {
                JsonObject answer = new JsonObject();
                answer.add("provider_accounts", accounts);
                call.json(200, answer.toString());
            }
        } else if (call.host.equals("account.example") && call.method.equals("GET")) {
            String page = "<html><body><h1>Conta</h1><p>" + call.path + "</p></body></html>";
            call.reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** {"payload": {"email", "password", "serviceId"}}: the user's glbId, 401 for wrong credentials, 403 when the user may not use the service. */
    private void login(Call call) throws IOException {
        JsonObject payload = JsonParser.parseString(call.body).getAsJsonObject().getAsJsonObject("payload");
        JsonObject user = payload == null ? null : user("email", payload.get("email").getAsString());
        if (user == null || !user.get("password").getAsString().equals(payload.get("password").getAsString())) {
            call.status(401);
        } else if (!user.getAsJsonArray("services").contains(new JsonPrimitive(payload.get("serviceId").getAsString()))) {
            call.status(403);
        } else {
            CrossAuthBackend.loggedIn(user.get("glbId").getAsString());
            call.json(200, Map.of("glbId", user.get("glbId").getAsString()));
        }
    }

    private static JsonObject user(String key, String value) {
        JsonArray users = Data.json("globoid-users.json").getAsJsonArray();
        for (JsonElement user : users) {
            String found = user.getAsJsonObject().get(key).getAsString();
            if (key.equals("email") ? found.equalsIgnoreCase(value) : found.equals(value)) return user.getAsJsonObject();
        }
        return null;
    }
}
