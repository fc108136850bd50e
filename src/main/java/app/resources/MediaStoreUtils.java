/*
 * Saves bitmaps into the shared image collection and builds the system prompts needed to delete
 * media. saveBitmap picks its path by SDK level. On Android Q and later it inserts a pending
 * MediaStore row under a relative Pictures path and streams JPEG bytes through the content
 * resolver. Older releases write a real file in the public Pictures folder and register its
 * absolute path. The delete helpers turn a Media item's path into a Uri and return an IntentSender
 * for the caller to launch, or null, and every method catches its own exceptions and reports
 * failure as null.
 */
package app.resources;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.os.BuildCompat;

import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.media.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public abstract class MediaStoreUtils {

  /**
   * Returns an IntentSender only when the delete throws a RecoverableSecurityException on Android Q
   * or later.
   * In every other case, including a successful delete, it returns null.
   */
  public static IntentSender deleteMediaRequest(Context context, Media media) {
    IntentSender asdf = null;

    try {

      // The Media path is parsed as a Uri and used directly as the delete target.
      Uri x = Uri.parse(media.getPath());

      // The selection argument for "_id=?" is the item's MediaStore id.
      context.getContentResolver()
          .delete(x, "_id=?", new String[] { String.valueOf(media.getId()) });
    } catch (
        SecurityException e) {// User doesn't have access to the image at first place, let's give them a chance
      // isSdkAtLeast(28) compares with a strict greater-than, so this branch runs only from SDK 29
      // (Q) upward.
      if (isSdkAtLeast(28)) {
        RecoverableSecurityException recoverableSecurityException = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && e instanceof RecoverableSecurityException) {
          recoverableSecurityException = (RecoverableSecurityException) e;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && recoverableSecurityException != null) {
            // The exception carries a user action whose PendingIntent asks the user to grant
            // access to this item; its IntentSender is what the caller launches.
            asdf = (recoverableSecurityException)
                .getUserAction()
                .getActionIntent()
                .getIntentSender();
          }
        }
      }
    } catch (Exception e) {
      // Any other failure, such as a bad path, is logged and leaves the result null.
      e.printStackTrace();
    }

    return asdf;
  }

  /**
   * Maps each Media path to a Uri and, from Android R, asks MediaStore for one consent prompt
   * covering all of them; on older releases, or on any exception, it returns null.
   */
  public static IntentSender createBulkDeleteRequest(Context context, List<Media> ids) {
    IntentSender rand = null;

    try {
      List<Uri> ita = new ArrayList<>();

      for (Media id : ids) {
        Uri neX = Uri.parse(id.getPath());
        ita.add(neX);
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        rand = MediaStore
            .createDeleteRequest(context.getContentResolver(), ita)
            .getIntentSender();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return rand;
  }

  /**
   * For R it defers to BuildCompat.isAtLeastR; for any other level it requires SDK_INT strictly
   * greater than the argument, so isSdkAtLeast(28) is false on 28 and true on 29.
   */
  public static boolean isSdkAtLeast(Integer minimumVersionCode) {
    if (Build.VERSION_CODES.R == minimumVersionCode) {
      return BuildCompat.isAtLeastR();
    } else {
      return Build.VERSION.SDK_INT > minimumVersionCode;
    }
  }

  /**
   * Writes the bitmap as a JPEG at quality 90 and returns the new MediaStore Uri, or null on
   * cancellation or any failure. takenTimestamp names the file, so 12345 yields 12345.jpg, and the
   * same value fills the date columns.
   */
  public static Uri saveBitmap(Context context, Bitmap bitmap, long takenTimestamp,
                        CompositeDisposable cancelChecker) {
    Uri r = null;

    try {
      ContentResolver contentResolverMain = context.getContentResolver();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

        File relativeLocation =
            new File(Environment.DIRECTORY_PICTURES, EditorConfig.appName);

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,
            takenTimestamp + "." + "jpg");
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED,
            takenTimestamp);
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN,
            takenTimestamp);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED,
            takenTimestamp);
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH,
            relativeLocation + File.separator);
        // IS_PENDING 1 keeps the new item hidden from other apps until its bytes are written; it
        // is cleared below once compression has run.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

        Uri imageUri = contentResolverMain.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {
          OutputStream outputStream = contentResolverMain.openOutputStream(imageUri);

          // Cancellation is checked once, after the row exists but before any pixels are written.
          if (cancelChecker.isDisposed()) {
            outputStream.flush();
            outputStream.close();
            return null;
          }

          bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);

          // Only IS_PENDING is sent in this update, so the other columns inserted above keep their
          // values.
          contentValues.clear();
          contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
          contentResolverMain.update(imageUri, contentValues, null, null);

          outputStream.flush();
          outputStream.close();

          // The result is set only after the stream is closed, so any exception above leaves it
          // null.
          r = imageUri;

          new FileDeleter(context, imageUri.toString());

        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        // Before Q the file lives at Pictures/<app name>/<timestamp>.jpg in public external
        // storage, and the DATA column points MediaStore at that absolute path.
        File directory =
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                EditorConfig.appName);

        if (!directory.exists()) {
          directory.mkdirs();
        }

        String s = takenTimestamp + "." + "jpg";

        File fileImage = new File(directory, s);

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DATA,
            fileImage.getAbsolutePath());
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,
            takenTimestamp + "." + "jpg");
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED,
            takenTimestamp);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED,
            takenTimestamp);

        Uri imageUri = contentResolverMain.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {
          OutputStream outputStream = new FileOutputStream(fileImage);

          bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);

          // This update resends the same values as the insert, after the file has been written.
          contentResolverMain.update(imageUri, contentValues, null, null);

          outputStream.flush();
          outputStream.close();

          r = imageUri;

          new FileDeleter(context, imageUri.toString());
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return r;
  }
}
