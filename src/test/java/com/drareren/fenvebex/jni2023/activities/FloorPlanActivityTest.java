/*
 * Checks that the floor plan screen loads the plan image and puts the exhibitor marker on the
 * stand given by the intent's coordinate extras, and hides the marker when no coordinates are
 * passed. The helper plan() is used for both launches. It redraws the map into an offscreen bitmap
 * until the map reports ready, then checks the plan's source size. The test measures the marker
 * against the map's own source-to-view mapping, so it holds at any zoom or fit the view picks.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drareren.fenvebex.jni2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloorPlanActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the plan as the app does and waits until the server's image shows. */
    private SubsamplingScaleImageView plan(Activity activity) throws Exception {
        SubsamplingScaleImageView map = activity.findViewById(R.id.imageViewMap);
        // The map is drawn again on each poll so that it goes through its drawing path, where the
        // tiled image view starts loading and checks whether it is ready. The canvas matches the
        // view's size so that the drawing happens at the view's real dimensions.
        Canvas screen = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        await(() -> {
            map.draw(screen);
            return map.isReady();
        });
        // The source image is 1000 by 700 px, so the stand at 250, 520 used below lies inside it.
        assertEquals(1000, map.getSWidth());
        assertEquals(700, map.getSHeight());
        return map;
    }

    @Test
    public void thePlanFromTheServerShowsTheMarkerOnTheStandOrNoneWithoutAPlace() throws Exception {
        // The y extra is " 5,20 ", with spaces and a comma, and the assertion at source y 520
        // shows that it is read as 520.
        Activity activity = Robolectric.buildActivity(FloorPlanActivity.class, new Intent(app, FloorPlanActivity.class)
                .putExtra("key-title", "Vaxilab").putExtra("key-location-x", "250").putExtra("key-location-y", " 5,20 ")).setup().get();
        SubsamplingScaleImageView map = plan(activity);
        View marker = activity.findViewById(R.id.imageViewExhibitorLocation);
        // The marker is placed only after the map is ready, so the test waits until it is visible
        // and has been moved off x 0.
        await(() -> marker.getVisibility() == View.VISIBLE && marker.getX() != 0);
        PointF stand = map.sourceToViewCoord(250, 520);
        // The marker is centred horizontally on the stand. Its left edge is stand.x minus half its
        // width, within 0.5 px.
        assertEquals(stand.x - marker.getWidth() / 2f, marker.getX(), 0.5);
        // The marker's bottom edge sits on the stand within 2 dp plus 0.5 px, which is 2.5 px at
        // density 1.
        assertEquals(stand.y, marker.getY() + marker.getHeight(), 2 * app.getResources().getDisplayMetrics().density + 0.5);

        // the home menu's plan has no place to mark
        Activity menu = Robolectric.buildActivity(FloorPlanActivity.class,
                new Intent(app, FloorPlanActivity.class).putExtra("key-title", "Plan")).setup().get();
        // Without coordinates the plan still loads fully, so the hidden marker below is not just a
        // plan that has not loaded yet.
        plan(menu);
        assertEquals(View.GONE, menu.findViewById(R.id.imageViewExhibitorLocation).getVisibility());
    }
}
