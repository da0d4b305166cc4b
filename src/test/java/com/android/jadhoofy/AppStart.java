package com.android.jadhoofy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import com.android.jadhoofy.ui.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part for the app. It starts the backend stand-in, points the app's
 * backend setting at it, launches the launcher activity under Robolectric and then, as a device
 * would, each activity (and service) that the app starts in turn. For each screen it prints the
 * activity's name and the texts it shows and saves a PNG under target/screens/.
 * Run with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final int MAX_SCREENS = 12;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            // The person at the device allows what the app asks for.
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
            Activity activity = AppHost.launch(new Intent(Intent.ACTION_MAIN)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
            for (int n = 1; activity != null && n <= MAX_SCREENS; n++) {
                Intent next = AppHost.settle(activity, 4000);
                show(activity, new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"));
                activity = next == null ? null : AppHost.launch(next);
            }
        } finally {
            host.stop();
        }
    }

    static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        for (String t : AppHost.texts(root)) {
            System.out.println("   " + t);
        }
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screen saved to " + png.getPath() + ")");
    }
}
