/*
 * Returns the numbered string entries of one group. It scans depth-3 key elements until it finds
 * one whose text is contained in the constructor's string s. It then adds the text of each
 * following string element as "1. text", "2. text" and so on, and returns when an array element
 * closes.
 */
package com.evsano.guahao.xml;

import android.util.Xml;

import com.evsano.guahao.utils.mLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Level1vParser implements Parser {
	String s;

	public Level1vParser(String s) {
		mLog.d("360GuaHao", "Level1vParser s : " + s);
		this.s = s;
	}

	@Override
	public List<String> parse(InputStream is) throws Exception {
		boolean inGroup = false;
		List<String> list = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<String>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("key") && 3 == parser.getDepth()) {
					parser.next();
					String group = parser.getText();
					// The test is whether s contains the key text, so s "2. Dental" selects key
					// "Dental", but an earlier key "Dent" would match first.
					if (s.contains(group)) {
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
					// The number is the list size before adding, plus one, so entries read 1., 2.,
					// 3. in document order.
					list.add((list.size() + 1) + ". " + parser.getText());					
				}
				break;
			case XmlPullParser.END_TAG:
				if (inGroup && parser.getName().equals("array")) { // done
					return list;
				}
				break;
			}
			type = parser.next();
		}

		return list;
	}

}
