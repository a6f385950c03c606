/*
 * Implements Parser by collecting, in document order, the text of every key element at depth 3 of
 * a UTF-8 XML stream. It returns as soon as the first dict element closes.
 */
package com.evsano.guahao.xml;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Level1kParser implements Parser {

	public Level1kParser() {
	}

	@Override
	public List<String> parse(InputStream is) throws Exception {
		List<String> list = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				// getEventType reports START_DOCUMENT first, which creates the list before any key
				// is added.
				list = new ArrayList<String>();
				break;
			case XmlPullParser.START_TAG:
				String value;
				if (parser.getName().equals("key") && 3 == parser.getDepth()) {
					// Moves onto the key's text event; the loop's next() then steps past it.
					parser.next();
					value = parser.getText();
					list.add(value);
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("dict")) { // done
					return list;
				}
				break;
			}
			type = parser.next();
		}

		return list;
	}

}
