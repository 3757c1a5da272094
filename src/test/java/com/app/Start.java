/*
 * Runs HomeActivity under Robolectric with native graphics against a local DatingServer and a
 * saved account. It waits until home_content and the sf_video_dating list are filled, then prints
 * every visible text and renders the screen to a PNG.
 */
package com.app;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.DatingServer;

/**
 * The program's start, not a test: HomeActivity against the stand-in server, signed in with a
 * seeded account as an earlier sign-in left it. Prints what the screen shows and saves it as
 * target/home.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        DatingServer server = StandIn.start();
        HomeActivity home = StandIn.signIn("13800000001", "123456");
        // Both must hold before printing, or the output would show a screen that is not yet
        // filled.
        StandIn.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_content) != null
                && ((android.widget.AdapterView<?>) home.findViewById(R.id.sf_video_dating)).getChildCount() > 0);
        View root = home.getWindow().getDecorView();
        System.out.println("== " + home.getClass().getSimpleName() + ", signed in as "
                + YYApplication.getInstance().getCurrentUserNickName());
        print(root);
        // An exact 480 by 800 pass matches the bitmap below, so the drawing fills it whatever size
        // the window was given.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        FileOutputStream out = new FileOutputStream("target/home.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== saved target/home.png");
        server.stop();
    }

    private static void print(View view) {
        // Subtrees that are not visible are skipped; any TextView subclass, buttons included,
        // prints its non-empty text on its own line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
