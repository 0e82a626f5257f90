package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the cropper's screen: crops the source picture at once, centred, to the asked
 * aspect ratio, and returns the file uri of the JPEG it wrote to the cache folder.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        double ratio = (double) request.getIntExtra(CropImage.ASPECT_X, 1) / request.getIntExtra(CropImage.ASPECT_Y, 1);
        File out = new File(getCacheDir(), "cropped.jpg");
        try (InputStream in = getContentResolver().openInputStream(request.getParcelableExtra(CropImage.SOURCE));
             FileOutputStream os = new FileOutputStream(out)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            int width = (int) Math.min(source.getWidth(), source.getHeight() * ratio);
            int height = (int) Math.min(source.getHeight(), source.getWidth() / ratio);
            Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height)
                    .compress(Bitmap.CompressFormat.JPEG, 90, os);
            setResult(RESULT_OK, new Intent().putExtra(CropImage.RESULT, Uri.fromFile(out)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
