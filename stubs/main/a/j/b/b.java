// Stand-in for a support library's cursor loader (the CursorLoader pattern). Only the synchronous
// load is here: E() runs the query on the context's content resolver and returns the cursor;
// there is no background loading, observing or redelivery.
package a.j.b;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A content-resolver query held until it is run.
 */
public class b {
    private final Context context;
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;

    public b(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
             String sortOrder) {
        this.context = context;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    /**
     * Runs the query now; the caller closes the cursor.
     */
    public Cursor E() {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
