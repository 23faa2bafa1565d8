/*
 * Reads Lottie JSON values from a streaming JsonReader into points, point lists, colours and
 * floats. parsePoint peeks at the next token and dispatches to the bare-number, array or object
 * form, and each coordinate is multiplied by the caller's scale. parsePointList calls parsePoint
 * once per nested array. Extra trailing values are skipped so that the reader always ends up just
 * past the value it consumed.
 */
package app.core;

import android.graphics.Color;
import android.graphics.PointF;

import androidx.annotation.ColorInt;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LottiePointParser {

    public static final JsonReader.Options POINT_NAMES = JsonReader.Options.of("x", "y");

    /**
     * Expects at least two numbers. For example, [10, 20, 0] with scale 2 gives (20, 40), and the
     * third value is skipped.
     */
    public static PointF parseArrayPoint(JsonReader reader, float scale) throws IOException {
        reader.beginArray();
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        while (reader.peek() != JsonReader.Token.END_ARRAY) {
            reader.skipValue();
        }
        reader.endArray();
        return new PointF(x * scale, y * scale);
    }

    /**
     * Used when the reader is already inside an array and the next token is a number, so this
     * method neither opens nor closes the array. parsePointList, for example, closes it after the
     * call returns.
     */
    public static PointF parseNumberPoint(JsonReader reader, float scale) throws IOException {
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        while (reader.hasNext()) {
            reader.skipValue();
        }
        return new PointF(x * scale, y * scale);
    }

    /**
     * Missing x or y keys default to 0, and each coordinate may be a number or an array, because
     * both are read through parseFloat. For example, {"x": [3], "y": 4} with scale 1 gives (3, 4).
     */
    public static PointF parseObjectPoint(JsonReader reader, float scale) throws IOException {
        float x = 0f;
        float y = 0f;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(POINT_NAMES)) {
                case 0:
                    x = parseFloat(reader);
                    break;
                case 1:
                    y = parseFloat(reader);
                    break;
                default:
                    // Reached for any key not in POINT_NAMES; both the name and its value must be
                    // consumed before the loop can continue.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        return new PointF(x * scale, y * scale);
    }

    @ColorInt
    public static int parseColor(JsonReader reader) throws IOException {
        reader.beginArray();
        // Components are fractions from 0 to 1, scaled to 0 to 255 and truncated. For example, [1,
        // 0.5, 0] becomes (255, 127, 0), and alpha is always 255 whatever follows.
        int r = (int) (reader.nextDouble() * 255);
        int g = (int) (reader.nextDouble() * 255);
        int b = (int) (reader.nextDouble() * 255);
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return Color.argb(255, r, g, b);
    }

    public static PointF parsePoint(JsonReader reader, float scale) throws IOException {
        switch (reader.peek()) {
            case NUMBER:
                return parseNumberPoint(reader, scale);
            case BEGIN_ARRAY:
                return parseArrayPoint(reader, scale);
            case BEGIN_OBJECT:
                return parseObjectPoint(reader, scale);
            default:
                // Strings, booleans, nulls and any other tokens cannot start a point and are
                // rejected.
                throw new IllegalArgumentException("Unknown point starts with " + reader.peek());
        }
    }

    public static List<PointF> parsePointList(JsonReader reader, float scale) throws IOException {
        List<PointF> points = new ArrayList<>();
        reader.beginArray();
        // The loop continues only while each element is itself an array. For example, [[1, 2], [3,
        // 4]] yields two points, because each inner array is opened here and parsePoint then sees
        // a number.
        while (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            points.add(parsePoint(reader, scale));
            reader.endArray();
        }
        reader.endArray();
        return points;
    }

    /**
     * Accepts a bare number, or an array whose first number is used. For example, [0.5, 9] gives
     * 0.5 and the 9 is skipped.
     */
    public static float parseFloat(JsonReader reader) throws IOException {
        JsonReader.Token token = reader.peek();

        switch (token) {
            case NUMBER:
                return (float) reader.nextDouble();
            case BEGIN_ARRAY:
                reader.beginArray();
                float val = (float) reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
                return val;
            default:
                throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
    }
}
