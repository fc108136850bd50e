/*
 * Draws sprite particles that the user spawns by touch over an editor screen, plus a small ring
 * that marks the finger. The constructor decodes 22 styles of 9 frame bitmaps each. While one of
 * seven editor activities' static flags is true, onTouchEvent records the touch point, toggles the
 * ring and adds a Particle to the static list on every ninth event; onDraw then paints the ring
 * and every particle. The particle list and the ring flag are static, so all instances share them,
 * and both the draw path and the touch path empty the list when none of the seven flags is true.
 * Drawing calls back into the context given to setInterfaceContext with no guard, so that setter
 * has to run before the view first draws.
 */
package app.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.velradex.name.art.photo.editor.activity.DpMakerActivity;
import com.velradex.name.art.photo.editor.activity.FancyActivity;
import com.velradex.name.art.photo.editor.activity.GlowArtActivity;
import com.velradex.name.art.photo.editor.activity.NameArtActivity;
import com.velradex.name.art.photo.editor.activity.PhotoInTextActivity;
import com.velradex.name.art.photo.editor.activity.ProfilePicEditActivity;
import com.velradex.name.art.photo.editor.activity.SmokeArtActivity;

import java.util.ArrayList;
import java.util.Random;

import app.resources.AssetCatalog;
import app.resources.EditorCallback;

public class ParticleView extends View {
    /**
     * Raw list whose elements are cast back to Particle on read. Because it is static, particles
     * added through one ParticleView are seen and drawn by every other one. They stay until
     * clearParticles runs or a draw or touch finds no mode flag set.
     */
    static ArrayList particles = new ArrayList<>();
    /**
     * Read by onDraw to decide whether to paint the ring. It flips on each touch event handled
     * while a mode flag is set and is forced off when the finger lifts, so the ring blinks during
     * a drag.
     */
    static boolean showCircle = false;
    /**
     * Constructor context, kept apart from interfaceContext, which is the context the draw path
     * calls back into.
     */
    Context context;
    /**
     * Stroke paint for the 25-pixel-radius ring around the last touch point; it is configured in
     * the constructor.
     */
    Paint circlePaint;
    /**
     * Paint shared by all sprite draws; its alpha is set back to 255 before each particle is
     * painted.
     */
    Paint spritePaint;
    /**
     * One nine-frame array per particle style, indexed by Particle.frame. The digit suffix is the
     * style value that selects the array, from sprites0 for style 0 up to sprites21 for style 21;
     * the fields are declared in name order, not style order.
     */
    private Bitmap[] sprites0;
    private Bitmap[] sprites1;
    private Bitmap[] sprites10;
    private Bitmap[] sprites11;
    private Bitmap[] sprites12;
    private Bitmap[] sprites13;
    private Bitmap[] sprites14;
    private Bitmap[] sprites15;
    private Bitmap[] sprites16;
    private Bitmap[] sprites17;
    private Bitmap[] sprites18;
    private Bitmap[] sprites19;
    private Bitmap[] sprites2;
    private Bitmap[] sprites20;
    private Bitmap[] sprites21;
    private Bitmap[] sprites3;
    private Bitmap[] sprites4;
    private Bitmap[] sprites5;
    private Bitmap[] sprites6;
    private Bitmap[] sprites7;
    private Bitmap[] sprites8;
    private Bitmap[] sprites9;
    /**
     * Last touch position in view pixels and the centre of the ring; it starts at half of the two
     * sizes passed to the constructor.
     */
    private float touchX;
    private float touchY;
    /**
     * Cast to EditorCallback on every draw. It has no default value, so drawing before
     * setInterfaceContext fails with a NullPointerException, and a context that lacks that
     * interface fails with a ClassCastException.
     */
    private Context interfaceContext;
    /**
     * Counts touch events handled while any mode flag is set. Nothing in this class resets it, so
     * the every-ninth cadence carries across gestures and across modes. For example, 5 events in
     * one drag and 4 in the next spawn a particle on the fourth event of the second drag.
     */
    private int touchCount;

