package com.ralromex;

import android.support.v4.app.Fragment;

/**
 * The camera page. The picker keeps the camera off (PickerConfig.isShowCamera() is false), so this
 * page is never shown and only its host type is used.
 */
public class CameraFragment extends Fragment {

    /**
     * Camera host handed out by ImagePickerActivity.a(); it stays unset while the camera is off.
     */
    public static class PickerCameraHost implements com.commonsware.cwac.camera.a {
    }
}
