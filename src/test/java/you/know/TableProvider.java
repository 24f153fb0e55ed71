/*
 * register must come first: it builds the provider under the given authority and creates table t
 * from the column names, which add then fills in that order. Every query returns a cursor on t and
 * keeps it in last. Inserts, updates and deletes from the app change nothing.
 */
package you.know;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * A provider of the test's own, standing for one of Android's: a single in-memory table that
 * answers every query of its authority with the projection, selection and sort order asked for.
 */
public class TableProvider extends ContentProvider {

	/** The cursor of the latest query, to see that the caller closed it. */
	static Cursor last;

	private SQLiteDatabase db;
	private String[] columns;

	public static TableProvider register(String authority, String... columns) {
		TableProvider provider = Robolectric.buildContentProvider(TableProvider.class)
				.create(authority).get();
		provider.columns = columns;
		provider.db = SQLiteDatabase.create(null);
		// The columns have no declared type, so SQLite keeps the text that add stores and sorts it
		// as text: "1000" sorts before "999".
		provider.db.execSQL("CREATE TABLE t (" + String.join(",", columns) + ")");
		return provider;
	}

	/** Adds one row, its values in the order of the columns. */
	public TableProvider add(Object... values) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < values.length; i++) {
			// Passing more values than columns throws ArrayIndexOutOfBoundsException; passing
			// fewer leaves the remaining columns null.
			row.put(columns[i], values[i] == null ? null : values[i].toString());
		}
		db.insert("t", null, row);
		return this;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The URI is ignored, so every URI under the authority reads the same table.
		return last = db.query("t", projection, selection, selectionArgs, null, null, sortOrder);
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
