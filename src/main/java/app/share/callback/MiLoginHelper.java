/*
 * Runs a Xiaomi account login through the Xiaomi OAuth SDK, which it reaches only by reflection,
 * and reports an error when those classes are absent. startLogin resolves the SDK classes and
 * scope constants and starts the access-token request. A background task then reads the returned
 * future; on success it calls the profile open API and hands that future to MiUserInfoTask. Each
 * outcome ends in deliverResult with status 1 (success), 2 (error) or 3 (cancel), which fetches an
 * IAPILogin asynchronously and lets DeliverCallback call notifyLogin. startLogin fills the Class
 * fields and userInfo, and the later steps read them.
 */
package app.share.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.dradenix.share.IAPILogin;
import com.dradenix.share.entity.ThirdLoginInfo;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;

import app.contract.util.TokenInfo;
import app.log.LogReporter;
import app.api.ApiConfig;
import app.api.LoginCallback;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class MiLoginHelper {
    /**
     * Scope ids passed to setScope. The array is static, so all instances share it. startLogin
     * overwrites slot 0 with SCOPE_PROFILE and slot 1 with SCOPE_OPEN_ID when those constants can
     * be read, so the literal values apply only when a lookup fails.
     */
    public static final int[] scopes = {1, 3};
    // Xiaomi open platform app id; set the real value here
    private static final long MI_APP_ID = 0L;
    /**
     * Starts the SDK flow, serves as the Context for callOpenApi and receives runOnUiThread posts;
     * when it is null, results delivered off the main thread are dropped.
     */
    public Activity activity;
    /**
     * Each resolved SDK class stays null until startLogin finds it, and the later steps treat null
     * as failure.
     */
    public Class<?> authorizeClass = null;
    public Class<?> constantsClass = null;
    public Class<?> futureClass = null;
    /**
     * Open API path for the profile call; replaced by OPEN_API_PATH_PROFILE when that constant is
     * readable.
     */
    public String profilePath = "/user/profile";
    public Class<?> resultsClass = null;
    /**
     * Defaults matching the scopes literals, overwritten from the SDK constants in startLogin.
     */
    public int scopeOpenId = 3;
    public int scopeProfile = 1;
    /**
     * Collects data across steps: startLogin creates it, the token result sets accessToken, and
     * MiUserInfoTask fills the remaining fields.
     */
    public TokenInfo userInfo;

    public MiLoginHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls getResult reflectively on a future of the resolved future class and returns its value.
     * It returns null when futureClass was never resolved or the call throws. Both callers invoke
     * it from doInBackground, and a null return leads to status 2.
     */
    public static Object extractResult(MiLoginHelper miLoginHelper, Object obj) {
        if (miLoginHelper.futureClass != null) {
            try {
                return miLoginHelper.futureClass.getMethod("getResult", new Class[0]).invoke(obj, new Object[0]);
            } catch (Exception e) {
                LogReporter.errorWithStack("MiLogin", e);
            }
        }
        return null;
    }

    /**
     * Status 1 calls onSuccess with the info, 2 calls onError and 3 calls onCancel; any other
     * status notifies nothing.
     */
    public static void notifyLogin(MiLoginHelper miLoginHelper, int i, ThirdLoginInfo thirdLoginInfo, IAPILogin iAPILogin) {
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    iAPILogin.onCancel();
                    return;
                }
                return;
            }
            iAPILogin.onError();
            return;
        }
        iAPILogin.onSuccess(thirdLoginInfo);
    }

    /**
     * Does not notify directly: it asks ApiConfig for an IAPILogin and leaves delivery to
     * DeliverCallback once the instance arrives.
     */
    public final void deliverResult(final int i, final ThirdLoginInfo thirdLoginInfo) {
        ApiConfig.getAsync(IAPILogin.class, new DeliverCallback(this, i, thirdLoginInfo));
    }

    /**
     * Runs the whole login without a return value; the caller learns the outcome only through
     * deliverResult.
     */
    public void startLogin() {
        // Xiaomi OAuth SDK classes are resolved by reflection
        try {
            // A fresh TokenInfo for each attempt, so token or profile values from an earlier
            // attempt on this helper are not carried over.
            this.userInfo = new TokenInfo();
            // The four classes are resolved in order and assigned one by one. If XiaomiOAuthFuture
            // is missing, authorizeClass is already set and the token request still starts, but
            // extractResult later returns null, which gives status 2.
            this.authorizeClass = Class.forName("com.xiaomi.account.openauth.XiaomiOAuthorize");
            this.futureClass = Class.forName("com.xiaomi.account.openauth.XiaomiOAuthFuture");
            this.resultsClass = Class.forName("com.xiaomi.account.openauth.XiaomiOAuthResults");
            this.constantsClass = Class.forName("com.xiaomi.account.openauth.XiaomiOAuthConstants");
            if (this.constantsClass != null) {
                // getField throws NoSuchFieldException for a missing constant, which skips every
                // later lookup, so the remaining scopes slot and profilePath keep their earlier
                // values.
                Field field = this.constantsClass.getField("SCOPE_PROFILE");
                if (field != null) {
                    // The constants are static fields, so the object passed to getInt and get is
                    // ignored.
                    this.scopeProfile = field.getInt(this.constantsClass);
                    scopes[0] = this.scopeProfile;
                }
                Field field2 = this.constantsClass.getField("SCOPE_OPEN_ID");
                if (field2 != null) {
                    this.scopeOpenId = field2.getInt(this.constantsClass);
                    scopes[1] = this.scopeOpenId;
                }
                Field field3 = this.constantsClass.getField("OPEN_API_PATH_PROFILE");
                if (field3 != null) {
                    this.profilePath = field3.get(this.constantsClass).toString();
                }
            }
        } catch (ClassNotFoundException e) {
            LogReporter.errorWithStack("MiLogin", e);
        } catch (IllegalAccessException e) {
            LogReporter.errorWithStack("MiLogin", e);
        } catch (NoSuchFieldException e) {
            LogReporter.errorWithStack("MiLogin", e);
        }
        // If the SDK classes are missing, an error is delivered to the caller.
        if (this.authorizeClass != null) {
            Object obj = null;
            try {
                // Builds a new authorize instance with the app id, redirect URL and scopes;
                // startGetAccessToken's return value is the future that the task below reads.
                Object authorize = this.authorizeClass.newInstance();
                this.authorizeClass.getMethod("setAppId", Long.TYPE).invoke(authorize, MI_APP_ID);
                this.authorizeClass.getMethod("setRedirectUrl", String.class).invoke(authorize, "https://www.sample.example");
                this.authorizeClass.getMethod("setScope", int[].class).invoke(authorize, scopes);
                obj = this.authorizeClass.getMethod("startGetAccessToken", Activity.class).invoke(authorize, this.activity);
            } catch (InstantiationException e) {
                LogReporter.errorWithStack("MiLogin", e);
            } catch (IllegalAccessException e) {
                LogReporter.errorWithStack("MiLogin", e);
            } catch (NoSuchMethodException e) {
                LogReporter.errorWithStack("MiLogin", e);
            } catch (InvocationTargetException e) {
                LogReporter.errorWithStack("MiLogin", e);
            }
            // A null future means the authorize call failed; that path is reported as an error.
            if (obj != null) {
                final Object future = obj;
                // doInBackground reads the token future and onPostExecute continues with its
                // value; results is null when the future could not be read.
                new MJAsyncTask<Void, Void, Object>(ThreadPriority.NORMAL) {

                    @Override
                    public Object doInBackground(Void... voids) {
                        return MiLoginHelper.extractResult(MiLoginHelper.this, future);
                    }

                    @Override
                    public void onPostExecute(Object results) {
                        if (results != null && MiLoginHelper.this.resultsClass != null) {
                            // hasError starts true, so a failure on the hasError call itself
                            // counts as an error. A getter that fails later leaves its own value
                            // null.
                            boolean hasError = true;
                            String accessToken = null;
                            String macKey = null;
                            String macAlgorithm = null;
                            try {
                                hasError = (Boolean) MiLoginHelper.this.resultsClass.getMethod("hasError", new Class[0]).invoke(results, new Object[0]);
                                String errorMessage = (String) MiLoginHelper.this.resultsClass.getMethod("getErrorMessage", new Class[0]).invoke(results, new Object[0]);
                                accessToken = (String) MiLoginHelper.this.resultsClass.getMethod("getAccessToken", new Class[0]).invoke(results, new Object[0]);
                                macKey = (String) MiLoginHelper.this.resultsClass.getMethod("getMacKey", new Class[0]).invoke(results, new Object[0]);
                                macAlgorithm = (String) MiLoginHelper.this.resultsClass.getMethod("getMacAlgorithm", new Class[0]).invoke(results, new Object[0]);
                            } catch (IllegalAccessException e) {
                                LogReporter.errorWithStack("MiLogin", e);
                            } catch (NoSuchMethodException e) {
                                LogReporter.errorWithStack("MiLogin", e);
                            } catch (InvocationTargetException e) {
                                LogReporter.errorWithStack("MiLogin", e);
                            }
                            if (hasError) {
                                MiLoginHelper.this.deliverResult(2, null);
                                return;
                            }
                            // The token is stored before the profile call so that MiUserInfoTask
                            // can copy it into ThirdLoginInfo.access_token.
                            MiLoginHelper.this.userInfo.accessToken = accessToken;
                            final MiLoginHelper miLoginHelper = MiLoginHelper.this;
                            final Activity activity = miLoginHelper.activity;
                            if (miLoginHelper.authorizeClass == null) {
                                miLoginHelper.deliverResult(2, null);
                                return;
                            }
                            Object response = null;
                            try {
                                // A second authorize instance calls callOpenApi with the profile
                                // path and with the token, MAC key and algorithm from the token
                                // result; MiUserInfoTask later reads the return value as a future.
                                Object authorize = miLoginHelper.authorizeClass.newInstance();
                                response = miLoginHelper.authorizeClass.getMethod("callOpenApi", Context.class, Long.TYPE, String.class, String.class, String.class, String.class).invoke(authorize, activity, MI_APP_ID, miLoginHelper.profilePath, accessToken, macKey, macAlgorithm);
                            } catch (InstantiationException e) {
                                LogReporter.errorWithStack("MiLogin", e);
                            } catch (IllegalAccessException e) {
                                LogReporter.errorWithStack("MiLogin", e);
                            } catch (NoSuchMethodException e) {
                                LogReporter.errorWithStack("MiLogin", e);
                            } catch (InvocationTargetException e) {
                                LogReporter.errorWithStack("MiLogin", e);
                            }
                            if (response == null) {
                                miLoginHelper.deliverResult(2, null);
                                return;
                            }
                            // Profile parsing and the final deliverResult continue in
                            // MiUserInfoTask.
                            new MiUserInfoTask(miLoginHelper, ThreadPriority.NORMAL, response).execute(ThreadType.CPU_THREAD, new Void[0]);
                            return;
                        }
                        // Reached when the token future yielded null or resultsClass was not
                        // resolved.
                        MiLoginHelper.this.deliverResult(2, null);
                    }
                }.execute(ThreadType.CPU_THREAD, new Void[0]);
            } else {
                // startGetAccessToken threw or returned null.
                deliverResult(2, null);
            }
        } else {
            // XiaomiOAuthorize could not be resolved.
            deliverResult(2, null);
        }
    }

    /**
     * Holds the status and info until IAPILogin is available. onError drops the result without
     * notifying anyone.
     */
    static class DeliverCallback implements LoginCallback {
        final MiLoginHelper helper;
        /**
         * Uses the same 1/2/3 codes that notifyLogin maps.
         */
        final int status;
        final ThirdLoginInfo info;

        DeliverCallback(MiLoginHelper helper, int status, ThirdLoginInfo info) {
            this.helper = helper;
            this.status = status;
            this.info = info;
        }

        @Override
        public void onError(int code) {
        }

        @Override
        public void onSuccess(Object obj) {
            IAPILogin iAPILogin = (IAPILogin) obj;
            // Delivers at once when already on the main looper; otherwise it posts a
            // LoginResultRunnable through the activity, and with no activity the result is dropped
            // silently.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                MiLoginHelper.notifyLogin(helper, status, info, iAPILogin);
            } else if (helper.activity != null) {
                helper.activity.runOnUiThread(new LoginResultRunnable(this, iAPILogin));
            }
        }
    }
}
