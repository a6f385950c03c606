/*
 * Finds one hospital in the hospital2 group and returns its entries numbered "1. ...". The
 * constructor strips a numbering prefix from s. Parsing keeps two flags: inGroup while under the
 * top-level hospital2 key, and inHospital once a depth-4 string contains the stripped name. From
 * then on, depth-5 strings are buffered in tmp. When the next dict closes, they are filtered and
 * numbered into the result.
 */
package com.evsano.guahao.xml;

import android.util.Xml;

import com.evsano.guahao.utils.mLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Level3vParser implements Parser {
	String s;

	public Level3vParser(String s) {

		// Keeps the text after the first ". ", so "3. Name" becomes "Name". With no ". ", indexOf
		// gives -1, so the whole string is kept, trimmed.
		this.s = s.substring(s.indexOf(". ") + 1).trim();

		mLog.d("360GuaHao", "Level3vParser s : " + s);
	}

	@Override
	public List<String> parse(InputStream is) throws Exception {
		boolean inGroup = false;
		boolean inHospital = false;
		List<String> list = null;
		List<String> tmp = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<String>();
				tmp = new ArrayList<String>();
				break;

			case XmlPullParser.START_TAG:
				if (parser.getName().equals("key") && 2 == parser.getDepth()) {
					parser.next();
					String group = parser.getText();
					// Any other top-level key ends the hospital2 group.
					inGroup = group.equals("hospital2");
					if (inGroup) {
						parser.next();
						break;
					}
				}

				if (!inGroup) {
					parser.next();
					break;
				}

				if (parser.getName().equals("string") && 4 == parser.getDepth()) {
					parser.next();
					String name = parser.getText();
					if (name.contains(s)) {
						inHospital = true;
						parser.next();
						break;
					}

				}

				if (!inHospital) {
					parser.next();
					break;
				}

				if (parser.getName().equals("string") && 5 == parser.getDepth()) {
					parser.next();
					String key = parser.getText();
					tmp.add(key);
				}

				break;

			case XmlPullParser.END_TAG:
				if (inHospital && parser.getName().equals("dict")) { // done
					Iterator<String> iter = tmp.iterator();
					while (iter.hasNext()) {
						String k = iter.next();
						// Entries that start with 第 or equal 获得提名 are skipped before numbering, so
						// the numbers stay consecutive over the entries that remain.
						if (k.startsWith("第") || k.equals("获得提名")) {
							continue;
						}
						list.add((list.size() + 1) + ". " + k);
					}
					return list;
				}

				break;
			}
			type = parser.next();
		}

		return list;
	}

}
