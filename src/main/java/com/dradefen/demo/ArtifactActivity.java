/*
 * Shows a picture passed by URI in a GPU image view and restyles it through a remote server. On
 * start a background thread decodes the picture, applies its EXIF rotation and scales it to the
 * view width. Then compressimage, on the UI thread, pads it with a bottom strip and stores a
 * Base64 PNG in encoded. A tap on the pack grid sends encoded to the endpoint named by the
 * matching mSelectedPack entry, downloads the returned image, trims the strip, shows it and keeps
 * it in finalbitmap. The Done menu item writes finalbitmap to external storage and opens
 * SaveActivity with the file path.
 */
package com.dradefen.demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.graphics.BitmapCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.Rotation;

public class ArtifactActivity extends AppCompatActivity {
    Bitmap finalbitmap1 = null;
    GPUImageView img;
    Toolbar toolbar;
    Integer Module = 0;
    ImageView img_back_filter;
    ImageView BackgroundBlurLayer;
    ProgressBar progressloader;
    /**
     * Image the Done action saves: compressimage sets it to the scaled input, and each styled
     * result from Callapi replaces it.
     */
    Bitmap finalbitmap;
    private TwoWayGridView mPackGrid;
    private TwoWayGridView mImageGrid;
    /**
     * Style names in grid order; a pack grid position indexes this list, so it must line up with
     * AllStaticData.artifactsIds by position.
     */
    public ArrayList<String> mSelectedPack = new ArrayList<>();
    private AlertDialog dialog;
    Uri ImageUri;
    Context ads_context=ArtifactActivity.this;
    InputStream is = null;