    /**
     * Decodes every sprite frame up front, 22 styles times 9 frames giving 198 bitmaps, on the
     * calling thread. It then places the initial ring centre at the middle of the two given sizes
     * and prepares both paints.
     */
    public ParticleView(Context context, int fancyActivityWidth, int fancyActivityPlusHeight) {
        super(context);
        this.touchCount = 0;
        this.context = context;
        // Each style gets exactly nine slots, matching nextInt(9) in Particle, so any frame a
        // particle can draw is a valid index.
        this.sprites0 = new Bitmap[9];
        this.sprites1 = new Bitmap[9];
        this.sprites2 = new Bitmap[9];
        this.sprites3 = new Bitmap[9];
        this.sprites4 = new Bitmap[9];
        this.sprites5 = new Bitmap[9];
        this.sprites6 = new Bitmap[9];
        this.sprites7 = new Bitmap[9];
        this.sprites8 = new Bitmap[9];
        this.sprites9 = new Bitmap[9];
        this.sprites10 = new Bitmap[9];
        this.sprites11 = new Bitmap[9];
        this.sprites12 = new Bitmap[9];
        this.sprites13 = new Bitmap[9];
        this.sprites14 = new Bitmap[9];
        this.sprites15 = new Bitmap[9];
        this.sprites16 = new Bitmap[9];
        this.sprites17 = new Bitmap[9];
        this.sprites18 = new Bitmap[9];
        this.sprites19 = new Bitmap[9];
        this.sprites20 = new Bitmap[9];
        this.sprites21 = new Bitmap[9];
        // The loop bound is sprites0.length, which is 9. Each AssetCatalog id array must therefore
        // hold at least 9 entries or this loop throws ArrayIndexOutOfBoundsException; entries past
        // index 8 are never read. Frame i of the style k array comes from index i of the k-th id
        // array listed below.
        for (int i = 0; i < this.sprites0.length; i++) {
            // BitmapFactory.decodeResource returns null when a resource cannot be decoded, which
            // would leave a null slot in that style's array.
            this.sprites0[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsThird[i]);
            this.sprites1[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsFourth[i]);
            this.sprites2[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsFifth[i]);
            this.sprites3[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsSixth[i]);
            this.sprites4[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsSeventh[i]);
            this.sprites5[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsEighth[i]);
            this.sprites6[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsNinth[i]);
            this.sprites7[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsTenth[i]);
            this.sprites8[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsEleventh[i]);
            this.sprites9[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsTwelfth[i]);
            this.sprites10[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsThirteenth[i]);
            this.sprites11[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsFourteenth[i]);
            this.sprites12[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsFifteenth[i]);
            this.sprites13[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsSixteenth[i]);
            this.sprites14[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsSeventeenth[i]);
            this.sprites15[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsEighteenth[i]);
            this.sprites16[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsNineteenth[i]);
            this.sprites17[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsTwentieth[i]);
            this.sprites18[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsTwentyFirst[i]);
            this.sprites19[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsTwentySecond[i]);
            this.sprites20[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsTwentyThird[i]);
            this.sprites21[i] = BitmapFactory.decodeResource(getResources(), AssetCatalog.intIdsTwentyFourth[i]);
        }
        // The integer division happens before the float cast, so odd sizes round down: a width of
        // 1081 gives 540, stored as 540.0f.
        this.touchX = (float) (fancyActivityWidth / 2);
        this.touchY = (float) (fancyActivityPlusHeight / 2);
        this.circlePaint = new Paint();
        // As an ARGB int, -16711936 is 0xFF00FF00, which is fully opaque green.
        this.circlePaint.setColor(-16711936);
        this.circlePaint.setAntiAlias(true);
        // STROKE draws only the outline, 3 pixels wide, so the image under the ring stays visible.
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeWidth(3.0f);
        this.spritePaint = new Paint();
        // No colour is set because bitmaps are drawn with their own pixels; this paint only
        // supplies antialiasing and alpha.
        this.spritePaint.setAntiAlias(true);
    }

