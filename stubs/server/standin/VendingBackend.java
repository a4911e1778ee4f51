/* Stand-in for the vending platform (sales API) the vending SDK calls: products and eligibility, form fields, users, subscriptions, abandoned carts, addresses, contracts. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Two faces on one host per environment: the platform's JSON routes (/inapp-product,
 * /inapp-purchase, /user, /in-app-purchase) and the mobile API under /api (store purchases,
 * e-mail check, abandoned carts, contracts, addresses). Users are known by glbId (X-Glb-Id) and
 * globoId (X-Globo-Id): those of its data, and every user of the GloboID stand-in; subscriptions,
 * carts and delivered purchases live in memory.
 */
public final class VendingBackend implements StandInServer.Backend {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String AWAITING_PAYMENT = "FORM_CADASTRO_COMPLEMENTAR";

    private final JsonArray products = Data.json("vending-products.json").getAsJsonArray();
    private final JsonArray users = Data.json("vending-users.json").getAsJsonArray();
    private final JsonObject places = Data.json("vending-addresses.json").getAsJsonObject();
    private final Map<Long, JsonObject> subscriptions = new LinkedHashMap<>();
    private final Map<Long, JsonObject> carts = new LinkedHashMap<>();
    private final Map<String, JsonObject> deliveredPurchases = new LinkedHashMap<>();
    private final Set<String> acceptedPriceChanges = new HashSet<>();
    private long lastId;

    @Override
    public List<String> hosts() {
        return List.of("vendas.selvoro.example", "vendas-dev.selvoro.example", "vendas-qa.selvoro.example",
                "vendas-qa01.selvoro.example", "vendas-local.selvoro.example", "vendas-mock.selvoro.example");
    }

    @Override
    public synchronized void handle(Call call) throws IOException {
        String[] parts;
        if (call.is("POST", "/inapp-product/elegibles")) {
            eligibles(call);
        } else if (call.method.equals("GET") && (parts = call.after("/inapp-product/")) != null
                && parts.length == 2 && parts[1].equals("fields")) {
            fields(call, parts[0]);
        } else if (call.method.equals("DELETE") && (parts = call.after("/inapp-product/")) != null
                && parts.length == 3 && parts[1].equals("signature")) {
            removeSubscription(call, parts[0], parts[2]);
        } else if (call.method.equals("GET") && (parts = call.after("/user/glbid/")) != null && parts.length == 1) {
            JsonObject user = byGlbId(parts[0]);
            if (user == null) error(call, 404, 404, "Usuário não encontrado");
            else call.json(200, user);
        } else if (call.is("GET", "/inapp-purchase/controle-estado")) {
            userState(call);
        } else if (call.is("POST", "/in-app-purchase/verify-valid-signature")) {
            // The stand-in holds no store key, so no purchase signature verifies.
            error(call, 401, 401, "Assinatura da compra inválida");
        } else if (call.is("POST", "/user/verify-price-change")) {
            priceChangePeriods(call);
        } else if (call.is("PUT", "/user/accepted-price-changed")) {
            acceptedPriceChanges.add(JsonParser.parseString(call.body).getAsString());
            call.status(204);
        } else if (call.is("POST", "/inapp-purchase/query-subscription")) {
            querySubscription(call);
        } else if (call.is("POST", "/user/consulta-login-email-por-token")) {
            loginByToken(call);
        } else if (call.is("POST", "/inapp-purchase/create-subscription")) {
            createSubscription(call);
        } else if (call.is("POST", "/inapp-purchase/provision")) {
            provision(call);
        } else if (call.path.equals("/api/inapp/compra") && (call.method.equals("POST") || call.method.equals("PUT"))) {
            deliverPurchase(call);
        } else if (call.method.equals("GET") && (parts = call.after("/api/usuario/email/")) != null && parts.length == 1) {
            call.status(userByEmail(parts[0]) == null ? 200 : 409);
        } else if ((parts = call.after("/api/abandono-conversao")) != null
                && (call.method.equals("POST") && parts.length == 0 || call.method.equals("PUT") && parts.length == 1)) {
            abandonedCart(call, parts.length == 0 ? null : Long.valueOf(parts[0]));
        } else if (call.method.equals("GET") && (parts = call.after("/api/produto/")) != null
                && parts.length == 2 && parts[1].equals("contrato")) {
            JsonObject product = find(products, "produto", parts[0]);
            if (product == null) call.status(404);
            else call.json(200, object("html", product.get("contrato")));
        } else if (call.method.equals("GET") && (parts = call.after("/api/endereco/")) != null) {
            addresses(call, parts);
        }
    }

