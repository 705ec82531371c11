/*
 * Static helpers for files and paths. They read JSON text from assets or from disk, turn image
 * files into drawables and build a state selector drawable. They also create and move files and
 * directories, and derive names and storage paths from file paths and URLs. The name helpers feed
 * the path builders: getFileName2 and getNameWithoutExtension supply the parts that
 * getMediaStorePath, getMediaPathFromFileName, getDownloadFilePath and getContainTimeUrlName join
 * together. The three readers catch their failures, print or log them, and return null instead of
 * throwing.
 */
package com.selretix.bunny.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.io.Charsets;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

    /**
     * Reads the whole asset as text, parses it as a JSON object and returns the string stored
     * under its "result" key. The result is null when the asset cannot be opened or read, when the
     * text is not a JSON object, or when the key is absent. An asset holding {"result":"ok"} gives
     * "ok".
     */
    public static String getJsonFromAssets(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        //将json数据变成字符串
        String result = null;
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(context.getAssets().open(fileName));
            // Reads 1024 bytes at a time, and the loop ends when read returns -1 at the end of the
            // stream.
            byte[] buffer = new byte[1024];
            int len;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) != -1) {
                // The bytes are collected first and decoded once with the platform charset, so a
                // multi-byte character split across two reads stays whole.
                bytes.write(buffer, 0, len);
            }
            builder.append(bytes.toString());
            // Text that is valid JSON but not an object, such as an array, also throws
            // JSONException here and so yields null.
            JSONObject jobject = new JSONObject(builder.toString());
            if (jobject.has("result")) {
                result = jobject.getString("result");
            }
        } catch (IOException e) {
            // An I/O failure is only printed, and result stays null.
            e.printStackTrace();
        } catch (JSONException e) {
            // 解析失败时返回 null
        } finally {
            // The stream is closed on every path, including after a parse failure. A failed close
            // is printed and does not change the result.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    /**
     * Returns the file's whole text decoded as UTF-8, without parsing it. A path that does not
     * exist gives an empty string, but a read failure on an existing file gives null, so callers
     * can see two different empty results.
     */
    public static String getJsonFromFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            StringBuffer buffer = new StringBuffer();
            InputStreamReader reader = null;
            String content = null;

            try {
                reader = new InputStreamReader(new FileInputStream(file),
                        Charsets.UTF_8);
                // Reads in chunks of 1024 chars and appends only the len chars that each read
                // filled, so a short last read adds no stale characters left over from the
                // previous chunk.
                char[] line = new char[1024];
                int len;
                while ((len = reader.read(line)) != -1) {
                    buffer.append(line, 0, len);
                }
                content = buffer.toString();
                LogUtils.e(content);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return content;
        }

        return "";
    }

    /**
     * Decodes the file with BitmapFactory and wraps the result in a BitmapDrawable. Any exception,
     * such as a missing file, is logged and gives null. The finally block still closes the stream
     * before that null reaches the caller.
     */
    public static Drawable file2Drawable(File file) {
        Bitmap bitmap;
        BitmapDrawable drawable = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream);
            drawable = new BitmapDrawable(bitmap);
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;

    }

    /**
     * 生成画点选择器StateListDrawable
     *
     * @param aloneDrawable  无浮标的图片
     * @param halfDrawable   半边浮标的图片
     * @param alwaysDrawable 全边浮标的图片
     * @param normalDrawable 普通的图片
     * @return StateListDrawable
     */
    public static StateListDrawable newSelector(Context context, Drawable aloneDrawable, Drawable halfDrawable, Drawable alwaysDrawable, Drawable normalDrawable) {
        // Only the alone and half drawables are used. The half drawable is registered for both the
        // checked and the selected states, and the alone drawable for every other state.
        StateListDrawable bg = new StateListDrawable();
        final Drawable normal = aloneDrawable == null ? null :
                aloneDrawable;
        final Drawable enabled = halfDrawable ==
                null ? null : halfDrawable;
        final Drawable pressed = halfDrawable ==
                null ? null : halfDrawable;
        final int[] stateChecked = new int[]{android.R.attr.state_checked};//选中状态
        final int[] stateFocused = new int[]{android.R.attr.state_selected};//被选择状态

        bg.addState(stateChecked, enabled);
        bg.addState(stateFocused, pressed);
        // An empty state set matches every state. StateListDrawable picks the first entry that
        // matches, so this entry has to be added last, or it would hide the checked and selected
        // entries.
        bg.addState(new int[]{}, normal);

        return bg;
    }

    /**
     * Returns a File for the path after making sure its directory exists. For a directory, the
     * path itself and any missing parents are created. For a file, only the missing parent
     * directories are created, never the file. The results of mkdirs are not checked.
     */
    public static File buildFile(String filePath, boolean isDir) {
        File file = new File(filePath);
        if (isDir) { //如果是目录检查是否存在，不存在创建
            file.mkdirs();
        } else {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs(); //父目录确定
                // Rebuilds the File from its absolute path, so a relative input comes back
                // resolved against the current working directory.
                file = new File(file.getAbsolutePath());
            }
        }
        return file;
    }

    public static String getFileName(String filePath) {
        // The result keeps the leading separator, so "a/b.mp4" gives "/b.mp4", and a plain "b.mp4"
        // gives "/b.mp4" too.
        return File.separator + filePath.substring(filePath.lastIndexOf(File.separator) + 1, filePath.length());
    }

    /**
     * Splits on "/" only, whatever the platform separator is. "a/b.mp4" gives "b.mp4", a path
     * ending in "/" gives an empty string, and a path without "/" is returned whole.
     */
    public static String getFileName2(String filePath) {
        int indexOf = filePath.lastIndexOf("/");
        if (indexOf >= 0)
            return filePath.substring(indexOf + 1, filePath.length());
        return filePath;
    }

    public static String getNewFileName2(String filePath) {
        // When there is no "/", indexOf is -1, so the prefix substring(0, 0) taken at the return
        // is empty and the whole input gets the prefix.
        int indexOf = filePath.lastIndexOf("/");
        String newFileName = filePath;
        if (indexOf >= 0)
            newFileName = filePath.substring(indexOf + 1, filePath.length());
        // The name gets a "new" prefix in the same directory: "a/b.mp4" gives "a/newb.mp4", and a
        // plain "b.mp4" gives "newb.mp4".
        return filePath.substring(0, indexOf + 1) + "new" + newFileName;
    }

    /**
     * The name before its last dot, for example "clip" from "clip.mp4"; a name with no dot is kept
     * whole.
     */
    public static String getNameWithoutExtension(String fileName) {
        // Only the last dot counts, so "a.b.mp4" gives "a.b" and ".mp4" gives an empty string.
        int dotIndex = fileName.lastIndexOf(".");
        return dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
    }

    /**
     * Places the file in a subfolder of the video download directory. The subfolder is named by
     * the first two characters of the MD5.toMD5 result for the bare name, and the method returns
     * that subfolder joined with the full file name. For a URL ending in "/clip.mp4", "clip" picks
     * the subfolder and the returned path ends in "/clip.mp4".
     */
    public static String getMediaStorePath(Context context, String videoUrl) {
        String fileName = getFileName2(videoUrl);
        // Only the name without its extension is hashed.
        String path = getNameWithoutExtension(fileName);

        // No separator is added after the AppUtils.getPath result. The subfolder therefore lies
        // inside that directory only if the returned path ends with one. mkdir below creates just
        // this one level.
        String md5Path = AppUtils.getPath(context, AppUtils.StorageFile.videoDownload) + MD5.toMD5(path).substring(0, 2);
        File file = new File(md5Path);
        if (!file.exists()) {
            file.mkdir();
        }
        return md5Path + File.separator + fileName;
    }

    /**
     * Builds the same path, by the same steps, as getMediaStorePath, and creates the subfolder
     * when it is missing.
     */
    public static String getMediaPathFromFileName(Context context, String videoUrl) {
        String fileName = getFileName2(videoUrl);
        String path = getNameWithoutExtension(fileName);
        String md5Path = AppUtils.getPath(context, AppUtils.StorageFile.videoDownload) + MD5.toMD5(path).substring(0, 2);
        File file = new File(md5Path);
        if (!file.exists()) {
            file.mkdir();
        }

        return md5Path + File.separator + fileName;
    }

    /**
     * Reports "image/jpeg" whenever PictureFileUtils.decodeBitmapFromFile, called with 100 and
     * 100, returns a bitmap for the path. It reports "text/plain" for everything else, including
     * an empty or null path.
     */
    public static String getMimeType(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        if (TextUtils.isEmpty(path))
            return "text/plain";
        try {
            Bitmap bitmap = PictureFileUtils.decodeBitmapFromFile(path, 100, 100);
            if (bitmap != null) {
                // The bitmap serves only as a probe, so it is recycled at once to free its pixel
                // memory.
                bitmap.recycle();
                return "image/jpeg";
            }
            return "text/plain";
        } catch (OutOfMemoryError e) {
            LogUtils.e("图片太大了");
            return "text/plain";
        }
    }

    /**
     * Moves a regular file into the folder with File.renameTo and keeps the file's name. The
     * folder and its parents are created first when missing. A missing source or a directory gives
     * false and nothing is touched. Otherwise the result is whatever renameTo returns, which can
     * be false, for example across file systems.
     */
    public static boolean moveFile(String fileParent, String folder) {

        File file = new File(fileParent);
        if (file.exists() && file.isFile()) {
            File fileFolder = new File(folder);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            return file.renameTo(new File(folder + File.separator + file.getName()));
        }
        return false;

    }

    /**
     * Moves a directory tree. Each file goes through moveFile, and each subdirectory is recreated
     * under the target by recursion. Then the emptied source directory is deleted.
     */
    public static boolean moveDirectory(String srcPath, String folder) {
        File file = new File(srcPath);

        if (file.exists() && file.isDirectory()) {
            File fileFolder = new File(folder);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }

            File[] fileSrcArray = file.listFiles();
            for (File fileSrc : fileSrcArray) {
                if (fileSrc.isFile()) {
                    //如果为文件，调用移动文件的方法
                    moveFile(fileSrc.getAbsolutePath(), fileFolder.getAbsolutePath());
                } else if (fileSrc.isDirectory()) {
                    //如果为文件夹，递归调用本方法
                    moveDirectory(fileSrc.getAbsolutePath(), fileFolder.getAbsolutePath() + File.separator + fileSrc.getName());
                }
            }
            //移动之后删除源文件夹
            return file.delete();
        }

        return false;
    }

    public static String getDownloadFilePath(String downLoadUrl, String filePath) {
        // Builds filePath + X + separator + X + name. X is the MD5Utils.toMD5 result for the whole
        // URL, and name is the part after its last "/". With X = "ab12" and a URL ending in
        // "/v.mp4" under "/d/", the result is "/d/ab12/ab12v.mp4". filePath needs its own trailing
        // separator.
        return filePath + MD5Utils.toMD5(downLoadUrl) + File.separator + MD5Utils.toMD5(downLoadUrl) + FileUtils.getFileName2(downLoadUrl);
    }

    public static String getContainTimeUrlName(String url) {
        String fileName = getFileName2(url);
        System.out.print(fileName);
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        return fileName;
    }
}
