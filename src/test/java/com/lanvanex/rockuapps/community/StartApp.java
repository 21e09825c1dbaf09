package com.lanvanex.rockuapps.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

// The start command (README): the stand-in server, then MainActivity under Robolectric with an optional deep link
// (-Dlink=rockuapps://action/...), following the activities the app starts; prints the visible screen's texts and
// writes target/screen.png. It starts signed in as the seed user Alice (-Duser=<id>); -DfirstRun=true starts as a new
// install (the tutorial).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.server();
        // Boolean.getBoolean reads the system property "firstRun"; if it is absent, the app starts
        // signed in.
        if (!Boolean.getBoolean("firstRun")) TestApp.signIn(System.getProperty("user", StubServer.ALICE));
        String link = System.getProperty("link", "");
        // An empty link starts the launcher entry rather than a deep link.
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        Intent next;
        // The loop follows each activity that finished after starting another, creating each one
        // only, until it reaches one that stays.
        while (controller.get().isFinishing() && (next = shadowOf(controller.get()).getNextStartedActivity()) != null) {
            controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).create();
        }
        // Only the final activity is taken through the full lifecycle to visible.
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        // The long idle lets network loads and their UI updates finish before the texts are read.
        TestApp.idle(3000);
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Texts: " + TestApp.texts(root));
        settle(root);
        // The root is forced to exactly 480×800 so the picture matches the bitmap's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The -Dshot property overrides the output path.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // Views that a fragment transition is taking away: a device's frames end their animation, this one picture doesn't.
    static void settle(View view) {
        // A leaf view has no disappearing children.
        if (!(view instanceof ViewGroup)) return;
        ((ViewGroup) view).clearDisappearingChildren();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) settle(((ViewGroup) view).getChildAt(i));
    }
}
