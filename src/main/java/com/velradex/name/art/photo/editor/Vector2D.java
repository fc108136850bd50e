/*
 * A PointF subclass that computes the signed angle, in degrees, from one vector to another.
 */
package com.velradex.name.art.photo.editor;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public Vector2D() {
    }

    /**
     * Normalizes both arguments in place, so callers' vectors are changed. (1,0) to (0,1) gives
     * 90. Results lie between -360 and 360, and a zero vector gives NaN.
     */
    static float angleBetween(Vector2D v1, Vector2D v2) {
        double angle1;
        double angle2;
        v1.normalize();
        v2.normalize();
        angle1 = Math.atan2(v1.y, v1.x);
        angle2 = Math.atan2(v2.y, v2.x);

        return (float) ((angle2 - angle1) * (180 / Math.PI));
    }

    private void normalize() {
        float magnitude = (float) Math.sqrt(x * x + y * y);
        x /= magnitude;
        y /= magnitude;
    }
}
