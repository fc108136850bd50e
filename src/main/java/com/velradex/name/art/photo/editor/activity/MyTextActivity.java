/*
 * Lets the user type text and mirrors it, padded with one space on each side, into a preview
 * TextView. The preview is plain, or gets a random color per character when
 * AppSettings.rainbowText is on. A two-page ViewPager kept in step with a TabLayout holds the
 * color and font pages. On Done the preview is drawn into an ARGB bitmap and trimmed to its
 * non-transparent pixels, and the activity finishes with RESULT_OK. previewText and previewContent
 * are public static, so other classes can reach the current preview without a reference to the
 * activity.
 */
package com.velradex.name.art.photo.editor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.R;

import java.util.Random;

import adapters.TabPagerAdapter;
import settings.AppSettings;

public class MyTextActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Static, so it outlives any one activity instance; each onCreate reassigns it to the newly
     * inflated view.
     */
    public static TextView previewText;
    public static String previewContent;
    private ViewPager viewPager;
    private String[] tabTitles = new String[]{"COLORS", "FONTS"};
    private EditText textInput;
    private ScrollView scrollView;

    /**
     * Each call builds a fresh Random and returns a fully opaque color, with each channel drawn
     * from 0 to 255.
     */
    private int randomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * Draws the preview at its current laid-out size, trims the transparent border, then reports
     * RESULT_OK without a result Intent and closes.
     */
    private void onDoneClicked(View v)
    {
        if (previewText.getText().equals(""))
        {
            Toast toast = Toast.makeText(getApplicationContext(), "Please enter some text", 0);
            toast.show();
            return;
        }

        Bitmap bmp = captureView(previewText);
        bmp = cropToContent(bmp);
        setResult(RESULT_OK);
        finish();
    }

    // Crops the bitmap to the bounds of its non-transparent pixels.
    Bitmap cropToContent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        // The bounds start inverted (minimums at the far edge, maximums at -1), so the first
        // visible pixel corrects all four; if no pixel is visible they stay inverted.
        int smallX = imgWidth;
        int largeX = -1;
        int smallY = imgHeight;
        int largeY = -1;

        for(int i = 0; i < bmp.getHeight(); i++){
            for(int j = 0; j < bmp.getWidth(); j++){
                // Shifts the ARGB int to get its top byte as alpha; the mask drops the sign
                // extension the shift adds for alpha values of 128 and above.
                int alpha = (bmp.getPixel(j,i)>>24) & 255;
                if(alpha > 0){   // pixel is not blank
                    if(j < smallX)
                        smallX = j;
                    if(j > largeX)
                        largeX = j;
                    if(i < smallY)
                        smallY = i;
                    if(i > largeY)
                        largeY = i;
                }
            }
        }

        // In a fully transparent bitmap largeX stays at -1, below smallX, so null is returned
        // instead of a zero-sized crop.
        if(largeY < smallY || largeX < smallX) {
            //Sorry, we didn't find anything that was not blank...
            return null;
        }
        // The bounds are inclusive, hence the +1. Example: on a 10x10 bitmap whose only visible
        // pixels are at (2,3) and (5,7), x runs 2..5 and y runs 3..7, giving a 4x5 crop from
        // (2,3).
        return Bitmap.createBitmap(bmp,smallX,smallY,largeX-smallX+1,largeY-smallY+1);
    }

    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if(view != null) {
            try {
                // A view that is not yet laid out has width or height 0, which makes createBitmap
                // throw; the catch below logs it and null is returned.
                bitmap = Bitmap.createBitmap(view.getWidth(),
                        view.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return bitmap;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.text_lay);
        textInput = findViewById(R.id.text_enter);
        previewText = findViewById(R.id.preview_text);
        ImageButton doneButton = findViewById(R.id.done);
        scrollView = findViewById(R.id.scroll);
        // This resource text shows until the first edit replaces it.
        previewText.setText(getResources().getString(R.string.visu_entertainment));
        previewText.setShadowLayer(1.5f, 6.0f, 6.0f, Color.GREEN);
        textInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Forces a redraw and a re-measure so the preview resizes to the new text.
                MyTextActivity.previewText.invalidate();
                MyTextActivity.previewText.requestLayout();
                // Scrolls down by one viewport height; ScrollView clamps the offset to its
                // content's range.
                scrollView.scrollTo(0, scrollView.getHeight());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds from the whole field rather than the changed range. For example, "ab"
                // becomes " ab ", of length 4.
                previewContent = " " + textInput.getText().toString() + " ";
                if (AppSettings.rainbowText) {
                    // Give every character its own random color
                    Spannable spannable = new SpannableString(previewContent);
                    int length = previewContent.length();
                    // One span per character, spaces included, so " ab " gets four colors, and
                    // every keystroke draws new colors for all of them.
                    for (int i = 0; i < length; i++) {
                        spannable.setSpan(new ForegroundColorSpan(randomColor()), i, i + 1, 33);
                    }
                    previewText.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    MyTextActivity.previewText.setText(MyTextActivity.previewContent);
                }
            }
        });


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), 2, tabTitles);
        viewPager.setAdapter(adapter);
        // This listener moves the tab indicator when the user swipes, and onTabSelected moves the
        // pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        doneButton.setOnClickListener((v)->onDoneClicked(v));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
