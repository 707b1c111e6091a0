package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN: a small working replacement of the shop's PHP JSON API, which can't be reached from
 * here. It answers every script the app calls (under /api/) with the keys the app's Gson types read,
 * keeps users, products, comments and images in memory, and serves images back under /images/.
 * What an admin would enter (the category tree, packages, extra pages, banners) comes from
 * stubs/catalog.json; banner pictures are the placeholder files in stubs/banners/.
 *
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=shopstub.ShopApiStub -Dexec.classpathScope=test
 * It listens on the port of the shop.host property (the pom's default) or of the first argument.
 */
public class ShopApiStub {
    private final HttpServer server;
    private final JsonObject catalog;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(System.getProperty("shop.host", "http://127.0.0.1:18765/")).getPort();
        start(port);
        System.out.println("Shop API stub listening on http://127.0.0.1:" + port + "/api/");
    }

    public static ShopApiStub start(int port) throws IOException {
        return new ShopApiStub(port, new File("stubs"));
    }

    private ShopApiStub(int port, File folder) throws IOException {
        catalog = JsonParser.parseString(new String(Files.readAllBytes(new File(folder, "catalog.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement banner : catalog.getAsJsonArray("BANNER")) {
            String file = banner.getAsJsonObject().get("NAME").getAsString();
            images.put(file, Files.readAllBytes(new File(folder, "banners/" + file).toPath()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/images/", this::image);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void image(HttpExchange exchange) throws IOException {
        byte[] bytes = images.get(exchange.getRequestURI().getPath().substring("/images/".length()));
        exchange.getResponseHeaders().add("Content-Type", "image/" + (bytes != null && bytes[0] == (byte) 0x89 ? "png" : "jpeg"));
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private void api(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring("/api/".length());
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        Object reply;
        try {
            reply = answer(script, body, base);
        } catch (RuntimeException e) {
            reply = refusal("ID", "Bad request: " + e);
        }
        byte[] out = String.valueOf(reply == null ? "No such script" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", reply instanceof JsonObject ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        exchange.close();
    }

    private Object answer(String script, JsonObject body, String base) {
        switch (script) {
            case "Login.php": {
                JsonObject user = userBy("EMAIL_ID", s(body, "EMAIL_ID"));
                boolean ok = user != null && user.get("PASSWORD").getAsString().equals(s(body, "PASSWORD"));
                return wrap("LOGIN_USER_DETAILS", ok ? details(user, base, "Login successfully")
                        : refusal("ID", "Invalid Email ID or Password"));
            }
            case "Get_Cus_Status.php": {
                JsonObject user = userBy("ID", s(body, "USER_ID"));
                JsonObject status = refusal("ID", user == null ? "No such user" : "Active");
                status.addProperty("ID", user == null ? "0" : s(user, "ID"));
                status.addProperty("STATUS", user == null ? "0" : "1");
                return status;
            }
            case "LogOut.php": {
                JsonObject user = userBy("ID", s(body, "USER_ID"));
                JsonObject reply = refusal("ID", user == null ? "No such user" : "Logout successfully");
                reply.addProperty("ID", user == null ? "0" : s(user, "ID"));
                return reply;
            }
            case "Register_Customer.php": {
                if (userBy("EMAIL_ID", s(body, "EMAIL_ID")) != null) {
                    return refusal("ID", "Email ID already registered");
                }
                JsonObject user = new JsonObject();
                user.addProperty("ID", String.valueOf(nextId++));
                for (String key : Arrays.asList("EMAIL_ID", "PASSWORD", "NAME", "SHOPP", "ADDRESS", "CONTACT_NO",
                        "MOBILE_NO", "CAT_TYPE", "PACK_ID", "B_TYPE")) {
                    user.addProperty(key, s(body, key));
                }
                user.addProperty("IMG", storeImage(s(body, "LOGO")));
                users.add(user);
                JsonObject reply = refusal("ID", "Registered successfully, please login");
                reply.addProperty("ID", s(user, "ID"));
                return reply;
            }
            case "Change_Password.php": {
                JsonObject user = userBy("ID", s(body, "USER_ID"));
                if (user == null) {
                    return wrap("USER_DETAILS", refusal("ID", "No such user"));
                }
                for (String key : Arrays.asList("ADDRESS", "CONTACT_NO", "PASSWORD")) {
                    user.addProperty(key, s(body, key));
                }
                if (!s(body, "LOGO").isEmpty()) {
                    user.addProperty("IMG", storeImage(s(body, "LOGO")));
                }
                return wrap("USER_DETAILS", details(user, base, "Profile updated"));
            }
            case "Add_Product.php": {
                JsonObject product = new JsonObject();
                product.addProperty("ID", String.valueOf(nextId++));
                for (String key : Arrays.asList("CATEGORY_ID", "USER_ID", "SHOW_LIST", "P_CODE", "P_NAME", "P_INFO",
                        "P_PRICE", "P_LENGTH")) {
                    product.addProperty(key, s(body, key));
                }
                JsonArray imgs = new JsonArray();
                for (int i = 0; i < 4; i++) {
                    if (!s(body, "IMG_" + i).isEmpty()) {
                        JsonObject img = new JsonObject();
                        img.addProperty("IMG_ID", String.valueOf(nextId++));
                        img.addProperty("IMG_NAME", storeImage(s(body, "IMG_" + i)));
                        imgs.add(img);
                    }
                }
                product.add("IMAGES", imgs);
                products.add(product);
                StringBuilder list = new StringBuilder();
                for (JsonElement img : imgs) {
                    list.append(list.length() == 0 ? "" : ",").append(base).append(s(img.getAsJsonObject(), "IMG_NAME"));
                }
                JsonObject reply = refusal("P_ID", "Product uploaded successfully");
                reply.addProperty("P_ID", s(product, "ID"));
                reply.addProperty("IMG_LIST", list.toString());
                return reply;
            }
            case "Category_By_product_List.php": {
                JsonArray rows = new JsonArray();
                for (JsonObject product : products) {
                    if (s(product, "CATEGORY_ID").equals(s(body, "CATEGORY_ID")) && visible(product, s(body, "USER_ID"))) {
                        rows.add(row(product, base, true));
                    }
                }
                return rows.size() == 0 ? "Empty" : wrap("GET_PRODUCT_LIST_BY_CATEGORY", rows);
            }
            case "Cus_Self_Product_List.php": {
                JsonArray rows = new JsonArray();
                for (JsonObject product : products) {
                    if (s(product, "USER_ID").equals(s(body, "USER_ID"))) {
                        rows.add(row(product, base, false));
                    }
                }
                return wrap("GET_USER_PRODUCT_LIST", rows);
            }
            case "Delete_product.php": {
                JsonObject product = productBy(s(body, "ID"));
                JsonObject reply = refusal("ID", product == null ? "No such product" : "Product deleted successfully");
                if (product != null) {
                    products.remove(product);
                    reply.addProperty("ID", s(product, "ID"));
                }
                return reply;
            }
            case "Product_Description.php":
                return description(productBy(s(body, "ID")), base);
            case "Add_Comment.php": {
                JsonObject reply = new JsonObject();
                if (productBy(s(body, "PRODUCT_ID")) == null || s(body, "COMMENT").isEmpty()) {
                    reply.addProperty("status", "false");
                    reply.addProperty("MSG", "Comment not added");
                    return reply;
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("p_m_id", s(body, "PRODUCT_ID"));
                comment.addProperty("c_m_id", nextId++);
                comment.addProperty("c_l_id", s(body, "USER_ID"));
                comment.addProperty("comment", s(body, "COMMENT"));
                comments.add(comment);
                reply.addProperty("status", "true");
                reply.addProperty("MSG", "Comment added successfully");
                reply.add("data", comment);
                return reply;
            }
            case "Marg_Category_List.php": {
                JsonArray subs = new JsonArray();
                for (JsonElement main : catalog.getAsJsonArray("MAIN_CATEGORY")) {
                    subs.addAll(main.getAsJsonObject().getAsJsonArray("SUB_CAT"));
                }
                return wrap("JOIN_CATEGORY_LIST", subs);
            }
            case "Navigation_List.php":
                return wrap("MAIN_CATEGORY", catalog.get("MAIN_CATEGORY"));
            case "All_Customer_List.php": {
                JsonArray rows = new JsonArray();
                for (JsonObject user : users) {
                    if (!s(user, "ID").equals(s(body, "USER_ID"))) {
                        rows.add(pick(user, "ID", "NAME", "ADDRESS", "CONTACT_NO", "SHOPP"));
                    }
                }
                return wrap("ALL_CUSTOMER_LIST", rows);
            }
            case "Package_List.php":
                return wrap("PACKAGE_LIST", catalog.get("PACKAGE_LIST"));
            case "Extra_Page.php":
                return wrap("EXTRA_PAGE_LIST", catalog.get("EXTRA_PAGE_LIST"));
            case "Home.php": {
                JsonObject home = new JsonObject();
                home.add("BANNER", withUrls(catalog.getAsJsonArray("BANNER"), "NAME", base));
                JsonArray rows = new JsonArray();
                for (JsonObject product : products) {
                    if (visible(product, s(body, "USER_ID"))) {
                        rows.add(row(product, base, true));
                    }
                }
                home.add("PRODUCT", rows);
                return home;
            }
            default:
                return null;
        }
    }

    /**
     * A user sees their own products and those whose SHOW_LIST names them.
     */
    private boolean visible(JsonObject product, String userId) {
        return s(product, "USER_ID").equals(userId) || Arrays.asList(s(product, "SHOW_LIST").split(",")).contains(userId);
    }

    private JsonObject row(JsonObject product, String base, boolean withShop) {
        JsonObject row = pick(product, "ID", "P_CODE", "P_NAME", "P_PRICE");
        JsonArray imgs = product.getAsJsonArray("IMAGES");
        JsonObject first = imgs.size() > 0 ? imgs.get(0).getAsJsonObject() : new JsonObject();
        row.addProperty("IMG_ID", s(first, "IMG_ID"));
        row.addProperty("IMG_NAME", first.has("IMG_NAME") ? base + s(first, "IMG_NAME") : "");
        if (withShop) {
            row.addProperty("SHOPP", s(userBy("ID", s(product, "USER_ID")), "SHOPP"));
        }
        return row;
    }

    private JsonObject description(JsonObject product, String base) {
        if (product == null) {
            return refusal("ID", "No such product");
        }
        JsonObject reply = pick(product, "ID", "P_CODE", "P_NAME", "P_PRICE", "P_INFO", "P_LENGTH");
        reply.addProperty("CAT_NAME", categoryName(s(product, "CATEGORY_ID")));
        reply.add("IMG_LIST", withUrls(product.getAsJsonArray("IMAGES"), "IMG_NAME", base));
        JsonObject owner = details(userBy("ID", s(product, "USER_ID")), base, "");
        reply.add("CUS_INFO", pick(owner, "ID", "NAME", "ADDRESS", "SHOPP", "CONTACT_NO", "MOBILE_NO", "IMG", "EMAIL_ID", "PACK_ID"));
        JsonArray list = new JsonArray();
        for (JsonObject comment : comments) {
            if (s(comment, "p_m_id").equals(s(product, "ID"))) {
                list.add(comment);
            }
        }
        reply.add("Comment", list);
        return reply;
    }

    /**
     * Copies of the items with the stored image name under key made an absolute URL of the stub.
     */
    private static JsonArray withUrls(JsonArray items, String key, String base) {
        JsonArray copies = new JsonArray();
        for (JsonElement item : items) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.addProperty(key, base + s(copy, key));
            copies.add(copy);
        }
        return copies;
    }

    private String categoryName(String id) {
        for (JsonElement main : catalog.getAsJsonArray("MAIN_CATEGORY")) {
            for (JsonElement sub : main.getAsJsonObject().getAsJsonArray("SUB_CAT")) {
                if (s(sub.getAsJsonObject(), "ID").equals(id)) {
                    return s(sub.getAsJsonObject(), "NAME");
                }
            }
        }
        return "";
    }

    /**
     * The stored user with its image as an absolute URL and the reply's message.
     */
    private JsonObject details(JsonObject user, String base, String msg) {
        JsonObject copy = user == null ? new JsonObject() : user.deepCopy();
        copy.addProperty("IMG", s(copy, "IMG").isEmpty() ? "" : base + s(copy, "IMG"));
        copy.addProperty("MSG", msg);
        return copy;
    }

    private String storeImage(String base64) {
        if (base64.isEmpty()) {
            return "";
        }
        String name = "img" + (nextId++) + ".jpg";
        images.put(name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    private JsonObject userBy(String key, String value) {
        for (JsonObject user : users) {
            if (s(user, key).equalsIgnoreCase(value)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject productBy(String id) {
        for (JsonObject product : products) {
            if (s(product, "ID").equals(id)) {
                return product;
            }
        }
        return null;
    }

    /**
     * The app's refusal: the given id key set to "0", with a message.
     */
    private static JsonObject refusal(String idKey, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty(idKey, "0");
        reply.addProperty("MSG", msg);
        return reply;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add(key, value);
        return reply;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            to.addProperty(key, s(from, key));
        }
        return to;
    }

    private static String s(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
