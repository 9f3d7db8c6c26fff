/*
 * Reports whether any camera on the device has the given facing value, by scanning the legacy
 * Camera API's camera list.
 */
package com.sylavex.lib.util;

import android.hardware.Camera;

public class CameraUtil {

    /**
     * 判断指定朝向的摄像头是否存在
     * @param facing
     * @return
     */
    public static boolean checkCameraFacing(final int facing) {
        // One CameraInfo is reused for every index. The scan stops at the first match; with zero
        // cameras the loop never runs and false is returned.
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }
}
