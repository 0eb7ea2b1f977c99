/*
 * Maps a web request URL to a path under the push directory by removing the API host prefix and
 * any query string. When FileCacheUtils flags that path, an existing entry there is renamed to the
 * same path with "0" appended. Every branch of the method returns null.
 */
package com.velratix.wit.mvp.image;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.e.file.FileUtils;
import com.velratix.wit.e.image.FileCacheUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;

public class LocalResourceInterceptor {
	static String pushCacheDir= UrlConfig.getPushCacheDir();
	static String pushDir=UrlConfig.getPushDir();

	public static WebResourceResponse interceptRequest(String url) {
		UrlConfig.toFullUrl(url);
		if (url.contains(UrlConfig.getApiHost())) {
			// For example, host + "/a/b.js?v=1" becomes "/a/b.js?v=1" here, and the next step
			// turns it into the path "/a/b.js".
			url = url.substring(UrlConfig.getApiHost().length(), url.length());
		}

		String path = url;
		if (url.contains("?")) {
			path = url.substring(0, url.indexOf("?"));
		}
		String filePath = pushDir + path;

		File file;
		if (FileCacheUtils.isZipDir(filePath)){
			File zipDirFile = new File(filePath);
			// The target is the same path with "0" appended, and the rename happens only if the
			// original entry exists.
			String tempPath = filePath+"0";
			file = new File(tempPath);
			if(zipDirFile.exists()){
				FileUtils.renameFile(zipDirFile.getPath(), tempPath);
			}
		}else{
			file = new File(filePath);
		}
		if (file.exists()) {
			return null;
		}

		return null;
	}
}
