/*
 * Displays one bitmap as an overlay that the user can drag, rotate and resize, with delete, scale
 * and flip handles at three of its corners. Two matrices share the transform: gestures rotate and
 * translate baseMatrix, and applyScale rebuilds the drawn matrix from it with the scalePercent
 * factor, which onTouchEvent does after every event. onDraw maps the image corners through matrix
 * and recomputes the handle rectangles from them, so hit tests in onTouchEvent use the positions
 * from the last draw. setImage must run before drawing or touch handling has an image to work on,
 * and interactions are reported through a StickerListener.
 */
package app.resources;

import androidx.appcompat.content.res.AppCompatResources;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.MotionEventCompat;

import java.util.ArrayList;

public class StickerView extends AppCompatImageView {
   /**
    * Callbacks for the owner: onDelete and onFlip fire from taps on their handles, onCopy from a
    * tap in copyRect, and onChanged after every touch event the view reports as handled.
    */
   public interface StickerListener {
      public void onDelete();
      public default void onFlip(Bitmap flip) {}
      public default void onCopy(StickerView sticker) {}
      public void onChanged(StickerView sticker);
   }

   public Bitmap image;
   private Bitmap deleteHandleBitmap, scaleHandleBitmap, flipHandleBitmap;
   private Paint borderPaint, bitmapPaint;
   private PointF center = new PointF();
   public ArrayList history;
   private StickerListener listener;
   /**
    * Multiplier for the LightingColorFilter applied in onDraw; opaque white keeps every channel
    * unchanged.
    */
   public int colorFilterColor = 0xffffffff;
   public int paintFlags = 1791;
   // global transformation matrix
   private Matrix matrix = new Matrix();
   // rects for handles
   private Rect deleteRect, scaleRect, flipRect,copyRect;
   private boolean dragging = false, scaling = false;
   private float lastX, lastY, startDistance, startAngle;
   // handle sizes
   private int deleteHandleWidth, deleteHandleHeight, scaleHandleWidth, scaleHandleHeight, flipHandleWidth, flipHandleHeight;
   private boolean inEdit = true;
   private String stickerType;
   /**
    * Half the diagonal of the untransformed image, set by updateDiagonal.
    */
   private double halfDiagonal;
   private float minScale = 0.5f;                  // the min ratio between the touch distance from the center and the half diagonal
   private float maxScale = 1;                 // the max ratio between the touch distance from the center and the half diagonal
   public int alpha = 255;
   /**
    * Slider value for the extra scale; applyScale divides it by 50, so 50 means unchanged, 100
    * doubles and 25 halves.
    */
   public int scalePercent = 50;
   private Matrix baseMatrix = new Matrix();  // the matrix before the scale percent is applied

   /**
    * Set by setImage; while true, loadHandles leaves the flip handle size as it was.
    */
   private boolean flipped = false;
   private int viewWidth,viewHeight;

   /**
    * viewWidth and viewHeight are the size of the area the sticker sits in; they center the image
    * and set its scale limits.
    */
   public StickerView(Context x,int viewWidth,int viewHeight)
   {
      super(x);
      this.viewWidth = viewWidth;
      this.viewHeight = viewHeight;
      init();
   }


