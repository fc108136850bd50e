/*
 * Handles the last save step. It shows the loading dialog when subscribed. On completion, if the
 * activity was opened for photo text and a combined bitmap exists, it returns RESULT_OK and closes
 * the activity. Otherwise it opens PhotoInTextActivity and finishes.
 */
package com.velradex.name.art.photo.editor.activity;

import android.content.Intent;

import io.reactivex.observers.DisposableObserver;

class ExportObserver extends DisposableObserver {
    final TextActivity host;

    ExportObserver(TextActivity activity) {
        this.host = activity;
    }

    @Override
    public void onComplete() {
        try {
            this.host.progressDialog.dismiss();
            if (this.host.isPhotoText) {
                // When finalBitmap is still null, the activity stays open and only the save button
                // is enabled again.
                if (TextActivity.finalBitmap != null) {
                    this.host.setResult(-1);
                    this.host.finishActivity();
                }
            } else {
                Intent intent = new Intent(this.host.getApplicationContext(), PhotoInTextActivity.class);
                this.host.startActivity(intent);
                this.host.finish();
            }
            // TextActivity.onSaveClick disables the button before subscribing, and both onComplete
            // and onError enable it again.
            this.host.saveButton.setClickable(true);
            this.host.saveButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        this.host.progressDialog.show();
        super.onStart();
    }

    @Override
    public void onError(Throwable th) {
        th.printStackTrace();
        try {
            this.host.progressDialog.dismiss();
            this.host.saveButton.setClickable(true);
            this.host.saveButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(Object o) {
        handleResult((String) o);
    }

    public void handleResult(String str) {

    }
}
