/*
 * Static file helpers with no shared state: resolving Uris to paths through DocumentsContract and
 * MediaStore, creating, appending, reading, renaming, copying and deleting files, copying asset
 * trees out to storage, and formatting sizes. Calls chain in one direction: appendLine uses
 * createFile, which uses createDirectory, and getPath hands media and content Uris to queryData.
 * Most methods catch their own exceptions and return a fallback, such as null, "", false or a File
 * that may not exist, rather than throwing.
 */
package com.velratix.wit.e.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ljy.devring.e.e;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

/**
 * Turns a file, content or document Uri into a file path; null when it has none.
 * <p>
 * Paths are joined by plain concatenation, so a directory argument must end in a separator:
 * "/sdcard/log/" plus "a.txt" gives "/sdcard/log/a.txt".
 */
public class FileUtils {

    /**
     * Checks run in a fixed order: file scheme, then document Uris by authority, then plain
     * content Uris. Any other scheme, or a document Uri from an authority not listed, gives null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            // A document id has the form type:rest, so "image:42" splits into ["image", "42"]; an
            // id without a colon yields a one-element array.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Only the primary volume is mapped to a path; ids on any other volume give null.
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" -> <external>/DCIM/a.jpg
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // "raw:/storage/.../a.pdf"; other download ids have no path
                return "raw".equals(split[0]) && split.length > 1 ? split[1] : null;
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // Media document types other than image, video or audio keep this generic external
                // files table.
                Uri contentUri = MediaStore.Files.getContentUri("external");
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Looks the row up by _id, so "image:42" queries the Images table with _id = 42.
                return queryData(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Plain content Uris are queried as they are, with no selection, and the first row's
            // _data is taken.
            return queryData(context, uri, null, null);
        }
        return null;
    }

    /**
     * The "_data" column of the first row, or null.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // try-with-resources closes the cursor on every path, including the early return inside
        // the block.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ex) {
            // Any exception from the resolver or the cursor gives the same null as an empty
            // result.
            return null;
        }
        return null;
    }

    /**
     * Write a String to a File.
     */
    public static void appendLine(String text, String filePath, String fileName) {
        // Creates the directory and the file first, so the exists() branch below only runs if that
        // creation failed.
        createFile(filePath, fileName);
        // This must match the path createFile built, so both depend on filePath ending in a
        // separator.
        String fullPath = filePath + fileName;
        // Each call appends exactly one CRLF-terminated line.
        text = text + "\r\n";
        try {
            File file = new File(fullPath);
            // 如果文件不存在，则新建一个
            if (!file.exists()) {
                e.a("FileUtils" , "Create the file:" + fullPath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // "rwd" mode writes content through to storage on every write. Seeking to the current
            // length appends rather than overwrites.
            try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                raf.seek(file.length());
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                raf.write(text.getBytes());
            }
        } catch (Exception ex) {
            // Errors stop here, so the caller cannot tell whether the line was written.
            e.c("FileUtils" , "Error on write File:" + ex.toString());
        }
    }

    // 新建目录和文件 传入目录名和文件名
    public static File createFile(String filePath, String fileName) {
        // Returns the File object whether or not the directory or file could be created.
        File file = null;
        // The directory comes first so createNewFile has a parent to create the file in.
        FileUtils.createDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            // An existing file is left as it is, neither truncated nor replaced.
            if (!file.exists())
                file.createNewFile();
        } catch (Exception ex) {
            ex.printStackTrace();
            e.c("FileUtils" , "makeFilePath error:" + ex);
        }
        return file;
    }

    // 新建目录 传入目录名
    public static void createDirectory(String filePath) {
        File file = null;
        try {
            // mkdirs also creates missing parent directories, and leaves an existing directory
            // untouched.
            file = new File(filePath);
            if (!file.exists())
                file.mkdirs();
        } catch (Exception ex) {
            e.c("FileUtils" , "makeRootDirectory error:" + ex);
        }
    }

