/*
 * Builds and caches the shared Gson used to turn server JSON into model objects and back. inst()
 * lazily creates one instance, under the class lock, whose Date deserializer tries several text
 * patterns in turn and whose String deserializer turns numeric values into plain decimal text,
 * with HTML escaping turned off. Date output goes through GsonUTCdateAdapter, which is registered
 * on the separate gsonTemp instance built when the class loads. The pattern objects are static and
 * shared between threads, so parsing locks each one while it is in use.
 */
package com.selbeto.ascora.sync;

import com.selbeto.ascora.utils.AscUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

/**
 * Singleton access to a Gson object<br/>
 * Translates json from server to Ascora object and vice versa
 */
public class GsonSing {

    private static Gson gsonInstance;
    private static Gson gsonTemp;
    /**
     * Public and shared; a SimpleDateFormat keeps state while parsing and formatting, so threads
     * sharing it must not use it at the same time, which is why the deserializer below locks each
     * pattern.
     */
    public static SimpleDateFormat GSON_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static SimpleDateFormat ASC_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat ASC_DATE_FORMAT2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.US);
    private static SimpleDateFormat ASC_DATE_FORMAT3 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.US);


    /**
     * Order matters: the deserializer stops at the first pattern that parses, so a value fitting
     * an earlier pattern never reaches a later one.
     */
    private static SimpleDateFormat[] formats = new SimpleDateFormat[]{ASC_DATE_FORMAT, GSON_DATE_FORMAT,
            ASC_DATE_FORMAT2, ASC_DATE_FORMAT3};

    static {
        // Built once at class load with only the date serializer registered, independently of the
        // lazily built instance.
        gsonTemp = new GsonBuilder().registerTypeAdapter(Date.class, new GsonUTCdateAdapter()).create();
    }

    /**
     * Synchronized so that two threads calling it for the first time cannot both build an
     * instance; later calls return the cached one.
     */
    public static synchronized Gson inst() {
        if (gsonInstance == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
                    Date date;

                    // Missing or empty text gives a null date instead of a parse error.
                    if (json == null || AscUtils.isEmpty(json.getAsString())) {
                        date = null;

                    } else {
                        date = null;
                        // Stops at the first pattern that succeeds; a ParseException only moves on
                        // to the next pattern, and if none match the date stays null. Example:
                        // text with a 'T' between date and time fails the first pattern at that
                        // separator and is then parsed by the second.
                        for (int i = 0; date == null && i < formats.length; i++) {
                            try {
                                // Locks the pattern object itself, because SimpleDateFormat is not
                                // thread-safe and these instances are static.
                                synchronized (formats[i]) {
                                    date = formats[i].parse(json.getAsString());
                                }
                            } catch (ParseException e) {
                            }
                        }
                    }
                    return date;
                }
            });

            builder.registerTypeAdapter(String.class, new JsonDeserializer<String>() {
                @Override
                public String deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
                    String result;
                    // getAsJsonPrimitive throws for JSON objects and arrays, so only primitive
                    // values are accepted for String fields.
                    JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
                    if (jsonPrimitive.isString())
                        result = jsonPrimitive.getAsString();
                    else {
                        // Non-string primitives such as numbers and booleans are read as text, and
                        // numbers are normalised through BigDecimal so exponent notation becomes
                        // plain digits: 1E+3 becomes "1000", while true stays "true".
                        String pre = jsonPrimitive.getAsString();
                        BigDecimal number = isNumber(pre);
                        if (number != null) pre = number.toPlainString();
                        result = pre;
                    }
                    return result;
                }
            });
            gsonInstance = builder
                    .disableHtmlEscaping()
                    .create();
        }
        return gsonInstance;
    }

    /**
     * Returns null both when the key is absent and when its value is JSON null; otherwise returns
     * the value's text.
     */
    private static String getJsonVal(JsonObject jsonObject, String jsonKey) {
        if (!jsonObject.has(jsonKey))
            return null;

        JsonElement jsonElement = jsonObject.get(jsonKey);

        return jsonElement.isJsonNull() ? null : jsonElement.getAsString();
    }

    /**
     * Returns the parsed number, or null when the text is not a valid decimal, so one call serves
     * as both test and conversion.
     */
    private static BigDecimal isNumber(String str) {
        try {
            return new BigDecimal(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Replaces oldKey's value with a nested object holding that value under newKey, so {"a":"x"}
     * with newKey "b" becomes {"a":{"b":"x"}}. The same object is changed and returned, and it is
     * returned unchanged when oldKey is absent.
     */
    private static JsonObject swapValue(JsonObject jsonObject, String oldKey, String newKey) throws JSONException {
        if (jsonObject.get(oldKey) == null)
            return jsonObject;

        String oldValue = jsonObject.get(oldKey).getAsString();
        jsonObject.remove(oldKey);

        JsonObject newObject = new JsonObject();
        newObject.addProperty(newKey, oldValue);
        jsonObject.add(oldKey, newObject);

        return jsonObject;
    }

    /**
     * Writes each date as text in GSON_DATE_FORMAT; the method is synchronized on this adapter
     * instance, not on the shared format object.
     */
    public static class GsonUTCdateAdapter implements JsonSerializer<Date> {
        public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(GSON_DATE_FORMAT.format(date));
        }
    }

}
