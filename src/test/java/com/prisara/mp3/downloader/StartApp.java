package com.prisara.mp3.downloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.prisara.mp3.downloader.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

/**
 * The start command (see README): starts the stand-in server on stubs/data, launches MainActivity as
 * the launcher does, prints what the screen shows and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // start is used rather than serve, so the files in stubs/data are read in place and
        // nothing is copied or rewritten.
        StandIn.start(Paths.get("stubs/data"));
        MainActivity activity = StandIn.launch();
        ViewGroup labels = activity.findViewById(R.id.flow_music_iujiokplfgdewsxcvbn);
        try {
            // Either outcome ends the wait: labels have been added, or the list has been hidden. A
            // timeout is caught, so the report and the screenshot still come out.
            StandIn.waitFor(() -> labels.getChildCount() > 0 || labels.getVisibility() == View.GONE);
        } catch (AssertionError e) {
            System.out.println("The chart did not answer.");
        }
        TabLayout tabs = activity.findViewById(R.id.tabs_music_uhjuhygbvfcdrewsdx);
        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        screen.append("\nHot keywords:");
        for (int i = 0; i < labels.getChildCount(); i++) {
            screen.append(" [").append(((TextView) labels.getChildAt(i)).getText()).append(']');
        }
        // Null when no dialog has been shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("\nDialog: ").append(((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        System.out.println(screen);

        View decor = activity.getWindow().getDecorView();
        // The class's NATIVE graphics mode lets draw put real pixels into the bitmap. createBitmap
        // throws on a zero width or height, so the decor must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
