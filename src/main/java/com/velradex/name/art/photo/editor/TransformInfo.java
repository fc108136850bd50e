package com.velradex.name.art.photo.editor;

/**
 * Plain holder for one update's transform values; nothing here checks or clamps them.
 */
class TransformInfo {
    // Zoom scale
    float scale;
    // rotation angle
    float rotationVector;
    //focus difference
    float focusDeltaX;
    float focusDeltaY;
    // change the fixed point to zoom and rotate
    float startFocusX;
    float startFocusY;
    // Maximum and minimum values for zoom
    float maxScale;
    float minScale;
}
