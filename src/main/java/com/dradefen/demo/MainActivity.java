/*
 * Start screen: a button opens the system picker for any image type, and a successful pick passes
 * the chosen URI to ArtifactActivity.
 */
package com.dradefen.demo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so every reader of MainActivity.adHelper shares one AdHelper rather than one per
     * activity instance.
     */
    public static AdHelper adHelper = new AdHelper();
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, cancels (RESULT_CANCELED with null data) and results that
        // carry no URI are all ignored, and then nothing is started.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, ArtifactActivity.class);
            // The URI travels as a String, so the receiver must parse it back into a Uri.
            intent.putExtra("ImageUri", data.getData().toString());
            startActivity(intent);
        }
    }
}
