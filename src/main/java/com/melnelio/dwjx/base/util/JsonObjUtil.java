package com.melnelio.dwjx.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fluent builder of a request's JSON object; keys keep the order they were added in.
 */
public class JsonObjUtil {
    private final Map<String, Object> params = new LinkedHashMap<>();

    /**
     * @return a new, empty builder
     */
    public static JsonObjUtil getInstance() {
        return new JsonObjUtil();
    }

    /**
     * @param asString true to send the number as a string, e.g. "42"
     */
    public JsonObjUtil addParam(String key, long value, boolean asString) {
        params.put(key, asString ? (Object) String.valueOf(value) : (Object) value);
        return this;
    }

    public JsonObjUtil addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public JsonObjUtil addParam(String key, List<Integer> values) {
        params.put(key, values);
        return this;
    }

    /**
     * @return the JSON text built as a Gson tree; a null value is sent as JSON null
     */
    public String toJsonString() {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Number) {
                object.addProperty(entry.getKey(), (Number) value);
            } else if (value instanceof List) {
                JsonArray array = new JsonArray();
                for (Object item : (List<?>) value) {
                    array.add((Integer) item);
                }
                object.add(entry.getKey(), array);
            } else {
                object.addProperty(entry.getKey(), (String) value);
            }
        }
        return object.toString();
    }

    /**
     * @return the JSON text written by Gson's serializer; null values are left out
     */
    public String toJsonByGson() {
        return new Gson().toJson(params);
    }
}
