/*
 * Turns a JSON keyframe array read from a JsonReader into typed keyframe holders. Each public
 * parse method picks a ValueParser and a scale factor, passes them with the composition to
 * KeyframesParser.parse, and wraps the returned list in its holder type. Points, colors, and
 * floats by default use ScaleUtils.density() as the factor, while every other kind uses 1.0f.
 */
package app.core;

import androidx.annotation.Nullable;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.List;

public class KeyframeParsers {

    public static TextKeyframes parseText(JsonReader jsonReader, Composition composition) throws IOException {
        return new TextKeyframes(parseKeyframes(jsonReader, composition, TextParser.INSTANCE));
    }

    public static PointKeyframes parsePoint(JsonReader jsonReader, Composition composition) throws IOException {
        return new PointKeyframes(parseKeyframesScaled(jsonReader, ScaleUtils.density(), composition, PointParser.INSTANCE));
    }

    public static ColorValueKeyframes parseColorValue(JsonReader jsonReader, Composition composition) throws IOException {
        return new ColorValueKeyframes(parseKeyframes(jsonReader, composition, ColorValueParser.INSTANCE));
    }

    public static VectorKeyframes parseVector(JsonReader jsonReader, Composition composition) throws IOException {
        return new VectorKeyframes(parseKeyframes(jsonReader, composition, VectorParser.INSTANCE));
    }

    public static GradientKeyframes parseGradient(JsonReader jsonReader, Composition composition) throws IOException {
        return new GradientKeyframes(parseKeyframes(jsonReader, composition, GradientParser.INSTANCE));
    }

    public static ColorKeyframes parseColor(JsonReader jsonReader, Composition composition) throws IOException {
        return new ColorKeyframes(parseKeyframesScaled(jsonReader, ScaleUtils.density(), composition, ColorParser.INSTANCE));
    }

    public static FloatKeyframes parseFloat(JsonReader jsonReader, Composition composition) throws IOException {
        return parseFloat(jsonReader, composition, true);
    }

    /**
     * With z true the factor is ScaleUtils.density(), for example 3.0f when that returns 3.0f;
     * with z false it is 1.0f.
     */
    public static FloatKeyframes parseFloat(JsonReader jsonReader, Composition composition, boolean z) throws IOException {
        return new FloatKeyframes(parseKeyframesScaled(jsonReader, z ? ScaleUtils.density() : 1.0f, composition, FloatParser.INSTANCE));
    }

    /**
     * The int i is handed to the IntegerParser constructor, and these keyframes are not
     * density-scaled.
     */
    public static IntegerKeyframes parseInteger(JsonReader jsonReader, Composition composition, int i) throws IOException {
        return new IntegerKeyframes(parseKeyframes(jsonReader, composition, new IntegerParser(i)));
    }

    /**
     * May return null, as marked; the public wrappers pass that value straight into their holder
     * constructors without a check.
     */
    @Nullable
    public static <T> List<Keyframe<T>> parseKeyframesScaled(JsonReader jsonReader, float f, Composition composition, ValueParser<T> parser) throws IOException {
        return KeyframesParser.parse(jsonReader, composition, f, parser);
    }

    @Nullable
    public static <T> List<Keyframe<T>> parseKeyframes(JsonReader jsonReader, Composition composition, ValueParser<T> parser) throws IOException {
        // Same as parseKeyframesScaled with a factor of 1.0f.
        return KeyframesParser.parse(jsonReader, composition, 1.0f, parser);
    }
}
