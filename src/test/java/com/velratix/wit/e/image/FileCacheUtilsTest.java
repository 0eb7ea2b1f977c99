package com.velratix.wit.e.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velratix.wit.config.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The WebView serves a server file from its local copy under the push folder when there is one.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCacheUtilsTest {

    @Test
    public void serverPathIsCachedWhenItsLocalCopyExists() throws Exception {
        File copy = new File(UrlConfig.getPushDir() + "/uimages/a.jpg");
        copy.getParentFile().mkdirs();
        copy.createNewFile();

        assertTrue(FileCacheUtils.isCached("/uimages/a.jpg"));
        assertTrue(FileCacheUtils.isCached(UrlConfig.getApiHost() + "/uimages/a.jpg?v=2"));
        assertFalse(FileCacheUtils.isCached("/uimages/b.jpg"));
        assertFalse(FileCacheUtils.isCached(""));
        // an unpacked archive is a folder
        assertTrue(FileCacheUtils.isZipDir(copy.getParent()));
        assertFalse(FileCacheUtils.isZipDir(copy.getPath()));
    }
}
