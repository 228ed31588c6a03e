package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store and document picker (the host's part): the files of {@link #FILES} whose path ends as the
 * LIKE pattern asks, or the one file a picked link (authority "picked") names by its path.
 */
public class PhoneFiles extends ContentProvider {

    /** The phone's files, as its media store lists them. */
    public static final List<File> FILES = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<File> files = new ArrayList<>();
        if ("picked".equals(uri.getAuthority())) {
            files.add(new File(uri.getPath()));
        } else {
            String suffix = selection.substring(selection.indexOf("'%") + 2, selection.lastIndexOf('\''));
            for (File f : FILES) if (f.getPath().endsWith(suffix)) files.add(f);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        long id = 1;
        for (File f : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.equals(MediaStore.Files.FileColumns._ID) ? (Object) id
                        : column.equals(MediaStore.Files.FileColumns.DATA) ? f.getPath()
                        : column.equals(MediaStore.Files.FileColumns.SIZE) ? (Object) f.length()
                        : column.equals(MediaStore.Files.FileColumns.MIME_TYPE) ? "application/pdf"
                        : (Object) (f.lastModified() / 1000);
            }
            cursor.addRow(row);
            id++;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
