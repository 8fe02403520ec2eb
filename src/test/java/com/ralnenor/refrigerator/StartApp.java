/*
 * Fridges are set to advertise and permissions are granted before launch, so the launcher finds
 * every permission and can scan at once. The main looper is then drained so scan results reach the
 * list before it is read and drawn.
 */
package com.ralnenor.refrigerator;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test (its name keeps it out of the default test run): starts the
 * manifest's launcher activity under Robolectric while two fridge stand-ins advertise, prints the
 * devices the screen lists and saves a screenshot as target/start.png.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Both must advertise before launch because advertise() registers their scan results;
        // types 0 and 3 fall on either side of the search screen's type <= 2 split.
        new FridgeStandIn("Fridge two-zone", "00:11:22:33:44:02", 0).advertise();
        new FridgeStandIn("Fridge single-zone", "00:11:22:33:44:01", 3).advertise();
        // Granted ahead of time so scanning starts straight from onCreate instead of waiting on a
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the manifest rather than named here, so the run follows
        // whichever activity the manifest makes the entry point.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs queued main-thread work, such as scan callbacks and row layout, before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_devices);
        System.out.println(launcher.getSimpleName() + " lists " + list.getChildCount() + " devices:");
        // getChildCount counts the rows laid out, which is every device only while they all fit on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_name)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tv_address)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // Under NATIVE graphics mode draw renders real pixels; the bitmap takes the decor view's
        // laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the file goes under target in the working directory.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
