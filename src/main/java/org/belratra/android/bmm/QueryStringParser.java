package org.belratra.android.bmm;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * Parses a query string into a key to value table, where a repeated key keeps its last value.
 */
public class QueryStringParser {

	private Hashtable<String, String> dict;
	
	public QueryStringParser(String queryString) {
		
		this.dict = new Hashtable<String, String>();
		
		if (queryString != null) {
			// split string into parts
			String[] elements = queryString.split("&");
			
			// parse out key/value pairs
			for (int i = 0; i < elements.length; i++) {
				try {
					// split parts into key/value pairs
					String[] parts = elements[i].split("=");
					
					// key is always the first element
					String key = URLDecoder.decode(parts[0], "UTF-8");
					
					// value can be zero or more elelments
					String value = parts.length == 1 ? "" :
						URLDecoder.decode(parts[1], "UTF-8");
		
					// add to lookup dictionary
					this.dict.put(key, value);
				}
				catch (UnsupportedEncodingException | IllegalArgumentException ex) {
					// do nothing, skip this guy
				}
			}
		}
	}

	public boolean keyExists(String key) {
		return this.dict.containsKey(key);
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String valueForKey(String key) {
		return this.dict.get(key);
	}
	
	public String[] keys() {
		String[] a = new String[this.dict.size()];
		return this.dict.keySet().toArray(a);
	}
}
