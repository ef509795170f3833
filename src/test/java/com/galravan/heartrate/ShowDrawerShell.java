/*
 * Starts the legacy drawer activity off-device and saves a PNG of its window, for looking at
 * rather than asserting anything. save() is also called by ShowComposeShell to save its own screen
 * the same way.
 */
package com.galravan.heartrate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the drawer program (README): MainActivityLegacy, settled, its screen saved as
 * target/drawer-shell.png. Not part of the test run; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ShowDrawerShell {
    /**
     * Draws the view at its laid-out size into an ARGB_8888 bitmap and writes it as PNG at quality
     * 100. The view must already be laid out, since createBitmap rejects a width or height of 0,
     * and the target directory must exist for the stream to open.
     */
    public static void save(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        Hosts.knowBeep();
        DrawerShellTest.grantCamera();
        // setup() takes the activity through create, start and resume, so its window is laid out
        // before save() draws it.
        MainActivityLegacy activity = Robolectric.buildActivity(MainActivityLegacy.class).setup().get();
        Hosts.idle();
        save(activity.getWindow().getDecorView(), "drawer-shell.png");
    }
}
