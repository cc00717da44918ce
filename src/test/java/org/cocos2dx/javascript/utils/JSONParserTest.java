/*
 * Checks JSONParser.getStringByKey on one fixed JSON object: dotted keys step into nested objects,
 * numbers come back as text, and a missing key, a null value or a missing step gives an empty
 * string.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JSONParserTest {

    private final JSONParser json = new JSONParser(
            "{\"dimond\": 6, \"ext\": {\"notifyUrl\": \"http://n\"}, \"gone\": null}");

    @Test
    public void dottedPathsReachIntoObjectsAndValuesReadAsText() {
        assertEquals("http://n", json.getStringByKey("ext.notifyUrl"));
        assertEquals("6", json.getStringByKey("dimond"));
    }

    @Test
    public void whatIsAbsentOrNullReadsAsEmpty() {
        assertEquals("", json.getStringByKey("zoneName"));
        assertEquals("", json.getStringByKey("gone"));
        assertEquals("", json.getStringByKey("ext.orderId"));
        // "dimond" holds the number 6, not an object, so stepping past it gives an empty string.
        assertEquals("", json.getStringByKey("dimond.value"));
        assertEquals("", json.getStringByKey("none.notifyUrl"));
    }
}
