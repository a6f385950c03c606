/*
 * Turns each array element into a one-entry map, with the first string inside it as the key and
 * the last later string as the value. Closing the array stores the pair and resets both. The maps
 * are returned in document order, in a list created at START_DOCUMENT.
 */
package com.evsano.guahao.xml;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class Output3Parser {

	public Output3Parser() {
	}

	public List<Map<String, String>> parse(InputStream is) throws Exception {
		List<Map<String, String>> list = null;
		String k = null;
		String v = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {

			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<Map<String, String>>();
				break;

			case XmlPullParser.START_TAG:
				if (parser.getName().equals("string")) {
					parser.next();        //point to next event
					// k is set only while it is null. In an array of three strings the third
					// overwrites the second as the value, and an array with one string maps that
					// string to null.
					if(k == null){
						k = parser.getText();
					}else{
						v = parser.getText();
					}
				}
				break;

			case XmlPullParser.END_TAG:
				if (parser.getName().equals("array")) {
					Map<String, String> map = new HashMap<String, String>();
					map.put(k, v);
					list.add(map);
					k = null;
					v = null;
				}
				break;
			}

			event = parser.next();
		}

		return list;
	}

}
