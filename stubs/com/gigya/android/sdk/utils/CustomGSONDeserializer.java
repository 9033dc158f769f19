// Stand-in for the Gigya sign-in SDK (not the real one): reads a JSON object into a map of plain values, whole
// numbers as Integer or Long (Gson's default makes every number a Double).
package com.gigya.android.sdk.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recursively turns a Gson tree into values: objects into ordered maps, arrays into lists, decimal
 * or exponent numbers into Double, others into Integer when they fit, else Long.
 */
public class CustomGSONDeserializer implements JsonDeserializer<Map<String, Object>> {
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return (Map<String, Object>) read(json);
    }

    private Object read(JsonElement json) {
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) list.add(read(element));
            return list;
        }
        if (json.isJsonNull()) return null;
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isString()) return primitive.getAsString();
        String text = primitive.getAsString();
        if (text.contains(".") || text.contains("e") || text.contains("E")) return primitive.getAsDouble();
        long whole = Long.parseLong(text);
        return whole == (int) whole ? (Object) (int) whole : (Object) whole;
    }
}
