/*
 * read wraps an XML string in a UTF-8 stream for ReadPList. The first test covers nested dicts,
 * strings, true and false, integer, real, an empty string, an empty dict and an array, and checks
 * lookups both by key and by position. The second test checks that malformed XML and a root that
 * is not a dict both give null.
 */
package com.miromex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PListLoader reads the plist types the atlases, patterns and decorations use, in file order. */
@RunWith(RobolectricTestRunner.class)
public class PListLoaderTest {
	private static SingleDictionary<Object> read(String xml) {
		return PListLoader.ReadPList(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void readsThePlistTypes() {
		SingleDictionary<Object> root = read("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
				+ "<plist version=\"1.0\">\n<dict>\n"
				+ "\t<key>frames</key>\n\t<dict>\n"
				+ "\t\t<key>b.png</key>\n\t\t<dict><key>frame</key><string>{{2,4},{30,40}}</string><key>rotated</key><false/></dict>\n"
				+ "\t\t<key>a.png</key>\n\t\t<dict><key>frame</key><string>{{0,0},{1,1}}</string><key>rotated</key><true/></dict>\n"
				+ "\t\t<key>empty.png</key>\n\t\t<dict/>\n"
				+ "\t</dict>\n"
				+ "\t<key>metadata</key>\n\t<dict><key>format</key><integer>2</integer><key>scale</key><real>0.5</real>"
				+ "<key>name</key><string/><key>list</key><array><integer>7</integer><string>x</string></array></dict>\n"
				+ "</dict>\n</plist>\n");

		SingleDictionary<Object> frames = (SingleDictionary<Object>) root.ObjectWithKey("frames");
		// "empty.png" maps to an empty dict yet still counts as one of the three entries.
		assertEquals(3, frames.Size());
		// Keys keep file order: "b.png" is at index 0 though "a.png" would sort first.
		assertEquals("b.png", frames.KeyWithID(0));
		assertEquals("a.png", frames.KeyWithID(1));
		SingleDictionary<Object> b = (SingleDictionary<Object>) frames.ObjectWithID(0);
		assertEquals("{{2,4},{30,40}}", b.ObjectWithKey("frame"));
		assertEquals(Boolean.FALSE, b.ObjectWithKey("rotated"));
		assertEquals(Boolean.TRUE, ((SingleDictionary<Object>) frames.ObjectWithKey("a.png")).ObjectWithKey("rotated"));
		// A self-closing <dict/> reads as a dictionary of size 0.
		assertEquals(0, ((SingleDictionary<Object>) frames.ObjectWithKey("empty.png")).Size());

		SingleDictionary<Object> meta = (SingleDictionary<Object>) root.ObjectWithKey("metadata");
		// The expected values are boxed, so the integer must be read as an Integer and the real as
		// a Float.
		assertEquals(2, meta.ObjectWithKey("format"));
		assertEquals(0.5f, meta.ObjectWithKey("scale"));
		// A self-closing <string/> reads as the empty string, not null.
		assertEquals("", meta.ObjectWithKey("name"));
		SingleDictionary<Object> list = (SingleDictionary<Object>) meta.ObjectWithKey("list");
		// An array reads as a dictionary keyed by index strings, so "0" holds 7, and the position
		// lookup reaches element 1.
		assertEquals(7, list.ObjectWithKey("0"));
		assertEquals("x", list.ObjectWithID(1));
	}

	@Test
	public void unreadableInputGivesNull() {
		// An unclosed <string> makes the document unreadable, which gives null.
		assertNull(read("<plist version=\"1.0\"><dict><key>a</key><string>unclosed</dict>"));
		assertNull(read("<plist version=\"1.0\"><string>not a dict</string></plist>"));
	}
}
