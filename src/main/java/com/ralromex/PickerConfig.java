/*
 * Holds picker settings as resource IDs and limits, with fixed defaults from the field
 * initializers, exposed through getters only.
 */
package com.ralromex;

import com.appspool.clockphotocollagemaker.R;

public class PickerConfig {
    /**
     * Left at 0, which ImagePickerActivity treats as no custom colour by checking for a positive
     * ID.
     */
    private int selectedColor;
    private int buttonBackground = R.drawable.btn_bg;
    private int cameraIcon = R.drawable.ic_camera;
    private int cameraHeight = R.dimen.ted_picker_camera_height;
    private boolean showCamera = false;
    private int directoryName = R.string.default_directory;
    /**
     * Dimension resource that ImagePickerActivity's PreDrawListener applies as the height of the
     * selected strip.
     */
    private int selectedImageHeight = R.dimen.ted_picker_selected_image_height;
    private int clearIcon = R.drawable.ic_clear;
    /**
     * Upper bound that addImage compares for equality with the selection size, after its
     * collageIndex check.
     */
    private int maxCount = 10;
    private int selectedPadding = 0;
    private int titleRes = R.string.toolbar_title;

    public int getCameraHeight() {
        return cameraHeight;
    }

    public int getSelectedImageHeight() {
        return selectedImageHeight;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCameraIcon() {
        return cameraIcon;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }

    public int getClearIcon() {
        return clearIcon;
    }

    public boolean isShowCamera() {
        return showCamera;
    }
}
