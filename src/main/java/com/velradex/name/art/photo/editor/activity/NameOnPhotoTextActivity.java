/*
 * Collects text from the user and returns it to the caller as the "final_text" result extra,
 * echoing back the "editMode" flag it was started with. In edit mode the input is prefilled from
 * the "text" extra with the cursor at its end; otherwise it starts empty. The keyboard is
 * requested 400 ms after creation. The done button returns the text 300 ms after a click unless
 * the input is blank. The back button just performs the normal back action, so no result is set.
 */
package com.velradex.name.art.photo.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import app.resources.LayoutIds;

public class NameOnPhotoTextActivity extends BaseActivity
{
    private int counter = 0;
    private boolean editMode;
    private EditText editT;
    private ConstraintLayout ll_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityNameOnPhotoText);
        final ImageView imageView = findViewById(ViewIds.backButton);
        final TextView textView = findViewById(ViewIds.doneButton);
        this.editT = findViewById(ViewIds.textInput);
        this.ll_main = findViewById(ViewIds.mainLayout);

        // The launching intent must carry extras, and in edit mode a non-null "text" extra too,
        // since its length places the cursor.
        this.editMode = getIntent().getExtras().getBoolean("editMode");

        if(this.editMode){

            String previousText = getIntent().getExtras().getString("text");
            this.editT.setText(previousText);
            this.editT.setSelection(previousText.length());
        }else {
            this.editT.setText("");
        }
        this.editT.setCursorVisible(true);
        this.ll_main.setFocusable(false);
        this.ll_main.setFocusableInTouchMode(false);

        focusInput();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NameOnPhotoTextActivity.this.onBackPressed();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // Whitespace-only input counts as empty and is refused with a toast, but the
                    // text that is returned is not trimmed.
                    if (editT.getText().toString().trim().length() == 0) {

                        Toast.makeText(getApplicationContext(), "Please enter some text", Toast.LENGTH_SHORT).show();

                    } else {
                        // The result is sent 300 ms later on the main looper rather than at once.
                        submitDelayed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    private void submitDelayed() {
        new Handler(Looper.getMainLooper())
                .postDelayed(this::sendResult, 300);
    }



    /**
     * The text goes back exactly as typed, including any leading or trailing spaces. finish right
     * after setResult delivers it to the caller.
     */
    private void sendResult() {
        try {
            Intent intent = new Intent();
            intent.putExtra("final_text",
                    editT.getText().toString());

            intent.putExtra("editMode", editMode);

            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void focusInput() {
        try {
            // The keyboard request is posted on the input view itself with a 400 ms delay.
            editT.postDelayed(() -> showKeyboard(), 400);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void showKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // Flag 0 asks for the keyboard without forcing it, and if no input method service is
            // found the request is skipped.
            imm.showSoftInput(editT, 0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
