/*
 * Copies a response body stream into update.apk under the given directory in 8 KB chunks. It
 * returns true on success and false on an I/O error.
 */
package com.telnerex.module_base.appversion;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/** Writes a downloaded package to path/update.apk, then closes the progress dialog. */
public class DownLoadManager {

    public static boolean writeResponseBodyToDisk(Context context, ProgressDialog progressDialog, ResponseBody body, String path) {
        // Both streams close before finally runs. An existing update.apk is overwritten, and a
        // missing directory fails here and returns false.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(path, "update.apk"))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
