/*
 * Stand-in for the push-auth backend and the GCM connection server behind it: request-token issues
 * a GLB- token and sends it by push ({"message": token}) to the device token it names; the
 * Instance ID stand-in (stubs/lib) long-polls gcm.example/receive/{device token} for its pushes.
 */
package standin;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PushAuthBackend implements StandInServer.Backend {
    private static final String GCM_HOST = "gcm.example";

    /** Pushes not yet fetched, by device token. */
    private final Map<String, BlockingQueue<Map<String, String>>> pushes = new ConcurrentHashMap<>();
    /** Every auth token issued, for the login backends to check. */
    static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();

    @Override
    public List<String> hosts() {
        return List.of("login.example", "login.qa.example", "login.qa01.example", GCM_HOST);
    }

    @Override
    public void handle(Call call) throws IOException {
        String[] part;
        if (call.host.equals(GCM_HOST)) {
            if (call.method.equals("GET") && (part = call.after("/receive/")) != null && part.length == 1) {
                Map<String, String> push;
                try {
                    push = queue(part[0]).poll(25, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    push = null;
                }
                if (push == null) call.status(204);
                else call.json(200, push);
            }
        } else if (call.is("GET", "/healthcheck")) {
            call.json(200, Map.of("status", "ok"));
        } else if (call.method.equals("GET") && (part = call.after("/request-token/by/gcm/for/")) != null && part.length == 1) {
            String device = call.header("X-DEVICE-TOKEN");
            if (device == null || device.isBlank()) {
                call.status(400);
                return;
            }
            String token = "GLB-" + UUID.randomUUID();
            ISSUED.add(token);
            queue(device).add(Map.of("message", token));
            call.status(202);
        }
    }

    private BlockingQueue<Map<String, String>> queue(String device) {
        return pushes.computeIfAbsent(device, d -> new LinkedBlockingQueue<>());
    }
}
