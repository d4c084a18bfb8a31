// Stand-in for the photo picker library me.iwf.photopicker (not served here), not the real one: a list of the image files in the device's Pictures folder; a tap hands the file back (centre-cropped to the asked ratio into the cache when a crop was asked for).
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    static final String EXTRA_CROP_X = "crop_x";
    static final String EXTRA_CROP_Y = "crop_y";

    private final List<File> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    photos.add(file);
                    names.add(file.getName());
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File photo = photos.get(position);
                if (getIntent().hasExtra(EXTRA_CROP_X)) {
                    photo = crop(photo, getIntent().getIntExtra(EXTRA_CROP_X, 1), getIntent().getIntExtra(EXTRA_CROP_Y, 1));
                }
                setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.KEY_PATH, photo.getAbsolutePath()));
                finish();
            }
        });
        setContentView(list);
    }

    /** The centre of the photo in the ratio x:y, or the photo itself when it can't be read. */
    private File crop(File photo, int x, int y) {
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return photo;
        }
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * x / y);
        int height = Math.min(bitmap.getHeight(), bitmap.getWidth() * y / x);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1));
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out;
        } catch (IOException e) {
            return photo;
        }
    }
}
