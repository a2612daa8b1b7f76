/*
 * Launches the app through its launcher intent and walks through the first three screens, printing
 * and drawing each one. run() prepares network, permissions and the media store, then passes each
 * next intent to start(). start() builds the named activity through its full lifecycle. show()
 * gathers visible texts with collect() and renders the decor view into a PNG numbered by its step.
 */
package com.dornerio.snakvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.LocalHosts;
import standin.MediaStoreProvider;

/**
 * Starts the app in its host, Robolectric, as a phone would: the stand-in servers and media store,
 * the storage and camera permissions granted, the manifest's launcher entry, then splash, start
 * screen and main menu. Prints each screen's visible texts and
 * saves a screenshot of it under target/screens/. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        LocalHosts.install();
        // Reuses StartTest's helper to report both mobile and Wi-Fi as connected, so the splash
        // does not stop at its offline dialog.
        StartTest.network(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        MediaStoreProvider.install(Environment.getExternalStorageDirectory().getPath());
        // Resolving the intent from the package manager exercises the manifest's launcher entry
        // instead of naming the first activity in the test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = start(launch);
        show(screen, 1);
        // The splash starts its next screen only after its settings request returns, so awaitNext
        // polls for it. A null result makes start() fail on getComponent.
        screen = start(StartTest.awaitNext(screen));
        show(screen, 2);
        screen.findViewById(R.id.rel_enter).performClick();
        // The enter tap starts the menu synchronously, so the started intent is read straight
        // away.
        screen = start(shadowOf(screen).getNextStartedActivity());
        show(screen, 3);
    }

    /**
     * The intent is passed to buildActivity so that its extras reach the activity, and setup()
     * runs it through create, start and resume.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        return Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
        // The bitmap matches the decor view's laid-out size. Under the NATIVE graphics mode, draw
        // renders real pixels into it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory and is prefixed with the step number, so
        // the three screenshots sort in visiting order. mkdirs creates the folder on the first
        // run.
        File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped with all of its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and each non-empty text is appended in brackets in depth-first
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
