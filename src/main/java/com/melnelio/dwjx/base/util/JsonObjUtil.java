package com.melnelio.dwjx.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fluent builder of a request's JSON object; keys keep the order they were added in.
 */
public class JsonObjUtil {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public static JsonObjUtil getInstance() {
        return new JsonObjUtil();
    }

    public JsonObjUtil addParam(String key, long value, boolean asString) {
        params.put(key, value);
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

    /** The JSON text; a null value is sent as JSON null. */
    public String toJsonString() {
        return new GsonBuilder().serializeNulls().create().toJson(params);
    }

    /** The JSON text; null values are left out. */
    public String toJsonByGson() {
        return new Gson().toJson(params);
    }
}
