/*
 * Reads all hx_user_table rows into a list of HxUserInfo each time the Flow from getHxUserList
 * runs it; an empty table gives an empty list, not null. The callable and its pooled query last as
 * long as the Flow, which calls call() again after writes to the table, so the query is released
 * only in finalize. Column indexes are looked up by name once per run.
 */
package app.account.model;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dradenix.http.usercenter.resp.HxUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class UserInfoListQuery implements Callable<List<HxUserInfo>> {

    public final RoomSQLiteQuery query;

    public final UserInfoDaoImpl database;

    public UserInfoListQuery(final UserInfoDaoImpl database, final RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<HxUserInfo> call() throws Exception {
        // Each run opens a new cursor from the same query object.
        final Cursor columnIndex = DBUtil.query(this.database.database, this.query, false, null);

        try {
            // All 13 indexes are resolved before the loop, so a missing column throws before any
            // row is built.
            final int uid = CursorUtil.getColumnIndexOrThrow(columnIndex, "uid");
            final int snsId = CursorUtil.getColumnIndexOrThrow(columnIndex, "snsId");
            final int sessionId = CursorUtil.getColumnIndexOrThrow(columnIndex, "sessionId");
            final int accessToken = CursorUtil.getColumnIndexOrThrow(columnIndex, "accessToken");
            final int nickName = CursorUtil.getColumnIndexOrThrow(columnIndex, "nickName");
            final int phone = CursorUtil.getColumnIndexOrThrow(columnIndex, "phone");
            final int sex = CursorUtil.getColumnIndexOrThrow(columnIndex, "sex");
            final int name = CursorUtil.getColumnIndexOrThrow(columnIndex, "name");
            final int pwd = CursorUtil.getColumnIndexOrThrow(columnIndex, "pwd");
            final int roomId = CursorUtil.getColumnIndexOrThrow(columnIndex, "roomId");
            final int userType = CursorUtil.getColumnIndexOrThrow(columnIndex, "userType");
            final int face = CursorUtil.getColumnIndexOrThrow(columnIndex, "face");
            final int sign = CursorUtil.getColumnIndexOrThrow(columnIndex, "sign");
            // Sizing the list from getCount avoids regrowth; for example, 3 rows gives an
            // ArrayList with capacity 3.
            final ArrayList<HxUserInfo> object = new ArrayList<HxUserInfo>(columnIndex.getCount());

            // moveToNext starts before the first row, so the loop visits each row once and does
            // not run at all on an empty cursor.
            while (columnIndex.moveToNext()) {
                final HxUserInfo userInfo = new HxUserInfo();
                userInfo.uid = columnIndex.getString(uid);
                userInfo.snsId = columnIndex.getString(snsId);
                userInfo.sessionId = columnIndex.getString(sessionId);
                userInfo.accessToken = columnIndex.getString(accessToken);
                userInfo.nickName = columnIndex.getString(nickName);
                userInfo.phone = columnIndex.getString(phone);
                userInfo.sex = columnIndex.getInt(sex);
                userInfo.name = columnIndex.getString(name);
                userInfo.pwd = columnIndex.getString(pwd);
                userInfo.roomId = columnIndex.getString(roomId);
                userInfo.userType = columnIndex.getInt(userType);
                userInfo.face = columnIndex.getString(face);
                userInfo.sign = columnIndex.getString(sign);
                object.add(userInfo);
            }

            return object;

        } finally {
            // Closing in finally frees the cursor even if building a row throws.
            columnIndex.close();
        }
    }

    @Override
    public void finalize() {
        query.release();
    }
}
