package app.account.model;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds only an insert adapter for tent_table.
 */
public final class TentDaoImpl implements Callback {
    public final RoomDatabase database;

    public final j.u.d<TentInfo2> insertionAdapter;

    public TentDaoImpl(RoomDatabase fromUserDatabase) {
        this.database = fromUserDatabase;
        // Raw anonymous subclass, so each bound value is cast to TentInfo2; binding anything else
        // throws ClassCastException.
        insertionAdapter = new j.u.d(fromUserDatabase) {

            @Override
            public void e(j.w.a.f.f f, Object tentInfo) {
                String tagname = ((TentInfo2) tentInfo).tentId;
                if (tagname == null) {
                    f.a.bindNull(1);
                } else {
                    f.a.bindString(1, tagname);
                }
                String campId = ((TentInfo2) tentInfo).campId;
                if (campId == null) {
                    f.a.bindNull(2);
                } else {
                    f.a.bindString(2, campId);
                }
            }

            @Override
            public String c() {
                // Inserting a tent that already exists under a unique key is ignored silently.
                return "INSERT OR IGNORE INTO `tent_table` (`tent_id`,`camp_id`) VALUES (?,?)";
            }
        };
        // The AtomicBoolean is created and then thrown away, so this line has no effect.
        new AtomicBoolean(false);
    }
}
