/*
 * Reads every tent_table row into a TentDBInfo each time the Flow from TentDaoImpl.getTentList
 * runs it. The same callable and pooled query serve every run, so the query is released only in
 * finalize.
 */
package app.account.model;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TentListQuery implements Callable<List<TentDBInfo>> {

    public final RoomSQLiteQuery query;

    public final TentDaoImpl database;

    public TentListQuery(final TentDaoImpl database,  final RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<TentDBInfo> call() throws Exception {
        final Cursor columnIndex = DBUtil.query(this.database.database, this.query, false, null);
        try {
            // Both indexes are looked up by name once, before the loop; a missing column throws
            // instead of reading the wrong field.
            final int tagName = CursorUtil.getColumnIndexOrThrow(columnIndex, "tent_id");
            final int identifier = CursorUtil.getColumnIndexOrThrow(columnIndex, "camp_id");

            final ArrayList<TentDBInfo> list = new ArrayList<TentDBInfo>(
                    columnIndex.getCount());
            while (columnIndex.moveToNext()) {
                final TentDBInfo tentInfo2 = new TentDBInfo(columnIndex.getString(tagName), columnIndex.getString(identifier));

                list.add(tentInfo2);
            }
            return list;
        } finally {
            // Closing in finally frees the cursor even when building a row throws.
            columnIndex.close();
        }
    }


    @Override
    public void finalize() {
        query.release();
    }
}
