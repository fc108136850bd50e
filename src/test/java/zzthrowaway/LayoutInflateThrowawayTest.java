package zzthrowaway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.ContextThemeWrapper;

import com.velradex.name.art.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflateThrowawayTest {
    static final String[][] PAIRS = {
{"activity_creations","ad_container","ConstraintLayout"},
{"activity_dp_maker","canvas_layout","RelativeLayout"},
{"activity_dp_maker","content_layout","RelativeLayout"},
{"activity_fancy","backgroundLayout","RelativeLayout"},
{"activity_fancy","canvasLayout","RelativeLayout"},
{"activity_glow_art","canvasLayout","RelativeLayout"},
{"activity_glow_art","mainLayer","RelativeLayout"},
{"activity_name_art","canvas_layout","RelativeLayout"},
{"activity_name_art","menu_layer","RelativeLayout"},
{"activity_photo_in_text","backgroundLayout","RelativeLayout"},
{"activity_photo_in_text","maskLayout","RelativeLayout"},
{"activity_profile_pic_edit","imageContainer","RelativeLayout"},
{"activity_shape_crop","frame_container","RelativeLayout"},
{"activity_smoke_art","background_layout","RelativeLayout"},
{"activity_smoke_art","preview_layout","RelativeLayout"},
{"activity_stickers_complete","ad_view_container","RelativeLayout"},
{"activity_text","backgroundView","RelativeLayout"},
{"activity_text","mainImage","RelativeLayout"},
{"activity_text","photoView","RelativeLayout"},
{"activity_visiting_card","canvasContainer","RelativeLayout"},
{"ad_item","adFrame","RelativeLayout"},
{"background_item","backgroundCard","RelativeLayout"},
{"background_item","itemContainer","LinearLayout"},
{"card_item_layout","cardContainer","RelativeLayout"},
{"color_item","borderImage","RelativeLayout"},
{"color_item","colorImage","RelativeLayout"},
{"creation_display","ad_view_container","RelativeLayout"},
{"grid_item","imageCard","RelativeLayout"},
{"image_square_creations","item_layout","RelativeLayout"},
{"item_ad_container","ad_frame","RelativeLayout"},
{"item_ad_holder","ad_frame","RelativeLayout"},
{"item_background","item_card","RelativeLayout"},
{"item_creation","thumbnail_card","RelativeLayout"},
{"item_crop_ratio","S4","RelativeLayout"},
{"item_fancy_font","font_card","RelativeLayout"},
{"item_image_card","outer_card","RelativeLayout"},
{"item_labeled_card","outer_card","RelativeLayout"},
{"item_native_ad","ad_frame","RelativeLayout"},
{"item_native_ad","native_ad_frame","RelativeLayout"},
{"item_photo_text","card_item","RelativeLayout"},
{"item_profile_background","item_card","RelativeLayout"},
{"item_sticker","sticker_frame","FrameLayout"},
{"item_sticker_category","itemContainer","RelativeLayout"},
{"item_sticker_grid","F3","LinearLayout"},
{"native_ad_holder_layout","adFrame","RelativeLayout"},
{"smoke_item","imageCard","RelativeLayout"},
{"sticker_category_design_layout","sticker_card_category","RelativeLayout"},
    };

    static Throwable root(Throwable t) { while (t.getCause() != null && t.getCause() != t) t = t.getCause(); return t; }

    void layOut(View v) {
        FrameLayout host = new FrameLayout(v.getContext());
        if (v.getParent() == null) host.addView(v);
        host.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 1080, 1920);
    }

    @Test
    public void inflateAll() throws Exception {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        int ok = 0, skipped = 0, failed = 0;
        StringBuilder sb = new StringBuilder();
        for (Field f : R.layout.class.getFields()) {
            try {
                View v = LayoutInflater.from(ctx).inflate(f.getInt(null), new FrameLayout(ctx), false);
                layOut(v);
                ok++;
            } catch (Throwable t) {
                Throwable r = root(t);
                if (r instanceof ClassNotFoundException || r instanceof NoClassDefFoundError) { skipped++; sb.append("SKIP ").append(f.getName()).append(": ").append(r).append('\n'); }
                else { failed++; sb.append("FAIL ").append(f.getName()).append(": ").append(r).append('\n'); }
            }
        }
        for (String[] p : PAIRS) {
            try {
                int lid = R.layout.class.getField(p[0]).getInt(null);
                int vid = R.id.class.getField(p[1]).getInt(null);
                View root = LayoutInflater.from(ctx).inflate(lid, new FrameLayout(ctx), false);
                View v = root.findViewById(vid);
                ViewGroup.LayoutParams lp;
                switch (p[2]) {
                    case "RelativeLayout": lp = new RelativeLayout.LayoutParams(100, 100); ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT); break;
                    case "LinearLayout": lp = new LinearLayout.LayoutParams(100, 100); break;
                    case "FrameLayout": lp = new FrameLayout.LayoutParams(100, 100); break;
                    default: lp = (ConstraintLayout.LayoutParams) v.getLayoutParams(); break;
                }
                v.setLayoutParams(lp);
                layOut(root);
                sb.append("PARAMS-OK ").append(p[0]).append('/').append(p[1]).append('\n');
            } catch (Throwable t) {
                Throwable r = root(t);
                if (r instanceof ClassNotFoundException || r instanceof NoClassDefFoundError) sb.append("PARAMS-SKIP ").append(p[0]).append('/').append(p[1]).append(": ").append(r).append('\n');
                else { failed++; sb.append("PARAMS-FAIL ").append(p[0]).append('/').append(p[1]).append(": ").append(r).append('\n'); }
            }
        }
        sb.append("ok=").append(ok).append(" skipped=").append(skipped).append(" failed=").append(failed).append('\n');
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/lpscan/inflate-report.txt"), sb.toString().getBytes());
    }
}
