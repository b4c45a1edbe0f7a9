/*
 * Loads a floor-plan bitmap with Glide into a zoomable SubsamplingScaleImageView and pins a marker
 * view over a location passed as "key-location-x" and "key-location-y" extras. The coordinates are
 * parsed once in onCreate and captured by the listeners. positionMarker runs when the image
 * becomes ready and again on every centre or scale change, so the marker follows pans and zooms.
 * If either coordinate is missing, the marker is never touched.
 */
package com.drareren.fenvebex.jni2023.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import app.base.BaseToolbarActivity
import app.base.Screen
import com.bumptech.glide.Glide
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import app.binding.FloorPlanBinding
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.contacts.ViewUtils

class FloorPlanActivity : BaseToolbarActivity() {

    private lateinit var binding: FloorPlanBinding

    override fun getScreenType() = Screen.VIEWER

    override fun onActionSelected(view: View) {}

    override fun onIntentReceived(previousIntentExtras: Bundle?, intent: Intent) {}

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        binding = FloorPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        repo.submitTitle(title as String)

        // Whitespace and commas are stripped before parsing, so " 1,234.5 " becomes 1234.5f. A
        // missing extra yields null, while leftover non-numeric text makes toFloat throw.
        val locationX = intent.extras?.getString("key-location-x")?.trim()?.replace(",", "")?.toFloat()
        val locationY = intent.extras?.getString("key-location-y")?.trim()?.replace(",", "")?.toFloat()

        // Panning and zooming move the image under the marker, so each change recomputes its
        // screen position.
        binding.mapView.setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
            override fun onCenterChanged(newCenter: PointF?, origin: Int) {
                positionMarker(x = locationX, y = locationY)
            }

            override fun onScaleChanged(newScale: Float, origin: Int) {
                positionMarker(x = locationX, y = locationY)
            }
        })

        loadFloorPlan(locationX, locationY)
    }

    private fun loadFloorPlan(locationX: Float?, locationY: Float?) {
        binding.mapView.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            // onReady fires after setImage once the view can map source coordinates, which is when
            // the first placement can succeed.
            override fun onReady() {
                positionMarker(x = locationX, y = locationY)
            }
        })

        // Glide is bound to this activity's lifecycle, and the whole bitmap is handed to the view.
        Glide.with(this)
            .asBitmap()
            .load("https://secure.venue.example/register/ext/mobile?e=1540&file=plan")
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                    binding.mapView.setImage(ImageSource.bitmap(resource))
                }

                override fun onLoadCleared(errorDrawable: Drawable?) {
                }
            })
    }

    private fun positionMarker(x: Float?, y: Float?) {
        if (x != null && y != null) {
            // Make the marker visible
            ViewUtils.show(binding.imageViewExhibitorLocation)

            // Before the next draw, set actual position
            binding.imageViewExhibitorLocation.doOnPreDraw {
                val halfMarkerWidth = it.width.toFloat() / 2                                 // Half marker width in px
                val verticalOffset = ViewUtils.dpToPx(applicationContext, 2f)            // Offset from bottom of marker in px
                val currentScale = binding.mapView.scale                                 // Current image scale
                // For example, a 40x60 px marker with a 4 px offset at scale 0.5 gives a height
                // term of 58. A point mapped to (300, 500) then puts the marker at (280, 442),
                // with its bottom centre over the point.
                val markerHeight = it.height - verticalOffset * currentScale

                // The inputs are image-pixel coordinates, converted to view coordinates for the
                // current pan and zoom. A null result hides the marker.
                val coordinates = binding.mapView.sourceToViewCoord(x, y)
                coordinates?.let { absoluteCoordinates ->
                    it.x = absoluteCoordinates.x - halfMarkerWidth
                    it.y = absoluteCoordinates.y - markerHeight
                } ?: ViewUtils.hide(binding.imageViewExhibitorLocation)
            }
        }
    }


}
