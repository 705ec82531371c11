/*
 * Starts a gallery pick or a crop with startActivityForResult, and turns the Uri that comes back
 * into a file path. The caller's onActivityResult must match the request code that pickRequest
 * chose (4 on KitKat and later, 3 before) and then pass the returned Uri to getPath. The single
 * instance holds no state, so each method works from its arguments alone.
 */
package com.selretix.bunny.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Picks a picture from the gallery (result 3, or 4 from the system picker on Android 4.4 and
 * later), crops one into a file (result 5), and turns a picked picture's Uri into a file path.
 */
public class PhotoUtils {

    public static final int REQUEST_PICK = 3;
    public static final int REQUEST_PICK_DOCUMENT = 4;
    public static final int REQUEST_CROP = 5;

    private static PhotoUtils instance;

    public static synchronized PhotoUtils getInstance() {
        if (instance == null) {
            instance = new PhotoUtils();
        }
        return instance;
    }

    public void selectPicture(Activity activity) {
        // The request code uses the same version test as pickIntent, so the result code shows
        // which picker answered.
        activity.startActivityForResult(pickIntent(), pickRequest());
    }

    public void selectPicture(Fragment fragment) {
        fragment.startActivityForResult(pickIntent(), pickRequest());
    }

    /**
     * Crops the picture at uri to a square and writes it to outPath.
     */
    public void cropPicture(Activity activity, Uri uri, String outPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Grants the crop activity read access to the source Uri, which may be a content Uri it
        // could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false the cropped picture is not carried back in the result; it goes to
        // the EXTRA_OUTPUT file given below.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The file path of a picked picture: a file Uri's path, a media document's or content Uri's
     * stored data path; null when it has none.
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form type:id, for example "image:42" splits into {"image",
            // "42"}; the last part is a media row id or a path within a storage volume.
            String[] docId = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Takes the last part as a path under the primary external storage, so
                // "primary:DCIM/a.jpg" gives <storage>/DCIM/a.jpg; the volume name before the
                // colon is not used.
                return android.os.Environment.getExternalStorageDirectory() + "/" + docId[docId.length - 1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && docId.length > 1) {
                // The id is always looked up among images, whatever type stands before the colon;
                // Long.parseLong throws on an id that is not a number.
                Uri images = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(docId[1]));
                return queryDataColumn(context, images);
            }
            // A document from any other provider gives null.
            return null;
        }
        // Any other Uri, such as a plain content Uri, is queried for its DATA column directly.
        return queryDataColumn(context, uri);
    }

    private static Intent pickIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // ACTION_OPEN_DOCUMENT returns a document Uri, which getPath resolves through
            // DocumentsContract.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    private static int pickRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? REQUEST_PICK_DOCUMENT : REQUEST_PICK;
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Gives null when the provider returns no cursor or no rows; only the first row is
            // read.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            // The cursor is closed on every path, including the return inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
