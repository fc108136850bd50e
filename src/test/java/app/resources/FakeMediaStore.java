/*
 * install() registers the provider under the MediaStore authority, so resolver calls in a test
 * reach it. insert() adds a row, fills the bucket columns from its folder, and maps the new item
 * URI to a cache-dir file for the resolver's streams. query, update and delete act on one row when
 * the URI ends in an id, and otherwise on the caller's selection.
 */
package app.resources;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test stand-in for the system media provider: one SQLite images table, files in the cache dir. */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
        // starts with an empty table.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images(_id integer primary key autoincrement, _display_name, date_added,"
                + " datetaken, date_modified, mime_type, relative_path, is_pending, bucket_id, bucket_display_name, _data, width, height)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String folder = values.getAsString(MediaStore.Images.Media.RELATIVE_PATH);
        // Without RELATIVE_PATH the folder is the parent of the DATA path; for example,
        // Pictures/Album/a.jpg gives Pictures/Album and so the bucket name Album.
        if (folder == null) folder = new File(values.getAsString(MediaStore.MediaColumns.DATA)).getParent();
        String bucket = new File(folder).getName();
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        // BUCKET_ID is the bucket name's String.hashCode written as text, so every row in a folder
        // of the same name shares one id.
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(bucket.hashCode()));
        Uri item = ContentUris.withAppendedId(uri, db.insert("images", null, values));
        // Each row's bytes live in a file named from its id, so row 7 uses media7. The file exists
        // only once the output stream has been opened, so reading first ends in an
        // IllegalStateException.
        File file = new File(getContext().getCacheDir(), "media" + ContentUris.parseId(item));
        ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
        resolver.registerOutputStreamSupplier(item, () -> open(() -> new FileOutputStream(file)));
        resolver.registerInputStreamSupplier(item, () -> open(() -> new FileInputStream(file)));
        return item;
    }

    private interface Opener<T> {
        T open() throws IOException;
    }

    private static <T> T open(Opener<T> opener) {
        try {
            return opener.open();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String where(Uri uri, String selection) {
        // A last path segment made only of digits addresses one row: .../7 becomes _id=7,
        // replacing the caller's selection. Each caller then drops the args, since that clause has
        // no placeholders.
        return isItem(uri) ? "_id=" + ContentUris.parseId(uri) : selection;
    }

    private static boolean isItem(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("images", projection, where(uri, selection), isItem(uri) ? null : args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, where(uri, selection), isItem(uri) ? null : args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", where(uri, selection), isItem(uri) ? null : args);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, whatever was stored.
        return "image/jpeg";
    }
}
