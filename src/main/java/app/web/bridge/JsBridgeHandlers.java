/*
 * Registers the native handlers that pages in a BridgeWebView call by name; each handler answers
 * through the ResponseCallback it is given. registerHandlers sorts the handlers into groups by the
 * permission lists in the permission data. A handler that checks permissions runs when the allowed
 * flag is set or its group's list names it; otherwise it replies with one shared no-permission
 * JSON object. hasPermission picks, per handler, whether device values go back encrypted through
 * AppUtils.desEncryptWithFlags. Some requests finish later: pendingCallback holds a waiting
 * callback until bindPhoneResp or an UploadHandler message answers it.
 */
package app.web.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.dradenix.base.MJActivity;
import com.dradenix.http.h5.JsPermissionReturnData;
import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.share.entity.ShareFromType;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.webview.Browser2Activity;
import com.dradenix.webview.R;
import com.dradenix.webview.bridge.BridgeWebView;
import com.dradenix.webview.data.WebShareData;
import com.dradenix.webview.user.UserInfoActivity;

import app.contract.ShareManager;
import app.dialog.type.BasicDialogType;
import app.eventlog.EventTag;
import app.eventlog.EventTask;
import app.log.LogReporter;
import app.pagejump.PageJumpHandler;
import app.share.util.AppUtils;
import app.util.ActivityHolder;
import app.util.AudioHelper;
import app.util.EventPoster;
import app.util.text.TextFormatter;
import app.webshare.WebShareHelper;
import app.webview.callback.ParamCallbackHolder;
import app.webview.callback.WebShareHolder;
import app.webview.jsbridge.MessageHandler;
import app.webview.jsbridge.ResponseCallback;
import app.webview.placeholder.BlankPlaceholder;
import app.web.permission.UserPermissionCallbackWrapper;
import app.web.permission.UserPermissionViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the activity, the web view and the callback state that the registered handlers share; the
 * helper handler objects receive this instance.
 */
public class JsBridgeHandlers {
  /**
   * Used as the launching context for dialogs, activities and helpers, and finished by
   * closeActivity; closeActivity ignores a null value, but most handlers call it directly.
   */
  public MJActivity activity;
  /**
   * The view that updateAppKey re-registers on and that the two game handlers are always
   * registered on, whatever view registerHandlers receives.
   */
  public BridgeWebView webView;
  public ResponseCallback fallbackCallback;
  /**
   * Callback that waits for an answer. appThirdMobileSecret (as a wrapper) and openPage both set
   * it, and a later assignment replaces an earlier one. UploadHandler and bindPhoneResp read it
   * and send the answer, so only the most recent request can get one.
   */
  public ResponseCallback pendingCallback;
  /**
   * The application context taken from AppDelegate, used for package lookups and as the context
   * for the cache-clearing task.
   */
  public Context appContext;
  public boolean enabled;

  /**
   * Set by shareContent on each share that parses, so it holds the ShareManager of the latest
   * share only.
   */
  public ShareManager shareDialog;

  /**
   * Created on the first sound request from the media info handler and reused after that.
   */
  public AudioHelper volumeController;
  /**
   * Created on the first light request from the media info handler; its activity provides the
   * content resolver and the window for brightness.
   */
  public ActivityHolder brightnessController;

