package com.velratix.wit.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Chat page URLs and downloaded file names carry the lower-case hex MD5, two digits a byte.
 */
public class Md5UtilsTest {

    @Test
    public void lowerCaseHexKeepsLeadingZeros() {
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Utils.md5("a"));
    }
}
