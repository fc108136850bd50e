package com.velradex.name.art.photo.editor;

import android.view.View;

public class ScaleRotateGestureListener extends TwoFingerGestureDetector.SimpleTwoFingerGestureListener {

    private Vector2D startSpanVector = new Vector2D();
    private float startFocusX;
    private float startFocusY;

    // change values according to your preferred limits.
    private static final float MIN_ZOOM = 0.1f;
    private static final float MAX_ZOOM = 10f;

    /**
     * Captures the focus and span vector at gesture start; every update is measured against them.
     */
    @Override
    public boolean onGestureStart(View view, TwoFingerGestureDetector detector) {
        // Initiating the reference coordinates to move the view to the fixed point, where the gesture started
        startFocusX = detector.getFocusX();
        startFocusY = detector.getFocusY();

        //Creation of a reference Cartesian coordinate system for the calculation of the angle between two spanning vectors.
        startSpanVector.set(detector.getSpanVector());

        return true;
    }

    /**
     * Returning false keeps the detector's previous event at the gesture start, so the scale
     * factor is cumulative from there. MIN_ZOOM and MAX_ZOOM are only passed along in info and are
     * not applied here.
     */
    @Override
    public boolean onGestureUpdate(View view, TwoFingerGestureDetector detector) {
        TransformInfo info = new TransformInfo();

        // calculation of scale factor
        info.scale = detector.getScaleFactor();

        // calculation of the rotation angle between two spanning vectors
        info.rotationVector = Vector2D.angleBetween(startSpanVector, detector.getSpanVector());

        info.focusDeltaX = detector.getFocusX() - this.startFocusX;
        info.focusDeltaY = detector.getFocusY() - this.startFocusY;

        // fixed point is first focus point
        info.startFocusX = this.startFocusX;
        info.startFocusY = this.startFocusY;

        // Limiting maximum and minimum values for zoom
        info.minScale = MIN_ZOOM;
        info.maxScale = MAX_ZOOM;

        return false;
    }
}
