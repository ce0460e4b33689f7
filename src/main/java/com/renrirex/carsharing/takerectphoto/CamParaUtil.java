/*
 * Picks camera preview and picture resolutions from the sizes a device reports, and logs supported
 * sizes and focus modes. One lazily created instance holds the width comparator, which both
 * pickers use to sort the list in place. They then take the first size within 100 pixels of the
 * requested height and width, or else the widest.
 */
package com.renrirex.carsharing.takerectphoto;

import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CamParaUtil {
    private final static String TAG = "RectCamera";
    private CameraSizeComparator sizeComparator = new CameraSizeComparator();
    private static CamParaUtil myCamPara = null;

    private CamParaUtil() {

    }

    /**
     * The first call creates and stores the instance; later calls return that same stored object.
     */
    public static CamParaUtil getInstance() {
        if (myCamPara == null) {
            myCamPara = new CamParaUtil();
            return myCamPara;
        } else {
            return myCamPara;
        }
    }

    /**
     * 从相机支持的尺寸中选取与目标尺寸相近(±100)的预览分辨率，找不到时取最大宽度的尺寸
     */
    public Size getPropPreviewSize(List<Camera.Size> list, float th, int minHeight, int minWidth) {
        // Sorting reorders the caller's own list, ascending by width, which is what makes the
        // fallback below land on the widest size.
        Collections.sort(list, sizeComparator);

        int i = 0;

        // Example: with minHeight 1080, minWidth 1920 and sorted sizes 1280x720 then 1920x1080,
        // height 720 falls outside 980..1180 so i becomes 1. The next size then matches both
        // ranges and the loop breaks with i = 1.
        for (Size s : list) {
            if ((s.height >= (minHeight - 100) && s.height <= (minHeight + 100)) &&
                    (s.width >= (minWidth - 100) && s.width <= (minWidth + 100))) {
                Log.i(TAG, "PreviewSize:w = " + s.width + "h = " + s.height);
                break;
            }
            i++;
        }

        // With no match, i equals the list size and is stepped back to the last, widest entry. An
        // empty list yields index -1, and get throws IndexOutOfBoundsException.
        if (i == list.size()) {
            i = i - 1;
        }

        return list.get(i);
    }

    /**
     * 从相机支持的尺寸中选取与目标尺寸相近(±100)的拍摄分辨率，找不到时取最大宽度的尺寸
     */
    public Size getPropPictureSize(List<Size> list, float th, int minHeight, int minWidth) {
        Collections.sort(list, sizeComparator);

        int i = 0;

        for (Size s : list) {
            if ((s.height >= (minHeight - 100) && s.height <= (minHeight + 100)) &&
                    (s.width >= (minWidth - 100) && s.width <= (minWidth + 100))) {
                Log.i(TAG, "PictureSize : w = " + s.width + "h = " + s.height);
                break;
            }
            i++;
        }

        if (i == list.size()) {
            i = i - 1;
        }
        return list.get(i);
    }

    /**
     * 宽高比与给定比例相差不超过0.15时视为相等
     */
    public boolean equalRate(Camera.Size s, float rate) {
        // The float casts avoid integer division. Example: 1920x1080 gives about 1.778, which is
        // within 0.15 of 1.7 but not of 4/3.
        float r = (float) (s.width) / (float) (s.height);
        return Math.abs(r - rate) <= 0.15;
    }


    /**
     * 打印支持的previewSizes
     */
    public void printSupportPreviewSize(Camera.Parameters params) {
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
            Log.i(TAG, "previewSizes:width = " + size.width + " height = " + size.height);
        }

    }

    /**
     * 打印支持的pictureSizes
     */
    public void printSupportPictureSize(Camera.Parameters params) {
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        for (int i = 0; i < pictureSizes.size(); i++) {
            Camera.Size size = pictureSizes.get(i);
            Log.i(TAG, "pictureSizes:width = " + size.width + " height = " + size.height);
        }
    }

    /**
     * 打印支持的聚焦模式
     */
    public void printSupportFocusMode(Camera.Parameters params) {
        List<String> focusModes = params.getSupportedFocusModes();
        for (String mode : focusModes) {
            Log.i(TAG, "focusModes--" + mode);
        }
    }

    /**
     * Compares width only, so sizes with equal widths return 0 and keep their original order under
     * the stable Collections.sort.
     */
    public class CameraSizeComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

}
