/*
 * Unit tests of QueryStringParser. Keys and values are URL-decoded (%20 and + become spaces, %26
 * becomes &), a key with no = maps to the empty string, a repeated key keeps its last value, an
 * absent key gives null, and a null query has no keys.
 */
package org.belratra.android.bmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class QueryStringParserTest {

	@Test
	public void decodesPairsAndKeepsTheLastValueOfARepeatedKey() {
		QueryStringParser q = new QueryStringParser("a%20b=first&flag&a%20b=c+d%26e");
		assertEquals("c d&e", q.valueForKey("a b"));
		assertEquals("", q.valueForKey("flag"));
		assertNull(q.valueForKey("m"));
		// Only the set of distinct keys is compared, not their order.
		assertEquals(new HashSet<String>(Arrays.asList("a b", "flag")), new HashSet<String>(Arrays.asList(q.keys())));
	}

	@Test
	public void nullQueryHasNoKeys() {
		QueryStringParser q = new QueryStringParser(null);
		assertEquals(0, q.keys().length);
		assertFalse(q.keyExists("m"));
	}
}
