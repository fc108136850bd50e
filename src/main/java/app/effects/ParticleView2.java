/*
 * Draws sprite particles and a touch circle over a container of sticker views as the user touches
 * it. The constructor decodes nine bitmaps for each of twenty-two sprite sets. onTouchEvent
 * records the touch point, adds a Particle on every ninth event while
 * Nameart3DActivity.isResultPending is true, and invalidates. onDraw then paints the circle and
 * every particle. The particle list and the drawing flag are static, so all instances share them,
 * and setInterfaceContext must be given an EditorCallback before the first draw.
 */
package app.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velradex.name.art.photo.editor.activity.Nameart3DActivity;

import java.util.ArrayList;
import java.util.Random;

import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import app.resources.StickerView2;
import app.resources.ViewIds;

public class ParticleView2 extends View {
    /**
     * Raw list of Particle objects; touch events append to it, and it is emptied when
     * isResultPending is false at touch or draw time, or when clearParticles runs.
     */
    static ArrayList particles = new ArrayList<>();
    /**
     * Each touch event while pending flips this flag, and a finger-up clears it, so the circle
     * shows on alternating events.
     */
    static boolean drawing;
    /**
     * Sprite sets indexed by Particle.type: frames0 serves type 0, on through frames21 for type
     * 21, and each holds nine frames.
     */
    private final Bitmap[] frames0;
    private final Bitmap[] frames1;
    private final Bitmap[] frames2;
    private final Bitmap[] frames3;
    private final Bitmap[] frames4;
    private final Bitmap[] frames5;
    private final Bitmap[] frames6;
    private final Bitmap[] frames7;
    private final Bitmap[] frames8;
    private final Bitmap[] frames9;
    private final Bitmap[] frames10;
    private final Bitmap[] frames11;
    private final Bitmap[] frames12;
    private final Bitmap[] frames13;
    private final Bitmap[] frames14;
    private final Bitmap[] frames15;
    private final Bitmap[] frames16;
    private final Bitmap[] frames17;
    private final Bitmap[] frames18;
    private final Bitmap[] frames19;
    private final Bitmap[] frames20;
    private final Bitmap[] frames21;
    Context context;
    Paint circlePaint;
    FrameLayout container;
    Paint spritePaint;
    StickerView2 layerA;
    StickerView2 layerB;
    private Context interfaceContext;
    private float touchX;
    private float touchY;
    /**
     * Counts touch events received while pending; it is private and never reset, so the
     * every-ninth spacing carries across gestures.
     */
    private int touchCount = 0;

    public ParticleView2(Context context, int width, int height, FrameLayout container, StickerView2 layerA, StickerView2 layerB) {
        super(context);
        this.context = context;
        this.container = container;
        this.layerA = layerA;
        this.layerB = layerB;
        // All twenty-two arrays get length nine, and the loop below takes its bound from frames0,
        // so changing one length means changing them all.
        this.frames0 = new Bitmap[9];
        this.frames1 = new Bitmap[9];
        this.frames2 = new Bitmap[9];
        this.frames3 = new Bitmap[9];
        this.frames4 = new Bitmap[9];
        this.frames5 = new Bitmap[9];
        this.frames6 = new Bitmap[9];
        this.frames7 = new Bitmap[9];
        this.frames8 = new Bitmap[9];
        this.frames9 = new Bitmap[9];
        this.frames10 = new Bitmap[9];
        this.frames11 = new Bitmap[9];
        this.frames12 = new Bitmap[9];
        this.frames13 = new Bitmap[9];
        this.frames14 = new Bitmap[9];
        this.frames15 = new Bitmap[9];
        this.frames16 = new Bitmap[9];
        this.frames17 = new Bitmap[9];
        this.frames18 = new Bitmap[9];
        this.frames19 = new Bitmap[9];
        this.frames20 = new Bitmap[9];
        this.frames21 = new Bitmap[9];

        // Decodes 22 x 9 = 198 bitmaps during construction; each AssetCatalog array read here must
        // hold at least nine resource ids, and frames0 reads intIdsThird, with each later set
        // reading the next array in ordinal order.
        for (int index = 0; index < this.frames0.length; ++index) {
            this.frames0[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsThird[index]);
            this.frames1[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsFourth[index]);
            this.frames2[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsFifth[index]);
            this.frames3[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsSixth[index]);
            this.frames4[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsSeventh[index]);
            this.frames5[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsEighth[index]);
            this.frames6[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsNinth[index]);
            this.frames7[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsTenth[index]);
            this.frames8[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsEleventh[index]);
            this.frames9[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsTwelfth[index]);
            this.frames10[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsThirteenth[index]);
            this.frames11[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsFourteenth[index]);
            this.frames12[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsFifteenth[index]);
            this.frames13[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsSixteenth[index]);
            this.frames14[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsSeventeenth[index]);
            this.frames15[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsEighteenth[index]);
            this.frames16[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsNineteenth[index]);
            this.frames17[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsTwentieth[index]);
            this.frames18[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsTwentyFirst[index]);
            this.frames19[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsTwentySecond[index]);
            this.frames20[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsTwentyThird[index]);
            this.frames21[index] = BitmapFactory.decodeResource(this.getResources(), AssetCatalog.intIdsTwentyFourth[index]);
        }

        // Integer division happens before the float conversion, so a width of 1081 starts the
        // touch point at 540.0 until the first touch arrives.
        this.touchX = width / 2;
        this.touchY = height / 2;
        this.circlePaint = new Paint();
        this.circlePaint.setColor(-16711936);
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeWidth(3.0F);
        this.spritePaint = new Paint();
        this.spritePaint.setAntiAlias(true);
    }

