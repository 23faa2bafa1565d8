/*
 * Reads a ShapeGroup from a JsonReader, looping while reader.s() is true and dispatching on the
 * index reader.R returns for names. Index 0 sets the name, 1 sets the hidden flag, and 2 collects
 * ContentItems parsed by ContentItemParser between reader.b() and reader.d(). Any other index goes
 * to reader.T().
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShapeGroupParser {

	public static JsonReader.a names = JsonReader.a.a("", "", "");

	public static ShapeGroup parse(JsonReader reader, AnimationComposition composition) throws IOException {
		List<ContentItem> items = new ArrayList<>();

		String name = null;
		boolean hidden = false;

		while (reader.s()) {
			switch (reader.R(names)) {
				case 0:
					name = reader.H();
					break;
				case 1:
					hidden = reader.y();
					break;
				case 2:
					reader.b();
					while (reader.s()) {
						ContentItem item = ContentItemParser.parse(reader, composition);
						// ContentItemParser may return null, and such items are dropped.
						if (item != null) {
							items.add(item);
						}
					}
					reader.d();
					break;
				default:
					reader.T();
			}
		}

		// If indices 0 or 1 never occur, name stays null and hidden stays false; the item list may
		// be empty.
		return new ShapeGroup(name, items, hidden);
	}
}
