/*
 * Stand-in for eu.janmuller simple-crop-image's CropImage activity, which is not served on Maven
 * Central. Written from the app's caller (PersonActivity): it takes the picture at extra
 * "image-path", crops its centre to the ratio aspectX:aspectY (extras, 1:1 by default) with no
 * user interaction, writes the result back to the same file as JPEG and returns RESULT_OK with
 * "image-path". A picture that cannot be read returns RESULT_CANCELED.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image-path");
        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        // The crop is fixed to the centre; simple-crop-image's CropImage shows a box the user
        // moves and resizes first.
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null || aspectX <= 0 || aspectY <= 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if ((long) width * aspectY > (long) height * aspectX) {
            width = (int) ((long) height * aspectX / aspectY);
        } else {
            height = (int) ((long) width * aspectY / aspectX);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        try {
            FileOutputStream out = new FileOutputStream(path);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("image-path", path);
        setResult(RESULT_OK, result);
        finish();
    }
}
