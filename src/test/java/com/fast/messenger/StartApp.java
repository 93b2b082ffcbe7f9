package com.fast.messenger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fast.messenger.common.MainActivity;
import com.fast.messenger.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Starts the app as a user would, Robolectric playing Android's part: installs the apps that
 * -Dapps names (packages, comma-separated; each launchable and requesting INTERNET), starts
 * MainActivity through MessengerApplication, waits for the list, prints each row as shown (name,
 * last used, count) and saves the screen as target/main-screen.png. Not part of the test run:
 * mvn -q test -Dtest=StartApp -Dapps=com.whatsapp,org.telegram.messenger
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        int messengers = 0;
        // An unset property gives [""]; empty entries are skipped below.
        String[] packages = System.getProperty("apps", "").split(",");
        for (int i = 0; i < packages.length; i++) {
            if (!packages[i].isEmpty()) {
                // Uids from 10100 stay above 10000, so no installed app counts as a system app.
                Phone.install(packages[i], packages[i], true, 10100 + i, true);
                // Only known messengers are listed on first start, so that is the row count to
                // wait for.
                messengers += Arrays.asList(Utils.MESSAGE_APP_PACKAGES).contains(packages[i]) ? 1 : 0;
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycle_view);
        final int shown = messengers;
        // After 5 s this goes on and prints whatever is shown.
        Phone.idleUntil(() -> list.getChildCount() == shown);
        for (String row : Phone.rows(list)) {
            System.out.println(row);
        }

        View screen = main.getWindow().getDecorView();
        // The size comes from the configured 360x640 dp screen, and native graphics mode makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as target/main-screen.png");
    }
}
