// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper), a library no
// registry serves here: only the Guidelines option the app's crop calls pass.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** 크롭 화면의 안내선 표시 */
    public enum Guidelines {
        /**
         * Only ON here; the library also has OFF and ON_TOUCH.
         */
        ON
    }
}