  /**
   * Delivers an asynchronous upload result to the waiting page. It runs on the looper thread of
   * the thread that created it.
   */
  public class UploadHandler extends Handler {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Messages with any other what value are ignored, and so are messages that arrive when no
      // callback is waiting. The value is read from the "upload" string in the message data
      // bundle.
      if (msg.what == 666) {
        if (pendingCallback != null) {
          String value = msg.getData().getString("upload");
          pendingCallback.respond(value);
        }
      }
    }
  }

  /**
   * Stores the activity, the web view and the application context. No handlers are registered
   * until registerHandlers or updateAppKey is called.
   */
  public JsBridgeHandlers(MJActivity activity, BridgeWebView webView) {
    UploadHandler handler = new UploadHandler();
    this.webView = webView;
    this.activity = activity;
    this.appContext = AppDelegate.getAppContext();
    Gson gson = new Gson();
  }

  /**
   * Precondition: permission.result must be non-null, because every list is read from it. A null
   * list just makes checkPermission fail unless allowed is true. When allowed is true, every
   * handler that checks permissions passes the check.
   */
  public void registerHandlers(final JsPermissionReturnData permission, BridgeWebView view,
      final boolean allowed) {
    //初始化
    JSONObject noPermission = new JSONObject();
    try {
      noPermission.put("msg", "你没有权限哦！！！");
    } catch (JSONException e) {
      LogReporter.errorWithStack("MojiJsSdk", e);
    }
    //权限处理
    final JsPermissionReturnData.JsPermissionData permissionData = permission.result;

    final List<String> mojiBase = permissionData.JsMojiBase;
    // When permitted, replies with an empty string. The hasPermission result is computed but does
    // not change the reply.
    view.registerHandler("JsMojiBase:appUserId", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(mojiBase, "appUserId", allowed)) {
          hasPermission(JsBridgeHandlers.this, permissionData, "appUserId");
          callback.respond("");
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    view.registerHandler("JsMojiBase:appUserIdSecret", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        String mac = "";
        // An empty permission.user means no signed-in user, so the request is refused before
        // anything else.
        if (TextUtils.isEmpty(permission.user)) {
          callback.respond(noPermission.toString());
        } else if (TextUtils.isEmpty(mac)) {
          callback.respond(noPermission.toString());
        } else {
          callback.respond(mac);
        }
      }
    });
    // Needs both a non-empty permission.user and the appUserInfo permission; when both hold, the
    // reply is an empty string.
    view.registerHandler("JsMojiBase:appUserInfo", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        boolean isLogin = !TextUtils.isEmpty(permission.user);
        if (!isLogin) {
          callback.respond(noPermission.toString());
        } else if (checkPermission(mojiBase, "appUserInfo", allowed)) {
          hasPermission(JsBridgeHandlers.this, permissionData, "appUserInfo");
          final String accountInfo = "";
          callback.respond(accountInfo);
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    view.registerHandler("JsMojiBase:appThirdMobileSecret", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        // The holder wraps the application context and is handed to the callback wrapper created
        // below.
        final ContextHolder holder = new ContextHolder(appContext);
        boolean isLogin = !TextUtils.isEmpty(permission.user);
        if (!isLogin) {
          callback.respond(noPermission.toString());
        } else if (checkPermission(mojiBase, "appThirdMobileSecret", allowed)) {
          // The wrapped callback is stored before the request data is parsed, so it waits for an
          // answer even if parsing then fails and the page is refused at once.
          pendingCallback = new UserPermissionCallbackWrapper(callback, holder, permission.user);
          UserPermissionViewModel viewModel = new UserPermissionViewModel();
          try {
            // Expects a JSON object. optString returns "" for a missing field, and invalid JSON
            // sends the no-permission reply.
            final JSONObject object = new JSONObject(data);
            final String partner_id = object.optString("partner_id");
            final String partner_icon = object.optString("partner_icon");
            final String partner_instructions = object.optString("partner_instructions");
            // Ask the user first unless this partner was already granted
            if (!viewModel.getGrantedList().contains(partner_id)) {
              Intent intent = new Intent(activity, UserInfoActivity.class);
              intent.putExtra("partner_id", partner_id);
              intent.putExtra("partner_icon", partner_icon);
              intent.putExtra("partner_instructions", partner_instructions);
              // The user's choice returns to the activity's onActivityResult under this request
              // code. No reply is sent here; the page is answered later through pendingCallback.
              activity.startActivityForResult(intent, 3346);
              LogReporter.debug("MojiJsSdk", "handler: open  dialog");
            } else {
              // A partner already in the granted list gets an immediate empty reply without
              // opening the screen.
              callback.respond("");
            }
          } catch (JSONException e) {
            callback.respond(noPermission.toString());
          }
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    view.registerHandler("JsMojiBase:appMac", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        // Permission to run is checked first. hasPermission then decides whether mac, identify and
        // oaid are returned encrypted or as plain text.
        boolean isApp = checkPermission(mojiBase, "appMac", allowed);
        if (isApp) {
          boolean bool = hasPermission(JsBridgeHandlers.this, permissionData, "appMac");
          JSONObject jsonObject = new JSONObject();
          JSONObject dataObject = new JSONObject();
          // Mac address
          String mac = DeviceTool.getMacAddress();
          String identifier = DeviceTool.getDeviceIdentifier();
          String openid = new ProcessPrefer().getOpenOaid();
          String response = "";
          // With an empty device identifier, no JSON is built and the reply is an empty string.
          // The reply is also empty when building the JSON throws, since response keeps its
          // initial value.
          if (!TextUtils.isEmpty(identifier)) {
            try {
              if (bool) {
                // Each value is encrypted and Base64-encoded with NO_WRAP, so the string has no
                // line breaks and can be placed directly in the JSON.
                dataObject.put("mac", AppUtils.desEncryptWithFlags(mac, Base64.NO_WRAP));
                dataObject.put("identify", AppUtils.desEncryptWithFlags(identifier, Base64.NO_WRAP));
                dataObject.put("oaid", AppUtils.desEncryptWithFlags(openid, Base64.NO_WRAP));
              } else {
                dataObject.put("mac", mac);
                dataObject.put("identify", identifier);
                dataObject.put("oaid", openid);
              }
              jsonObject.put("msg", "获取成功");
              jsonObject.put("data", dataObject);
              if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(identifier)) {
                jsonObject.put("code", 0);
                jsonObject.put("msg", "无法获取您想要的信息");
              }
              jsonObject.put("code", 1);
              response = jsonObject.toString();
            } catch (Exception e) {
              LogReporter.errorWithStack("MojiBase", e);
            }
          }
          callback.respond(response);
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    view.registerHandler("JsMojiBase:appInformation", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        boolean isApp = checkPermission(mojiBase, "appInformation", allowed);
        if (isApp) {
          // When the secret list names this handler, every field is converted to a string and
          // encrypted, including the numbers; for example, width 1080 becomes "1080" before
          // encryption. The plain branch keeps width, height and unix as JSON numbers.
          Boolean bool = hasPermission(JsBridgeHandlers.this, permissionData, "appInformation");
          JSONObject jsonObject = new JSONObject();
          JSONObject dataObject = new JSONObject();
          String net = DeviceTool.getNetworkType();
          int width = DeviceTool.getScreenWidth();
          int height = DeviceTool.getScreenHeight();
          String type = android.os.Build.MODEL;
          // Milliseconds since the epoch, not seconds, taken when the request is handled.
          long time = new Date().getTime();

          String openid = new ProcessPrefer().getOpenOaid();
          String response;
          try {
            if (bool) {
              String platform = "android";
              dataObject.put("platform", AppUtils.desEncryptWithFlags(platform, Base64.NO_WRAP));
              dataObject.put("net", AppUtils.desEncryptWithFlags(net, Base64.NO_WRAP));
              dataObject.put("device_width", AppUtils.desEncryptWithFlags(width + "", Base64.NO_WRAP));
              dataObject.put("device_height", AppUtils.desEncryptWithFlags(height + "", Base64.NO_WRAP));
              dataObject.put("device_type", AppUtils.desEncryptWithFlags(type, Base64.NO_WRAP));
              dataObject.put("unix", AppUtils.desEncryptWithFlags(time + "", Base64.NO_WRAP));
              dataObject.put("identifier", AppUtils.desEncryptWithFlags(DeviceTool.getDeviceIdentifier(), Base64.NO_WRAP));
              dataObject.put("oaid", AppUtils.desEncryptWithFlags(openid, Base64.NO_WRAP));
            } else {
              dataObject.put("platform", "android");
              dataObject.put("net", net);
              dataObject.put("device_width", width);
              dataObject.put("device_height", height);
              dataObject.put("device_type", type);
              dataObject.put("unix", time);
              dataObject.put("identifier", DeviceTool.getDeviceIdentifier());
              dataObject.put("oaid", openid);
            }
            jsonObject.put("data", dataObject);
            jsonObject.put("code", 1);
            response = jsonObject.toString();
          } catch (Exception e) {
            LogReporter.errorWithStack("MojiBase", e);
            try {
              jsonObject.put("code", 0);
              jsonObject.putOpt("msg", "无法获取你想要的信息");
            } catch (JSONException e2) {
              LogReporter.errorWithStack("MojiBase", e2);
            }
            response = jsonObject.toString();
          }
          callback.respond(response);
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    // These and the other helper handler objects below receive this instance, their group's list,
    // the allowed flag and the shared refusal, so they can make the same check.
    view.registerHandler("JsMojiBase:getDeviceId",
        new GetDeviceIdHandler(this, mojiBase, allowed, noPermission));
    view.registerHandler("JsMojiBase:getSystemInfo",
        new GetSystemInfoHandler(this, mojiBase, allowed, noPermission));

    final List<String> shareList = (permissionData.JsMojiShare);
    view.registerHandler("JsMojiShare:share", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(shareList, "share", allowed)) {
          JSONObject result = new JSONObject();
          try {
            // Starts as a failure reply; code and msg change only after the data parses into a
            // non-null WebShareData. Empty data gives null from Gson and keeps the failure reply.
            result.put("code", 0);
            result.put("msg", "failed");
            // Get the object passed here
            WebShareData webShareData = new Gson().fromJson(data, WebShareData.class);
            if (webShareData != null) {
              // The share itself is posted on the default EventBus for a subscriber to handle.
              // This reply only confirms that the post was made.
              org.greenrobot.eventbus.EventBus.getDefault().post(new WebShareHolder(webShareData));
              result.put("code", 1);
              result.put("msg", "success");
            }
          } catch (Exception e) {
            LogReporter.errorWithStack("MojiShare", e);
          }
          callback.respond(result.toString());
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    final List<String> showPageList = (permissionData.JsMojiShowPage);
    view.registerHandler("JsMojiShowPage:openPage", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        // The callback is stored before the permission check, so even a refused page becomes the
        // one that bindPhoneResp or an upload message answers next.
        pendingCallback = callback;
        if (checkPermission(showPageList, "openPage", allowed)) {
          // Page navigation is left to PageJumpHandler, and no direct reply is sent on success.
          PageJumpHandler pageController = new PageJumpHandler(activity);
          pageController.jumpToNewPage(data);
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    view.registerHandler("JsMojiShowPage:pushWindow",
        new PushWindowHandler(this, showPageList, allowed, noPermission));
    view.registerHandler("JsMojiShowPage:popWindow",
        new PopWindowHandler(this, showPageList, allowed, noPermission));

    final List<String> storageList = (permissionData.JsMojiClearStorage);
    view.registerHandler("JsMojiClearStorage:clearStorage", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(storageList, "clearStorage", allowed)) {
          final View local = view;
          final Context localContext = appContext;
          JSONObject result = new JSONObject();
          try {
            result.put("code", 1);
            result.put("msg", "");
            // The clearing task is posted to the view's message queue and runs later on the UI
            // thread. The page gets code 1 before the cache has actually been cleared.
            local.post(new ClearWebCacheTask(local, localContext));
          } catch (Exception e) {
            LogReporter.debug("kai", "clearStorage exception " + e.getMessage());
          }
          callback.respond(result.toString());
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });

    final List<String> downloadList = (permissionData.JsMojiDownloadBase);
    view.registerHandler("JsMojiDownloadBase:download", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(downloadList, "download", allowed)) {
          // The downloader reports its outcome through this callback, which sends it unchanged to
          // the page, so the reply may come long after the request.
          final AppDownloader downloader =
              new AppDownloader(activity, new ResultCallback() {
                @Override public void onResult(String result) {
                  callback.respond(result);
                }
              });
          NetworkInfo wifiInfo =
              ((ConnectivityManager) downloader.context.getSystemService("connectivity"))
                  .getNetworkInfo(1);
          // Ask for confirmation before downloading without Wi-Fi
          if (wifiInfo != null && !wifiInfo.isConnected()) {
            BasicDialogType.DialogBuilder dialog = new BasicDialogType.DialogBuilder(downloader.context);
            dialog.setTitle(R.string.hint);
            dialog.setMessage(R.string.download_no_wifi);
            dialog.setPositiveText(R.string.ok);
            BasicDialogType.DialogBuilder confirmDialog = dialog.setNegativeText(R.string.cancel);
            confirmDialog.positiveListener = new DialogConfirmListener(downloader, data);
            confirmDialog.negativeListener = new DismissDialogListener(downloader);
            confirmDialog.show();
          } else {
            downloader.startDownload(data);
          }
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });

    view.registerHandler("JsMojiDownloadBase:isAppExist", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(downloadList, "isAppExist", allowed)) {
          try {
            // The reply is "1" only when a package with this name is installed and its name
            // matches ignoring case. A package that is not found, or request data that is not
            // valid JSON, gives "0".
            String packageName = (new JSONObject(data)).optString("appPackageName");
            boolean result = false;
            PackageManager manager = AppDelegate.getAppContext().getPackageManager();
            PackageInfo packageInfo;
            try {
              packageInfo = manager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
              packageInfo = null;
            }
            if (packageInfo != null) {
              result = packageInfo.packageName.equalsIgnoreCase(packageName);
            }
            callback.respond(result ? "1" : "0");
          } catch (JSONException e) {
            LogReporter.errorWithStack("MojiJsSdk", e);
            callback.respond("0");
          }
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });

    // This is the same share permission list as the share handler, read again for the shareDo and
    // setActionGone handlers.
    final List<String> shareDoList = (permissionData.JsMojiShare);
    view.registerHandler("JsMojiShare:shareDo", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(shareDoList, "shareDo", allowed)) {
          shareContent(data, callback);
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    view.registerHandler("JsMojiShare:setActionGone",
        new ActionGoneHandler(this, shareDoList, allowed, noPermission));

    final List<String> titlebarList = (permissionData.JsMojiTitlebar);
    view.registerHandler("JsMojiTitlebar:back", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(titlebarList, "back", allowed)) {
          JSONObject result = new JSONObject();
          try {
            result.put("code", 1);
            result.put("msg", "success");
          } catch (JSONException e) {
            LogReporter.errorWithStack("MojiJsSdk", e);
          }
          // The reply is sent before navigating. Back goes one step back in the web history, or
          // closes the activity when there is no history left.
          callback.respond(result.toString());
          if (view.canGoBack()) {
            view.goBack();
          } else {
            closeActivity();
          }
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    final List<String> titlebarCloseList = (permissionData.JsMojiTitlebar);
    view.registerHandler("JsMojiTitlebar:pageClose", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(titlebarCloseList, "pageClose", allowed)) {
          JSONObject result = new JSONObject();
          try {
            result.put("code", 1);
            result.put("msg", "success");
          } catch (JSONException e) {
            LogReporter.errorWithStack("MojiJsSdk", e);
          }
          callback.respond(result.toString());
          closeActivity();
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    view.registerHandler("JsMojiTitlebar:hideTopBar",
        new HideTopBarHandler(this, titlebarCloseList, allowed, noPermission));
    view.registerHandler("JsMojiTitlebar:setTitle",
        new SetTitleHandler(this, titlebarCloseList, allowed, noPermission));

    // This handler has no permission check. Only a credits key leads to an EventBus post with
    // value 13, and then no reply is sent. Every other request, including a successful buy_vip
    // status, gets the no-permission reply.
    view.registerHandler("JsMojiCallNative:callNative", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        String name = "other";
        try {
          JSONObject jsonObject = new JSONObject(data);
          String type = jsonObject.optString("type");
          String status = jsonObject.optString("status");
          if ("buy_vip".equals(type) && "success".equals(status)) {
            name = "buy_vip_success";
          } else {
            String key = jsonObject.optString("key");
            String value = jsonObject.optString("value");
            if ("credits".equals(key)) name = "credit_change";
          }
        } catch (JSONException e) {
          LogReporter.errorWithStack("MojiJsSdk", e);
        }
        if (name.equals("credit_change")) {
          org.greenrobot.eventbus.EventBus.getDefault().post(new ParamCallbackHolder(13));
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });

    final ArrayList<String> mediaList = permissionData.JsMojiMediaInfo;
    // This handler has no permission check. Only get requests and network replies answer the page.
    // Orientation changes and set requests reply nothing, and an unknown type or a bad number is
    // just printed.
    view.registerHandler("JsMojiMediaInfo:mediaInfo", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        try {
          JSONObject jsonObject = new JSONObject(data);
          String type = jsonObject.optString("type");
          final String status = jsonObject.optString("status");
          switch (type) {
            case "changeOrientation":
              // Any status other than "true" (ignoring case) sets landscape.
              Boolean Portrait = Boolean.parseBoolean(status);
              if (Portrait) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
              } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
              }
              break;
            case "sound":
              if (volumeController == null) {
                volumeController = new AudioHelper(activity);
              }
              if ("get".equals(status)) {
                JSONObject result = new JSONObject();
                result.put("code", 1);
                result.put("msg", "success");
                AudioHelper audio = volumeController;
                // Music stream volume as a fraction of its maximum
                result.put("data", Float.toString(audio.audioManager.getStreamVolume(3) * 100
                    / audio.audioManager.getStreamMaxVolume(3) / 100.0F));
                callback.respond(result.toString());
              } else {
                AudioHelper audio = volumeController;
                // Turns a 0..1 fraction into a stream level: status 0.5 with a maximum of 15 gives
                // 50 * 15 * 0.01 = 7.5, which rounds up to 8. The result is then clamped to
                // 0..100.
                int volume = (int) Math.ceil((int) (Float.valueOf(status) * 100.0F)
                    * audio.audioManager.getStreamMaxVolume(3) * 0.01);
                if (volume <= 0) {
                  volume = 0;
                }
                int newVolume = volume >= 100 ? 100 : volume;
                audio.audioManager.setStreamVolume(3, newVolume, 0);
                // The volume is read back after it is set, but no reply is sent.
                int percent = audio.audioManager.getStreamVolume(3) * 100
                    / audio.audioManager.getStreamMaxVolume(3);
              }
              break;
            case "light":
              if (brightnessController == null) {
                brightnessController = new ActivityHolder(activity);
              }
              if ("get".equals(status)) {
                JSONObject result = new JSONObject();
                result.put("code", 1);
                result.put("msg", "success");
                int brightness = 0;
                try {
                  // System brightness runs from 0 to 255 and is reported as a fraction: 128 gives
                  // about 0.502. When the setting is missing, 0 is reported.
                  brightness = Settings.System.getInt(
                      brightnessController.activity.getContentResolver(), "screen_brightness");
                } catch (Settings.SettingNotFoundException e) {
                  e.printStackTrace();
                }
                result.put("data", Float.toString(brightness / 255.0F));
                callback.respond(result.toString());
              } else {
                float brightness = Float.valueOf(status);
                Window window = brightnessController.activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // -1 restores the system brightness, other values outside 0..1 become full brightness
                if (brightness == -1.0F) {
                  attributes.screenBrightness = -1.0F;
                } else {
                  // Examples: status 0.3 sets 0.3, status 1.5 or -0.5 sets 1.0, and -1 hands
                  // control back to the system. Only this window is affected, not the system
                  // setting.
                  attributes.screenBrightness =
                      brightness < 0.0F || brightness > 1.0F ? 1.0F : brightness;
                }
                window.setAttributes(attributes);
              }
              break;
            case "network":
              String net = DeviceTool.getNetworkType();
              JSONObject result = new JSONObject();
              result.put("code", 1);
              result.put("msg", "success");
              result.put("data", net);
              callback.respond(result.toString());
              break;
          }
        } catch (JSONException | NumberFormatException e) {
          e.printStackTrace();
        }
      }
    });

    // This handler and backPress get only this instance and make no permission check.
    view.registerHandler("JsMojiMediaInfo:setGestureBack", new GestureBackHandler(this));

    view.registerHandler("JsMojiMediaInfo:setClipboard",
        new SetClipboardHandler(this, mediaList, allowed, noPermission));

    final ArrayList<String> openAppList = permissionData.JsMojiOpenApp;
    view.registerHandler("JsMojiOpenApp:canOpenAPP", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(openAppList, "canOpenAPP", allowed)) {
          try {
            JSONObject jsonObject = new JSONObject(data);
            String uri = jsonObject.optString("uri");
            String pkg = jsonObject.optString("pkg");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Resolves which activity would open the URI and compares its package with pkg. The
            // reply is "true" or "false", and it is "false" when nothing resolves or pkg is empty.
            ComponentName componentName = intent.resolveActivity(appContext.getPackageManager());
            boolean result = false;
            if (componentName != null && !TextUtils.isEmpty(pkg)) {
              result = pkg.equals(componentName.getPackageName());
            }
            callback.respond(result + "");
          } catch (Exception e) {
            LogReporter.errorWithStack("MojiJsSdk", e);
            // On failure the reply is the exception's canonical class name, for example
            // org.json.JSONException for bad request data.
            callback.respond(e.getClass().getCanonicalName());
          }
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    view.registerHandler("JsMojiOpenApp:AppShowDialog", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(openAppList, "AppShowDialog", allowed)) {
          try {
            JSONObject jsonObject = new JSONObject(data);
            String uri = jsonObject.optString("uri");
            // The reply is "true" or "false", taken directly from AppUtils.needsSchemeAlert for
            // the URI.
            boolean result = AppUtils.needsSchemeAlert(uri);
            callback.respond(result + "");
          } catch (Exception e) {
            LogReporter.errorWithStack("MojiJsSdk", e);
            callback.respond(e.getClass().getCanonicalName());
          }
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    view.registerHandler("JsMojiOpenApp:openAPPForPackageName", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        if (checkPermission(openAppList, "openAPPForPackageName", allowed)) {
          try {
            JSONObject jsonObject = new JSONObject(data);
            String packageName = jsonObject.optString("appPackageName");
            // A successful launch sends no reply; only a thrown exception is answered here.
            // Failures inside openAPPForPageName are logged there and not reported.
            openAPPForPageName(packageName);
          } catch (Exception e) {
            LogReporter.errorWithStack("MojiJsSdk", e);
            callback.respond(e.getClass().getCanonicalName());
          }
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    final ArrayList<String> statisticsList = permissionData.JsStatistics;
    view.registerHandler("JsStatistics:event", new MessageHandler() {
      @Override public void handle(String data, ResponseCallback callback) {
        // Check permission
        if (checkPermission(statisticsList, "event", allowed)) {
          LogReporter.debug("MojiJsSdk", data);
          // Data that parses to null (empty data, for example) is echoed back without submitting
          // an event.
          final BlankPlaceholder holder = new Gson().fromJson(data, BlankPlaceholder.class);
          // The tag sends events to both the analytics receiver and the server receiver listed in
          // getNodes.
          final EventTag tag = new EventTag() {
            @Override public EVENT_RECEIVER[] getNodes() {
              return new EVENT_RECEIVER[] { EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER };
            }

            @Override public String name() {
              Objects.requireNonNull(holder);
              return null;
            }
          };
          if (holder == null) {
            callback.respond(data);
            return;
          }
          if (TextUtils.isEmpty(null)) {
            // The event goes through EventPoster on the EVENT thread type at normal priority, and
            // the request data is then echoed back as the reply.
            EventPoster.submitTask(new EventTask(tag, 1, null),
                ThreadType.EVENT, ThreadPriority.NORMAL);
          } else {
            Bundle data2 = TextFormatter.createBundleWithString(1, "key_event_params", null);
            EventPoster.submitTask(new EventTask(tag, 2, data2), ThreadType.EVENT,
                ThreadPriority.NORMAL);
          }
          callback.respond(data);
        } else {
          callback.respond(noPermission.toString());
        }
      }
    });
    view.registerHandler("JsStatistics:backPress", new CallbackRegistrar(this));

    final ArrayList<String> txGameList = permissionData.JsMojiTxGame;
    // These two handlers are registered on the webView field, not on the view passed into this
    // method.
    webView.registerHandler("JsMojiTxGame:loginByQQorWeixin",
        new LoginJsHandler(this, txGameList, allowed, noPermission));

    webView.registerHandler("JsMojiTxGame:showTextTips",
        new TipsJsHandler(this, txGameList, allowed, noPermission));
  }

  /**
   * Answers the page that asked to bind a phone number.
   */
  public void bindPhoneResp(String result) {
    // Does nothing when no request is waiting. The stored callback is not cleared, so a second
    // call answers the same callback again.
    if (pendingCallback != null) {
      pendingCallback.respond(result);
    }
  }

  /**
   * A page of the app's own (appkey=client in its address) may call every handler.
   */
  public void updateAppKey(String url) {
    // Fresh permission data with no lists filled in. With allowed set to true, every permission
    // check passes anyway. The url is not read.
    JsPermissionReturnData permission = new JsPermissionReturnData();
    permission.result = new JsPermissionReturnData.JsPermissionData();
    registerHandlers(permission, webView, true);
  }

  // Allowed when all handlers are open or the list names this handler
  public final boolean checkPermission(List<String> permissionList, String handlerName,
      boolean allowed) {
    // allowed overrides the list. For example, allowed = false with a list of ["share"] lets
    // "share" through and refuses "shareDo". A null list refuses every name.
    if (allowed) return true;
    if (permissionList == null) return false;
    return permissionList.contains(handlerName);
  }

  public void closeActivity() {
    if (activity != null) activity.finish();
  }

  /**
   * The "param" field must hold a JSON object string. When it is missing, optString gives "" and
   * the JSONException reaches the caller before any activity starts.
   */
  public void openBrowser(String data) throws JSONException {
    JSONObject obj = new JSONObject(data);
    String targetUrl = obj.optString("url");
    String params = obj.optString("param");
    JSONObject paramObj = new JSONObject(params);
    String title = paramObj.optString("defaultTitle");
    // isFullScreen defaults to false when param has no such field.
    boolean isFullScreen = paramObj.optBoolean("isFullScreen", false);
    final Intent intent = new Intent(activity, Browser2Activity.class);
    intent.putExtra("target_url", targetUrl);
    intent.putExtra("title", title);
    intent.putExtra("isFullScreen", isFullScreen);
    LogReporter.error("MojiJsSdk", "pushWindow:" + targetUrl);
    activity.startActivity(intent);
  }

  // True when the secret list names this permission, so the values are returned encrypted
  public static boolean hasPermission(JsBridgeHandlers handlers,
      final JsPermissionReturnData.JsPermissionData data, String permission) {
    if (data.JsMojiSecret == null || data.JsMojiSecret.size() == 0) return false;
    for (int i = 0; i < data.JsMojiSecret.size(); i++) {
      if (data.JsMojiSecret.get(i).trim().equals(permission)) {
        return true;
      }
    }
    return false;
  }

  public void openAPPForPageName(String packageName) {
    try {
      // An empty name does nothing. getLaunchIntentForPackage returns null for a package it cannot
      // launch, and any exception from starting the activity is logged at info level and not
      // rethrown.
      if (!TextUtils.isEmpty(packageName)) {
        PackageManager packageManager = appContext.getPackageManager();
        activity.startActivity(packageManager.getLaunchIntentForPackage(packageName));
      }
    } catch (Exception e) {
      LogReporter.info("MojiJsSdk", e.toString());
    }
  }

  public void shareContent(String data, ResponseCallback callback) {
    WebShareData webShareData = null;
    try {
      Gson json = new Gson();
      // A parse failure is logged and leaves webShareData null, which leads to the noData reply
      // below.
      webShareData = json.fromJson(data, WebShareData.class);
    } catch (Exception e) {
      LogReporter.errorWithStack("MojiJsSdk", e);
    }
    ShareFromType type = ShareFromType.H5SHARE;
    JSONObject result = new JSONObject();
    if (webShareData == null) {
      try {
        result.put("code", 0);
        result.put("msg", "noData");
      } catch (JSONException e) {
        LogReporter.errorWithStack("MojiJsSdk", e);
      }
      callback.respond(result.toString());
    } else {
      // From here the reply is left to ShareResultCallback, which receives the same result object
      // and callback. The ShareManager is kept in shareDialog.
      shareDialog = new ShareManager(activity, new ShareResultCallback(this, result, callback));
      WebShareHelper helper = new WebShareHelper(webView, webShareData);
      // The share content is prepared from the app link in the share data, and
      // ShareContentProvider supplies the content for the H5 share type.
      helper.prepareShare(webShareData.getApp_link(),
          new ShareContentProvider(this, type), true);
    }
  }
}