    /**
     * Opens the URL with a default GET connection and decodes the body as a bitmap; any exception,
     * or a body that does not decode, yields null.
     */
    private Bitmap download_Image(String url) {
        Bitmap bm = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            bm = BitmapFactory.decodeStream(conn.getInputStream());
            conn.disconnect();
            if (bm != null) {
                return bm;
            }
        } catch (Exception e) {

        }
        return bm;

    }


    // Rotation step of the image: 0 to 3 quarter turns
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature has to be requested before setContentView adds content, or Android
        // throws; the full-screen flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artifact);


        progressloader = (ProgressBar) findViewById(R.id.progressloader);


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Image Effect Prisma");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Ads go through the static helper held by MainActivity, so that field must already be
        // non-null when this screen starts.
        MainActivity.adHelper.Banner((RelativeLayout) findViewById(R.id.adview), 1);
        MainActivity.adHelper.Interstial(ads_context);

        // Must run before the image is loaded, because it looks up img, the grids and the back
        // button that the code below uses.
        initilizeVariables();




        // The picture URI arrives either as the image extra or as ImageUri; with neither,
        // Uri.parse receives null and startup fails. Both branches do the same work.
        if (getIntent().hasExtra("image")) {
            String str = getIntent().getStringExtra("image");
            Log.e("Path", str);

            ImageUri = Uri.parse(str);
            img.setImage(ImageUri);

            // Decoding and scaling run off the UI thread; only compressimage, which writes encoded
            // and finalbitmap, is posted back, so it and the grid click handler never run at once.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap imageBitmap = null;
                    try {
                        imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), ImageUri);
                        final Bitmap finalImageBitmap = getScaledBitMapBaseOnScreenSize(imageBitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                compressimage(finalImageBitmap);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ImageUri = Uri.parse(getIntent().getStringExtra("ImageUri"));
            img.setImage(ImageUri);
            Log.e("ImageUri", "" + ImageUri);

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap imageBitmap = null;
                    try {
                        imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), ImageUri);
                        final Bitmap finalImageBitmap = getScaledBitMapBaseOnScreenSize(imageBitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                compressimage(finalImageBitmap);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (getIntent().hasExtra("module")) {
            Module = getIntent().getIntExtra("module", 1);
        }

        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        BackgroundBlurLayer.setImageResource(AllStaticData.BackgroundImage);


        // Returns from the image grid to the pack grid and hides this button.
        img_back_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPackGrid.setVisibility(View.VISIBLE);
                mImageGrid.setVisibility(View.GONE);
                img_back_filter.setVisibility(View.GONE);

            }
        });

        mImageGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView parent, View v, int position, long id) {

            }
        });
        // Sets the pack adapter and the tap handler that starts a Callapi upload.
        initGrid();
    }


    /**
     * Padded copy built by compressimage.
     */
    Bitmap bitmap;
    /**
     * Base64 PNG of the padded upload image; it stays empty until compressimage succeeds, and the
     * grid click checks this before sending.
     */
    String encoded = "";

    /**
     * Adds a strip a fifth of the height below the picture and Base64-encodes a downscaled PNG of
     * the result for upload. For a 1080x1440 input the strip is (int)(0.2*1440) = 288 rows, giving
     * 1080x1728. The strip is one sixth of the new height, which is what Callapi later cuts off. A
     * null input, as when loading failed, leaves encoded and finalbitmap unchanged.
     */
    private void compressimage(Bitmap imageBitmap) {

        if (imageBitmap == null) {
            return;
        }
        bitmap = imageBitmap;
        finalbitmap = imageBitmap;
        int bitmapHeight = bitmap.getHeight();
        double myNewTextsize = 0.2 * bitmap.getHeight();
        final int mytextsize = (int) myNewTextsize;
        int bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmapHeight + mytextsize;

        // mut only supplies the size and RGB_565 config for mutdraw.
        Bitmap mut = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        Bitmap mutdraw = Bitmap.createBitmap(mut.getWidth(), mut.getHeight(), mut.getConfig());
        Canvas canvas = new Canvas(mutdraw);

        // Both draws place the picture at the top-left, so the strip below stays unfilled.
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap = mutdraw;


        // RGB_565 takes 2 bytes per pixel, so the 1080x1728 example needs 3,732,480 bytes and
        // takes the else branch; a 400x600 padded image needs 480,000 and is fitted into 1024x1024
        // at quality 80.
        if (BitmapCompat.getAllocationByteCount(bitmap) < 512000) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            scaleBitmapAndKeepRation(bitmap, 1024, 1024).compress(Bitmap.CompressFormat.PNG, 80, stream);
            byte[] byte_arr = stream.toByteArray();
            encoded = Base64.encodeToString(byte_arr, Base64.DEFAULT);

        } else {

            // Quality shrinks as the bitmap grows: 25,600,000 / 3,732,480 = 6 for the example;
            // above 25,600,000 bytes the division gives 0, which is raised to 1.
            int compressionsize = 25600000 / (BitmapCompat.getAllocationByteCount(bitmap));
            if (compressionsize == 0) {
                compressionsize = 1;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Fitted into 512x512 keeping the ratio, so 1080x1728 becomes about 320x512.
            scaleBitmapAndKeepRation(bitmap, 512, 512).compress(Bitmap.CompressFormat.PNG, compressionsize, stream);
            byte[] byte_arr = stream.toByteArray();
            encoded = Base64.encodeToString(byte_arr, Base64.DEFAULT);

        }

    }


    /**
     * Binds the views and fills the style names sent to the server.
     */
    private void initilizeVariables() {

        img = (GPUImageView) findViewById(R.id.img);
        img.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        img_back_filter = (ImageView) findViewById(R.id.ic_back_filter);

        mImageGrid = (TwoWayGridView) findViewById(R.id.gridview);
        mPackGrid = (TwoWayGridView) findViewById(R.id.gridview1);
        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);


        // 90 entries in the order of the pack grid items; the order matters because lookups are by
        // position.
        mSelectedPack.add("filte-57-hd");
        mSelectedPack.add("filte-58-hd");
        mSelectedPack.add("filte-59-hd");
        mSelectedPack.add("filte-60-hd");
        mSelectedPack.add("filte-61-hd");
        mSelectedPack.add("filte-62-hd");
        mSelectedPack.add("filte-63-hd");
        mSelectedPack.add("filte-64-hd");
        mSelectedPack.add("filte-65-hd");
        mSelectedPack.add("filte-66-hd");
        mSelectedPack.add("filte-67-hd");
        mSelectedPack.add("filte-68-hd");
        mSelectedPack.add("filte-69-hd");
        mSelectedPack.add("filte-70-hd");
        mSelectedPack.add("filte-71-hd");
        mSelectedPack.add("filte-72-hd");
        mSelectedPack.add("filte-73-hd");
        mSelectedPack.add("filte-74-hd");
        mSelectedPack.add("filte-75-hd");
        mSelectedPack.add("filte-76-hd");
        mSelectedPack.add("filte-77-hd");
        mSelectedPack.add("filte-78-hd");
        mSelectedPack.add("filte-79-hd");
        mSelectedPack.add("filte-80-hd");
        mSelectedPack.add("filte-81-hd");
        mSelectedPack.add("filte-82-hd");
        mSelectedPack.add("filte-83-hd");
        mSelectedPack.add("filte-84-hd");
        mSelectedPack.add("filter-3-th-hd");

        mSelectedPack.add("filter-4-th-hd");
        mSelectedPack.add("filter-5-th-hd");
        mSelectedPack.add("filter-6-th-hd");
        mSelectedPack.add("filter-7-th-hd");
        mSelectedPack.add("filter-8-th-hd");
        mSelectedPack.add("filter-9-th-hd");
        mSelectedPack.add("filter-10-th-hd");
        mSelectedPack.add("filter-11-th-hd");
        mSelectedPack.add("filter-12-th-hd");
        mSelectedPack.add("filter-13-th-hd");
        mSelectedPack.add("filter-14-th-hd");
        mSelectedPack.add("filter-15-th-hd");
        mSelectedPack.add("filter-16-th-hd");
        mSelectedPack.add("filter-17-th-hd");
        mSelectedPack.add("filter-18-th-hd");
        mSelectedPack.add("filter-19-th-hd");
        mSelectedPack.add("filter-20-th-hd");
        mSelectedPack.add("filter-21-th-hd");
        mSelectedPack.add("filter-22-th-hd");
        mSelectedPack.add("filter-23-th-hd");
        mSelectedPack.add("filter-24-th-hd");
        mSelectedPack.add("filter-25-th-hd");
        mSelectedPack.add("filter-26-th-hd");
        mSelectedPack.add("filter-27-th-hd");
        mSelectedPack.add("filter-28-th-hd");
        mSelectedPack.add("filter-29-th-hd");
        mSelectedPack.add("filter-30-th-hd");
        mSelectedPack.add("filter-33-th-hd");
        mSelectedPack.add("filter-34-th-hd");
        mSelectedPack.add("filter-35-th-hd");

        mSelectedPack.add("filter-36-th-hd");
        mSelectedPack.add("filter-37-th-hd");
        mSelectedPack.add("filter-38-th-hd");
        mSelectedPack.add("filter-39-th-hd");
        mSelectedPack.add("filter-40-th-hd");
        mSelectedPack.add("filter-41-hd");
        mSelectedPack.add("filter-42-hd");
        mSelectedPack.add("filter-43-hd");
        mSelectedPack.add("filter-44-hd");
        mSelectedPack.add("filter-45-hd");
        mSelectedPack.add("filter-46-hd");
        mSelectedPack.add("filter-47-hd");
        mSelectedPack.add("filter-48-hd");
        mSelectedPack.add("filter-49-hd");
        mSelectedPack.add("filter-50-hd");
        mSelectedPack.add("filter-51-hd");
        mSelectedPack.add("filter-52-hd");
        mSelectedPack.add("filter-53-hd");
        mSelectedPack.add("filter-54-hd");
        mSelectedPack.add("filter-55-hd");
        mSelectedPack.add("filter-56-hd");
        mSelectedPack.add("filter-57-hd");
        mSelectedPack.add("filter-58-hd");
        mSelectedPack.add("filter-59-hd");
        mSelectedPack.add("filter-60-hd");
        mSelectedPack.add("filter-61-hd");
        mSelectedPack.add("filter-62-hd");
        mSelectedPack.add("flame3-th-hd");
        mSelectedPack.add("molnia2-th-hd");
        mSelectedPack.add("plast7-hd");
        mSelectedPack.add("z18-hd");


    }


    private void initGrid() {
        mPackGrid.setAdapter(new ImageAdapter(this, AllStaticData.artifactsIds));
        mPackGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView parent, View v, int position, long id) {

                try {

                    // If the startup load has not produced encoded yet, or it failed, the bitmap
                    // currently shown, with any GPU filter applied, is padded and encoded
                    // synchronously instead.
                    if (encoded.equals("")) {
                        compressimage(img.getGPUImage().getBitmapWithFilterApplied());
                    }
                    progressloader.setVisibility(View.VISIBLE);
                    // Callapi copies encoded at construction, so a later compressimage does not
                    // change a request already started; a position past the end of the list throws
                    // and is only logged.
                    Callapi callapi = new Callapi(encoded, img, mSelectedPack.get(position));
                    callapi.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Uploads one encoded image for one style and returns the trimmed result, or null on any
     * failure.
     */
    private class Callapi extends AsyncTask<Object, Object, Bitmap> {
        String encoded;
        GPUImageView imageView;
        String type;
        String file_link;

        public Callapi(String encoded, GPUImageView imageView, String type) {
            this.encoded = encoded;
            this.imageView = imageView;
            // A fixed suffix is appended to the style name to form the endpoint path under
            // AllStaticData.BaseUrl.
            this.type = type + "-tryco";

        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressloader.setVisibility(View.VISIBLE);

        }

        protected Bitmap doInBackground(Object... strings) {

            // The request carries a single field, fileToUpload, holding the Base64 string.
            ArrayList<param> params = new ArrayList<>();
            params.add(new param("fileToUpload", encoded));
            try {

                Log.e("a1", "" + params.get(0));
                JSONObject result = new geturl().makeHttpRequestpost(AllStaticData.BaseUrl + type, params);

                // optString yields an empty string when file_link is absent, rather than throwing.
                file_link = result.optString("file_link");
                Log.e("file_link", "" + file_link);

                // A null download makes bmp.getHeight throw below, and the catch turns that into a
                // null result.
                Bitmap bmp = download_Image(AllStaticData.BaseUrl + "output/" + file_link);


                // Cut off the extra bottom strip added before upload: a sixth of the height
                final int mytextsize = (int) Math.round(bmp.getHeight() / 6.0);
                // Example: a 320x512 response loses round(512/6) = 85 rows, leaving 427, about
                // 512/1.2; since the upload kept the aspect ratio, the strip is still one sixth
                // after scaling.
                finalbitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight() - mytextsize);

                return finalbitmap;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            Log.e("file_link1", "" + file_link);


            // A null result covers network, server and decode failures alike, and all of them show
            // the same message.
            if (result == null) {

                progressloader.setVisibility(View.GONE);
                Toast.makeText(ArtifactActivity.this, "Please Check Internet Connection !!", Toast.LENGTH_LONG).show();

            } else {

                // Resets the rotation and flag together, so setRotationRight restarts its cycle
                // from upright on the new image.
                imageView.setRotation(Rotation.NORMAL);
                flag = 0;
                Log.e("file_link2", "" + file_link);

                // Clears the previous image from the GPU renderer before the result replaces it.
                imageView.getGPUImage().deleteImage();
                imageView.setImage(result);
                progressloader.setVisibility(View.GONE);

            }
        }
    }




    /**
     * Maps the EXIF orientation tag to degrees: the tags for 90, 180 and 270 give those values,
     * while normal, flipped, missing or unreadable data give 0.
     */
    public static int getCameraPhotoOrientation(String imagePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            Log.d("exifOrientation", "" + exifOrientation);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d("orientation :", "" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return rotate;
    }

    private Bitmap getScaledBitMapBaseOnScreenSize(Bitmap newBitmap) {

        try {
            // ImageUri.getPath() is read as a file path; when it names no readable file, the EXIF
            // read fails and the rotation is 0.
            int rotation=getCameraPhotoOrientation(ImageUri.getPath());
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Passing filter=true gives smooth resampling when the matrix rotates.
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);

            // The target width is the view's laid-out width; if it is still 0, createScaledBitmap
            // throws, the method returns null and compressimage skips the image.
            int originalWidth = img.getWidth();
            // Computed in double so the ratio is not truncated to 0
            int originalHeight = (int)(originalWidth*((double)newBitmap.getHeight()/newBitmap.getWidth()));
            // Example: a 3000x4000 picture in a 1080-wide view becomes 1080x1440.
            return Bitmap.createScaledBitmap(newBitmap, originalWidth, originalHeight, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Scales the bitmap uniformly to fit inside the requested box; the height argument comes
     * before the width. A 1080x1728 bitmap in a 512x512 box uses scale min(512/1080, 512/1728) ≈
     * 0.296, giving about 320x512.
     */
    public static Bitmap scaleBitmapAndKeepRation(Bitmap TargetBmp, int reqHeightInPixels, int reqWidthInPixels) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, TargetBmp.getWidth(), TargetBmp.getHeight()), new RectF(0, 0, reqWidthInPixels, reqHeightInPixels), Matrix.ScaleToFit.CENTER);
        Bitmap scaledBitmap = Bitmap.createBitmap(TargetBmp, 0, 0, TargetBmp.getWidth(), TargetBmp.getHeight(), m, true);
        return scaledBitmap;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Log.e("option", "click");
        Log.e("id", "" + id);
        Log.e("save id", R.id.action_done + "");

        // Before any style is applied, Done saves the scaled input, since compressimage set
        // finalbitmap; with no image at all, or a failed write, it does nothing.
        if (id == R.id.action_done) {

            if (finalbitmap == null) {
                return true;
            }
            String imagePath = storeImage(finalbitmap);
            if (imagePath == null) {
                return true;
            }

            Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
            intent.putExtra("path", imagePath);
            startActivity(intent);

        } else {
            // Every other item, including the toolbar's up arrow, closes the screen.
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the bitmap as PNG at quality 100 and returns the file path, or null when the file
     * cannot be made or written.
     */
    private String storeImage(Bitmap image) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.e("save", "Error creating media file, check storage permissions: "
            );
            return null;
        }
        try {

            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("save1", "File not found: " + e.getMessage());
            return null;

        } catch (IOException e) {
            Log.e("save2", "Error accessing file: " + e.getMessage());
            return null;

        }

        return pictureFile.toString();

    }

    private File getOutputMediaFile() {
        // Folder named after the app at the external storage root; if mkdirs fails, for example
        // without storage permission, the method returns null.
        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory()
                + "/"
                + getResources().getString(R.string.app_name));

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmssSSS")
                .format(new Date());
        // Names follow img_-ddMMyyyy_HHmmssSSS.png; millisecond resolution keeps repeated saves
        // from overwriting each other unless two fall in the same millisecond.
        String mImageName = "img_" + "-" + timeStamp + ".png";

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + mImageName);
        return mediaFile;
    }

    /**
     * Each call turns the displayed image another quarter turn, cycling flag from 0 to 3 and back
     * to 0; a flag outside that range leaves the image unchanged.
     */
    public void setRotationRight() {

        if (flag == 0) {
            img.setRotation(Rotation.ROTATION_90);
            flag = 1;
        } else if (flag == 1) {
            img.setRotation(Rotation.ROTATION_180);
            flag = 2;
        } else if (flag == 2) {
            img.setRotation(Rotation.ROTATION_270);
            flag = 3;
        } else if (flag == 3) {
            img.setRotation(Rotation.NORMAL);
            flag = 0;
        }


    }

    /**
     * Set by the first back press and cleared three seconds later.
     */
    private boolean exit = false;

    @Override
    public void onBackPressed() {
        // A second press within three seconds of the first closes the screen; otherwise a hint
        // shows and that window opens.
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }



}
