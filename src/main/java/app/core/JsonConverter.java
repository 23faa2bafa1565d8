/*
 * Turns JsonSerializable models into org.json objects and arrays and back. fromJson makes an empty
 * model reflectively and lets the model fill itself, and the array methods run the single-item
 * methods once per element, keeping the elements' order.
 */
package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link JsonSerializable} models to and from JSON; null in gives null out. Reading
 * creates each model with its no-argument constructor.
 */
public final class JsonConverter {
    private JsonConverter() {
    }

    public static <T extends JsonSerializable> T fromJson(JSONObject object, Class<T> type) throws JSONException {
        if (object == null) return null;
        T model = newInstance(type);
        model.fromJson(object);
        return model;
    }

    public static JSONObject toJson(JsonSerializable model) throws JSONException {
        return model == null ? null : model.toJson();
    }

    public static <T extends JsonSerializable> ArrayList<T> fromJsonArray(JSONArray array, Class<T> type) throws JSONException {
        if (array == null) return null;
        ArrayList<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject yields null for an element that is not an object, so that position
            // gets a null entry; for example, [{...}, 5] reads as [model, null].
            list.add(fromJson(array.optJSONObject(i), type));
        }
        return list;
    }

    public static JSONArray toJsonArray(List<? extends JsonSerializable> list) throws JSONException {
        if (list == null) return null;
        JSONArray array = new JSONArray();
        for (JsonSerializable model : list) {
            array.put(toJson(model));
        }
        return array;
    }

    private static <T> T newInstance(Class<T> type) throws JSONException {
        try {
            // A constructor that is not accessible from here, or one that throws, also lands in
            // the catch, so callers only ever see JSONException.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JSONException(type.getName() + " has no usable no-argument constructor: " + e);
        }
    }
}
