package com.dradefen.demo;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

// The phone decodes the picture in MediaStore.Images.Media.getBitmap; the host
// hands back a blank bitmap. With this empty shadow the real method runs.
@Implements(MediaStore.Images.Media.class)
public class ShadowDecodingMedia {
}
