/* Stand-in server: the auth SDK's server (device single sign-on sessions, accounts by access token, the sign-in page and the edit- and change-profile pages). */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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
        if (!call.path.equals("/account") && !data.getAsJsonArray("clients").contains(new com.google.gson.JsonPrimitive(
                call.query.getOrDefault("client_id", "")))) {
            call.status(403);
        } else if (call.path.equals("/login")) {
            login(call);
        } else if (call.is("GET", "/profile/edit") || call.is("GET", "/profile/change")) {
            JsonObject account = account(call.query.get("access_token"));
            JsonObject profile = account == null ? null : account.getAsJsonObject("user").getAsJsonObject("profile");
            if (profile == null || call.path.endsWith("edit") && !profile.get("id").getAsString().equals(call.query.get("profile_id"))) {
                call.status(401);
            } else {
                page(call, 200, (call.path.endsWith("edit") ? "Editar perfil" : "Trocar de perfil") + ": " + profile.get("name").getAsString());
            }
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
        JsonObject account = account(token);
        if (account == null) {
            call.status(401);
        } else {
            call.json(200, account);
        }
    }

    private JsonObject account(String token) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("accessToken").getAsString().equals(token)) return account.getAsJsonObject();
        }
        return null;
    }

    /**
     * GET shows the sign-in form; its POST (email, password) signs a user in: the page redirects to
     * login/callback with the account's access token (and with sso=true keeps the device's session),
     * or shows the form again with the message for wrong credentials.
     */
    private void login(Call call) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : call.body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String email = form.getOrDefault("email", "");
        JsonElement password = data.getAsJsonObject("passwords").get(email);
        if (call.method.equals("POST") && password != null && password.getAsString().equals(form.get("password"))) {
            for (JsonElement account : data.getAsJsonArray("accounts")) {
                String token = account.getAsJsonObject().get("accessToken").getAsString();
                if (!account.getAsJsonObject().getAsJsonObject("user").get("email").getAsString().equals(email)) continue;
                if (call.query.getOrDefault("sso", "").equals("true")) sessions.put(call.query.getOrDefault("duid", ""), token);
                call.setHeader("Location", "https://" + call.host + "/login/callback?access_token=" + URLEncoder.encode(token, StandardCharsets.UTF_8));
                call.status(302);
                return;
            }
        }
        page(call, call.method.equals("POST") ? 401 : 200, (call.method.equals("POST") ? "<p>E-mail ou senha incorretos.</p>" : "")
                + "<form method=\"post\"><input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Entrar</button></form>");
    }

    private static void page(Call call, int status, String body) throws IOException {
        call.reply(status, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