    /**
     * 递归删除文件夹内容 并删除文件夹
     *
     * @param file
     */
    public static void deleteRecursively(File file) {
        // Children are deleted before their directory because File.delete only removes empty
        // directories.
        if (file.isDirectory()) {
            // For example, a/ holding b.txt and c/d.txt is removed in the order b.txt, d.txt, c,
            // a.
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            // 删除该文件夹
            file.delete();
        } else if (file.exists()) {
            // 删除文件
            file.delete();
        }
    }

    /**
     * Deletes any existing file at the path, or makes its parent directories, but does not create
     * the file itself.
     */
    public static File recreateFile(String filePath) {
        // After this returns, no file is left at the path unless the delete failed. A directory at
        // the path is removed only if it is empty.
        File file = new File(filePath);
        if (!file.exists()) {
            // Creating the parents gives a later stream on the returned path a directory to write
            // into.
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /**
     * Reads as UTF-8 and ends every line with "\n". Returns "" for a directory or on any read
     * error.
     */
    public static String readFile(File file) {
        // Lines are appended to this as they are read, so a read that fails partway returns the
        // lines read up to that point.
        String result = "";
        // A missing path is not a directory, so it goes on to FileInputStream, lands in the
        // FileNotFoundException branch and still returns "".
        if (file.isDirectory()) {
            e.b("FileUtils" , "The File doesn't not exist " + file.getName().toString() + file.getPath().toString());
        } else {
            try (InputStream instream = new FileInputStream(file)) {
                InputStreamReader inputreader = new InputStreamReader(
                        instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                // readLine drops each terminator and the loop adds a single "\n". An empty file
                // gives "", and a last line with no newline gains one.
                while ((line = buffreader.readLine()) != null) {
                    // Line endings are normalised: "a\r\nb" comes back as "a\nb\n".
                    result += line + "\n";
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                e.c("FileUtils" , "The File doesn't not exist." + ex.toString());
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
                e.c("FileUtils" , "UnsupportedEncodingException--->" + ex.toString());
            } catch (IOException ex) {
                ex.printStackTrace();
                e.c("FileUtils" , "IOException--->" + ex.toString());
            }
        }
        return result;
    }

    // 拷贝assets 文件夹下的文件
    public static void copyAssets(Context context, String assetDir, String dir) {
        try {
            // AssetManager.list returns an empty array for a file, so a zero-length listing is
            // copied as one file to dir. Otherwise dir is made a directory and each entry is
            // copied recursively.
            String[] files = context.getAssets().list(assetDir);
            if (files.length <= 0) {
                try (InputStream in = context.getAssets().open(assetDir);
                     FileOutputStream out = new FileOutputStream((new File(dir)))) {
                    int content;
                    // Copies in 1024-byte chunks and writes only the count read, so the last,
                    // shorter chunk is not padded.
                    byte[] buffer = new byte[1024];
                    while ((content = in.read(buffer)) != -1) {
                        out.write(buffer, 0, content);
                    }
                    out.flush();
                }
            } else {
                File file = new File(dir);
                file.mkdirs();
                int size = files.length;
                for (int i = 0; i < size; i++) {
                    // For example, assetDir "web" with the entry "index.jsp" and dir "/sdcard/w"
                    // copies the asset "web/index.jsp" to "/sdcard/w/index.html".
                    String fileName = dir + "/" + files[i];
                    // Only the destination name changes to .html; the asset path below keeps the
                    // .jsp name.
                    if (fileName.endsWith(".jsp")) {// jsp后缀改为html
                        fileName = fileName.replace(".jsp", ".html");
                    }
                    copyAssets(context, assetDir + "/" + files[i], fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns File.renameTo's result: false when the rename did not happen.
     */
    public static Boolean renameFile(String oldfile, String newfile) {
        //原文件
        File oldFile = new File(oldfile);
        //新文件
        File newFile = new File(newfile);

        if (oldFile.renameTo(newFile) == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径 如：/sdcard/data
     * @param newPath String 复制后路径 如：/sdcard/temp
     * @return boolean
     */

    public static boolean copyFolder(String oldPath, String newPath) {

        // Copies the files and subdirectories of oldPath into newPath, creating newPath if needed.
        // It returns false at the first unreadable file or stream error, and files copied before
        // that stay in place.
        try {
            File newDir = new File(newPath);
            // mkdirs runs only when newPath is missing. If it returns false, the copy stops before
            // any file is written.
            if (!newDir.exists() && !newDir.mkdirs()) { //如果文件夹不存在 则建立新文件夹
                e.c("--Method--", "copyFolder: cannot create directory.");
                return false;
            }
            File oldDir = new File(oldPath);
            // list() gives bare names, so each one is joined to oldPath below.
            String[] names = oldDir.list();
            File temp = null;
            for (int i = 0; i < names.length; i++) {
                // Avoids a doubled separator when oldPath already ends with one.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + names[i]);
                } else {
                    temp = new File(oldPath + File.separator + names[i]);
                }

                if (temp.isDirectory()) {   //如果是子文件夹
                    // A failure anywhere in the nested copy ends the whole copy with false.
                    if (!copyFolder(oldPath + "/" + names[i], newPath + "/" + names[i])) {
                        return false;
                    }
                } else {

                    // Only entries that are not directories reach these checks. The first check
                    // that fails stops the whole copy.
                    if (!temp.exists()) {
                        e.c("--Method--", "copyFolder:  oldFile not exist.");
                        return false;
                    }
                    if (!temp.isFile()) {
                        e.c("--Method--", "copyFolder:  oldFile not file.");
                        return false;
                    }
                    if (!temp.canRead()) {
                        e.c("--Method--", "copyFolder:  oldFile cannot read.");
                        return false;
                    }

                    try (FileInputStream fileInputStream = new FileInputStream(temp);
                         FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + (temp.getName()).toString())) {
                        byte[] buffer = new byte[1024];
                        int byteread = 0;
                        while ((byteread = fileInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, byteread);
                        }
                        fileOutputStream.flush();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        // Reached only when every entry at every level was copied.
        return true;
    }

    /**
     * 获取文件大小
     * @param path
     * @return
     */
    public static String getFormattedFileSize(String path){
        // Returned as-is for an empty path or a missing file, whereas an existing empty file gives
        // "0B".
        String formattedSize = "0kB";
        // TextUtils.isEmpty covers both null and "".
        if(TextUtils.isEmpty(path)){
            return formattedSize;
        }
        // An exception leaves the "0kB" default in place.
        try {
            File file = new File(path);
            if (file.exists()) {
                formattedSize = formatSize(file.length());
            }
        } catch (Exception ex) {
            e.d("获取文件大小异常：" + ex.getMessage());
        }
        return formattedSize;
    }


    /**
     * Uses 1024-based units with two decimals. For example, 512 gives "512.00B", 1536 gives
     * "1.50K" and 2621440 gives "2.50M".
     */
    private static String formatSize(long size) {
        // Each branch picks the largest unit the size reaches, so the quotient is at least 1 and
        // "#.00" always prints a leading digit.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Zero is handled first because "#.00" would format it as ".00B".
        if (size == 0){
            return "0B";
        }else if (size < 1024){
            return decimalFormat.format((double)size) + "B";
        }else if (size < 1048576){
            return decimalFormat.format((double)size / 1024) + "K";
        }else if (size < 1073741824){
            return decimalFormat.format((double)size / 1048576) + "M";
        }else{
            // Sizes of 1024G and above stay in G, so 2 TiB gives "2048.00G".
            return decimalFormat.format((double)size / 1073741824) + "G";
        }
    }


    /**
     * 文件是否存在
     * @param path
     * @return
     */
    public static Boolean fileExists(String path){
        // A null or empty path counts as missing; a directory at the path counts as existing.
        if(!TextUtils.isEmpty(path)){
            File outputFile = new File(path);
            if(outputFile.exists()){
                return true;
            }
        }
        return false;
    }
}
