/*
 * Runs the app for 1.5 s of main-looper time, then prints the web view's URL, the dialog count,
 * and the state of the banner and popup, and draws two screenshots. Native graphics mode makes
 * Robolectric render real pixels into the bitmaps; without it the images would not show the
 * screen.
 */
package io.cordova.hellocordova;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (README): `mvn test -Dtest=StartApp` runs MainActivity in Robolectric, its host,
 * prints what the screen holds and saves target/screen-activity.png and target/screen-popup.png.
 * It is not part of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {
    @Test
    public void startAndShow() throws IOException {
        start();
        // 1500 ms passes the one-second mark, so the app-open ad has already shown.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        View banner = banner();
        AdvPopupWindow popup = popup();

        System.out.println("web view loaded: " + ((WebView) content.getChildAt(0)).getUrl());
        System.out.println("full-screen ads shown: " + ShadowDialog.getShownDialogs().size());
        System.out.println("banner: " + (banner.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("offer popup: " + (popup.isShowing() ? "shown" : "closed")
                + "; left offer \"" + popup.textimgLeft.getText() + "\"; right offer \"" + popup.textimgRight.getText()
                + "\"; countdown " + popup.textCountdown.getText());
        save(content.getRootView(), "target/screen-activity.png");
        // The popup has its own window, so its root view is drawn separately from the activity's.
        save(popup.getContentView().getRootView(), "target/screen-popup.png");
    }

    private static void save(View view, String path) throws IOException {
        // Uses the view's laid-out size; createBitmap throws when the width or height is 0, as it
        // is for a view not laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory and target must already exist; it does
        // under Maven.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
