package com.dradefen.demo;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

// The phone's GPU is the host's part: it reports OpenGL ES 2.0, which GPUImageView needs
@Implements(ActivityManager.class)
public class ShadowGlActivityManager extends ShadowActivityManager {

    @Implementation
    protected ConfigurationInfo getDeviceConfigurationInfo() {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        return info;
    }
}