    private void eligibles(Call call) throws IOException {
        JsonObject in = JsonParser.parseString(call.body).getAsJsonObject();
        JsonObject user = byGlbId(text(in, "glb_id"));
        JsonArray answer = new JsonArray();
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            if (!text(product, "app_id").equals(text(in, "app_id"))) continue;
            String sku = text(product, "produto");
            JsonObject error = product.get("compravel").getAsBoolean() ? null : product.getAsJsonObject("erro");
            if (error == null && user != null && activeSubscription(text(user, "globo_id"), sku) != null) {
                error = errorBody(320, "Você já é assinante", "Esta conta já tem esta assinatura ativa.");
            }
            JsonObject entry = object("produto", sku);
            entry.addProperty("compravel", error == null);
            if (error != null) entry.add("erro", error);
            answer.add(entry);
        }
        call.json(200, answer);
    }

    private void fields(Call call, String sku) throws IOException {
        JsonObject product = find(products, "produto", sku);
        if (product == null) {
            error(call, 404, 404, "Produto não encontrado");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("campos", product.get("campos"));
        answer.add("caracteristicas", product.get("caracteristicas"));
        call.json(200, answer);
    }

    private void userState(Call call) throws IOException {
        JsonObject latest = null;
        for (JsonObject subscription : subscriptions.values()) {
            if (text(subscription, "globo_id").equals(call.query.getOrDefault("globoId", ""))
                    && text(subscription, "sku_produto_id").equals(call.query.get("skuProductId"))) {
                latest = subscription;
            }
        }
        if (latest == null) {
            call.status(404);
            return;
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"assinatura_id", "globo_id", "sku_produto_id"}) answer.add(key, latest.get(key));
        answer.addProperty("ponto_restauracao",
                AWAITING_PAYMENT.equals(text(latest, "estado")) ? AWAITING_PAYMENT : "NONE");
        call.json(200, answer);
    }

    private void priceChangePeriods(Call call) throws IOException {
        JsonArray answer = new JsonArray();
        JsonArray consult = JsonParser.parseString(call.body).getAsJsonObject().getAsJsonArray("price-change-consult");
        for (JsonElement element : consult) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = find(products, "produto", text(item, "sku_product_id"));
            if (product == null) continue;
            JsonObject entry = object("sku_product_id", text(item, "sku_product_id"));
            entry.addProperty("user_period_notification", acceptedPriceChanges.contains(text(item, "purchase_token"))
                    ? "REAJUSTE_ACEITO" : text(product, "periodo_reajuste"));
            answer.add(entry);
        }
        call.json(200, answer);
    }

    private void querySubscription(Call call) throws IOException {
        JsonObject in = JsonParser.parseString(call.body).getAsJsonObject();
        JsonObject subscription = byToken(text(in, "purchase_token"));
        if (subscription == null || !text(subscription, "sku_produto_id").equals(text(in, "sku_product_id"))) {
            error(call, 404, 404, "Compra não encontrada");
            return;
        }
        long expiry = subscription.get("expiryTimeMillis").getAsLong();
        JsonObject answer = new JsonObject();
        answer.addProperty("expiryTimeMillis", expiry);
        answer.addProperty("expired", expiry < System.currentTimeMillis());
        call.json(200, answer);
    }

    private void loginByToken(Call call) throws IOException {
        JsonObject subscription = byToken(text(JsonParser.parseString(call.body).getAsJsonObject(), "purchase_token"));
        JsonObject user = subscription == null ? null : find(users, "globo_id", text(subscription, "globo_id"));
        if (user == null || text(user, "email_login").isEmpty()) call.status(404);
        else call.json(200, object("email", text(user, "email_login")));
    }

    private void createSubscription(Call call) throws IOException {
        JsonObject in = JsonParser.parseString(call.body).getAsJsonObject();
        JsonObject order = in.getAsJsonObject("create_subscription");
        JsonObject form = in.has("form_register") ? in.getAsJsonObject("form_register") : new JsonObject();
        String sku = text(order, "sku_product_id");
        JsonObject product = find(products, "produto", sku);
        if (product == null || !product.get("compravel").getAsBoolean()) {
            call.json(422, errorBody(312, "Produto indisponível", "Este produto não está à venda."));
            return;
        }
        for (JsonElement element : product.getAsJsonArray("campos")) {
            JsonObject field = element.getAsJsonObject();
            String key = text(field, "nome").equals("documento") ? "cpf" : text(field, "nome");
            if (field.get("obrigatorio").getAsBoolean() && text(form, key).isEmpty()) {
                call.json(422, errorBody(330, "Cadastro incompleto", "Preencha o campo obrigatório " + key + "."));
                return;
            }
        }
        if (form.has("cpf") && !validCpf(text(form, "cpf"))) {
            call.json(422, errorBody(331, "CPF inválido", "Confira o número do seu CPF."));
            return;
        }
        String globoId = header(call, "X-Globo-Id");
        if (activeSubscription(globoId, sku) != null) {
            call.json(409, errorBody(320, "Você já é assinante", "Esta conta já tem esta assinatura ativa."));
            return;
        }
        long id = ++lastId;
        JsonObject subscription = new JsonObject();
        subscription.addProperty("assinatura_id", id);
        subscription.addProperty("globo_id", globoId);
        subscription.addProperty("glb_id", header(call, "X-Glb-Id"));
        subscription.addProperty("sku_produto_id", sku);
        subscription.add("opt_in_globo", order.get("opt_in_globo"));
        subscription.add("trial_period", order.get("trial_period"));
        subscription.add("cadastro", form);
        subscription.addProperty("estado", AWAITING_PAYMENT);
        subscriptions.put(id, subscription);
        call.json(201, object("assinatura_id", id));
    }

    private void provision(Call call) throws IOException {
        JsonObject in = JsonParser.parseString(call.body).getAsJsonObject();
        JsonObject subscription = subscriptions.get(in.get("assinatura_id").getAsLong());
        if (subscription == null || !text(subscription, "sku_produto_id").equals(text(in, "sku_product_id"))) {
            error(call, 404, 404, "Assinatura não encontrada");
            return;
        }
        JsonObject owner = byToken(text(in, "purchase_token"));
        if (text(in, "purchase_token").isEmpty() || owner != null && owner != subscription) {
            error(call, 409, 409, "Compra já usada por outra assinatura");
            return;
        }
        JsonObject product = find(products, "produto", text(subscription, "sku_produto_id"));
        long purchaseTime = in.get("purchase_time").getAsLong();
        subscription.addProperty("estado", "PROVISIONADA");
        subscription.addProperty("purchase_token", text(in, "purchase_token"));
        subscription.addProperty("order_id", text(in, "order_id"));
        subscription.addProperty("purchase_time", purchaseTime);
        subscription.addProperty("expiryTimeMillis", purchaseTime + product.get("dias").getAsLong() * DAY);
        call.status(200);
    }

    private void removeSubscription(Call call, String sku, String id) throws IOException {
        JsonObject subscription = subscriptions.get(Long.valueOf(id));
        if (subscription == null || !text(subscription, "sku_produto_id").equals(sku)) {
            call.status(404);
        } else if (!AWAITING_PAYMENT.equals(text(subscription, "estado"))) {
            error(call, 409, 409, "Assinatura já provisionada");
        } else {
            subscriptions.remove(Long.valueOf(id));
            call.status(204);
        }
    }

    /** A store purchase handed over by the app: 202 taken, 409 known token, 403 unknown glbId. */
    private void deliverPurchase(Call call) throws IOException {
        JsonObject payment = JsonParser.parseString(call.body).getAsJsonObject().getAsJsonObject("pagamento");
        if (payment == null || text(payment, "payment_token").isEmpty()) {
            call.status(400);
        } else if (call.method.equals("PUT") && byGlbId(text(payment, "glb_id")) == null) {
            call.status(403);
        } else if (deliveredPurchases.containsKey(text(payment, "payment_token"))) {
            call.status(409);
        } else {
            deliveredPurchases.put(text(payment, "payment_token"), payment);
            call.status(202);
        }
    }

    /**
     * Records or updates a cart; the answer is its id, or empty when the buyer's cart was already
     * converted (a cart converts when a store order reaches it).
     */
    private void abandonedCart(Call call, Long id) throws IOException {
        JsonObject in = JsonParser.parseString(call.body).getAsJsonObject();
        JsonObject buyer = in.has("usuario") ? in.getAsJsonObject("usuario") : new JsonObject();
        JsonObject payment = in.has("pagamento") ? in.getAsJsonObject("pagamento") : new JsonObject();
        JsonObject cart = id == null ? null : carts.get(id);
        if (id != null && cart == null) {
            call.status(404);
            return;
        }
        for (JsonObject other : carts.values()) {
            if (other.get("convertido").getAsBoolean() && !text(buyer, "email").isEmpty()
                    && text(other.getAsJsonObject("usuario"), "email").equals(text(buyer, "email"))) {
                call.reply(201, "text/plain", new byte[0]);
                return;
            }
        }
        if (cart == null) {
            id = ++lastId;
            cart = new JsonObject();
            carts.put(id, cart);
        }
        cart.add("usuario", buyer);
        cart.addProperty("produto", text(payment, "produto_loja_mobile"));
        cart.addProperty("convertido", !text(payment, "payment_order").isEmpty());
        call.reply(201, "text/plain", String.valueOf(id).getBytes("UTF-8"));
    }

    private void addresses(Call call, String[] parts) throws IOException {
        if (parts.length == 2 && parts[0].equals("cep")) {
            JsonObject place = find(places.getAsJsonArray("ceps"), "cep", parts[1]);
            if (place == null) {
                call.status(404);
                return;
            }
            JsonObject city = find(places.getAsJsonArray("cidades"), "id", text(place, "cidade"));
            JsonObject answer = new JsonObject();
            answer.add("logradouro", place.get("logradouro"));
            answer.add("bairro", place.get("bairro"));
            answer.add("cidade", city);
            answer.add("estado", find(places.getAsJsonArray("estados"), "id", text(city, "estado")));
            answer.add("pais", places.get("pais"));
            call.json(200, answer);
        } else if (parts.length == 1 && parts[0].equals("estados")) {
            call.json(200, places.get("estados"));
        } else if (parts.length == 3 && parts[0].equals("estados") && parts[2].equals("cidades")) {
            if (find(places.getAsJsonArray("estados"), "id", parts[1]) == null) {
                call.status(404);
                return;
            }
            JsonArray cities = new JsonArray();
            for (JsonElement city : places.getAsJsonArray("cidades")) {
                if (text(city.getAsJsonObject(), "estado").equals(parts[1])) cities.add(city);
            }
            call.json(200, cities);
        }
    }

    private JsonObject activeSubscription(String globoId, String sku) {
        for (JsonObject subscription : subscriptions.values()) {
            if (text(subscription, "globo_id").equals(globoId) && text(subscription, "sku_produto_id").equals(sku)
                    && subscription.has("expiryTimeMillis")
                    && subscription.get("expiryTimeMillis").getAsLong() > System.currentTimeMillis()) {
                return subscription;
            }
        }
        return null;
    }

    /**
     * A user of the platform's data, or else any GloboID user (those signed up at the GloboID
     * stand-in included), known by name and email alone.
     */
    private JsonObject byGlbId(String glbId) {
        JsonObject user = find(users, "glb_id", glbId);
        JsonObject account = null;
        for (StandInServer.Backend backend : StandInServer.BACKENDS) {
            if (user == null && backend instanceof GloboIdBackend) account = ((GloboIdBackend) backend).byGlbId(glbId);
        }
        if (account == null) return user;
        user = object("glb_id", glbId);
        user.add("globo_id", account.get("globoId"));
        user.add("email_login", account.get("email"));
        user.add("nome_completo", account.get("name"));
        user.addProperty("tipo_usuario", "PF");
        return user;
    }

    private JsonObject byToken(String token) {
        for (JsonObject subscription : subscriptions.values()) {
            if (!token.isEmpty() && text(subscription, "purchase_token").equals(token)) return subscription;
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement user : users) {
            if (text(user.getAsJsonObject(), "email_login").equalsIgnoreCase(email)) return user.getAsJsonObject();
        }
        for (JsonObject subscription : subscriptions.values()) {
            if (text(subscription.getAsJsonObject("cadastro"), "email").equalsIgnoreCase(email)) return subscription;
        }
        return null;
    }

    /** 11 digits, not all alike, ending in the two mod-11 check digits. */
    private static boolean validCpf(String cpf) {
        String digits = cpf.replaceAll("\\D", "");
        if (digits.length() != 11 || digits.chars().distinct().count() == 1) return false;
        for (int n = 9; n <= 10; n++) {
            int sum = 0;
            for (int i = 0; i < n; i++) sum += (digits.charAt(i) - '0') * (n + 1 - i);
            int check = sum % 11 < 2 ? 0 : 11 - sum % 11;
            if (check != digits.charAt(n) - '0') return false;
        }
        return true;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (text(item.getAsJsonObject(), key).equals(value)) return item.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String header(Call call, String name) {
        String value = call.header(name);
        return value == null ? "" : value;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, value instanceof JsonElement ? (JsonElement) value : Data.GSON.toJsonTree(value));
        return object;
    }

    private static JsonObject errorBody(int code, String title, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("codigo_erro", code);
        error.addProperty("titulo", title);
        error.addProperty("descricao", description);
        error.addProperty("mensagem_atendimento", description);
        return error;
    }

    private static void error(Call call, int status, int code, String title) throws IOException {
        call.json(status, errorBody(code, title, title));
    }
}
