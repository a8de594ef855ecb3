/*
 * Starts the app under Robolectric's native graphics and waits until the home blog list has a
 * first row with its image drawn. It then lays out the window's decor view at its current size,
 * draws it into an ARGB bitmap and writes a PNG to target/start.png. The assertion comes after the
 * file is written.
 */
package com.norvario.core;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvario.core.base.CoordinatorActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): starts the app with the feed stand-in
 * serving stubs/feeds and saves a picture of the start screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        CoordinatorActivity a = Harness.start();
        View root = a.getWindow().getDecorView();
        RecyclerView posts = a.findViewById(R.id.horizontal_blog_list);
        // Waiting for the first row's image as well as the row keeps the picture from showing an
        // empty image slot.
        Harness.await(() -> Harness.laidOut(posts).getChildCount() > 0
                && ((ImageView) posts.getChildAt(0).findViewById(R.id.horizontal_blog_image)).getDrawable() != null);
        // Measuring with EXACTLY at the current size fixes the layout before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A feed with no posts fails here, with a message saying where the feed should come from.
        assertTrue("no posts: is the feed stand-in serving stubs/feeds?", posts.getChildCount() > 0);
    }
}
