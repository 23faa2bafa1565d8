package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model that writes itself to, and reads itself from, a JSON object (the player's media
 * resources, kept and passed around as JSON). Implementations need a no-argument constructor for
 * {@link JsonConverter}.
 */
public interface JsonSerializable {
    JSONObject toJson() throws JSONException;

    void fromJson(JSONObject object) throws JSONException;
}
