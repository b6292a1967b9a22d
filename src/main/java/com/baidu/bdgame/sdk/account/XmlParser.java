/*
 * Reads a file with Android's pull parser and returns the text inside the first start tag whose
 * name matches, closing the stream either way.
 */
package com.baidu.bdgame.sdk.account;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class XmlParser {

    /** The text of the first element named tag in the file, or null when there is none. */
    static String parseElementText(File file, String tag) throws XmlPullParserException, IOException {
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks events until END_DOCUMENT, and a match returns at once, so later elements of
            // the same name are never read.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    // nextText throws XmlPullParserException when the element holds child elements
                    // rather than only text.
                    return parser.nextText();
                }
            }
        }
        return null;
    }
}