   /**
    * Renders a drawable resource at its intrinsic size into a new ARGB_8888 bitmap, used for the
    * handle icons.
    */
   private static Bitmap drawableToBitmap(Context dd, int resId) {

      Drawable drawable = AppCompatResources.getDrawable(dd, resId);

      Bitmap bab = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bab);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bab;
   }

   /**
    * Low-memory copy: RGB_565 needs half the bytes of ARGB_8888 but drops alpha, and ARGB_4444 is
    * tried if that also runs out of memory.
    */
   private void copyBitmap(Bitmap z) {
      try {
         image = z.copy(Bitmap.Config.RGB_565, true);
      } catch (OutOfMemoryError e) {
         System.gc();
         image = z.copy(Bitmap.Config.ARGB_4444, true);

         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Creates the handle rectangles and paints; borderPaint draws a 2 px antialiased outline in
    * edit mode.
    */
   private void init() {
      history = new ArrayList();

      deleteRect = new Rect();
      scaleRect = new Rect();
      flipRect = new Rect();
      copyRect = new Rect();
      borderPaint = new Paint();
      borderPaint.setColor(getResources().getColor(ColorRes.sticker_border));
      borderPaint.setAntiAlias(true);
      borderPaint.setDither(true);
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setStrokeWidth(2);
      bitmapPaint = new Paint();

   }

   /**
    * Sets the scale limits from the image's longer side and the view width, then loads the handle
    * icons. With viewWidth 1080 and a 600×400 image, viewWidth / 8 is 135 by integer division, so
    * minScale is 135/600 = 0.225 and maxScale is 1080/600 = 1.8; a side under 135 pins minScale to
    * 1 and a side over 1080 pins maxScale to 1.
    */
   private void loadHandles() {
      try {
         if (image.getWidth() >= image.getHeight()) {
            if (image.getWidth() < viewWidth / 8) {
               minScale = 1;
            } else {
               minScale = 1f * (viewWidth / 8) / image.getWidth();
            }
            if (image.getWidth() > viewWidth) {
               maxScale = 1;
            } else {
               maxScale = 1f * viewWidth / image.getWidth();
            }

         } else {
            // For taller images the height is measured against the same viewWidth thresholds.
            if (image.getHeight() < viewWidth / 8) {
               minScale = 1;
            } else {
               minScale = 1f * (viewWidth / 8) / image.getHeight();
            }
            if (image.getHeight() > viewWidth / 1) {
               maxScale = 1;
            } else {
               maxScale = 1f * viewWidth / image.getHeight();
            }

         }
         deleteHandleBitmap = drawableToBitmap(getContext(), ResourceIds.sticker_delete);
         flipHandleBitmap = drawableToBitmap(getContext(), ResourceIds.sticker_flip);
         scaleHandleBitmap = drawableToBitmap(getContext(), ResourceIds.sticker_scale);

         deleteHandleWidth = (int) (deleteHandleBitmap.getWidth() * (float) 1);
         deleteHandleHeight = (int) (deleteHandleBitmap.getHeight() * (float) 1);
         scaleHandleWidth = (int) (scaleHandleBitmap.getWidth() * (float) 1);
         scaleHandleHeight = (int) (scaleHandleBitmap.getHeight() * (float) 1);
         // When flipped, the flip handle keeps its earlier size, which is zero if it was never
         // loaded, collapsing the flip rectangle to the corner point.
         if (!flipped) {
             flipHandleWidth = (int) (flipHandleBitmap.getWidth() * (float) 1);
             flipHandleHeight = (int) (flipHandleBitmap.getHeight() * (float) 1);
         }
      } catch (Exception e) {
      e.printStackTrace();
      }
   }

   /**
    * Maps the image's four corners through the affine entries of matrix (scale, skew and
    * translation) and tests the first pointer against that quadrilateral.
    */
   private  boolean isTouchInImage(MotionEvent event) {
      if (image == null) return false;

      float[] v = new float[9];
      matrix.getValues(v);
      float topLeftX = v[0] * 0 + v[1] * 0 + v[2];
      float topLeftY = v[3] * 0 + v[4] * 0 + v[5];
      float topRightX = v[0] * image.getWidth() + v[1] * 0 + v[2];
      float topRightY = v[3] * image.getWidth() + v[4] * 0 + v[5];
      float bottomLeftX = v[0] * 0 + v[1] * image.getHeight() + v[2];
      float bottomLeftY = v[3] * 0 + v[4] * image.getHeight() + v[5];
      float bottomRightX = v[0] * image.getWidth() + v[1] * image.getHeight() + v[2];
      float bottomRightY = v[3] * image.getWidth() + v[4] * image.getHeight() + v[5];
      float[] xs = {topLeftX, topRightX, bottomRightX, bottomLeftX};
      float[] ys = {topLeftY, topRightY, bottomRightY, bottomLeftY};
      return  isPointInQuad(xs, ys, event.getX(0), event.getY(0));
   }

   private  boolean isTouchInRect(MotionEvent event, Rect rect) {
      int ax = rect.left;
      int bx = rect.right;
      int ay = rect.top;
      int by = rect.bottom;
      return event.getX(0) >= ax && event.getX(0) <= bx && event.getY(0) >= ay && event.getY(0) <= by;
   }

   /**
    * Same test as isTouchInRect but with a 20 px margin on every side, which widens the grab area
    * of the scale handle.
    */
   private  boolean isTouchInScaleZone(MotionEvent event) {
      int ax = scaleRect.left - 20;
      int bx = scaleRect.right + 20;
      int ay = scaleRect.top - 20;
      int by = scaleRect.bottom + 20;
      return event.getX(0) >= ax && event.getX(0) <= bx && event.getY(0) >= ay && event.getY(0) <= by;
   }

   /**
    * Puts center halfway between the transformed top-left corner and the first pointer; with the
    * corner at (100, 200) and the touch at (500, 600) it becomes (300, 400). Rotation pivots and
    * distance checks use this point.
    */
   private  void setCenterFromTouch(MotionEvent event) {
      float cX = 0, cY = 0;
      float[] v = new float[9];
      matrix.getValues(v);
      cX = v[0] * 0 + v[1] * 0 + v[2];
      cY = v[3] * 0 + v[4] * 0 + v[5];
      cX += event.getX(0);
      cY += event.getY(0);

      center.set(cX / 2, cY / 2);
   }

  // The point is inside when the four triangles it forms with the corners add up to the quad's area
  private boolean isPointInQuad(float[] xs, float[] ys, float x, float y) {
      boolean s = false;
      double _if00 = Math.hypot(xs[0] - xs[1], ys[0] - ys[1]);// |p0-p1|
      double _if11 = Math.hypot(xs[1] - xs[2], ys[1] - ys[2]);// |p1-p2|
      double _if22 = Math.hypot(xs[3] - xs[2], ys[3] - ys[2]);// |p2-p3|
      double _if33 = Math.hypot(xs[0] - xs[3], ys[0] - ys[3]);// |p3-p0|

      double _if0 = Math.hypot(x - xs[0], y - ys[0]);// |px-p0|
      double _if1 = Math.hypot(x - xs[1], y - ys[1]);// |px-p1|
      double _if = Math.hypot(x - xs[2], y - ys[2]);// |px-p2|
      double _if3 = Math.hypot(x - xs[3], y - ys[3]);// |px-p3|

      double sq = ((_if00 + _if0 + _if1) / 2);// semiperimeter of triangle

      double sqrt = Math.sqrt((sq - _if00) * sq * (sq - _if0) * (sq - _if1));// area of the triangle

      sq = ((_if11 + _if1 + _if) / 2);// semiperimeter of triangle

      sqrt += Math.sqrt((sq - _if11) * sq * (sq - _if1) * (sq - _if));// area of the triangle

      sq = ((_if22 + _if + _if3) / 2);// semiperimeter of triangle

      sqrt += Math.sqrt((sq - _if22) * sq * (sq - _if) * (sq - _if3));// area of the triangle

      sq = ((_if33 + _if3 + _if0) / 2);// semiperimeter of triangle

      sqrt += Math.sqrt((sq - _if33) * sq * (sq - _if3) * (sq - _if0));// area of the triangle

      // Triangle areas come from Heron's formula, and the reference area is the product of two
      // adjacent sides, which equals the quad's area since the corners come from a rectangle under
      // rotation and uniform scale. For a 100×50 quad, inside points sum to 5000 within 0.5 square
      // pixels, while outside points give a larger sum.
      if (Math.abs(_if00 * _if11 - sqrt) < 0.5) s = true;
      return s;
   }

   /**
    * Distance from the first pointer to center, the pivot set by setCenterFromTouch.
    */
   private float getDistanceFromCenter(MotionEvent event) {
      return (float) Math.hypot(event.getX(0) - center.x, event.getY(0) - center.y);
   }


   /**
    * Angle in degrees, from -180 to 180, of the first pointer as seen from where baseMatrix places
    * the image's top-left corner.
    */
   private  float getTouchAngle(MotionEvent event) {
      float cX = 0, cY = 0;
      float[] v = new float[9];
      baseMatrix.getValues(v);
      cX = v[0] * 0 + v[1] * 0 + v[2];
      cY = v[3] * 0 + v[4] * 0 + v[5];
      float dX = event.getX(0) - cX;
      float dY = event.getY(0) - cY;
      return (float) Math.toDegrees(Math.atan2(dY, dX));
   }

   /**
    * Distance between the first two pointers, or 0 unless exactly two are down.
    */
   private  float getPinchDistance(MotionEvent event) {
      if (event.getPointerCount() == 2) {
         float dX = event.getX(0) - event.getX(1);
         float dY = event.getY(0) - event.getY(1);
         return (float) Math.sqrt(dX * dX + dY * dY);
      } else {
         return 0;
      }
   }
   private void updateDiagonal() {
      halfDiagonal = Math.hypot(image.getWidth(), image.getHeight()) / 2;
   }

   /**
    * Returns MSCALE_X of the drawn matrix; after a rotation by θ this entry holds the scale times
    * cos θ rather than the scale alone.
    */
   public float getScaleValues(){
      float[] values = new float[9];
      matrix.getValues(values);
      return values[Matrix.MSCALE_X];

   }

   /**
    * Rebuilds matrix from baseMatrix on each call, so scaling does not compound. The pivot is the
    * image center in image coordinates because preScale applies before the base transform. Needs
    * image to be set.
    */
   public void applyScale(int progress){
      scalePercent = progress;
      matrix.set(baseMatrix);
      matrix.preScale(scalePercent / (float)50 , scalePercent/ (float)50, image.getWidth()/2, image.getHeight()/2);

      invalidate();
   }

   /**
    * Copies the bitmap, recomputes the diagonal and limits, and places the image centered in the
    * view at 60% size. With a 1080×1920 view and a 600×400 image the translate is (240, 760), and
    * the 0.6 scale about (540, 960) keeps it centered. matrix gets baseMatrix without the
    * scalePercent factor until the next applyScale or touch event.
    */
   public void setImage(Bitmap bit,Boolean flip) {
      try {
         flipped = flip;
         baseMatrix.reset();
         try {
            image = bit.copy(Bitmap.Config.ARGB_8888,true);
         } catch (OutOfMemoryError e) {
            System.gc();
            copyBitmap(bit);
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         }
         updateDiagonal();
         loadHandles();
         baseMatrix.postTranslate(viewWidth / 2 - image.getWidth() / 2, viewHeight / 2 - image.getHeight() / 2);
         baseMatrix.postScale(0.6f,0.6f,viewWidth/2,viewHeight/2);
         matrix.set(baseMatrix);
         invalidate();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   protected void onDraw(Canvas canvas) {
      try {
         if (image == null) return;
         float[] v = new float[9];
         matrix.getValues(v);

         float topLeftX = v[0] * 0 + v[1] * 0 + v[2];
         float topLeftY = v[3] * 0 + v[4] * 0 + v[5];
         float topRightX = v[0] * image.getWidth() + v[1] * 0 + v[2];
         float topRightY = v[3] * image.getWidth() + v[4] * 0 + v[5];
         float bottomLeftX = v[0] * 0 + v[1] * image.getHeight() + v[2];
         float bottomLeftY = v[3] * 0 + v[4] * image.getHeight() + v[5];
         float bottomRightX = v[0] * image.getWidth() + v[1] * image.getHeight() + v[2];
         float bottomRightY = v[3] * image.getWidth() + v[4] * image.getHeight() + v[5];

         canvas.save();
            bitmapPaint.setAlpha(alpha);
            // Multiplies each color channel by colorFilterColor and adds 1 to the result.
            LightingColorFilter filter = new LightingColorFilter(colorFilterColor, 1);
            bitmapPaint.setColorFilter(filter);
            if (image != null && !image.isRecycled()) {
               canvas.drawBitmap(image, matrix, bitmapPaint);
            }
            // Handle rectangles are centered on corners: delete on top-left, scale on
            // bottom-right, flip on bottom-left. They are updated on every draw, even outside edit
            // mode, so onTouchEvent still hits them when no handles are shown.
            deleteRect.left = (int) (topLeftX - deleteHandleWidth / 2);
            deleteRect.right = (int) (topLeftX + deleteHandleWidth / 2);
            deleteRect.top = (int) (topLeftY - deleteHandleHeight / 2);
            deleteRect.bottom = (int) (topLeftY + deleteHandleHeight / 2);
            scaleRect.left = (int) (bottomRightX - scaleHandleWidth / 2);
            scaleRect.right = (int) (bottomRightX + scaleHandleWidth / 2);
            scaleRect.top = (int) (bottomRightY - scaleHandleHeight / 2);
            scaleRect.bottom = (int) (bottomRightY + scaleHandleHeight / 2);
            flipRect.left = (int) (bottomLeftX - flipHandleWidth / 2);
            flipRect.right = (int) (bottomLeftX + flipHandleWidth / 2);
            flipRect.top = (int) (bottomLeftY - flipHandleHeight / 2);
            flipRect.bottom = (int) (bottomLeftY + flipHandleHeight / 2);
            if (inEdit) {
               canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, borderPaint);
               canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, borderPaint);
               canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, borderPaint);
               canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, borderPaint);
               if (deleteHandleBitmap != null && !deleteHandleBitmap.isRecycled()) {
                  canvas.drawBitmap(deleteHandleBitmap, null, deleteRect, null);
               }
               if (scaleHandleBitmap != null && !scaleHandleBitmap.isRecycled()) {
                  canvas.drawBitmap(scaleHandleBitmap, null, scaleRect, null);
               }
               if (flipHandleBitmap != null && !flipHandleBitmap.isRecycled()) {
                  canvas.drawBitmap(flipHandleBitmap, null, flipRect, null);
               }
            }
            canvas.restore();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean handled = false;
      switch (MotionEventCompat.getActionMasked(event)) {
         // Hit tests run in priority order: delete, scale zone, flip, copy, then the image body.
         // Delete and copy taps leave handled false, so the view returns false, receives no
         // further events of that gesture and skips onChanged.
         case MotionEvent.ACTION_DOWN:
            if (isTouchInRect(event, deleteRect)) {

               if (listener != null) {
                  listener.onDelete();
               }
            } else if (isTouchInScaleZone(event)) {
               // Starting a scale records the angle and distance that later move events are
               // compared against.
               scaling = true;
               startAngle = getTouchAngle(event);
               setCenterFromTouch(event);
               startDistance = getDistanceFromCenter(event);
               handled = true;
            } else if (isTouchInRect(event, flipRect)) {


               if (listener != null) {
                  listener.onFlip(image);
               }
               handled = true;
            } else if (isTouchInRect(event,copyRect)){
               if (listener != null) {
                  listener.onCopy(StickerView.this);
               }
            }
            else if (isTouchInImage(event)) {

               lastX = event.getX(0);
               lastY = event.getY(0);
               dragging = true;
               // Removing and re-adding the view moves it to the top of the parent's drawing
               // order; the cast needs the parent to be a RelativeLayout.
               RelativeLayout parent = (RelativeLayout) getParent();
               try {
                  parent.removeView(this);
                  parent.addView(this);
               } catch (Exception e) {
                  e.printStackTrace();
               }


               handled = true;

            }
            break;
         // A second finger ends both drag and scale mode; the center is updated only when the two
         // pointers are more than 20 px apart.
         case MotionEvent.ACTION_POINTER_DOWN:
            dragging = false;
            float pinchDistance = getPinchDistance(event);
            if (pinchDistance > 20f) {
               setCenterFromTouch(event);
            }
            scaling = false;
            handled = true;
            break;
         case MotionEvent.ACTION_MOVE:
            if (scaling) {

               // The rotation is twice the change in touch angle: a move from 30° to 35° turns the
               // sticker by 10° about center.
               baseMatrix.postRotate((getTouchAngle(event) - startAngle) * 2, center.x, center.y);
               startAngle = getTouchAngle(event);
               float currentScaleFactor =  getDistanceFromCenter(event)/startDistance;
               // The touch distance divided by halfDiagonal is compared with minScale when
               // shrinking and maxScale when growing. With halfDiagonal 360 and minScale 0.225, a
               // shrinking touch at 80 px gives 0.22 and hits the limit; scale mode ends once the
               // finger also leaves the scale zone.
               if ((getDistanceFromCenter(event)/halfDiagonal <= minScale && currentScaleFactor < 1) || (getDistanceFromCenter(event)/halfDiagonal >= maxScale && currentScaleFactor > 1)) {

                  if(!isTouchInScaleZone(event)) {
                     scaling = false;
                  }
               } else {

                  // Within the limits the reference distance follows the finger, so each move's
                  // factor is relative to the previous move.
                  startDistance = getDistanceFromCenter(event);
               }
               invalidate();
            } else if (dragging) {
               float currentX = event.getX(0);
               float currentY = event.getY(0);

               // Dragging moves baseMatrix by the pointer delta since the last event.
               baseMatrix.postTranslate(currentX - lastX, currentY - lastY);
               lastX = currentX;
               lastY = currentY;
               invalidate();
            }
            handled = true;
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            dragging = false;
            scaling = false;
            handled = true;
            break;
         default:
            handled = true;
            break;
      }

      // Every event re-derives matrix from baseMatrix here, which is how drag and rotation reach
      // the drawn image; with scalePercent 0 the step is skipped and matrix keeps its previous
      // value.
      if (scalePercent != 0) {
         applyScale(scalePercent);
      }

      if (handled && listener != null) {
         listener.onChanged(this);
      }
      return handled;
   }


   public void setOperationListener(StickerListener listener) {
      this.listener = listener;
   }

   public String getStickerType() {
      return stickerType;
   }

   public void setStickerType(String type) {
      stickerType = type;
   }

   /**
    * Shows the given bitmap as is, without copying it or recomputing halfDiagonal, scale limits or
    * handles.
    */
   public void setFlipBitmap(Bitmap im) {
      image = im;
      invalidate();
   }

   /**
    * Toggles drawing of the border and handles only; the handle rectangles still respond to
    * touches.
    */
   public void setInEdit(boolean inEditx) {
      inEdit = inEditx;
      invalidate();
   }
}
