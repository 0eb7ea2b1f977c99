/*
 * Serves local image files to the web view and opens files in external apps. createResponse wraps
 * the stream from openLocalStream in a WebResourceResponse, with a MIME type looked up from the
 * URL. openLocalStream returns a stream only for URLs under external storage that name an existing
 * image file. openFile sends an ACTION_VIEW intent with read and write grants, a MIME type matched
 * by extension in MimeTypeUtils.MIME_MAP, and a Uri for the file.
 */
package com.velratix.wit.mvp.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.velratix.wit.e.file.FileTypeUtils;
import com.ljy.devring.e.e;
import com.ljy.devring.f.c;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class WebResourceUtils {
	public static WebResourceResponse createResponse(String url,final String cacheDir) {
		WebResourceResponse response = null;
		try {
			InputStream inputStream = openLocalStream(url,cacheDir);
			if (inputStream != null) {
				String mimeType = MimeTypeUtils.getMimeType(url);
				if (TextUtils.isEmpty(mimeType)) {
					// Used when no MIME type is found for the URL.
					mimeType = "application/x-javascript";
				}
				response = new WebResourceResponse(mimeType, "UTF-8", inputStream);


			}
		} catch (Exception e) {
			// Any exception, including an IOException from openLocalStream, leaves the response
			// null, so null means no local response.
			e.printStackTrace();
		}
		return response;
	}

	public static InputStream openLocalStream(String url,final String cacheDir) throws IOException {
		String sd= Environment.getExternalStorageDirectory().getPath();
		// A URL that does not contain the storage root returns null, even if it names a real file.
		if(TextUtils.isEmpty(url)||!url.contains(sd)) return null;

		if(url.contains(cacheDir)) {
			// A cacheDir prefix is cut off, e.g. cacheDir + "/storage/emulated/0/a.png" becomes
			// "/storage/emulated/0/a.png".
			url = url.substring(cacheDir.length(), url.length());
		}
		if(FileTypeUtils.isImage(url)) {
			File file = new File(url);
			if (file.exists()) return new FileInputStream(file);
		}

		return null;
	}


	public static void openFile(Context context, String path, File file) {
		if (context == null || path == null)
			return;
		String decode = Uri.decode(path);
		// The extension is taken after the last dot of the decoded path, so "a%20b.PDF" gives
		// "PDF". A path with no dot yields the whole string.
		String substring = decode.substring(decode.lastIndexOf(".") + 1,
				decode.length());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		String type = "";
		for (Map.Entry<String, Object> entry:
				MimeTypeUtils.MIME_MAP.entrySet()) {
			// Keys are compared case-sensitively. When no key matches, type stays "" and the
			// intent is still sent.
			if(entry.getKey().equals(substring)){
				type = (String) entry.getValue();
				break;
			}
		}
		// If no app accepts the intent, or the Uri cannot be built, the exception is caught and a
		// toast is shown instead.
		try {
			Uri data;
			data = c.a(context, file);
			e.b("------type:" + type);
			e.b("-----------uri=" + data);
			intent.setDataAndType(data, type);
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "未检测到可以打开此文件的应用。", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}
}
