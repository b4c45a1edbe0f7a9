/*
 * Checks that ActivityImageViewer.show, given a weak reference to the hosting activity, a bitmap
 * and the view it came from, starts the viewer, and that the viewer then displays that same
 * picture.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityImageViewerTest {

    @Test
    public void aChatImageOpensFullScreen() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView shown = new ImageView(chat);
        chat.setContentView(shown);
        // A 60x40 bitmap of one colour, so its centre pixel at (30, 20) must read back blue if the
        // viewer shows this picture.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);

        ActivityImageViewer.show(new WeakReference<>(chat), picture, shown);
        // show only starts an intent. The viewer is built from that captured intent so the test
        // drives its lifecycle.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity viewer = Robolectric.buildActivity(ActivityImageViewer.class, intent).setup().get();
        // The drawable may arrive later, so await polls the first child of the content frame and
        // returns null until it holds a BitmapDrawable.
        BitmapDrawable full = await(() -> {
            ImageView view = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
            return view.getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) view.getDrawable() : null;
        });
        Bitmap bitmap = full.getBitmap();
        assertEquals(Color.BLUE, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
