/*
 * Fills in the Weibo profile for a login that already holds a token. doInBackground calls the
 * users/show endpoint with the uid and token from activity.loginInfo and copies nick, avatar, sex
 * and description into that same object. onPostExecute then reports it through
 * activity.deliverResult with status 1.
 */
package app.share.callback;

import com.dradenix.share.activity.WBLoginActivity;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import app.log.LogReporter;
import app.util.ResourceUtils;

import okhttp3.HttpUrl;

public class WbLoginTask extends MJAsyncTask<Void, Void, Void>{

    public final WBLoginActivity activity;

    public WbLoginTask(WBLoginActivity activity, ThreadPriority priority) {
        super(priority);
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void[] param) {
        try {
            // 获取nick 和face
            String token = activity.loginInfo.access_token;
            // The uid sent to the API is taken from login_name.
            String uid = activity.loginInfo.login_name;

            WBLoginActivity thisReturn = activity;
            // HttpUrl.Builder percent-encodes the query values.
            HttpUrl.Builder url_builder = HttpUrl.get("https://api.weibo.com/2/users/show.json").newBuilder();
            url_builder.addQueryParameter("uid",uid);
            url_builder.addQueryParameter("access_token",token);

            String json = (String) new WbUserInfoRequest(activity, url_builder.build().toString()).executeSyncOrThrowException();
            thisReturn.loginInfo.nick = activity.getStringFromJSON(json,"screen_name");
            thisReturn.loginInfo.face = activity.getStringFromJSON(json,"profile_image_url");

            String gender = activity.getStringFromJSON(json,"gender");
            // Gender m becomes sex "1" and f becomes "2"; any other value leaves sex unchanged.
            if (!ResourceUtils.isNullOrEmpty(gender)){
                if (gender.equals("m")){
                    thisReturn.loginInfo.sex = "1";
                }

                if (gender.equals("f")){
                    thisReturn.loginInfo.sex = "2";
                }
            }
            thisReturn.loginInfo.sign = activity.getStringFromJSON(json,"description");
        } catch (Exception e) {
            LogReporter.errorWithStack("WBLoginActivity", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // Always status 1, even when the profile fetch failed in doInBackground.
        activity.deliverResult(1, activity.loginInfo);
    }
}