    /**
     * Paints every particle when one of seven editor flags is true, otherwise empties the shared
     * list. The flags are tested in a fixed order and the first true one wins. All seven branches
     * draw the same way, so the order only decides which branch runs; the list is cleared only
     * when all seven flags are false.
     */
    private void drawParticles(Canvas canvas) {
        ((EditorCallback) this.interfaceContext).onParticleDraw();
        int i;
        Particle f;
        // This flag is tested first; if it is true, none of the branches below run, whatever their
        // flags hold.
        if (FancyActivity.blendPanelOpen) {
            try {
                // Particles are painted in list order, so sprites from later touches cover earlier
                // ones where they overlap.
                for (i = 0; i < particles.size(); i++) {
                    f = (Particle) particles.get(i);
                    // Sets full opacity before each particle, so every sprite is drawn at alpha
                    // 255.
                    this.spritePaint.setAlpha(255);
                    // Style selects the frame array. A style outside 0..21 matches none of these
                    // branches, and that particle is skipped without error.
                    if (f.style == 0) {
                        // The bitmap's top-left corner sits 10 pixels left of and above the
                        // particle's point: a particle at (200, 300) is drawn from (190, 290).
                        // Nothing in this class changes frame after the particle is created, so
                        // each particle keeps showing the same image.
                        canvas.drawBitmap(this.sprites0[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 1) {
                        canvas.drawBitmap(this.sprites1[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 2) {
                        canvas.drawBitmap(this.sprites2[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 3) {
                        canvas.drawBitmap(this.sprites3[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 4) {
                        canvas.drawBitmap(this.sprites4[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 5) {
                        canvas.drawBitmap(this.sprites5[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 6) {
                        canvas.drawBitmap(this.sprites6[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 7) {
                        canvas.drawBitmap(this.sprites7[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 8) {
                        canvas.drawBitmap(this.sprites8[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 9) {
                        canvas.drawBitmap(this.sprites9[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 10) {
                        canvas.drawBitmap(this.sprites10[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 11) {
                        canvas.drawBitmap(this.sprites11[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 12) {
                        canvas.drawBitmap(this.sprites12[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 13) {
                        canvas.drawBitmap(this.sprites13[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 14) {
                        canvas.drawBitmap(this.sprites14[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 15) {
                        canvas.drawBitmap(this.sprites15[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 16) {
                        canvas.drawBitmap(this.sprites16[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 17) {
                        canvas.drawBitmap(this.sprites17[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 18) {
                        canvas.drawBitmap(this.sprites18[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 19) {
                        canvas.drawBitmap(this.sprites19[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 20) {
                        canvas.drawBitmap(this.sprites20[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 21) {
                        canvas.drawBitmap(this.sprites21[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    }
                }
            } catch (Exception e) {
                // The try wraps the whole loop, so an exception from one particle stops the rest
                // of this frame's particles. The trace is printed and onDraw goes on without
                // rethrowing.
                e.printStackTrace();
            }
        } else if (NameArtActivity.effectApplied) {
            // Same drawing loop, reached only when the blend-panel flag above is false and this
            // activity's flag is true.
            try {
                for (i = 0; i < particles.size(); i++) {
                    f = (Particle) particles.get(i);
                    this.spritePaint.setAlpha(255);
                    if (f.style == 0) {
                        canvas.drawBitmap(this.sprites0[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 1) {
                        canvas.drawBitmap(this.sprites1[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 2) {
                        canvas.drawBitmap(this.sprites2[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 3) {
                        canvas.drawBitmap(this.sprites3[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 4) {
                        canvas.drawBitmap(this.sprites4[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 5) {
                        canvas.drawBitmap(this.sprites5[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 6) {
                        canvas.drawBitmap(this.sprites6[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 7) {
                        canvas.drawBitmap(this.sprites7[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 8) {
                        canvas.drawBitmap(this.sprites8[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 9) {
                        canvas.drawBitmap(this.sprites9[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 10) {
                        canvas.drawBitmap(this.sprites10[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 11) {
                        canvas.drawBitmap(this.sprites11[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 12) {
                        canvas.drawBitmap(this.sprites12[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 13) {
                        canvas.drawBitmap(this.sprites13[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 14) {
                        canvas.drawBitmap(this.sprites14[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 15) {
                        canvas.drawBitmap(this.sprites15[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 16) {
                        canvas.drawBitmap(this.sprites16[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 17) {
                        canvas.drawBitmap(this.sprites17[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 18) {
                        canvas.drawBitmap(this.sprites18[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 19) {
                        canvas.drawBitmap(this.sprites19[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 20) {
                        canvas.drawBitmap(this.sprites20[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 21) {
                        canvas.drawBitmap(this.sprites21[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (DpMakerActivity.isPanelOpen) {
            // Same drawing loop, reached when the two flags above are false and this panel flag is
            // true.
            try {
                for (i = 0; i < particles.size(); i++) {
                    f = (Particle) particles.get(i);
                    this.spritePaint.setAlpha(255);
                    if (f.style == 0) {
                        canvas.drawBitmap(this.sprites0[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 1) {
                        canvas.drawBitmap(this.sprites1[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 2) {
                        canvas.drawBitmap(this.sprites2[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 3) {
                        canvas.drawBitmap(this.sprites3[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 4) {
                        canvas.drawBitmap(this.sprites4[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 5) {
                        canvas.drawBitmap(this.sprites5[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 6) {
                        canvas.drawBitmap(this.sprites6[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 7) {
                        canvas.drawBitmap(this.sprites7[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 8) {
                        canvas.drawBitmap(this.sprites8[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 9) {
                        canvas.drawBitmap(this.sprites9[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 10) {
                        canvas.drawBitmap(this.sprites10[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 11) {
                        canvas.drawBitmap(this.sprites11[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 12) {
                        canvas.drawBitmap(this.sprites12[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 13) {
                        canvas.drawBitmap(this.sprites13[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 14) {
                        canvas.drawBitmap(this.sprites14[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 15) {
                        canvas.drawBitmap(this.sprites15[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 16) {
                        canvas.drawBitmap(this.sprites16[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 17) {
                        canvas.drawBitmap(this.sprites17[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 18) {
                        canvas.drawBitmap(this.sprites18[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 19) {
                        canvas.drawBitmap(this.sprites19[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 20) {
                        canvas.drawBitmap(this.sprites20[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 21) {
                        canvas.drawBitmap(this.sprites21[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (GlowArtActivity.isResultSaved) {
            // Same drawing loop, reached when the three flags above are false and this
            // saved-result flag is true.
            try {
                for (i = 0; i < particles.size(); i++) {
                    f = (Particle) particles.get(i);
                    this.spritePaint.setAlpha(255);
                    if (f.style == 0) {
                        canvas.drawBitmap(this.sprites0[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 1) {
                        canvas.drawBitmap(this.sprites1[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 2) {
                        canvas.drawBitmap(this.sprites2[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 3) {
                        canvas.drawBitmap(this.sprites3[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 4) {
                        canvas.drawBitmap(this.sprites4[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 5) {
                        canvas.drawBitmap(this.sprites5[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 6) {
                        canvas.drawBitmap(this.sprites6[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 7) {
                        canvas.drawBitmap(this.sprites7[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 8) {
                        canvas.drawBitmap(this.sprites8[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 9) {
                        canvas.drawBitmap(this.sprites9[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 10) {
                        canvas.drawBitmap(this.sprites10[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 11) {
                        canvas.drawBitmap(this.sprites11[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 12) {
                        canvas.drawBitmap(this.sprites12[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 13) {
                        canvas.drawBitmap(this.sprites13[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 14) {
                        canvas.drawBitmap(this.sprites14[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 15) {
                        canvas.drawBitmap(this.sprites15[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 16) {
                        canvas.drawBitmap(this.sprites16[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 17) {
                        canvas.drawBitmap(this.sprites17[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 18) {
                        canvas.drawBitmap(this.sprites18[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 19) {
                        canvas.drawBitmap(this.sprites19[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 20) {
                        canvas.drawBitmap(this.sprites20[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 21) {
                        canvas.drawBitmap(this.sprites21[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SmokeArtActivity.isEditing2) {
            // Same drawing loop, reached when the four flags above are false and this editing flag
            // is true.
            try {
                for (i = 0; i < particles.size(); i++) {
                    f = (Particle) particles.get(i);
                    this.spritePaint.setAlpha(255);
                    if (f.style == 0) {
                        canvas.drawBitmap(this.sprites0[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 1) {
                        canvas.drawBitmap(this.sprites1[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 2) {
                        canvas.drawBitmap(this.sprites2[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 3) {
                        canvas.drawBitmap(this.sprites3[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 4) {
                        canvas.drawBitmap(this.sprites4[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 5) {
                        canvas.drawBitmap(this.sprites5[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 6) {
                        canvas.drawBitmap(this.sprites6[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 7) {
                        canvas.drawBitmap(this.sprites7[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 8) {
                        canvas.drawBitmap(this.sprites8[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 9) {
                        canvas.drawBitmap(this.sprites9[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 10) {
                        canvas.drawBitmap(this.sprites10[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 11) {
                        canvas.drawBitmap(this.sprites11[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 12) {
                        canvas.drawBitmap(this.sprites12[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 13) {
                        canvas.drawBitmap(this.sprites13[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 14) {
                        canvas.drawBitmap(this.sprites14[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 15) {
                        canvas.drawBitmap(this.sprites15[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 16) {
                        canvas.drawBitmap(this.sprites16[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 17) {
                        canvas.drawBitmap(this.sprites17[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 18) {
                        canvas.drawBitmap(this.sprites18[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 19) {
                        canvas.drawBitmap(this.sprites19[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 20) {
                        canvas.drawBitmap(this.sprites20[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 21) {
                        canvas.drawBitmap(this.sprites21[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ProfilePicEditActivity.isPanelOpen) {
            // Same drawing loop, reached when the five flags above are false and this panel flag
            // is true.
            try {
                for (i = 0; i < particles.size(); i++) {
                    f = (Particle) particles.get(i);
                    this.spritePaint.setAlpha(255);
                    if (f.style == 0) {
                        canvas.drawBitmap(this.sprites0[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 1) {
                        canvas.drawBitmap(this.sprites1[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 2) {
                        canvas.drawBitmap(this.sprites2[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 3) {
                        canvas.drawBitmap(this.sprites3[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 4) {
                        canvas.drawBitmap(this.sprites4[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 5) {
                        canvas.drawBitmap(this.sprites5[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 6) {
                        canvas.drawBitmap(this.sprites6[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 7) {
                        canvas.drawBitmap(this.sprites7[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 8) {
                        canvas.drawBitmap(this.sprites8[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 9) {
                        canvas.drawBitmap(this.sprites9[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 10) {
                        canvas.drawBitmap(this.sprites10[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 11) {
                        canvas.drawBitmap(this.sprites11[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 12) {
                        canvas.drawBitmap(this.sprites12[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 13) {
                        canvas.drawBitmap(this.sprites13[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 14) {
                        canvas.drawBitmap(this.sprites14[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 15) {
                        canvas.drawBitmap(this.sprites15[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 16) {
                        canvas.drawBitmap(this.sprites16[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 17) {
                        canvas.drawBitmap(this.sprites17[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 18) {
                        canvas.drawBitmap(this.sprites18[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 19) {
                        canvas.drawBitmap(this.sprites19[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 20) {
                        canvas.drawBitmap(this.sprites20[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 21) {
                        canvas.drawBitmap(this.sprites21[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PhotoInTextActivity.isDrawModeActive) {
            // Last drawing branch, reached only when all six flags above are false and this
            // draw-mode flag is true.
            try {
                for (i = 0; i < particles.size(); i++) {
                    f = (Particle) particles.get(i);
                    this.spritePaint.setAlpha(255);
                    if (f.style == 0) {
                        canvas.drawBitmap(this.sprites0[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 1) {
                        canvas.drawBitmap(this.sprites1[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 2) {
                        canvas.drawBitmap(this.sprites2[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 3) {
                        canvas.drawBitmap(this.sprites3[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 4) {
                        canvas.drawBitmap(this.sprites4[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 5) {
                        canvas.drawBitmap(this.sprites5[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 6) {
                        canvas.drawBitmap(this.sprites6[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 7) {
                        canvas.drawBitmap(this.sprites7[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 8) {
                        canvas.drawBitmap(this.sprites8[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 9) {
                        canvas.drawBitmap(this.sprites9[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 10) {
                        canvas.drawBitmap(this.sprites10[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 11) {
                        canvas.drawBitmap(this.sprites11[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 12) {
                        canvas.drawBitmap(this.sprites12[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 13) {
                        canvas.drawBitmap(this.sprites13[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 14) {
                        canvas.drawBitmap(this.sprites14[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 15) {
                        canvas.drawBitmap(this.sprites15[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 16) {
                        canvas.drawBitmap(this.sprites16[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 17) {
                        canvas.drawBitmap(this.sprites17[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 18) {
                        canvas.drawBitmap(this.sprites18[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 19) {
                        canvas.drawBitmap(this.sprites19[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 20) {
                        canvas.drawBitmap(this.sprites20[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    } else if (f.style == 21) {
                        canvas.drawBitmap(this.sprites21[f.frame], (float) (f.x - 10), (float) (f.y - 10), this.spritePaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (particles.size() > 0) {
            // No mode flag is true. Passing the list itself to removeAll empties it completely, so
            // particles from an earlier mode do not come back when a mode is switched on again.
            particles.removeAll(particles);
            // Requests a garbage collection so the dropped Particle objects can be reclaimed
            // sooner; the runtime is free to ignore the request.
            System.gc();
        }
    }

    /**
     * Empties the list that every instance shares, but schedules a redraw of this view only; other
     * views sharing the list update on their own next invalidate.
     */
    public void clearParticles() {
        particles.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Static flag, so a touch on any instance decides whether this view shows its ring.
        if (showCircle) {
            // Ring of radius 25 pixels centred on the last recorded touch point.
            canvas.drawCircle(this.touchX, this.touchY, 25.0f, this.circlePaint);
        }
        // Runs on every draw, so the EditorCallback call and the clearing of the list also happen
        // on frames when no flag is set.
        drawParticles(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call's return value is ignored; this method's own return value decides whether
        // the gesture is claimed.
        super.onTouchEvent(event);
        // Event coordinates are relative to this view, the same space that onDraw paints in.
        this.touchX = event.getX();
        this.touchY = event.getY();
        // a new particle is spawned on every ninth touch event
        if (FancyActivity.blendPanelOpen) {
            // Toggling on every event shows the ring on alternate events: events 1, 2 and 3 leave
            // it true, false and true.
            showCircle = !showCircle;
            this.touchCount++;
            // With the counter starting at 0, events 9, 18, 27 and so on spawn a particle. The
            // count is per event rather than per distance, so particle spacing depends on how
            // often move events are delivered during the drag.
            if (this.touchCount % 9 == 0) {
                // The float coordinates are truncated to int, so (123.7, 45.2) becomes (123, 45).
                // The style is read from the activity field at spawn time and stays with the
                // particle even if that field changes later.
                particles.add(new Particle((int) event.getX(), (int) event.getY(), FancyActivity.currentMode));
            }
        } else if (DpMakerActivity.isPanelOpen) {
            showCircle = !showCircle;
            this.touchCount++;
            if (this.touchCount % 9 == 0) {
                // Style comes from this activity's static field; a value outside 0..21 creates a
                // particle that drawParticles never paints.
                particles.add(new Particle((int) event.getX(), (int) event.getY(), DpMakerActivity.selectedMode));
            }
        } else if (GlowArtActivity.isResultSaved) {
            showCircle = !showCircle;
            this.touchCount++;
            if (this.touchCount % 9 == 0) {
                // Style comes from this activity's static field at the moment of the ninth event.
                particles.add(new Particle((int) event.getX(), (int) event.getY(), GlowArtActivity.currentMode));
            }
        } else if (SmokeArtActivity.isEditing2) {
            showCircle = !showCircle;
            this.touchCount++;
            if (this.touchCount % 9 == 0) {
                // Style comes from this activity's static field at the moment of the ninth event.
                particles.add(new Particle((int) event.getX(), (int) event.getY(), SmokeArtActivity.editMode));
            }
        } else if (ProfilePicEditActivity.isPanelOpen) {
            showCircle = !showCircle;
            this.touchCount++;
            if (this.touchCount % 9 == 0) {
                // Style comes from this activity's static field at the moment of the ninth event.
                particles.add(new Particle((int) event.getX(), (int) event.getY(), ProfilePicEditActivity.editorStep));
            }
        } else if (NameArtActivity.effectApplied) {
            showCircle = !showCircle;
            this.touchCount++;
            if (this.touchCount % 9 == 0) {
                // This field's value is used directly as the style index, so only values 0..21
                // produce visible sprites.
                particles.add(new Particle((int) event.getX(), (int) event.getY(), NameArtActivity.defaultScale));
            }
        } else if (PhotoInTextActivity.isDrawModeActive) {
            showCircle = !showCircle;
            this.touchCount++;
            if (this.touchCount % 9 == 0) {
                // Style comes from this activity's static field at the moment of the ninth event.
                particles.add(new Particle((int) event.getX(), (int) event.getY(), PhotoInTextActivity.currentStyle));
            }
        } else {
            // No mode flag is true: the shared list is emptied and nothing is added. The counter
            // and the ring flag keep their values, except that a finger lift still hides the ring
            // below.
            try {
                if (particles.size() > 0) {
                    particles.removeAll(particles);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 1 is MotionEvent.ACTION_UP. Lifting a second finger reports ACTION_POINTER_UP with
        // pointer-index bits set, so it does not match here and leaves the ring as it is.
        if (event.getAction() == 1) {
            // This runs after the toggle above, so the ring is hidden once the last finger lifts,
            // whatever the toggle left.
            showCircle = false;
        }
        // Requests a redraw on every event, including in the branch where no mode is active, so a
        // cleared list disappears from the screen at once.
        invalidate();
        return true;
    }

    /**
     * The given context must implement EditorCallback, and this must be called before the view
     * first draws.
     */
    public void setInterfaceContext(Context context) {
        this.interfaceContext = context;
    }

    /**
     * Inner, non-static class, so each Particle holds a reference to the ParticleView that created
     * it. Because the list is static, that view stays reachable for as long as its particles
     * remain in the list.
     */
    class Particle {
        /**
         * Index into the chosen style's nine-frame array; the constructor picks it at random in
         * 0..8.
         */
        int frame;
        /**
         * Selects which sprite array is drawn; only values 0..21 have an array.
         */
        int style;
        /**
         * Anchor point in view pixels; the sprite's top-left corner is drawn 10 pixels left of and
         * above it.
         */
        int x;
        int y;

        Particle(int pX, int pY, int pStyle) {
            setPosition(pX, pY);
            this.style = pStyle;
            // Uses a fresh Random for each particle; nextInt(9) yields 0..8, matching the nine
            // slots of every sprite array.
            this.frame = new Random().nextInt(9);
        }

        /**
         * Sets the anchor point without any bounds check, so a particle may sit partly or wholly
         * outside the view.
         */
        void setPosition(int pX, int pY) {
            this.x = pX;
            this.y = pY;
        }
    }
}
