/*
 * Backend stand-in (test code): the catalogue content of the stand-in backend (articles, banners,
 * notices, FAQ, courses, movies, live channels, ranks, cards, tasks and the other read-only
 * lists), read from the plain data file catalogue.json beside this class. "{base}" in its text
 * stands for the stand-in's base URL.
 */
package com.selmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Catalogue {

    final JsonObject root;

    private Catalogue(JsonObject root) {
        this.root = root;
    }

    static Catalogue load(String baseUrl) {
        try (InputStream in = open()) {
            String text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            return new Catalogue(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The data file from the class path (test resources), else from its place in the source tree,
     * relative to the project directory the tests run in.
     */
    private static InputStream open() throws IOException {
        InputStream in = Catalogue.class.getResourceAsStream("catalogue.json");
        if (in != null) {
            return in;
        }
        java.nio.file.Path file = java.nio.file.Paths.get("stubs/server/com/selmevia/server/catalogue.json");
        if (java.nio.file.Files.isRegularFile(file)) {
            return java.nio.file.Files.newInputStream(file);
        }
        throw new IllegalStateException("catalogue.json is neither on the class path nor at " + file.toAbsolutePath());
    }

    /** A copy of the named top-level array, as a list of objects. */
    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = root.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    JsonObject object(String key) {
        return root.getAsJsonObject(key).deepCopy();
    }

    String string(String key) {
        return root.get(key).getAsString();
    }

    int integer(String key) {
        return root.get(key).getAsInt();
    }

    java.math.BigDecimal decimal(String key) {
        return root.get(key).getAsBigDecimal();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
