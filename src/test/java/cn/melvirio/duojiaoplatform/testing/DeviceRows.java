package cn.melvirio.duojiaoplatform.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The device's own content for a test (phonebook, media library): a provider that answers every query of its
 * authority with the given columns and rows.
 * <pre>DeviceRows.serve("media", new String[] { "_data" }, new Object[] { path });</pre>
 */
public class DeviceRows extends ContentProvider {

	private final String[] columns;
	private final Object[][] rows;

	private DeviceRows(String[] columns, Object[][] rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/** Answers queries of authority with these rows from now on. */
	public static void serve(String authority, String[] columns, Object[]... rows) {
		ShadowContentResolver.registerProviderInternal(authority, new DeviceRows(columns, rows));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor c = new MatrixCursor(columns);
		for (Object[] row : rows) {
			c.addRow(row);
		}
		return c;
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
