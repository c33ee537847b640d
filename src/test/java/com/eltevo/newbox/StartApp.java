/*
 * Runs as a single Robolectric test that starts a SaasServer, saves its main.json URL and launches
 * the loading activity. It then lets a second pass on both the main-looper clock and the wall
 * clock. Next it gathers visible texts and draws the window, then each dialog still showing, into
 * one bitmap. It writes the PNG and the request log, prints the texts and paths, and stops the
 * server in finally even when a step throws. The port comes from the start.port system property.
 */
package com.eltevo.newbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevo.saaswebview.utils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.SaasServer;

/**
 * The start command: runs the launcher under Robolectric with the server stand-in on
 * 127.0.0.1:8000 as the saved server address, prints the texts on screen, writes a screenshot
 * to target/start/screen.png and the server's request log to target/start/server.log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger falls back to 8000 when the property is absent or is not a parsable
        // integer.
        SaasServer server = SaasServer.start(Integer.getInteger("start.port", 8000));
        try {
            ContextUtils.getSharePreferenceUtils().saveSettingMainUrl(server.url("/app/main.json"));
            Activity activity = Robolectric.buildActivity(NewBoxLoadingActivity.class).setup().get();
            // Fifty rounds of 20 ms advance the looper clock and the real clock by one second
            // each. The sleep gives server and background threads time to answer, and idleFor runs
            // the callbacks they post to the main thread.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            StringBuilder texts = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
            collectTexts(activity.getWindow().getDecorView(), texts);
            View root = activity.getWindow().getDecorView();
            // Math.max keeps both sides at least 1, because createBitmap throws on a zero width or
            // height, as with a decor view that was never laid out.
            Bitmap screen = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            root.draw(canvas);
            // The shown-dialogs list also keeps dialogs that were later dismissed, hence the
            // isShowing check.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) {
                    continue;
                }
                texts.append("Dialog:\n");
                View decor = dialog.getWindow().getDecorView();
                collectTexts(decor, texts);
                // Each dialog first dims everything drawn so far with semi-transparent black. It
                // is then centred: a 480x800 screen and a 400x300 dialog give a translation of
                // (40, 250). save and restore keep that offset from carrying over to the next
                // dialog.
                canvas.drawColor(Color.argb(0x66, 0, 0, 0));
                canvas.save();
                canvas.translate((screen.getWidth() - decor.getWidth()) / 2f, (screen.getHeight() - decor.getHeight()) / 2f);
                decor.draw(canvas);
                canvas.restore();
            }
            // Relative to the working directory of the test run.
            File out = new File("target/start");
            out.mkdirs();
            try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                // PNG is lossless, so Android ignores the quality argument of 100.
                screen.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            // One request per line, in the order the server recorded them.
            Files.write(new File(out, "server.log").toPath(), String.join("\n", server.requests()).getBytes(StandardCharsets.UTF_8));
            System.out.println(texts);
            System.out.println("Screenshot: " + new File(out, "screen.png").getAbsolutePath());
            System.out.println("Server log: " + new File(out, "server.log").getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first. It prunes any view that is INVISIBLE or GONE together with
     * all its children. It appends each non-empty TextView text, which includes buttons and edit
     * fields, indented by two spaces.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
