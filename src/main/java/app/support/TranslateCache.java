/*
 * Translates text through the Microsoft Translator REST API and keeps results in an in-memory LRU
 * cache of 100 entries. translate keys each text by its MD5 hex digest and reads a cached value
 * made of a language code, a separator and the translation. Only on a miss does it post the text
 * with OkHttp and parse the first translation from the JSON reply. Each new result is stored and
 * triggers scheduleSave, which keeps at most one pending save that exports the whole cache as JSON
 * into SharedPreferences. cache and saveScheduled are static state shared by all callers.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lv.chatgpt.MyApplication;

import app.data.CacheManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class TranslateCache {

    /**
     * Capacity counts entries, since sizeOf is not overridden; adding the 101st key evicts the
     * least recently used one.
     */
    public static  LruCache<String, String> cache = new LruCache<>(100);

    /**
     * Set from the moment a save is scheduled until saveCacheToPrefs finishes, so calls in between
     * add no further task.
     */
    public static boolean saveScheduled = false;

    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest messageDigest = MessageDigest.getInstance(MD5);
            messageDigest.update(s.getBytes(StandardCharsets.UTF_8));
            byte[] digest = messageDigest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255 instead of a negative int, and one-digit values get a
                // leading zero, e.g. 0x0A becomes "0a", which yields a 32-character hex string.
                int unsignedByte = b & 0xFF;
                if (Integer.toHexString(unsignedByte).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(unsignedByte));
                } else {
                    hexString.append(Integer.toHexString(unsignedByte));
                }
            }
            return hexString.toString();
        } catch (Exception ignored) {
        }
        // Reached only when hashing throws; translate then uses the text itself as the key.
        return "";
    }

    public static String requestTranslation(String appKey, String text) {
        String translation = null;
        try {
            // create url
            HttpUrl apiUrl = buildTranslateUrl("en");
            // create request body
            Request request = buildTranslateRequest(appKey, text,apiUrl);
            // send request
            Response response = new OkHttpClient().newCall(request).execute();
            // parse response
            JsonElement jsonRoot = new JsonParser().parse(response.body().string());
            // The reply is parsed by Gson, turned back into a string and read as an org.json
            // JSONArray. A reply that is not an array, such as an error object, throws there.
            // Every failure, network errors included, is caught as Throwable and gives null.
            translation = parseTranslation(new JSONArray(jsonRoot.toString()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return translation;
    }

    public static HttpUrl buildTranslateUrl(String targetLang) {
        return new HttpUrl.Builder()
                .scheme("https")
                .host("api.cognitive.microsofttranslator.com")
                .addPathSegment("translate")
                .addQueryParameter("api-version", "3.0")
                .addQueryParameter("to", targetLang)
                .addQueryParameter("profanityAction","Deleted")
                .build();
    }

    public static Request buildTranslateRequest(String appKey, String text, HttpUrl url) {

        // 用 Gson 生成请求体，保证文本被正确转义
        JsonObject textItem = new JsonObject();
        // The body is a one-element array such as [{"Text":"hello"}].
        textItem.addProperty("Text", text);
        JsonArray textArray = new JsonArray();
        textArray.add(textItem);
        String jsonStr = textArray.toString();

        RequestBody reqBody =  RequestBody.create( MediaType.parse( "application/json" ),jsonStr);

        return new Request.Builder()
                .url(url)
                .post(reqBody)
                .addHeader("Ocp-Apim-Subscription-Key", appKey)
                .addHeader("Content-type", "application/json")
                .build();
    }

    public static String parseTranslation(JSONArray jsonArray) {
        String translation = null;
        try {
            jsonArray.getJSONObject(0);
            // Reads [{"translations":[{"text":...}]}]. An empty array throws JSONException and
            // gives null. A missing translations array makes optJSONArray return null, and the
            // resulting NullPointerException reaches requestTranslation's catch. A missing text
            // gives "" from optString.
            translation = jsonArray
                    .getJSONObject(0)
                    .optJSONArray("translations")
                    .getJSONObject(0)
                    .optString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return translation;
    }

    public static void scheduleSave() {
        if (saveScheduled) {
            // 已经有了一个定时任务，直接返回
            return;
        }

        // 标记为已有定时任务
        saveScheduled = true;

        // 延迟10秒保存数据到SharedPreferences
        DelayUtils.schedule((Runnable) () -> {
            saveCacheToPrefs();
        }, 10, TimeUnit.SECONDS);
    }


    public static void saveCacheToPrefs() {
        // Output cache to file
        String fileContent = exportCacheJson();

        // Save the fileContent to SharedPreferences
        SharedPreferences.Editor editor = getCachePrefs().edit();
        editor.putString("translate_file", fileContent);
        // commit writes synchronously and blocks the calling thread until the data is stored.
        editor.commit(); // 同步提交

        // 将标记重置为没有正在执行的定时任务
        saveScheduled = false;

        Log.d("fileContent: ",fileContent);

    }

    public static SharedPreferences getCachePrefs() {
      return MyApplication.getInstance().getSharedPreferences("translate_file", Context.MODE_PRIVATE);
    }

    public static String translate(String text) {
        try {
            // 生成 MD5 格式的 key
            String key = md5(text);

            // The raw text becomes the key only when md5 returned an empty string.
            if (TextUtils.isEmpty(key)) {
                // 将字符串转换为字节数组
                byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
                // 将字节数组转换回字符串，并使用文本编码为UTF-8来确保不会出现乱码
                key = new String(textBytes, StandardCharsets.UTF_8);
            }
            // 尝试从缓存中获取数据
            String cachedData = cache.get(key);
            // A miss becomes "", which extractCachedText returns unchanged, so the code falls
            // through to a network request.
            if (cachedData == null) {
                cachedData = "";
            }
            // 获取目标语言
            String targetLangCode = getTargetLanguage(false);
            // 从缓存数据中提取以目标语言开头的翻译文本
            String translation = extractCachedText(cachedData, targetLangCode);
            // 如果找到了翻译文本，则直接返回
            if (!TextUtils.isEmpty(translation)) {
                Log.d("getCache"," key:"+key+", value: "+translation);
                return translation;
            }

            // appKey is read from CacheManager on each miss.
            translation = requestTranslation(CacheManager.getInstance().appKey,text);

            // Failures and empty results are not cached, so the same text is requested again next
            // time.
            if (translation == null || TextUtils.isEmpty(translation))
                return null;

            // 缓存翻译结果
            cache.put(key,targetLangCode+"[:|;|;|:]"+translation);

            scheduleSave();

            return translation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTargetLanguage(boolean jsSide) {
        String languageCode = IdGenerator.getLanguageCode();
        if ("zh".equals(languageCode)) {
            String country = IdGenerator.getCountry2();
            // 如果国家不为空，并且不是 "CN"，则使用繁体中文的语言代码
            if (!country.isEmpty() && !"CN".equals(country)) {
                // Example: language zh with country TW gives zh-Hant, or zh-TW when jsSide is
                // true; zh with CN or with an empty country stays zh, and other languages pass
                // through unchanged.
                languageCode = jsSide ? "zh-TW" : "zh-Hant";
            }
        }
        return languageCode;
    }

    public static String extractCachedText(String cachedData, String targetLang) {
        // 提取以目标语言开头的翻译文本
        String translation = cachedData;
        // The separator is 9 characters long, hence the +9. With target de, "de[:|;|;|:]Hallo"
        // yields "Hallo" and "fr[:|;|;|:]Bonjour" yields ""; data without the separator is
        // returned whole.
        if (cachedData.contains("[:|;|;|:]")) {
            translation = "";
            String lang = cachedData.substring(0, cachedData.indexOf("[:|;|;|:]"));
            if (!lang.isEmpty() && lang.equals(targetLang)) {
                translation = cachedData.substring(cachedData.indexOf("[:|;|;|:]") + 9);
                // The literal text "null" counts as no translation.
                if (translation.equals("null")) {
                    translation = "";
                }
            }
        }
        return translation;
    }


    public static String exportCacheJson() {
        try {
            // snapshot returns a copy ordered from least to most recently accessed, so iterating
            // over it does not reorder the live cache.
            Map<String, String> exportMap = cache.snapshot();

            JsonArray jsonArray = new JsonArray();
            // Each entry becomes {"k": md5 key, "v": tagged value}.
            for (Map.Entry<String, String> entry : exportMap.entrySet()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("k",entry.getKey());
                jsonObject.addProperty("v",entry.getValue());
                jsonArray.add(jsonObject);
            }

            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
