/*
 * Finishes the Xiaomi login. It reads the profile open-API future that MiLoginHelper.startLogin
 * passed in, checks three user fields and reports through helper.deliverResult. doInBackground
 * stores the parsed fields on helper.userInfo and returns a Boolean, and onPostExecute reads the
 * fields back from that shared object to build the ThirdLoginInfo.
 */
package app.share.callback;

import android.text.TextUtils;

import app.log.LogReporter;
import app.util.text.TextFormatter;

import com.dradenix.share.entity.ThirdLoginInfo;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MiUserInfoTask extends MJAsyncTask<Void, Void, Object> {

    public final MiLoginHelper helper;
    public final Object rawResponse;

    public MiUserInfoTask(MiLoginHelper helper, ThreadPriority priority, Object rawResponse) {
        super(priority);
        this.helper = helper;
        this.rawResponse = rawResponse;
    }

    @Override
    public Object doInBackground(Void[] params) {
        // A null result from an unreadable future leaves success false, which gives status 2.
        String resp = (String) MiLoginHelper.extractResult(helper, rawResponse);
        Boolean success = false;
        if (resp != null) {
            try {
                // Only the nested data object is read; a missing data key yields false, and so
                // does malformed JSON after it is logged.
                JSONObject data = new JSONObject(resp).optJSONObject("data");

                if (data != null) {
                    String openId = data.optString("miliaoNick", "");
                    long expiresIn = data.optLong("userId", 0);
                    String scope = data.optString("miliaoIcon", "");

                    // All three fields must be present. For example, a zero userId fails the check
                    // even with a nick and an icon, and then nothing is written to userInfo.
                    if (!TextUtils.isEmpty(openId) && expiresIn != 0 && !TextUtils.isEmpty(scope)) {
                        success = true;
                        helper.userInfo.openId = openId;
                        helper.userInfo.expiresIn = expiresIn;
                        helper.userInfo.scope = scope;
                    }
                }
            } catch (JSONException e) {
                LogReporter.errorWithStack("MiLogin", e);
            }

        }
        return success;
    }

    @Override
    public void onPostExecute(Object o) {
        if ((Boolean) o) {
            ThirdLoginInfo info = new ThirdLoginInfo();
            info.access_token = helper.userInfo.accessToken;
            // login_name is the userId in decimal, e.g. 12345 becomes "12345".
            info.login_name = TextFormatter.createBuilder("").append(helper.userInfo.expiresIn).toString();
            info.login_pwd = "sample";
            info.user_type = 8;
            info.nick = helper.userInfo.openId;
            info.face = helper.userInfo.scope;
            helper.deliverResult(1, info);
        } else {
            helper.deliverResult(2, null);
        }
    }
}
