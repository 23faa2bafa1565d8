package app.core;

import android.graphics.Color;
import android.graphics.PointF;

import androidx.annotation.ColorInt;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parsing helpers for points, colors and floats; every point result is multiplied by scale.
 */
public class LottiePointParser {

    public static final JsonReader.Options POINT_NAMES = JsonReader.Options.of("x", "y");

    public static PointF parseArrayPoint(JsonReader reader, float scale) throws IOException {
        reader.b();
        float x = (float) reader.D();
        float y = (float) reader.D();
        // Elements after x and y are allowed and consumed up to END_ARRAY.
        while (reader.N() != JsonReader.Token.END_ARRAY) {
            reader.T();
        }
        reader.d();
        return new PointF(x * scale, y * scale);
    }

    public static PointF parseNumberPoint(JsonReader reader, float scale) throws IOException {
        float x = (float) reader.D();
        float y = (float) reader.D();
        while (reader.s()) {
            reader.T();
        }
        return new PointF(x * scale, y * scale);
    }

    public static PointF parseObjectPoint(JsonReader reader, float scale) throws IOException {
        // An x or y missing from the object stays 0 before scaling.
        float x = 0f;
        float y = 0f;
        reader.c();
        while (reader.s()) {
            // Cases 0 and 1 follow the order of POINT_NAMES; other names fall to default.
            switch (reader.selectName(POINT_NAMES)) {
                case 0:
                    x = parseFloat(reader);
                    break;
                case 1:
                    y = parseFloat(reader);
                    break;
                default:
                    reader.S();
                    reader.T();
            }
        }
        reader.k();
        return new PointF(x * scale, y * scale);
    }

    @ColorInt
    public static int parseColor(JsonReader reader) throws IOException {
        reader.b();
        // Components are scaled by 255 and truncated, e.g. 0.5 becomes 127; alpha is always 255.
        int r = (int) (reader.D() * 255);
        int g = (int) (reader.D() * 255);
        int b = (int) (reader.D() * 255);
        while (reader.s()) {
            reader.T();
        }
        reader.d();
        return Color.argb(255, r, g, b);
    }

    public static PointF parsePoint(JsonReader reader, float scale) throws IOException {
        // Any token besides a number, array or object throws.
        switch (reader.N()) {
            case NUMBER:
                return parseNumberPoint(reader, scale);
            case BEGIN_ARRAY:
                return parseArrayPoint(reader, scale);
            case BEGIN_OBJECT:
                return parseObjectPoint(reader, scale);
            default:
                throw new IllegalArgumentException("Unknown point starts with " + reader.N());
        }
    }

    public static List<PointF> parsePointList(JsonReader reader, float scale) throws IOException {
        List<PointF> points = new ArrayList<>();
        reader.b();
        // Each list element must be an array; the loop ends at the first token that isn't.
        while (reader.N() == JsonReader.Token.BEGIN_ARRAY) {
            reader.b();
            points.add(parsePoint(reader, scale));
            reader.d();
        }
        reader.d();
        return points;
    }

    public static float parseFloat(JsonReader reader) throws IOException {
        JsonReader.Token token = reader.N();

        switch (token) {
            case NUMBER:
                return (float) reader.D();
            // Only the first element of an array is used.
            case BEGIN_ARRAY:
                reader.b();
                float val = (float) reader.D();
                while (reader.s()) {
                    reader.T();
                }
                reader.d();
                return val;
            default:
                throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
    }
}
