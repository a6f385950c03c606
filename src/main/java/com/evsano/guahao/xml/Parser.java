/*
 * Reads a stream into a list of strings and may throw any parse failure.
 */
package com.evsano.guahao.xml;

import java.io.InputStream;
import java.util.List;

public interface Parser {
	List<String> parse(InputStream is) throws Exception;
}
