/*
 * Opens the splash from the package's launch intent and the main screen from the intent the splash
 * starts, all against the server the harness starts. It pauses so the main screen's answers are
 * handled before capture. The helper prints a screen's visible texts, renders its decor view into
 * a bitmap and writes it as a PNG.
 */
package com.obveren.kuaichu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.WelcomActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not part of the test run: the replacement server up, the app
 * started from its launcher entry until MainActivity shows, each screen printed and saved as a PNG
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server at " + server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obveren.kuaichu");
        WelcomActivity welcome = open(WelcomActivity.class, launch);
        show(welcome, "1-welcome");
        MainActivity main = open(MainActivity.class, awaitStarted(welcome));
        // A fixed 1.5 s pause, during which waitFor keeps idling the main looper, so answers that
        // arrive in that time are drawn.
        long settle = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settle);
        show(main, "2-main");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   " + texts(root));
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
        // is what makes this draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The directory comes from the build.dir system property, else target, so the name
        // 1-welcome gives target/screen-1-welcome.png.
        File png = new File(System.getProperty("build.dir", "target"), "screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }
}
