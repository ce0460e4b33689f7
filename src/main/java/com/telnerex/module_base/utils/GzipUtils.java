/*
 * Decompresses a gzip byte array fully into memory and logs the inflated size.
 */
package com.telnerex.module_base.utils;

import com.telnerex.mylibrary.logger.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    // gzip解压  
    public static byte[] ungzip(byte[] content) throws IOException {
        // input stream
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = new ByteArrayInputStream(content);
        GZIPInputStream gis = null;
        byte[] resut = new byte[0];
        try {
            gis = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int len = -1;
            // read returns -1 only at the end of the stream, so a 0-byte read just loops again.
            while ((len = gis.read(buf)) >= 0) {
                bos.write(buf, 0, len);
            }
            resut = bos.toByteArray();
            AppLog.d("-------文件大小-----" + bos.size());
        } catch (Exception ex) {
            // Malformed or truncated input is printed and leaves the result empty, since the copy
            // happens only after the loop completes. Errors from close in finally still propagate
            // as IOException.
            ex.printStackTrace();
        } finally {
            if (gis != null) {
                gis.close();
            }
            bos.close();
            bis.close();
        }
        return resut;
    }
}
