/*
 * Walks through the app's first run under Robolectric and writes PNG pictures to target/. It
 * captures the welcome screen before the accessibility service is on, the settings and theme tabs
 * after it is on, and the floating button. The order matters: the second WelcomeActivity is
 * expected to start the main screen only once TheSystem has enabled and connected the service. The
 * intent it started is then handed to MainActivity as its launch intent.
 */
package com.ixrinex.backspace.backbutton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.ixrinex.backspace.backbutton.activity.MainActivity;
import com.ixrinex.backspace.backbutton.activity.WelcomeActivity;
import com.ixrinex.backspace.backbutton.service.BackButtonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a user meets it on a fresh install, with Robolectric as the host, and saves a
 * picture of each screen under target/. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        save(welcome.getWindow().getDecorView(), "setup.png");

        // The system's part: the user turns the service on, the system connects it.
        TheSystem.enableAccessibilityService();
        BackButtonService service = TheSystem.connectService();
        ShadowLooper.idleMainLooper();

        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Taken from the welcome screen's shadow and reused, so MainActivity is launched just as
        // the welcome screen launched it.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        save(main.getWindow().getDecorView(), "main-settings.png");

        ViewGroup tabs = main.findViewById(R.id.view_pager_tab);
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        save(main.getWindow().getDecorView(), "main-theme.png");

        save(TheSystem.overlayViews(service).get(0), "floating-button.png");
    }

    private static void save(View view, String name) throws IOException {
        // The bitmap takes the view's laid-out size. A view that was never laid out has width or
        // height 0, and createBitmap throws for that. The NATIVE graphics mode makes draw() paint
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
