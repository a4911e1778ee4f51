/* Stand-in for the GloboID service of the mobile SDK (login, sign-up, sessions, service authorization, the user data a service needs, its web pages, postal codes and cities) and for Horizon's event stream. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Users come from globoid-users.json (shared with the cross-auth stand-in) plus the ones signed up
 * here; a session is a user's glbId, open from login until logout. Login and sign-up need a push
 * auth token the push-auth stand-in issued (header X-Push-Auth-Token). Location data comes from
 * globoidsdk-location.json.
 */
public final class GloboIdBackend implements StandInServer.Backend {
    /** The user data a service needs (UserData names: the users' keys in upper case): the pay-TV service's. */
    private static final Map<String, List<String>> NEEDED_DATA = Map.of("6760", List.of("BIRTHDATE", "GENDER", "ADDRESS"));
    private static final List<String> USER_DATA = List.of("facebook", "birthdate", "gender", "city", "address");
    private final List<JsonObject> users = new ArrayList<>();
    private final Set<String> sessions = new HashSet<>();
    /** Events Horizon received, oldest first. */
    public static final List<JsonObject> HORIZON_EVENTS = new ArrayList<>();

    public GloboIdBackend() {
        for (JsonElement user : Data.json("globoid-users.json").getAsJsonArray()) users.add(user.getAsJsonObject());
    }

    @Override
    public List<String> hosts() {
        return List.of("id.sso-provider.example", "id.qa.sso-staging.example", "id.qa01.sso-staging.example",
                "horizon.sso-provider.example", "horizon.qa.sso-staging.example", "horizon.qa01.sso-staging.example");
    }