    private void drawParticles(Canvas canvas) {
        // setInterfaceContext must be called with an EditorCallback before the first draw. A null
        // or other context fails here, and onParticleDraw runs on every invalidate.
        EditorCallback callback = (EditorCallback) this.interfaceContext;
        // The callback is notified before anything is drawn, on every redraw, including the one
        // each touch event triggers.
        callback.onParticleDraw();

        // Each child of the container is expected to hold views with the ids selectionFrame and
        // editHandle; on every draw their background is removed and the handle hidden.
        for (int i = 0; i < this.container.getChildCount(); ++i) {
            this.container.getChildAt(i).findViewById(ViewIds.selectionFrame).setBackground(null);
            this.container.getChildAt(i).findViewById(ViewIds.editHandle).setVisibility(View.INVISIBLE);
        }

        StickerView2 activeLayer;
        // Assigns and null-checks in one step; when layerB exists it leaves edit mode and is
        // marked inactive on each draw.
        if ((activeLayer = this.layerB) != null) {
            activeLayer.setInEdit(false);
            this.layerB.isActive = false;
        }

        // Particles are painted only while isResultPending holds; otherwise a non-empty list is
        // emptied during this draw instead.
        if (Nameart3DActivity.isResultPending) {
            try {
                // An exception anywhere in this loop is caught once below, so the remaining
                // particles are skipped for this frame only.
                for (int i = 0; i < particles.size(); ++i) {
                    Particle particle = (Particle) particles.get(i);
                    this.spritePaint.setAlpha(255);
                    // Type selects the sprite set and frame the bitmap within it; each sprite's
                    // top-left corner sits 10 pixels up and left of the stored point, and a type
                    // outside 0 to 21 draws nothing.
                    if (particle.type == 0) {
                        canvas.drawBitmap(this.frames0[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 1) {
                        canvas.drawBitmap(this.frames1[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 2) {
                        canvas.drawBitmap(this.frames2[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 3) {
                        canvas.drawBitmap(this.frames3[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 4) {
                        canvas.drawBitmap(this.frames4[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 5) {
                        canvas.drawBitmap(this.frames5[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 6) {
                        canvas.drawBitmap(this.frames6[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 7) {
                        canvas.drawBitmap(this.frames7[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 8) {
                        canvas.drawBitmap(this.frames8[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 9) {
                        canvas.drawBitmap(this.frames9[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 10) {
                        canvas.drawBitmap(this.frames10[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 11) {
                        canvas.drawBitmap(this.frames11[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 12) {
                        canvas.drawBitmap(this.frames12[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 13) {
                        canvas.drawBitmap(this.frames13[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 14) {
                        canvas.drawBitmap(this.frames14[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 15) {
                        canvas.drawBitmap(this.frames15[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 16) {
                        canvas.drawBitmap(this.frames16[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 17) {
                        canvas.drawBitmap(this.frames17[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 18) {
                        canvas.drawBitmap(this.frames18[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 19) {
                        canvas.drawBitmap(this.frames19[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 20) {
                        canvas.drawBitmap(this.frames20[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    } else if (particle.type == 21) {
                        canvas.drawBitmap(this.frames21[particle.frame], particle.x - 10, particle.y - 10, this.spritePaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (particles.size() > 0) {
            // Passing the list to its own removeAll empties it, the same effect as clear;
            // System.gc then asks the runtime to collect the removed particles.
            particles.removeAll(particles);
            System.gc();
        }

    }

    /**
     * Empties the shared list, which affects every instance, and redraws so the particles
     * disappear at once.
     */
    public void clearParticles() {
        particles.clear();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing) {
            // The circle has radius 25 around the last touch point and is drawn before the
            // particles, so sprites cover it.
            canvas.drawCircle(this.touchX, this.touchY, 25.0F, this.circlePaint);
        }

        this.drawParticles(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call's result is ignored; this method returns true so the view keeps receiving
        // the move and up events of a gesture.
        super.onTouchEvent(event);
        // The touch point is stored on every event, pending or not, so the circle follows the
        // finger.
        this.touchX = event.getX();
        this.touchY = event.getY();
        if (Nameart3DActivity.isResultPending) {
            // Flips the circle on each event, including down and move, so during a drag it is
            // shown on every other redraw.
            drawing = !drawing;
            ++this.touchCount;
            // A new particle is spawned on every ninth touch event.
            int spawn = this.touchCount % 9 == 0 ? 1 : 0;
            if (spawn != 0) {
                // Example: with touchCount at 17 before this event, it becomes 18 and 18 % 9 is 0,
                // so a particle of the current selectedTab type is added at the truncated touch
                // coordinates.
                particles.add(new Particle((int) event.getX(), (int) event.getY(), Nameart3DActivity.selectedTab));
            }
        } else {
            try {
                // When not pending, any touch empties the list, so leftover particles vanish on
                // the redraw below.
                if (particles.size() > 0) {
                    particles.removeAll(particles);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Action 1 is MotionEvent.ACTION_UP; it forces the circle off after the toggle above, so
        // lifting the finger never leaves it showing.
        if (event.getAction() == 1) {
            drawing = false;
        }

        this.invalidate();
        return true;
    }

    /**
     * The context is stored unchecked and cast to EditorCallback only in drawParticles, so a wrong
     * type shows up at draw time.
     */
    public void setInterfaceContext(Context interfaceContext) {
        this.interfaceContext = interfaceContext;
    }

    /**
     * Non-static inner class, so each particle keeps a reference to the view that created it.
     */
    class Particle {
        int frame;
        int type;
        int x;
        int y;

        Particle(int x, int y, int type) {
            this.setPosition(x, y);
            this.type = type;
            // A new Random per particle picks a frame from 0 to 8 inclusive, matching the nine
            // entries in each frames array.
            this.frame = (new Random()).nextInt(9);
        }

        void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
