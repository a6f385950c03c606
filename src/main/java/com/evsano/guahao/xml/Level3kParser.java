/*
 * Reads the group under the first key whose text is hospital1. From there it gathers string texts
 * into tmp. Each time an array element closes, it keeps only the first string gathered and clears
 * the rest, so the result holds the first string of each array in order until the document ends.
 */
package com.evsano.guahao.xml;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Level3kParser implements Parser {

	public Level3kParser() {
	}

	@Override
	public List<String> parse(InputStream is) throws Exception {
		boolean inGroup = false;
		List<String> list = null;
		List<Object> tmp = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<String>();
				tmp = new ArrayList<Object>();
				break;

			case XmlPullParser.START_TAG:
				// Once inGroup is set it stays true, so later keys are not tested again and the
				// strings of every later array are also collected.
				if (!inGroup && parser.getName().equals("key")) {
					parser.next();
					String group = parser.getText();
					if (group.equals("hospital1")) {
						inGroup = true;
						parser.next();
						break;
					}
				}

				if (!inGroup) {
					parser.next();
					break;
				}
				
				if (parser.getName().equals("string")) {
					parser.next();
					String value = parser.getText();
					tmp.add(value);
				}
				break;

			case XmlPullParser.END_TAG:
				if (inGroup && parser.getName().equals("array")) { // done
					list.add("" + tmp.get(0));
					tmp.clear();
				}
				break;
			}
			type = parser.next();
		}

		return list;
	}

}
