package com.galravan.heartrate.compose;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the launcher (README): compose/MainActivity from its launcher intent, through the splash
 * and the onboarding to the main screen, its screen saved as target/compose-shell.png. Not part of
 * the test run; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ShowComposeShell {
    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(80, 0));
        com.galravan.heartrate.DrawerShellTest.grantCamera();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.galravan.heartrate");
        launcher.setComponent(androidx.test.core.app.ApplicationProvider.getApplicationContext()
                .getPackageManager().resolveActivity(launcher, 0).getComponentInfo().getComponentName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("screen " + MainActivity.viewModelOf(activity).getScreen());
        com.galravan.heartrate.ShowDrawerShell.save(activity.getWindow().getDecorView(), "compose-shell.png");
    }
}
