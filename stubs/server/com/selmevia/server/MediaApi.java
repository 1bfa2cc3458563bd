/*
 * Backend stand-in (test code): movies, live channels, messages and the mall-host articles
 * (banners, notices, FAQ, courses, agreements) of the stand-in backend (apis.md groups F and G).
 */
package com.selmevia.server;

import static com.selmevia.server.BackendServer.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selmevia.server.BackendServer.Call;
import com.selmevia.server.BackendServer.Fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MediaApi {

    private MediaApi() {
    }

    static void register(BackendServer s) {
        State st = s.state;

        // ---- articles on the mall hosts (GET, plain JSON); {id} is the last path segment
        s.on("/api/front/article/list/{id}", false, c -> BackendServer.page(articles(s, c, true), c.page(), c.limit()));
        s.on("/api/front/article/banner/list/{id}", false, c -> BackendServer.page(articles(s, c, false), 1, 100));
        s.on("/api/front/article/hot/list/{id}", false, c -> BackendServer.page(articles(s, c, false), 1, 100));
        s.on("/api/front/article/info", false, c -> {
            int id = c.integer("id", -1);
            for (JsonObject a : s.catalogue.list("articles")) {
                if (Catalogue.num(a, "id") == id) {
                    a.remove("category");
                    return a;
                }
            }
            throw new Fail("文章不存在");
        });

        // ---- messages
        s.on("/api/el/msg/msgs", true, c -> {
            List<Object> rows = new ArrayList<>();
            for (int i = c.user.messages.size() - 1; i >= 0; i--) {
                State.Message m = c.user.messages.get(i);
                rows.add(bean("id", m.id, "message", m.message, "readFlag", m.readFlag, "time", m.time, "title", m.title,
                        "isExpand", false));
            }
            return BackendServer.page(rows, c.page(), c.limit());
        });
        s.on("/api/el/msg/readCount", true, c -> {
            int n = 0;
            for (State.Message m : c.user.messages) {
                if (m.readFlag == 0) {
                    n++;
                }
            }
            return n;
        });
        s.on("/api/el/msg/readAll", true, c -> {
            c.user.messages.forEach(m -> m.readFlag = 1);
            return null;
        });
        s.on("/api/el/msg/delAll", true, c -> {
            c.user.messages.clear();
            return null;
        });
        s.on("/api/el/msg/delOnce", true, c -> {
            long id = c.lng("id", -1);
            if (!c.user.messages.removeIf(m -> m.id == id)) {
                throw new Fail("消息不存在");
            }
            return null;
        });

        // ---- movies
        s.on("/api/el/m2/movieAll", true, c -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject row : s.catalogue.list("movieRows")) {
                String rule = Catalogue.str(row, "rule");
                List<JsonObject> movies = movies(s, c);
                if (rule.equals("category")) {
                    movies.removeIf(m -> Catalogue.num(m, "categoryId") != row.get("categoryId").getAsInt());
                }
                String key = rule.equals("new") ? "year" : rule.equals("commend") ? "commend"
                        : rule.equals("score") ? "pingFen" : "hot";
                movies.sort(Comparator.comparing((JsonObject m) -> m.get(key).getAsDouble()).reversed());
                rows.add(bean("title", Catalogue.str(row, "title"), "categoryId", Catalogue.str(row, "categoryId"),
                        "movies", beans(s, movies, 6)));
            }
            return rows;
        });
        s.on("/api/el/m2/hps", true, c -> {
            int id = c.integer("id", 1);
            List<Object> rows = new ArrayList<>();
            for (JsonObject cat : s.catalogue.list("movieCategories")) {
                if (Catalogue.num(cat, "id") != id) {
                    continue;
                }
                for (JsonElement e : cat.getAsJsonArray("subsets")) {
                    JsonObject sub = e.getAsJsonObject();
                    List<JsonObject> movies = subset(s, c, Catalogue.str(sub, "id"));
                    if (!movies.isEmpty()) {
                        rows.add(bean("title", Catalogue.str(sub, "name"), "categoryId", Catalogue.str(sub, "id"),
                                "movies", beans(s, movies, 6)));
                    }
                }
            }
            return rows;
        });
        s.on("/api/el/m2/exchange", true, c -> {
            String subSet = c.str("subSet");
            List<JsonObject> movies = subSet.contains("_") ? subset(s, c, subSet) : category(s, c, c.integer("id", 0));
            int limit = Math.max(1, c.integer("limit", 6));
            if (movies.isEmpty()) {
                return new ArrayList<>();
            }
            String key = c.user.uid + "|" + subSet;
            int from = st.batchCursor.getOrDefault(key, 0) + limit;
            if (from >= movies.size()) {
                from = 0;
            }
            st.batchCursor.put(key, from);
            List<JsonObject> batch = new ArrayList<>();
            for (int i = 0; i < Math.min(limit, movies.size()); i++) {
                batch.add(movies.get((from + i) % movies.size()));
            }
            return beans(s, batch, limit);
        });
        s.on("/api/el/m2/movieInfo", true, c -> {
            JsonObject m = movie(s, c.integer("id", -1));
            int id = Catalogue.num(m, "id");
            st.movieVisits.merge(id, 1, Integer::sum);
            return detail(s, m, c.user, c.str("source"));
        });
        s.on("/api/el/m2/recommend", true, c -> {
            int mid = c.integer("mid", -1);
            String subSet = c.str("subSet");
            List<JsonObject> movies = subSet.isEmpty() ? category(s, c, c.integer("id", 0)) : subset(s, c, subSet);
            if (movies.size() <= 1) {
                movies = category(s, c, c.integer("id", 0));
            }
            movies.removeIf(m -> Catalogue.num(m, "id") == mid);
            return beans(s, movies, 6);
        });
        s.on("/api/el/m2/withTypes", true, c -> {
            JsonObject m = movie(s, c.integer("id", -1));
            List<JsonObject> movies = category(s, c, Catalogue.num(m, "categoryId"));
            movies.removeIf(x -> Catalogue.num(x, "id") == Catalogue.num(m, "id"));
            return beans(s, movies, 6);
        });
        s.on("/api/el/m2/search", true, c -> {
            String title = c.str("title").trim();
            List<Object> rows = new ArrayList<>();
            for (JsonObject m : movies(s, c)) {
                if (Catalogue.str(m, "title").contains(title) || Catalogue.str(m, "actor").contains(title)) {
                    rows.add(movieBean(s, m));
                }
            }
            return BackendServer.page(rows, c.page(), c.limit());
        });
        s.on("/api/el/m2/insertHistory", true, c -> {
            int movieId = c.integer("movieId", -1);
            movie(s, movieId);
            c.user.movieHistory.removeIf(h -> h.get("movieId").equals(movieId));
            c.user.movieHistory.add(bean("movieId", movieId, "collect", c.integer("collect", 0),
                    "minute", c.integer("minute", 0), "totalTime", c.integer("totalTime", 0), "time", BackendServer.now()));
            return null;
        });
        s.on("/api/el/m2/isHistory", true, c -> {
            int id = c.integer("id", -1);
            for (Map<String, Object> h : c.user.movieHistory) {
                if (h.get("movieId").equals(id)) {
                    return h;
                }
            }
            return null;
        });
        s.on("/api/el/m2/happenError", true, c -> {
            movie(s, c.integer("id", -1));
            st.errorReports.add(bean("id", c.integer("id", -1), "source", c.str("source"), "uid", c.user.uid,
                    "time", BackendServer.now()));
            return null;
        });
        s.on("/api/el/m2/movieUp", true, c -> {
            int id = Catalogue.num(movie(s, c.integer("id", -1)), "id");
            if (c.user.movieUp.containsKey(id)) {
                throw new Fail("已经点过赞了");
            }
            c.user.movieUp.put(id, 1);
            st.movieUps.merge(id, 1, Integer::sum);
            return null;
        });
        s.on("/api/el/m2/movieDown", true, c -> {
            int id = Catalogue.num(movie(s, c.integer("id", -1)), "id");
            if (c.user.movieUp.remove(id) == null) {
                throw new Fail("还没有点赞");
            }
            st.movieUps.merge(id, -1, Integer::sum);
            return null;
        });
        s.on("/api/el/m2/movieScore", true, c -> {
            int id = Catalogue.num(movie(s, c.integer("id", -1)), "id");
            int score = c.integer("score", 0);
            if (score < 1 || score > 10) {
                throw new Fail("评分须在1到10之间");
            }
            if (c.user.movieScore.containsKey(id)) {
                throw new Fail("已经评过分了");
            }
            c.user.movieScore.put(id, score);
            int[] sum = st.movieScores.computeIfAbsent(id, k -> new int[2]);
            sum[0] += score;
            sum[1]++;
            return null;
        });
        s.on("/api/el/m2/liveStreams", true, c -> {
            String subSet = c.str("subSet");
            List<Object> out = new ArrayList<>();
            for (JsonObject l : s.catalogue.list("lives")) {
                if (subSet.isEmpty() || subSet.equals(Catalogue.str(l, "subSet"))) {
                    l.remove("subSet");
                    out.add(l);
                }
            }
            return out;
        });
    }

    static void message(BackendServer s, State.User u, String title, String text) {
        State.Message m = new State.Message();
        m.id = s.state.nextId();
        m.title = title;
        m.message = text;
        m.time = BackendServer.now();
        u.messages.add(m);
    }

    private static List<JsonObject> articles(BackendServer s, Call c, boolean byKeyword) {
        int category = c.integer("pathId", c.integer("id", -1));
        String keyword = c.str("keyword").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.catalogue.list("articles")) {
            if (Catalogue.num(a, "category") == category && (!byKeyword || keyword.isEmpty()
                    || Catalogue.str(a, "title").contains(keyword) || Catalogue.str(a, "synopsis").contains(keyword))) {
                a.remove("category");
                out.add(a);
            }
        }
        return out;
    }

    private static List<JsonObject> movies(BackendServer s) {
        return s.catalogue.list("movies");
    }

    /** The films of the platform the request names (source), or all when it names none. */
    private static List<JsonObject> movies(BackendServer s, Call c) {
        String source = c.str("source");
        List<JsonObject> out = movies(s);
        out.removeIf(m -> !source.isEmpty() && !onPlatform(m, source));
        return out;
    }

    private static boolean onPlatform(JsonObject m, String platform) {
        return m.getAsJsonArray("platforms").contains(new JsonPrimitive(platform));
    }

    private static List<JsonObject> subset(BackendServer s, Call c, String subSet) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : movies(s, c)) {
            if (Catalogue.str(m, "categotySubset").equals(subSet)) {
                out.add(m);
            }
        }
        return out;
    }

    private static List<JsonObject> category(BackendServer s, Call c, int id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : movies(s, c)) {
            if (Catalogue.num(m, "categoryId") == id) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject movie(BackendServer s, int id) {
        for (JsonObject m : movies(s)) {
            if (Catalogue.num(m, "id") == id) {
                return m;
            }
        }
        throw new Fail("影片不存在");
    }

    private static String pingFen(BackendServer s, JsonObject m) {
        int[] sum = s.state.movieScores.get(Catalogue.num(m, "id"));
        double base = m.get("pingFen").getAsDouble();
        if (sum == null) {
            return String.format("%.1f", base);
        }
        return String.format("%.1f", (base * 10 + sum[0]) / (10 + sum[1]));
    }

    private static int ups(BackendServer s, JsonObject m) {
        return Catalogue.num(m, "vodUp") + s.state.movieUps.getOrDefault(Catalogue.num(m, "id"), 0);
    }

    private static Map<String, Object> movieBean(BackendServer s, JsonObject m) {
        return BackendServer.bean("id", Catalogue.num(m, "id"), "note", Catalogue.str(m, "note"),
                "categotySubset", Catalogue.str(m, "categotySubset"), "director", Catalogue.str(m, "director"),
                "commend", Catalogue.num(m, "commend"), "title", Catalogue.str(m, "title"), "hot", Catalogue.num(m, "hot"),
                "cover", Catalogue.str(m, "cover"), "actor", Catalogue.str(m, "actor"), "vodSub", Catalogue.str(m, "vodSub"),
                "categoryId", Catalogue.num(m, "categoryId"), "pingFen", pingFen(s, m), "vodUp", ups(s, m));
    }

    private static List<Object> beans(BackendServer s, List<JsonObject> movies, int max) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < Math.min(max, movies.size()); i++) {
            out.add(movieBean(s, movies.get(i)));
        }
        return out;
    }

    /** The detail names the requested platform when the film is on it, else the film's first one. */
    private static Map<String, Object> detail(BackendServer s, JsonObject m, State.User u, String asked) {
        int id = Catalogue.num(m, "id");
        String platform = onPlatform(m, asked) ? asked : m.getAsJsonArray("platforms").get(0).getAsString();
        StringBuilder source = new StringBuilder();
        JsonArray episodes = m.getAsJsonArray("episodes");
        for (JsonElement e : episodes) {
            if (source.length() > 0) {
                source.append('#');
            }
            source.append(e.getAsJsonArray().get(0).getAsString()).append('$').append(e.getAsJsonArray().get(1).getAsString());
        }
        List<Object> actors = new ArrayList<>();
        for (String a : Catalogue.str(m, "actor").split(",")) {
            if (!a.trim().isEmpty()) {
                actors.add(BackendServer.bean("actor", a.trim(), "cover", s.baseUrl() + "img/actor-" + a.trim().hashCode() + ".png",
                        "post", "演员"));
            }
        }
        return BackendServer.bean("id", (long) id, "categoryId", Catalogue.num(m, "categoryId"),
                "categotySubset", Catalogue.str(m, "categotySubset"), "title", Catalogue.str(m, "title"),
                "alias", Catalogue.str(m, "title"), "cover", Catalogue.str(m, "cover"), "up", ups(s, m),
                "language", Catalogue.str(m, "language"), "year", Catalogue.str(m, "year"),
                "director", Catalogue.str(m, "director"), "actors", Catalogue.str(m, "actor"), "inyinTitle", "",
                "letter", "", "area", Catalogue.str(m, "area"), "introduction", Catalogue.str(m, "introduction"),
                "hot", Catalogue.num(m, "hot"), "commend", Catalogue.num(m, "commend"), "createTime", 0, "updateTime", 0,
                "tag", Catalogue.str(m, "vodSub"), "total", episodes.size(), "note", Catalogue.str(m, "note"),
                "visits", Catalogue.num(m, "visits") + s.state.movieVisits.getOrDefault(id, 0), "pingFen", pingFen(s, m),
                "sourceSeparate", platform, "source", source.toString(), "sourceConvertUrl", s.baseUrl() + "media/",
                "sourceConvertUrl0", s.baseUrl() + "media/", "upFlag", u.movieUp.containsKey(id) ? 1 : 0,
                "scoreFlag", u.movieScore.containsKey(id) ? 1 : 0, "jsonArray", new ArrayList<>(), "actor", actors);
    }
}
