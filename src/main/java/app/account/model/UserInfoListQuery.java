package app.account.model;

import android.database.Cursor;

import androidx.activity.ComponentActivity;

import com.dradenix.http.usercenter.resp.HxUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every row of the query result into HxUserInfo objects; a result with no rows gives an
 * empty list, not null.
 */
public class UserInfoListQuery implements Callable<List<HxUserInfo>> {

    public final j.u.i_2 query;

    public final UserInfoDaoImpl database;

    public UserInfoListQuery(final UserInfoDaoImpl database, final j.u.i_2 query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<HxUserInfo> call() throws Exception {
        // The cursor is opened here and closed in the finally block, even when reading a column
        // throws.
        final Cursor columnIndex = j.u.o.b.a(this.database.database, this.query, false, null);

        try {
            // Each column index is looked up by name once, before the loop; a column missing from
            // the result fails here.
            final int uid = ComponentActivity.Api19Impl.G(columnIndex, "uid");
            final int snsId = ComponentActivity.Api19Impl.G(columnIndex, "snsId");
            final int sessionId = ComponentActivity.Api19Impl.G(columnIndex, "sessionId");
            final int accessToken = ComponentActivity.Api19Impl.G(columnIndex, "accessToken");
            final int nickName = ComponentActivity.Api19Impl.G(columnIndex, "nickName");
            final int phone = ComponentActivity.Api19Impl.G(columnIndex, "phone");
            final int sex = ComponentActivity.Api19Impl.G(columnIndex, "sex");
            final int name = ComponentActivity.Api19Impl.G(columnIndex, "name");
            final int pwd = ComponentActivity.Api19Impl.G(columnIndex, "pwd");
            final int roomId = ComponentActivity.Api19Impl.G(columnIndex, "roomId");
            final int userType = ComponentActivity.Api19Impl.G(columnIndex, "userType");
            final int face = ComponentActivity.Api19Impl.G(columnIndex, "face");
            final int sign = ComponentActivity.Api19Impl.G(columnIndex, "sign");
            // Presizes the list to the row count.
            final ArrayList<HxUserInfo> object = new ArrayList<HxUserInfo>(columnIndex.getCount());

            while (columnIndex.moveToNext()) {
                final HxUserInfo userInfo = new HxUserInfo();
                userInfo.uid = columnIndex.getString(uid);
                userInfo.snsId = columnIndex.getString(snsId);
                userInfo.sessionId = columnIndex.getString(sessionId);
                userInfo.accessToken = columnIndex.getString(accessToken);
                userInfo.nickName = columnIndex.getString(nickName);
                userInfo.phone = columnIndex.getString(phone);
                // getInt on a NULL sex or userType gives 0, since these are primitive fields.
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
            columnIndex.close();
        }
    }

    @Override
    public void finalize() {
        // The query object is released only when this task is garbage collected, not when call()
        // returns.
        query.e();
    }
}
