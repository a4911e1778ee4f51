/* Stand-in for the cross-auth backend: device login by user code, its activation by a signed-in user, users by glbId (globoid-users.json). */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CrossAuthBackend implements StandInServer.Backend {
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** A device waiting for its code to be activated; glbId is set by the activation. */
    private static final class DeviceLogin {
        String serviceId, productName, deviceName, userCode, token, glbId;
        long expires;
    }

    private final Map<String, DeviceLogin> byCode = new HashMap<>();
    private final Map<String, DeviceLogin> byToken = new HashMap<>();
    /** glbIds logged out on a device: /api/user knows them no more until they activate a device or log in by e-mail again. */
    private final Set<String> loggedOut = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private static CrossAuthBackend running;

    public CrossAuthBackend() {
        running = this;
    }

    /** The live user code a device asked for last, as its user reads it off the screen (for tests). */
    public static String userCodeFor(String deviceName) {
        synchronized (running) {
            DeviceLogin last = null;
            for (DeviceLogin login : running.byCode.values()) {
                if (login.deviceName.equals(deviceName) && (last == null || login.expires > last.expires)) last = login;
            }
            return last == null ? null : last.userCode;
        }
    }

    /** A login by e-mail and password (SessionBackend) gives the user's glbId a live session again. */
    static void loggedIn(String glbId) {
        synchronized (running) {
            running.loggedOut.remove(glbId);
        }
    }

    @Override
    public List<String> hosts() {
        return List.of("login.sso-provider.example", "login.qa.sso-staging.example", "login.qa01.sso-staging.example");
    }

    @Override
    public synchronized void handle(Call call) throws IOException {
        String[] service;
        if (call.method.equals("POST") && (service = call.after("/api/device/request-login/for/")) != null && service.length == 1) {
            requestLogin(call, service[0]);
        } else if (call.method.equals("POST") && (service = call.after("/api/device/auth-with-token/for/")) != null && service.length == 1) {
            authWithToken(call, service[0]);
        } else if (call.method.equals("POST") && call.after("/api/device/start-activation/with/") != null) {
            activation(call, false);
        } else if (call.method.equals("POST") && call.after("/api/device/activate/with/") != null) {
            activation(call, true);
        } else if (call.is("GET", "/api/user")) {
            JsonObject user = user(call.header("glbId"));
            if (user == null || loggedOut.contains(call.header("glbId"))) {
                call.status(404);
                return;
            }
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"name", "email", "globoId", "glbId", "birthdate", "gender", "photoURL"}) {
                if (user.has(key)) answer.add(key, user.get(key));
            }
            call.json(200, answer.toString());
        } else if (call.is("DELETE", "/api/logout")) {
            JsonObject user = user(call.header("glbId"));
            if (user != null) loggedOut.add(user.get("glbId").getAsString());
            call.status(user == null ? 404 : 200);
        }
    }

    private void requestLogin(Call call, String serviceId) throws IOException {
        JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
        if (!body.has("product_name") || !body.has("device_name")) {
            call.status(400);
            return;
        }
        DeviceLogin login = new DeviceLogin();
        login.serviceId = serviceId;
        login.productName = body.get("product_name").getAsString();
        login.deviceName = body.get("device_name").getAsString();
        login.token = UUID.randomUUID().toString();
        login.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 8; i++) code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
            login.userCode = code.toString();
        } while (live(byCode.get(login.userCode)) != null);
        byCode.put(login.userCode, login);
        byToken.put(login.token, login);
        call.json(200, Map.of("user_code", login.userCode, "token", login.token));
    }

    /** 404 for an unknown or expired token, 401 until its code is activated, then the glbid once. */
    private void authWithToken(Call call, String serviceId) throws IOException {
        JsonElement token = JsonParser.parseString(call.body).getAsJsonObject().get("token");
        DeviceLogin login = token == null ? null : live(byToken.get(token.getAsString()));
        if (login == null || !login.serviceId.equals(serviceId)) {
            call.status(404);
        } else if (login.glbId == null) {
            call.status(401);
        } else {
            drop(login);
            call.json(200, Map.of("glbid", login.glbId));
        }
    }

    /**
     * The signed-in user (header glbID) asks about a user code (start-activation) or activates it:
     * 404 for an unknown or expired code, 403 for an unknown user, 401 (with the session on
     * start-activation) when the user may not use the device's service, else 200.
     */
    private void activation(Call call, boolean activate) throws IOException {
        JsonElement code = JsonParser.parseString(call.body).getAsJsonObject().get("user_code");
        DeviceLogin login = code == null ? null : live(byCode.get(code.getAsString().toUpperCase()));
        JsonObject user = user(call.header("glbID"));
        if (login == null) {
            call.status(404);
            return;
        }
        if (user == null) {
            call.status(403);
            return;
        }
        boolean allowed = user.getAsJsonArray("services").contains(new JsonPrimitive(login.serviceId));
        if (activate) {
            if (allowed) loggedOut.remove(login.glbId = user.get("glbId").getAsString());
            call.json(allowed ? 200 : 401, "{}");
        } else {
            Map<String, String> session = new LinkedHashMap<>();
            session.put("product_name", login.productName);
            session.put("device_name", login.deviceName);
            session.put("service_id", login.serviceId);
            call.json(allowed ? 200 : 401, session);
        }
    }

    private DeviceLogin live(DeviceLogin login) {
        if (login != null && login.expires < System.currentTimeMillis()) {
            drop(login);
            return null;
        }
        return login;
    }

    private void drop(DeviceLogin login) {
        byCode.remove(login.userCode);
        byToken.remove(login.token);
    }

    private JsonObject user(String glbId) {
        for (JsonElement user : Data.json("globoid-users.json").getAsJsonArray()) {
            if (user.getAsJsonObject().get("glbId").getAsString().equals(glbId)) return user.getAsJsonObject();
        }
        return null;
    }
}
