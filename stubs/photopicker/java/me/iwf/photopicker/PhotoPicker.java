// Stand-in for the photo picker library me.iwf.photopicker (not served here), not the real one: only what the app calls. The pick screen lists the image files of the device's Pictures folder and hands one back.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    /** The request code the app's screens read their pick under. */
    public static final int REQUEST_CODE = 101;
    /** The extra that carries the picked file's path. */
    public static final String KEY_PATH = "CAMEAR_PATH";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean crop;
        private int cropX = 1;
        private int cropY = 1;

        /** One photo is handed back per pick. */
        public Builder setPhotoCount(int count) {
            return this;
        }

        public Builder setPreviewEnabled(boolean enabled) {
            return this;
        }

        public Builder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        /** The width to height ratio of the crop. */
        public Builder setCropXY(int x, int y) {
            cropX = x;
            cropY = y;
            return this;
        }

        public Builder setCropColors(int toolbarColor, int statusBarColor) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            if (crop) {
                intent.putExtra(PhotoPickerActivity.EXTRA_CROP_X, cropX).putExtra(PhotoPickerActivity.EXTRA_CROP_Y, cropY);
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
