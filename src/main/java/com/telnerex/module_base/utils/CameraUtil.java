/*
 * Starts the system picker or camera from a fragment, so the result reaches that fragment's
 * onActivityResult with the given request code. It also turns a picked image's URI back into a
 * file path. The activity argument is used only by toFragmentCamera, for the FileProvider lookup;
 * toFragmentAlbum ignores it.
 */
package com.telnerex.module_base.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.telnerex.mylibrary.util.AppInfoUtil;

import java.io.File;

/**
 * Picks a picture from the album or takes one with the camera, for a fragment's onActivityResult.
 */
public class CameraUtil {

    public static void toFragmentAlbum(Activity activity, int requestCode, Fragment fragment) {
        // ACTION_PICK on the external images collection, narrowed to any image type.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The camera writes the picture into file. */
    public static void toFragmentCamera(Activity activity, File file, int requestCode, Fragment fragment) {
        // The authority is the app's package name plus ".fileProvider" and must match a provider
        // declared in the manifest; a file outside that provider's configured paths makes
        // getUriForFile throw IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, AppInfoUtil.getAppPackageName(activity) + ".fileProvider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write into this content URI, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The file path behind a picked image's URI (file, media or media-document URI), or null. */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A media document id has the form "image:123"; the part after the colon is the row
            // id, turned back into a plain images URI for the query below.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Other URIs are queried for the DATA column; try-with-resources closes the cursor, and
        // any failure, including a missing column, ends in null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
