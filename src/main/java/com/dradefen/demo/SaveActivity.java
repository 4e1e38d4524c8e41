/*
 * Shows the image file whose path arrives in the "path" extra.
 */
package com.dradefen.demo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        ImageView savedImage = (ImageView) findViewById(R.id.saved_image);
        // decodeFile returns null for a missing or undecodable file, and it decodes the whole
        // image at full size on the main thread.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}
