package com.dradefen.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import effectserver.EffectServer;

// The start: runs the app from MainActivity in its host, Robolectric, with the
// stand-in effect server from stubs/ on 127.0.0.1. It picks the photo
// -Dphoto=<file> (else a plain red one), taps the effect -Deffect=<n> (0 to 89),
// saves, and copies the saved picture to target/saved.png.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        EffectServer server = new EffectServer();
        AllStaticData.BaseUrl = server.url();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick).performClick();
        String photo = System.getProperty("photo");
        File file = photo != null ? new File(photo) : AppTest.writePhoto("photo.png");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));

        ArtifactActivity editor = AppTest.openEditor(shadowOf(main).getNextStartedActivity());
        int effect = Integer.getInteger("effect", 0);
        System.out.println("Editor \"" + editor.getSupportActionBar().getTitle() + "\" open on " + file
                + "; effect " + effect + ": " + editor.mSelectedPack.get(effect));
        AppTest.tapEffect(editor, effect);
        server.server.stop(0);

        shadowOf(editor).clickMenuItem(R.id.action_done);
        String saved = shadowOf(editor).getNextStartedActivity().getStringExtra("path");
        Files.copy(Paths.get(saved), Paths.get("target/saved.png"), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("Saved " + saved + ", copied to target/saved.png");
    }
}