    @Override
    public synchronized void handle(Call call) throws IOException {
        String[] rest;
        if (call.host.startsWith("horizon.")) {
            if (call.is("POST", "/auth-session/stream")) horizon(call);
        } else if ((call.is("POST", "/api/login") || call.is("POST", "/api/register"))
                && !PushAuthBackend.ISSUED.contains(String.valueOf(call.header("X-Push-Auth-Token")))) {
            call.json(401, message("Dispositivo não autorizado."));
        } else if (call.is("POST", "/api/login")) {
            JsonObject payload = payload(call);
            JsonObject user = byEmail(string(payload, "email"));
            if (user == null || !user.get("password").getAsString().equals(string(payload, "password"))) {
                call.json(401, message("Email ou senha incorretos."));
            } else {
                open(call, user, lacking(user, string(payload, "serviceId")));
            }
        } else if (call.is("POST", "/api/register")) {
            JsonObject payload = payload(call);
            String email = string(payload, "email"), name = string(payload, "name"), password = string(payload, "password");
            if (email.isEmpty() || name.isEmpty() || password.length() < 6) {
                call.json(400, message("Preencha nome, email e uma senha de ao menos 6 caracteres."));
            } else if (byEmail(email) != null) {
                call.json(409, message("Este email já está cadastrado."));
            } else {
                JsonObject user = new JsonObject();
                user.addProperty("name", name);
                user.addProperty("email", email);
                user.addProperty("password", password);
                user.addProperty("globoId", UUID.randomUUID().toString());
                user.addProperty("glbId", "GLBID-" + UUID.randomUUID());
                JsonArray services = new JsonArray();
                if (!string(payload, "serviceId").isEmpty()) services.add(string(payload, "serviceId"));
                user.add("services", services);
                users.add(user);
                open(call, user, new JsonArray());
            }
        } else if (call.is("GET", "/api/user")) {
            JsonObject user = session(call.header("glbId"));
            if (user == null) {
                call.json(404, message("Sessão não encontrada."));
                return;
            }
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"name", "email", "globoId", "glbId", "photoURL"}) answer.add(key, user.get(key));
            call.json(200, answer.toString());
        } else if (call.is("PUT", "/api/user")) {
            saveData(call);
        } else if (call.method.equals("GET") && (rest = call.after("/api/authorization/")) != null && rest.length == 1) {
            JsonObject user = session(call.header("glbId"));
            if (user == null) call.json(401, message("Sessão não encontrada."));
            else call.status(has(user, rest[0]) ? 200 : 403);
        } else if (call.is("DELETE", "/api/logout")) {
            call.status(sessions.remove(String.valueOf(call.header("glbId"))) ? 200 : 404);
        } else if (call.path.startsWith("/api/location/")) {
            location(call);
        } else if (call.path.startsWith("/web/")) {
            web(call);
        }
    }

    /** A new session; the answer names the data the service needs that the user lacks (dataToRequest), if any. */
    private void open(Call call, JsonObject user, JsonArray dataToRequest) throws IOException {
        String glbId = user.get("glbId").getAsString();
        sessions.add(glbId);
        JsonObject answer = new JsonObject();
        answer.addProperty("glbId", glbId);
        if (dataToRequest.size() > 0) answer.add("dataToRequest", dataToRequest);
        call.json(200, answer.toString());
    }

    private static JsonArray lacking(JsonObject user, String serviceId) {
        JsonArray lacking = new JsonArray();
        for (String data : NEEDED_DATA.getOrDefault(serviceId, List.of())) {
            if (!user.has(data.toLowerCase(Locale.ROOT))) lacking.add(data);
        }
        return lacking;
    }

    /** The user data form's fields (a JSON object by the users' keys), kept on the session's user. */
    private void saveData(Call call) throws IOException {
        JsonObject user = session(call.header("glbId"));
        JsonElement data = JsonParser.parseString(call.body.isEmpty() ? "{}" : call.body);
        if (user == null) {
            call.json(401, message("Sessão não encontrada."));
        } else if (!data.isJsonObject() || !USER_DATA.containsAll(data.getAsJsonObject().keySet())) {
            call.json(400, message("Dados inválidos."));
        } else {
            for (Map.Entry<String, JsonElement> field : data.getAsJsonObject().entrySet()) user.add(field.getKey(), field.getValue());
            call.status(204);
        }
    }

    private void location(Call call) throws IOException {
        JsonObject data = Data.json("globoidsdk-location.json").getAsJsonObject();
        String[] code = call.after("/api/location/postal-code/");
        if (call.is("GET", "/api/location/street-address-types")) {
            call.json(200, data.get("streetAddressTypes").toString());
        } else if (call.is("GET", "/api/location/cities")) {
            call.json(200, data.get("cities").toString());
        } else if (call.method.equals("GET") && code != null && code.length == 1) {
            JsonElement address = data.getAsJsonObject("postalCodes").get(code[0].replaceAll("\\D", ""));
            if (address == null) call.json(404, message("CEP não encontrado."));
            else call.json(200, address.toString());
        }
    }

    /**
     * The pages the SDK opens in a web view; each ends on /web/done (with the glbId of the
     * session it is about), which the SDK watches for.
     */
    private void web(Call call) throws IOException {
        String[] service = call.after("/web/authorize/");
        String glbId = call.method.equals("POST") ? form(call.body, "glbId") : call.query.get("glbId");
        String done = "/web/done" + (glbId == null ? "" : "?glbId=" + URLEncoder.encode(glbId, StandardCharsets.UTF_8));
        if (service != null && service.length == 1) {
            JsonObject user = session(glbId);
            if (user == null) {
                page(call, 404, "Sessão não encontrada.", "<a href=\"/web/done\">Voltar</a>");
            } else if (call.method.equals("POST")) {
                if (!has(user, service[0])) user.getAsJsonArray("services").add(service[0]);
                call.setHeader("Location", done);
                call.status(302);
            } else {
                page(call, 200, "Autorize o acesso de " + user.get("email").getAsString() + " ao serviço " + service[0] + ".",
                        "<form method=\"post\"><input type=\"hidden\" name=\"glbId\" value=\"" + glbId + "\">"
                                + "<button type=\"submit\">Autorizar</button></form>");
            }
        } else if (call.path.equals("/web/remember-password")) {
            String email = call.method.equals("POST") ? form(call.body, "email") : null;
            if (email == null) {
                page(call, 200, "Informe seu email para receber o link de nova senha.",
                        "<form method=\"post\"><input type=\"email\" name=\"email\"><button type=\"submit\">Enviar</button></form>");
            } else {
                page(call, 200, byEmail(email) == null ? "Email não cadastrado." : "Enviamos o link para " + email + ".",
                        "<a href=\"/web/done\">Voltar</a>");
            }
        } else if (call.path.equals("/web/pending-activation")) {
            page(call, 200, "Confirme seu cadastro pelo link que enviamos ao seu email.", "<a href=\"" + done + "\">Já confirmei</a>");
        } else if (call.path.equals("/web/facebook") || call.path.equals("/web/google")) {
            page(call, 200, "Não foi possível entrar com esta conta.", "<a href=\"/web/done\">Voltar</a>");
        } else if (call.path.equals("/web/done")) {
            page(call, 200, "Pronto.", "");
        }
    }

    /** Horizon: takes a JSON array of events and keeps the session in the hsid cookie. */
    private void horizon(Call call) throws IOException {
        JsonElement events = JsonParser.parseString(call.body);
        if (!events.isJsonArray()) {
            call.status(400);
            return;
        }
        for (JsonElement event : events.getAsJsonArray()) HORIZON_EVENTS.add(event.getAsJsonObject());
        String cookies = String.valueOf(call.header("Cookie"));
        if (!cookies.contains("hsid=")) call.setHeader("Set-Cookie", "hsid=" + UUID.randomUUID() + "; Path=/");
        call.status(200);
    }

    private JsonObject session(String glbId) {
        if (glbId == null || !sessions.contains(glbId)) return null;
        for (JsonObject user : users) {
            if (user.get("glbId").getAsString().equals(glbId)) return user;
        }
        return null;
    }

    /** The user of this glbId, in the data or signed up here, session open or not; null for none (the vending stand-in asks). */
    synchronized JsonObject byGlbId(String glbId) {
        for (JsonObject user : users) {
            if (user.get("glbId").getAsString().equals(glbId)) return user;
        }
        return null;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject user : users) {
            if (user.get("email").getAsString().equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    private static boolean has(JsonObject user, String serviceId) {
        for (JsonElement service : user.getAsJsonArray("services")) {
            if (service.getAsString().equals(serviceId)) return true;
        }
        return false;
    }

    private static JsonObject payload(Call call) {
        JsonElement body = JsonParser.parseString(call.body.isEmpty() ? "{}" : call.body);
        JsonElement payload = body.isJsonObject() ? body.getAsJsonObject().get("payload") : null;
        return payload != null && payload.isJsonObject() ? payload.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String form(String body, String key) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message.toString();
    }

    private static void page(Call call, int status, String text, String action) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>GloboID</title></head><body><p>"
                + text.replace("<", "&lt;") + "</p>" + action + "</body></html>";
        call.reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
