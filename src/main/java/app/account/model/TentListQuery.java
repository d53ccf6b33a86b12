package app.account.model;

import android.database.Cursor;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every tent row into a list; no matching rows gives an empty list.
 */
public class TentListQuery implements Callable<List<TentInfo2>> {

    public final j.u.i_2 query;

    public final TentDaoImpl database;

    public TentListQuery(final TentDaoImpl database,  final j.u.i_2 query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<TentInfo2> call() throws Exception {
        // The cursor is closed in finally even if a column lookup throws, for example when tent_id
        // or camp_id is missing.
        final Cursor columnIndex = j.u.o.b.a(this.database.database, this.query, false, null);
        try {
            final int tagName = ComponentActivity.Api19Impl.G(columnIndex, "tent_id");
            final int identifier = ComponentActivity.Api19Impl.G(columnIndex, "camp_id");

            final ArrayList<TentInfo2> list = new ArrayList<TentInfo2>(
                    columnIndex.getCount());
            while (columnIndex.moveToNext()) {
                // Values are passed in the order tent_id, then camp_id, to match the constructor's
                // parameter order.
                final TentInfo2 tentInfo2 = new TentInfo2(columnIndex.getString(tagName), columnIndex.getString(identifier));

                list.add(tentInfo2);
            }
            return list;
        } finally {
            columnIndex.close();
        }
    }


    @Override
    public void finalize() {
        // Query resources are released only when this object is garbage collected.
        query.e();
    }
}
