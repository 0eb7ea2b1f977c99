/*
 * Drives the real launch sequence under Robolectric. It builds the launcher activity and snapshots
 * it, then taps the positive button of any dialog still showing. It then advances the main looper
 * in 100 ms steps until the activity starts another screen, and finally builds that screen and
 * snapshots it. Each snapshot prints a text outline through print and writes a PNG numbered by
 * shots.
 */
package com.velratix.wit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velratix.wit.mvp.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as the launcher does, against the stand-in school server on loopback: prints what
 * each screen shows and writes a PNG of it. Not a test (surefire's default includes skip the name):
 * mvn -q -B test -Dtest=StartApp (PNGs in target/screens, or in the build.dir given with -D).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    /**
     * Taken from the build.dir system property, defaulting to target, with a screens folder under
     * it.
     */
    private static final File SCREENS = new File(System.getProperty("build.dir", "target"), "screens");
    /**
     * Gives each PNG its order prefix: the first is 1-, the second 2-, and so on.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        System.out.println("app " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", school server at " + System.getProperty("wit.server") + ", screens in " + SCREENS.getAbsolutePath());
        SCREENS.mkdirs();
        // PNGs left from a previous run are deleted, so the folder holds only this run's numbered
        // screens.
        for (File old : SCREENS.listFiles((dir, name) -> name.endsWith(".png"))) {
            old.delete();
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The launcher intent from the manifest decides the first activity, so no activity class
        // is named here.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the decor view is laid out
        // and has a size to draw.
        Activity launch = Robolectric.buildActivity(first, launcher).setup().get();
        show(launch.getClass().getSimpleName(), launch.getWindow().getDecorView());

        // The latest dialog from any screen; it is clicked only if it is still showing, and it is
        // cast to AlertDialog because the button lookup needs one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView());
            System.out.println("  -> tap \"" + ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\"");
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Intent next = null;
        long waited = 0;
        // Polls for up to 10 s of looper time; idleFor advances Robolectric's clock, so delayed
        // posts such as a countdown run without any real waiting.
        for (; next == null && waited < 10000; waited += 100) { // the countdown, on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(launch).getNextStartedActivity();
        }
        System.out.println("  countdown: after " + waited + " ms it starts " + next.getComponent().getShortClassName());
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shell = Robolectric.buildActivity(main, next).setup().get();
        // Another second of looper time lets the next screen's queued startup work run before the
        // snapshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        show(shell.getClass().getSimpleName(), shell.getWindow().getDecorView());
    }

    private void show(String screen, View root) throws IOException {
        // Spaces become hyphens, so the second snapshot, named dialog, is written as 2-dialog.png.
        File png = new File(SCREENS, ++shots + "-" + screen.replace(' ', '-') + ".png");
        System.out.println("screen " + shots + ": " + screen + " (" + png.getName() + ")");
        print(root);
        // Drawn at the view's laid-out size; the NATIVE graphics mode makes the canvas produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View v) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!v.isShown()) {
            return;
        }
        // Resource IDs carry a package number in their top byte, so an ID whose top byte is zero,
        // like a generated view ID, gets no name, and neither does NO_ID.
        String id = v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "" : v.getResources().getResourceEntryName(v.getId()) + ": ";
        // The order matters: a WebView is also a ViewGroup, so it is tested first and its children
        // are never walked, while empty TextViews and images without an ID print nothing.
        if (v instanceof WebView) {
            System.out.println("  " + id + "web page " + ((WebView) v).getUrl());
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + id + "\"" + ((TextView) v).getText() + "\"");
        } else if (v instanceof ImageView && !id.isEmpty()) {
            System.out.println("  " + id + "image");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
