/*
 * Wraps a remote translation service in blocking calls, plus helpers that encode requests and read
 * its JSON array replies. translate joins numbered fragments with buildQueryParams, sends them,
 * and picks the first non-empty n_r value through parseTranslation. submitTranslation sends one
 * word, and parseSaveResponse turns the reply into a map keyed by position, or by -1 once an n_r
 * value appears. Each network method catches exceptions and falls back to a default, an empty list
 * or the map built so far.
 */
package app.remote;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lv.chatgpt.bean.DB3;
import com.lv.chatgpt.bean.ImgGifStyles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.net.ApiClient;
import app.network.ApiService;
import retrofit2.Response;

/**
 * Calls the woaifanyi.com translation API.
 */
public class WoaiTranslator {

    /**
     * Returns defaultValue when the call throws, the body is null, or no object carries a
     * non-empty n_r; exceptions from parsing are caught here too.
     */
    public static String translate(HashMap<Integer, String> params, String defaultValue) {
        try {
            // Adding the current millisecond count to the query makes each request URL distinct.
            String url = "https://www.woaifanyi.com/api/2.0/get/?ajaxtimestamp=" + System.currentTimeMillis();
            String joined = buildQueryParams(params);
            Response<JsonArray> response = ApiClient.getInstance()
                .createService(ApiService.class)
                .sendConversationList(url, joined)
                .execute();
            return parseTranslation(response, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static HashMap<Integer, String> submitTranslation(String word) {
        HashMap<Integer, String> map = new HashMap<>();
        try {
            String url = "https://www.woaifanyi.com/api/2.0/save/?ajaxtimestamp=" + System.currentTimeMillis();
            Response<JsonArray> response = ApiClient.getInstance()
                .createService(ApiService.class)
                .translate(url, word, 1, 4)
                .execute();
            // If parsing throws partway, the catch below returns this same map with the entries
            // already added.
            return parseSaveResponse(response, map);
        } catch (Exception e) {
            e.printStackTrace();
            return map;
        }
    }

    public static String buildQueryParams(HashMap<Integer, String> params) {
        StringBuilder query = new StringBuilder();
        // Reads keys 1 through size() in order, so keys are expected to run 1..n; for example
        // {1="hi", 2="you"} gives "1_hi,2_you", and an empty map gives "".
        for (int i = 0; i < params.size(); i++) {
            query.append(i + 1).append("_").append(params.get(i + 1));
            if (i != params.size() - 1) {
                query.append(",");
            }
        }
        return query.toString();
    }

    public static String parseTranslation(Response<JsonArray> response, String defaultValue) {
        JsonArray body = response.body();
        if (body == null) {
            return defaultValue;
        }
        for (int i = 0; i < body.size(); i++) {
            Set<Map.Entry<String, JsonElement>> entrySet = body.get(i).getAsJsonObject().entrySet();
            // Objects with two or fewer entries are skipped, so an n_r value in such an object is
            // never returned.
            if (entrySet == null || entrySet.size() <= 2) {
                continue;
            }
            for (Map.Entry<String, JsonElement> next : entrySet) {
                if (next == null || next.getKey() == null) {
                    continue;
                }
                // getAsString throws on an object or array value; translate's catch then returns
                // the default.
                if (next.getKey().equals("n_r") && next.getValue() != null && !TextUtils.isEmpty(next.getValue().getAsString())) {
                    return next.getValue().getAsString();
                }
            }
        }
        return defaultValue;
    }

    public static List<ImgGifStyles> fetchGifStyles() {
        List<ImgGifStyles> list = new ArrayList<>();
        try {
            Response<List<ImgGifStyles>> response = ApiClient.getInstance()
                .createService(ApiService.class)
                .getGifStyles()
                .execute();
            List<ImgGifStyles> styles = response.body();
            if (styles != null && !styles.isEmpty()) {
                list.addAll(styles);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is never null: a failed call or an empty or null body leaves it empty.
        return list;
    }

    public static HashMap<Integer, String> parseSaveResponse(Response<JsonArray> response, HashMap<Integer, String> map) {
        JsonArray body = response.body();
        if (body == null) {
            return map;
        }
        for (int i = 0; i < body.size(); i++) {
            Set<Map.Entry<String, JsonElement>> entries = body.get(i).getAsJsonObject().entrySet();
            String best = "";
            if (entries != null) {
                for (Map.Entry<String, JsonElement> entry : entries) {
                    if (entry == null) {
                        continue;
                    }
                    // An n_r entry wins outright: earlier positions are discarded, and the map
                    // holds only -1 mapped to its value.
                    if (entry.getKey() != null && entry.getKey().equals("n_r")) {
                        map.clear();
                        map.put(-1, entry.getValue().getAsString());
                        return map;
                    }
                    String candidate = entry.getValue().getAsString();
                    // Only a strictly longer value replaces the current one, so among equal
                    // lengths the first wins; for example "ab", "xyz", "abc" give "xyz".
                    if (best.length() < candidate.length()) {
                        best = candidate;
                    }
                }
            }
            if (!TextUtils.isEmpty(best)) {
                // Keys are 1-based array positions, and an element with only empty values adds
                // nothing. For [{"a":"x","b":"xyz"},{"n_r":"ok"}], the map first gets 1=xyz and
                // then becomes {-1=ok}.
                map.put(i + 1, best);
            }
        }
        return map;
    }

    public static DB3 newDb3Record(String pypy, int type, int tagId) {
        return new DB3(pypy, type, tagId);
    }
}
