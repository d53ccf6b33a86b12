/*
 * Hosts a bridge-enabled WebView that loads a URL taken from the launching intent, then adjusts
 * the title bar, status bar, orientation and JavaScript settings from flags embedded in that URL.
 * onCreate sets the content view and queues a message on uiHandler, whose handler looks up the
 * views, wires the web and chrome clients and the JS interfaces, and then calls handleIntent,
 * which normalises the target URL and passes it to loadPage. Page events come back through
 * WebViewClientImpl and WebChromeClientImpl, which reapply the URL settings, flush queued bridge
 * messages and update the back and close icons. EventBus subscribers, activity results and the
 * token LiveData feed login, phone-binding and share results back to the page through the bridge's
 * pending callback.
 */
package com.dradenix.webview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dradenix.base.MJActivity;
import com.dradenix.base.adDownloadStat.AdAppConversionEventData;
import com.dradenix.circleprogress.HorizontalProgress;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.http.h5.JsPermissionReturnData;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.share.IIndexShareAPI;
import com.dradenix.share.entity.ShareContentConfig;
import com.dradenix.share.entity.ShareFromType;
import com.dradenix.share.entity.ThirdLoginInfo;
import com.dradenix.statistics.EventParams;
import com.dradenix.theme.AppThemeManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.webview.bridge.BridgeWebView;
import com.dradenix.webview.data.TITLEBARTYPE;
import com.dradenix.webview.data.WebShareData;
import com.dradenix.webview.txgame.TXGameTokenViewModel;
import com.dradenix.webview.umeng.UMHybrid;

import app.core.account.event.LoginSuccessEvent;
import app.api.ApiConfig;
import app.share.util.AppUtils;
import app.dialog.type.BasicDialogType.ButtonClickListener;
import app.dialog.type.BasicDialogType.DialogBuilder;
import app.dialog.type.ChoiceDialogType.ChoiceBuilder;
import app.dialog.type.ChoiceDialogType.ChoiceCallback;
import app.contract.ShareManager;
import app.statusview.StatusViewConfig;
import app.util.EventPoster;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.log.LogReporter;
import app.web.BackPressListener;
import app.web.BrowserBridgeCallback;
import app.web.CloseClickListener;
import app.web.ImageSavePopup;
import app.web.MojiJsBridge;
import app.web.OpenIntentDialogListener;
import app.web.OpenUrlDialogListener;
import app.web.PortraitRunnable;
import app.web.ShareClickListener;
import app.web.bridge.JsBridgeHandlers;
import app.web.bridge.PermissionJsHandler;
import app.webview.cache.CacheRecord;
import app.video.FullscreenVideoClient;
import app.core.web.event.BindPhoneEvent;
import app.core.web.event.ExperienceProgramAgreedEvent;
import app.core.web.event.LoginActionEvent;
import app.webview.callback.WebShareHolder;
import app.webshare.ActivityHolder;
import app.webshare.KeyboardHeightListener;
import app.webshare.WebDownloadManager;
import app.webshare.WebShareHelper;
import app.core.web.jsbridge.ApiInterface;
import app.webview.jsbridge.DefaultMessageHandler;
import app.webview.jsbridge.ErrorLoggingWebViewClient;
import app.webview.jsbridge.ResponseCallback;
import app.core.web.signal.BrowserClosedEvent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页模块
 */
public class BrowserActivity extends MJActivity implements Observer<TXGameTokenViewModel.TokenState> {
    public static final int H5_REQUEST_CODE = 2782;
    public static final int PICK_CITY_REQUEST_CODE = 3345;
    public static final int CLOUD_REQUEST = 2321;
    public static final String TMALL = "tmall";
    /**
     * onActivityResult answers the bridge's pending callback with "true" or "false" for this code,
     * depending on whether the result was RESULT_OK.
     */
    public static final int REQUEST_USER_INFO_PERMISSION = 3346;
    /**
     * onActivityResult passes the result for this code, with the returned data, to
     * jsBridgeHandler.handleLoginResult.
     */
    public static final int REQUEST_TX_GAME = 3347;
    public static final String FROM_STATE = "from_state";
    public static final String TENPAY_URL = "https://wx.tenpay.com";
    /**
     * Group 1 captures the value of the redirect_url query parameter; shouldOverrideUrlLoading
     * URL-decodes it and sends it as the Referer header when it reloads the payment page.
     */
    public static Pattern REDIRECT_PATTERN = Pattern.compile("wx.tenpay.com.*redirect_url=([http|https]+[%3A%2F%2F|://]+[a-zA-Z.]+[%2F|/]+)");
    /**
     * Used as an intent extra name; the URL flag "nocrypt=1" has the same effect, and handleIntent
     * checks the extra after the URL flag, so the extra wins.
     */
    public static final String SHARE_NO_ENCODE = "nocrypt";
    /**
     * When an intent's data uses this scheme or PI_SCHEME and no target URL is set yet,
     * handleIntent launches the main activity and finishes this one instead of loading anything.
     */
    public static final String BC_SCHEME = "tbopenAPPKEY";
    public static final String PI_SCHEME = "weatherpush";
    /**
     * applyTitleBarConfig uses the white back and share icons only while pageScrollState equals
     * this value.
     */
    private static final int SCROLL_Y_STATE_0 = 0;
    public ConstraintLayout rootLayout;
    /**
     * Built during field initialisation with this activity; its inner DownloadStartListener is
     * attached to the WebView during setup so downloads started by pages go through it.
     */
    public WebDownloadManager downloadHelper = new WebDownloadManager(this);
    public ShareContentConfig shareConfig;
    //content web view
    public BridgeWebView webView;
    public MJTitleBar titleBar;
    /**
     * Set to true each time a WebShareHolder event arrives, even one that carries no share data.
     */
    public boolean shareRequested = false;
    public ShareHandler shareHandler;
    //sdk bridge
    public JsBridgeHandlers jsBridgeSdk;
    //helper
    public WebShareHelper webViewHelper;
    public ActivityHolder nativeBridge;
    public MojiJsBridge jsBridgeHandler = null;
    public FrameLayout videoContainer;
    public View statusBarView;
    public MJMultipleStatusLayout statusLayout;
    public MJMultipleStatusLayout txGameStatusLayout;
    public TXGameTokenViewModel tokenViewModel;
    /**
     * Tracks the orientation this activity last requested. OrientationSensorListener flips it, and
     * applyUrlSettings reads it to pick the portrait or landscape constraint layout after a page
     * finishes.
     */
    public boolean portrait = true;
    public Context appContext;
    public SharedPreferences preferences;
    /**
     * For deep links containing "h5_jump", the link's encoded query is appended to this base; for
     * example a query of "id=5" yields the base followed by "id=5".
     */
    public String h5BaseUrl = "https://cdn.weather.example/html5/weather/openapp/index.html?";
    /**
     * returnScheme starts with this prefix, so shouldOverrideUrlLoading must test returnScheme
     * first or return URLs would be treated as queue-fetch signals.
     */
    public String appScheme = "yy://";
    public String returnScheme = "yy://return/";
    public TITLEBARTYPE titleBarType = TITLEBARTYPE.DEFAULT;
    /**
     * Includes the leading '&'. handleIntent strips it from the target URL, and its presence makes
     * media playback require a user gesture.
     */
    public String voiceParam = "&voice=0";
    /**
     * Stays 0 when no notch is detected; applyTitleBarConfig then falls back to the status bar
     * height for the top margin.
     */
    public int notchHeight = 0;
    /**
     * flushPendingCallbacks runs these once, then sets the field to null, so later flushes skip
     * this block.
     */
    public List<Runnable> pendingTasks = new ArrayList<>();
    public String pageInfo;
    /**
     * Bound to the looper of the thread that creates the activity. onCreate sends one message, so
     * view lookup and all bridge wiring run on a later pass of the main loop, after onCreate has
     * returned. Every message runs the whole setup again, so only one should be sent.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            rootLayout = findViewById(R.id.constraintLayout);
            progressBar = findViewById(R.id.progressBar_webView);
            progressBar.setBackgroundColor(ResourceUtils.getColor(R.color.progress_bk));
            progressBar.setProgressColor(ResourceUtils.getColor(R.color.progress_bk_progress));
            webView = findViewById(R.id.wv);
            jsBridgeHandler = new MojiJsBridge(BrowserActivity.this, webView);
            titleBar = findViewById(R.id.mj_title_bar);
            statusLayout = findViewById(R.id.status_layout);
            videoContainer = findViewById(R.id.browser_video_view);
            statusBarView = findViewById(R.id.status_bar);
            txGameStatusLayout = findViewById(R.id.tx_game_status_layout);
            // From API 28 the notch height comes from the window insets. On older releases the
            // code probes by manufacturer through reflection or a system feature flag; any
            // exception is logged and treated as no notch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                notchHeight = DeviceTool.getNotchHeight(titleBar.getRootWindowInsets());
            } else {
                boolean hasNotch;
                if (DeviceTool.isHuaweiDevice()) {
                    try {
                        Class<?> notchUtil = AppDelegate.getAppContext().getClassLoader()
                                .loadClass("com.huawei.android.util.HwNotchSizeUtil");
                        // hasNotchInScreen is called reflectively as a static method, so the Class
                        // object passed as the receiver is ignored by Method.invoke.
                        hasNotch = (Boolean) notchUtil.getMethod("hasNotchInScreen").invoke(notchUtil);
                    } catch (Exception e) {
                        LogReporter.errorWithMessage("DeviceTool", "hasHuaweiNotchScreen", e);
                        hasNotch = false;
                    }
                } else {
                    String manufacturer = Build.MANUFACTURER;
                    if (manufacturer.toLowerCase().contains("vivo")) {
                        try {
                            // A missing class or method throws here; the catch below logs it and
                            // records no notch.
                            hasNotch = (Boolean) AppDelegate.getAppContext().getClassLoader()
                                    .loadClass("android.util.FtFeature").getMethod("isFeatureSupport", Integer.class)
                                    .invoke(32);
                        } catch (Exception e) {
                            LogReporter.errorWithMessage("DeviceTool", "hasVIVONotchScreen", e);
                            hasNotch = false;
                        }
                    } else if (manufacturer.toLowerCase().contains("oppo")) {
                        try {
                            hasNotch = AppDelegate.getAppContext().getPackageManager()
                                    .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                        } catch (Exception e) {
                            LogReporter.errorWithMessage("DeviceTool", "hasOPPONotchScreen", e);
                            hasNotch = false;
                        }
                    } else {
                        hasNotch = false;
                    }
                }
                // On pre-P devices a detected notch is sized as the status bar height, because no
                // inset value is available.
                if (hasNotch) {
                    notchHeight = DeviceTool.getStatusBarHeight();
                }
            }
            // The same JsInterface instance is exposed as "Android" and "jsObj" and given to
            // WebShareHelper, so share fields written by jsShare or onReceivedTitle are visible
            // through every one of them.
            jsInterface = new JsInterface();
            webView.addJavascriptInterface(jsInterface, "Android");
            Intent initIntent = getIntent();
            if (initIntent != null) {
                initIntent.getIntExtra("index_code", 0);
                initIntent.getIntExtra("jumpType", -1);
            }
            //custom dialog
            dialogHelper.addOnTouchListener(webView);
            webView.setOnScrollChangedCallback(new BrowserBridgeCallback(BrowserActivity.this));
            // Lets pages in this WebView set and read cookies for domains other than the page's
            // own.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            nativeBridge = new ActivityHolder(BrowserActivity.this, webView);
            webView.setWebViewClient(new WebViewClientImpl());
            // The chrome client receives statusLayout and videoContainer so the full-screen video
            // base class can swap the normal content for a custom video view.
            webView.setWebChromeClient(new WebChromeClientImpl(statusLayout, videoContainer));
            webView.setDefaultHandler(new DefaultMessageHandler());
            jsBridgeSdk = new JsBridgeHandlers(BrowserActivity.this, webView);
            webView.setDownloadListener(downloadHelper.new DownloadStartListener());
            //注册JS接口
            jsBridgeSdk.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            jsBridgeSdk.webView.addJavascriptInterface(jsInterface, "jsObj");
            // Pages call the "JsMoji:config" handler to request permissions; PermissionJsHandler
            // works through jsBridgeSdk.
            jsBridgeSdk.webView.registerHandler("JsMoji:config", new PermissionJsHandler(jsBridgeSdk));
            Intent statIntent = getIntent();
            if (statIntent != null) {
                // The ad conversion data is read before the listener below is installed, so
                // downloads can be attributed from the first page onward; it stays null when the
                // extra is absent.
                downloadHelper.adConversionData = (AdAppConversionEventData) statIntent.getSerializableExtra("ad_download_stat");
            }
            webView.setDownloadListener(downloadHelper.new DownloadStartListener());
            webViewHelper = new WebShareHelper(webView, jsInterface);
            // The title bar's back button runs BackPressListener rather than onKeyDown, so it
            // doesn't pass through the back-key handling in this class.
            titleBar.setOnClickBackListener(new BackPressListener(BrowserActivity.this));
            //处理Intent
            handleIntent(getIntent());
            Intent intent = getIntent();
            if (intent != null) {
                // A non-empty "title" extra is kept in titleText and outranks the page's first
                // received title in onReceivedTitle.
                titleText = intent.getStringExtra("title");
                if (!TextUtils.isEmpty(titleText)) {
                    titleBar.setTitleText(titleText);
                }
                setFullScreen(intent.getBooleanExtra("isFullScreen", false));
            }
            // Registered on the decor view's tree observer and removed in onDestroy, so the
            // listener does not outlive the activity.
            BrowserActivity.this.layoutListener = new KeyboardHeightListener(BrowserActivity.this, rootLayout, webView);
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    };
    /**
     * Set while the no-network page is shown; the next load that finds the network available
     * restores the window style once and clears it.
     */
    public boolean showingErrorPage = false;
    public boolean firstLoad = true;
    /**
     * Ensures the top banner tip is shown at most once for this activity instance.
     */
    public boolean bannerShown = false;
    /**
     * When false, geolocation requests from pages are granted without asking; set from the intent
     * extra or the URL flag "locNotice=0".
     */
    public boolean locationNotice = true;
    public String targetUrl;
    public HorizontalProgress progressBar;
    /**
     * The URL last reported as a finished page. onPageFinished replaces it and clears
     * lastHandledUrl; shouldOverrideUrlLoading sets lastHandledUrl so a page change is reported
     * only once per page.
     */
    public String currentPageUrl;
    public String lastHandledUrl;
    //last title displayed
    public String titleText;
    //first load
    public boolean firstTitle = true;
    public String sourcePage = "";
    //cache
    public CacheRecord cachedPage;
    public int pageScrollState;
    /**
     * Both arrays come from parseColorArray: index 0 is an ARGB colour or -1, index 1 is ten times
     * the alpha or -1.
     */
    public int[] titleBarColorArray;
    public int[] titleColorArray;
    //标题在标题栏中位置的偏移量
    public int titleOffsetY = -1;
    /**
     * js接口
     */
    public JsInterface jsInterface;
    //横竖屏幕状态
    public int orientation;

    //调用分享弹框
    public ShareManager shareDialog;
    public ImageSavePopup dialogHelper;
    public OrientationSensorListener orientationListener;

    /**
     * Navigations to exactly this URL are reported as handled, so the WebView does not load them.
     */
    public String needFilterUrl;
    public boolean shareInProgress;
    /**
     * Cleared by the "nocrypt=1" URL flag or the nocrypt intent extra; the field is volatile.
     */
    public volatile boolean cryptEnabled = true;
    /**
     * True only while the target URL contains "rotation=1"; OrientationSensorListener ignores
     * sensor events otherwise.
     */
    public boolean rotationEnabled;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    //标题栏图标
    public String titleBarIcon;

    /**
     * Uses the title bar's window token, so titleBar must be set; the IME is asked to hide only
     * when it reports itself active.
     */
    public static void hideSoftInput(BrowserActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(activity.titleBar.getWindowToken(), 0);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread; forwards the phone-binding result to the JS bridge, which must
     * already exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhoneEvent(BindPhoneEvent event) {
        JsBridgeHandlers bridgeHandlers = jsBridgeSdk;
        bridgeHandlers.bindPhoneResp(event.result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
    }

    /**
     * 收到其他页面点击登录发送的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginActionEvent(LoginActionEvent event) {
        JsBridgeHandlers bridgeHandlers = jsBridgeSdk;
        // JSONObject.put with a null value removes the key, so the reply sent is {"code":0} with
        // no phone or sns_id fields.
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("phone", null);
            result.put("sns_id", null);
        } catch (JSONException e) {
            LogReporter.errorWithStack("MojiJsSdk", e);
        }
        // Nothing is sent unless the bridge still holds a pending callback from an earlier JS
        // request.
        ResponseCallback callback = bridgeHandlers.pendingCallback;
        if (callback != null) {
            callback.respond(result.toString());
        }
    }

    /**
     * 网页设置的分享内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsShare(WebShareHolder event) {
        shareRequested = true;
        if (null != event.shareData) {
            // Resetting first and then copying only non-empty values means fields the page left
            // out fall back to reset values rather than keeping the previous page's share content.
            jsInterface.reset();
            WebShareData data = event.shareData;
            if (!TextUtils.isEmpty(data.getApp_title())) {
                jsInterface.mTitle = data.getApp_title();
            }
            if (!TextUtils.isEmpty(data.getApp_desc())) {
                jsInterface.mDes = data.getApp_desc();
            }
            if (!TextUtils.isEmpty(data.getApp_big_img_url())) {
                jsInterface.mBigImgUrl = data.getApp_big_img_url();
            }
            if (!TextUtils.isEmpty(data.getApp_img_url())) {
                jsInterface.mImgUrl = data.getApp_img_url();
            }
            if (!TextUtils.isEmpty(data.getApp_link())) {
                jsInterface.mLink = data.getApp_link();
            }
            if (!TextUtils.isEmpty(data.getType())) {
                jsInterface.mShareType = data.getType();
            }
            if (!TextUtils.isEmpty(data.project)) {
                jsInterface.project = data.project;
            }
            // A null or zero-length button array leaves the reset value in place.
            if (data.buttons != null && data.buttons.length > 0) {
                jsInterface.buttons = data.buttons;
            }
            if (!TextUtils.isEmpty(data.wx_mini_username)) {
                jsInterface.wx_mini_username = data.wx_mini_username;
            }
            if (!TextUtils.isEmpty(data.wx_mini_path)) {
                jsInterface.wx_mini_path = data.wx_mini_path;
            }
            if (!TextUtils.isEmpty(data.wx_mini_img_url)) {
                jsInterface.wx_mini_img_url = data.wx_mini_img_url;
            }
            if (!TextUtils.isEmpty(data.wx_moments_img_url)) {
                jsInterface.wx_moments_img_url = data.wx_moments_img_url;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: the theme is applied, the ViewModel is created and observed, the
        // layout is set, and the handler message is queued so that view wiring runs after all of
        // this.
        super.onCreate(savedInstanceState);
        AppThemeManager.setNightMode(this);
        appContext = AppDelegate.getAppContext();
        tokenViewModel = new ViewModelProvider(this).get(TXGameTokenViewModel.class);
        // The ViewModel is added as a lifecycle observer, so it receives this activity's lifecycle
        // events.
        getLifecycle().addObserver(tokenViewModel);
        Intent initIntent = getIntent();
        if (initIntent != null) {
            initIntent.getIntExtra("property_type", -1);
        }
        // In debug builds, WebView contents debugging is switched on process-wide, so every
        // WebView in the app can be inspected remotely.
        if (LogReporter.debugMode) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Must come before the queued setup message runs, because that handler finds every view in
        // this layout by id.
        setContentView(R.layout.activity_browser);
        //always portrait first
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //清除颜色
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // loadPage reads the developer override switches from these default preferences, so they
        // must be loaded before setup calls handleIntent.
        preferences = PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext());
        uiHandler.sendEmptyMessage(0);
        shareHandler = new ShareHandler();
        System.currentTimeMillis();
        firstLoad = true;
        // Starts the orientation field from the application's current configuration.
        orientation = appContext.getResources().getConfiguration().orientation;
        dialogHelper = new ImageSavePopup(this);
    }

    /**
     * Runs at setup, from onNewIntent, and from the retry button on the no-network page. It
     * resolves targetUrl from the intent, strips control flags from the URL while applying them,
     * configures the WebView and optionally the JS bridge, and always ends in loadPage unless it
     * returned early.
     */
    public final void handleIntent(Intent intent) {
        String scheme = null;
        Bundle intentExtras = intent.getExtras();
        // An intent carrying the social-login response error-code extra is ignored completely.
        if (intentExtras != null && intentExtras.containsKey("_weibo_resp_errcode")) {
            return;
        }
        if (null != intent.getData()) {
            scheme = intent.getData().getScheme();
        }
        // Both deep-link schemes return without loading; the main activity is started only when no
        // target URL is held yet, so on a later onNewIntent with an existing page nothing happens.
        if (BC_SCHEME.equals(scheme) || PI_SCHEME.equals(scheme)) {
            if (TextUtils.isEmpty(targetUrl)) {
                Intent launch = new Intent();
                launch.setComponent(new ComponentName(BrowserActivity.this, "com.dradenix.mjweather.MainActivity"));
                // Starts the main activity only when the explicit component resolves, then
                // finishes this activity.
                if (launch.resolveActivity(getPackageManager()) != null) {
                    startActivity(launch);
                    finish();
                    try {
                        if (PI_SCHEME.equals(scheme)) {
                            // Logs the calling package and version passed by the push entry point.
                            String upFrom = intent.getStringExtra("AssistFromAPPPackage");
                            String upFromVersion = intent.getStringExtra("AssistFromAPPVersion");
                            LogReporter.info("BrowserActivity", "scheme:" + scheme + ", upFrom:" + upFrom + ", upFromVersion:" + upFromVersion);
                            TextUtils.isEmpty(upFrom);
                        }
                    } catch (Throwable e) {
                        LogReporter.errorWithStack("BrowserActivity", e);
                    }
                }
            }
            return;
        }
        // The "target_url" extra replaces the field each time, so an intent without it clears any
        // previous URL before the fallbacks below.
        this.targetUrl = intent.getStringExtra("target_url");
        //返回时，停止检查的url
        needFilterUrl = intent.getStringExtra("need_filter_url");
        locationNotice = intent.getBooleanExtra("location_notice", true);
        sourcePage = intent.getStringExtra("where");
        boolean err = false;
        boolean fromLink = false;
        // Without a target_url extra the data URI decides: "h5_jump" links become h5BaseUrl plus
        // the encoded query; plain http or https links load as-is and set fromLink, which disables
        // the locNotice and skipMojiConfig flags; anything else sets err so loadPage shows an
        // address-error toast.
        if (TextUtils.isEmpty(targetUrl)) {
            Uri uri = intent.getData();
            if (uri != null && uri.toString().contains("h5_jump")) {
                String query = uri.getEncodedQuery();
                String jumpUrl = h5BaseUrl + query;
                targetUrl = jumpUrl;
            } else if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
                String url = uri.toString();
                targetUrl = url;
                fromLink = true;
            } else {
                err = true;
            }
        }
        // With "rotation=1" an accelerometer listener is registered at UI rate; onDestroy
        // unregisters it.
        if (targetUrl != null && targetUrl.contains("rotation=1")) {
            rotationEnabled = true;
            orientationListener = new OrientationSensorListener();
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (sensorManager != null) {
                /* 建立方向感应监听器 */
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        } else {
            rotationEnabled = false;
        }
        // Example: "h/p?nocrypt=1&a=2" becomes "h/p?a=2", "h/p?a=2&nocrypt=1" becomes "h/p?a=2",
        // and "h/p?nocrypt=1" becomes "h/p". The "?…&" form is replaced first so the "?" survives
        // for the remaining parameters.
        if (targetUrl != null && targetUrl.contains("nocrypt=1")) {
            cryptEnabled = false;
            targetUrl = targetUrl.replace("?nocrypt=1&", "?");
            targetUrl = targetUrl.replace("&nocrypt=1", "");
            targetUrl = targetUrl.replace("?nocrypt=1", "");
        }
        if (intent.hasExtra(SHARE_NO_ENCODE)) {
            cryptEnabled = !intent.getBooleanExtra(SHARE_NO_ENCODE, false);
        }

        // Same stripping as for nocrypt, skipped for links opened from outside so their URLs are
        // loaded unchanged.
        if (!fromLink && targetUrl != null && targetUrl.contains("locNotice=0")) {
            locationNotice = false;
            targetUrl = targetUrl.replace("?locNotice=0&", "?");
            targetUrl = targetUrl.replace("&locNotice=0", "");
            targetUrl = targetUrl.replace("?locNotice=0", "");
        }
        // The explicit extra is applied last and overrides the URL flag.
        if (intent.hasExtra("location_notice")) {
            locationNotice = intent.getBooleanExtra("location_notice", true);
        }
        // 判断URL中是否带有appcache字段，是否清除缓存
        boolean clearCache = targetUrl != null && targetUrl.contains("appcache=1");
        if (intent.hasExtra("clear_cache")) {
            clearCache = intent.getBooleanExtra("clear_cache", false);
        }
        if (clearCache && webView != null) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        //是否开启Js开关
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null && !TextUtils.isEmpty(targetUrl)) {
                if (targetUrl.startsWith("file://") && !("file:///android_asset/android_components/index.html?appshare=0".equals(targetUrl))) {
                    webSettings.setJavaScriptEnabled(false);
                } else {
                    webSettings.setJavaScriptEnabled(true);
                }
                if (targetUrl.contains(voiceParam)) {
                    targetUrl = targetUrl.replace(voiceParam, "");
                    webSettings.setMediaPlaybackRequiresUserGesture(true);
                } else {
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                }
            }
        }

        if (null != targetUrl && null != webView) {
            TXGameTokenViewModel tokenViewModel = this.tokenViewModel;
            BridgeWebView webView = this.webView;
            tokenViewModel.initData(this, targetUrl, webView);
            // For non-external URLs with "skipMojiConfig=1", the bridge handlers are registered at
            // once with empty permission data, jsBridgeHandler is exposed as "mojiJsBridge", title
            // bar actions are cleared, and this activity starts observing token state through
            // onChanged.
            if (!fromLink && targetUrl.contains("skipMojiConfig=1")) {
                JsPermissionReturnData jsReturnData = new JsPermissionReturnData();
                jsReturnData.result = new JsPermissionReturnData.JsPermissionData();
                //启用jsBridgeSdk
                jsBridgeSdk.registerHandlers(jsReturnData, webView, true);
                webView.addJavascriptInterface(jsBridgeHandler, "mojiJsBridge");
                //清空action
                titleBar.actionLayout.removeAllViews();
                tokenViewModel.getTokenLiveData().observe(this, this);
            }
        }
        // Reached even when targetUrl is null; in that case err is true, so loadPage only shows
        // the address-error toast.
        loadPage(targetUrl, sourcePage, err);
    }

//-------------------------------------------help method----------------------------------------

    public void popWindow() {
        jsBridgeSdk.closeActivity();
    }

    /**
     * Returns false only when openBrowser throws a JSONException; otherwise the URL was handed to
     * the bridge.
     */
    public boolean pushWindow(String url) {
        try {
            jsBridgeSdk.openBrowser(url);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * Clones the current constraints and re-pins the status layout's top by titleBarType:
     * NO_TITLE_BAR leaves it unchanged, COVER_TITLE_BAR attaches it to the parent top after
     * clearing translucent and fullscreen flags, and the default puts it below the title bar.
     * Unlike the landscape variant it does not check for unset views.
     */
    public void setProtraitOritation() {
        int statusLayoutId = statusLayout.getId();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        switch (titleBarType) {
            case NO_TITLE_BAR:
                break;
            case COVER_TITLE_BAR:
                Context context = DeviceTool.appContext;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                constraintSet.connect(statusLayoutId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                break;
            case DEFAULT:
            default:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                constraintSet.connect(statusLayoutId, ConstraintSet.TOP, R.id.mj_title_bar, ConstraintSet.BOTTOM);
                break;
        }
        constraintSet.applyTo(rootLayout);
    }

    /**
     * Mirror of the portrait setup that adds the fullscreen flags instead of clearing them, and
     * stops the title bar from matching the status bar height; it returns early until the views
     * are set.
     */
    public void setLandScapOritation() {
        if (titleBar == null || statusLayout == null) {
            return;
        }
        int statusLayoutId = statusLayout.getId();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        switch (titleBarType) {
            case NO_TITLE_BAR:
                break;
            case COVER_TITLE_BAR:
                Context context = DeviceTool.appContext;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBar.setMatchStatusBar(false);
                titleBar.requestLayout();
                constraintSet.connect(statusLayoutId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                break;
            case DEFAULT:
            default:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBar.setMatchStatusBar(false);
                titleBar.requestLayout();
                constraintSet.connect(statusLayoutId, ConstraintSet.TOP, R.id.mj_title_bar, ConstraintSet.BOTTOM);
                break;
        }
        constraintSet.applyTo(rootLayout);
    }

    /**
     * true hides the title bar, shows the status bar placeholder and sets immersive full-screen
     * flags that also hide the navigation bar; false shows the title bar and clears
     * FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS.
     */
    public void setFullScreen(boolean full) {
        if (full) {
            titleBar.setVisibility(View.GONE);
            statusBarView.setVisibility(View.VISIBLE);
            final Window window = getWindow();
            if (null != window) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
            }
        } else {
            titleBar.setVisibility(View.VISIBLE);
            statusBarView.setVisibility(View.GONE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public void setBrowserTitle(String title) {
        titleBar.setTitleText(title);
    }

    public void setActionGone() {
        // Expects at least one action view in the title bar, since it removes the child at index
        // 0.
        titleBar.actionLayout.removeViewAt(0);
    }

    public final void loadPage(String loadUrl, String sourcePage, boolean addressErr) {
        // Developer switches replace the URL with a fixed test page, and the first enabled switch
        // wins.
        if (preferences.getBoolean("setting_develop_console_h5_native_activitys", false)) {
            loadUrl = "http://203.0.113.10:8080/h5app/index.html";
        } else if (preferences.getBoolean("setting_develop_console_h5_native_camera", false)) {
            loadUrl = "https://promo.weather.example/h5app/index.html";
        }
        // With no network and a status layout, an error view is shown whose retry runs
        // handleIntent on the activity's intent again rather than reloading loadUrl. If
        // statusLayout is null, the load goes ahead anyway.
        if (!DeviceTool.isNetworkAvailable() && null != statusLayout) {
            showingErrorPage = true;
            DeviceTool.applyErrorWindowStyle(getWindow());
            statusLayout.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusLayout.showContent();
                    handleIntent(getIntent());
                }
            });
        } else {
            if (showingErrorPage) {
                DeviceTool.restoreWindowStyle(getWindow());
                showingErrorPage = false;
            }
            if (addressErr) {
                ToastUtils.showResourceToast(R.string.address_error);
            } else {
                //cache
                EventPoster.reportWebViewUsage(cachedPage);
                cachedPage = EventPoster.collectWebViewTraffic(loadUrl);
                //load
                String finalUrl = loadUrl;
                if (null != webView) {
                    webView.loadUrl(finalUrl);
                    // Applies the URL flags with isLoading true, so the title bar reflects the new
                    // page before it finishes loading.
                    applyUrlSettings(finalUrl, true);
                }
                if (!TextUtils.isEmpty(sourcePage) && "push".equals(sourcePage)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("property1", finalUrl);
                    } catch (JSONException e) {
                        LogReporter.errorWithStack("BrowserActivity", e);
                    }
                }
            }
        }
    }

    /**
     * Called with isLoading true from loadPage and false from onPageFinished. Since && binds
     * tighter than ||, the share action is added while loading unless "appshare=0", and after
     * finishing only if "appshare=1"; after finishing with neither flag the actions are left as
     * they are. Only the finished call re-applies the orientation layout.
     */
    public void applyUrlSettings(String loadUrl, Boolean isLoading) {
        //首先重置titlebar样式
        resetTitleBarStyle();
        if (!loadUrl.contains("appshare=0") && isLoading || !isLoading && loadUrl.contains("appshare=1")) {
            titleBar.actionLayout.removeAllViews();
            titleBar.addAction(new ShareClickListener(this, R.drawable.share_black_selector));
        } else if (!isLoading && loadUrl.contains("appshare=0")) {
            titleBar.actionLayout.removeAllViews();
        }
        applyTitleBarConfig(loadUrl);
        if (!isLoading) {
            if (portrait) {
                if (titleBar != null) {
                    // Posting to the title bar makes the portrait layout run after the current
                    // layout pass.
                    titleBar.post(new PortraitRunnable(this));
                } else {
                    setProtraitOritation();
                }
            } else {
                setLandScapOritation();
            }
        }
    }

    public void hideTopBar() {
        // Passes a string that contains only the "titlebar=0" flag, reusing that branch of the URL
        // parser.
        applyTitleBarConfig("titlebar=0");
    }

    /**
     * Opens the URL in another app only if some activity resolves it; the new-task flag lets the
     * start work from a non-activity context, and exceptions are logged.
     */
    public final void openExternalUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(appContext.getPackageManager()) != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogReporter.errorWithStack("BrowserActivity", e);
        }
    }

    /**
     * Parses an intent: URI, forces the BROWSABLE category and clears the component and selector,
     * so only activities that declare themselves browsable can match. If none resolves, the
     * browser_fallback_url extra is loaded in the WebView, but only when it is http or https.
     */
    public final void handleIntentUrl(BridgeWebView view, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            if (intent.resolveActivity(getPackageManager()) != null) {
                // A negative request code means no result is returned to this activity.
                startActivityIfNeeded(intent, -1);
            } else if (intent.hasExtra("browser_fallback_url")) {
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                // use fallback URL if provided, otherwise ignore
                if (!TextUtils.isEmpty(fallbackUrl)
                        && (fallbackUrl.startsWith("http://") || fallbackUrl.startsWith("https://"))) {
                    view.loadUrl(fallbackUrl);
                }
            }
        } catch (Exception e) {
            LogReporter.errorWithStack("BrowserActivity", e);
        }
    }


//------------------------------------------helper ------------------------------------------

    public final void applyTitleBarConfig(String loadUrl) {
        //加载进度条
        if (loadUrl.contains("title_load=1")) {
            // "title_load=1" pins the progress bar to the parent top; this check is independent of
            // the branches below.
            int progressBarId = progressBar.getId();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.connect(progressBarId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.applyTo(rootLayout);
        }
        // Only the first matching flag applies, checked in this order: "statusBar=1",
        // "titlebar=2", "titlebar=0", then the default reset.
        if (loadUrl.contains("statusBar=1")) {
            if (titleBar == null) {
                return;
            }
            // Hides the title bar and draws an opaque black status bar, then moves the content
            // down by the notch height, or by the status bar height when no notch was found.
            titleBarType = TITLEBARTYPE.NO_TITLE_BAR;
            titleBar.setBackIconResource(R.color.white);
            titleBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.BLACK);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) statusLayout.getLayoutParams();
            params.topMargin = notchHeight == 0 ? DeviceTool.getStatusBarHeight() : notchHeight;
            statusLayout.setLayoutParams(params);
        } else if (loadUrl.contains("titlebar=2")) {
            // The whole URL is lower-cased, values included, and the query after the first '?' is
            // split on '&' and '='. Example: "…?titlebar=2&titlebar_color=255_255_255_1.0&icon=0"
            // gives titlebar_color "255_255_255_1.0" and icon "0". Pairs without '=' are skipped,
            // and for "a=b=c" only "b" is kept.
            loadUrl = loadUrl.trim().toLowerCase();
            String[] first = loadUrl.split("[?]");
            String p = null;
            if (loadUrl.length() > 0 && first.length > 1) {
                if (!TextUtils.isEmpty(first[1])) {
                    p = first[1];
                }
            }
            //p  titlebar=2&strictmode=1&titlebar_color=244_253_255_1.0&title_color=18_191_216_1.0&titles=心率,手环,体温&attime=1530597062000
            //截取到需要的参数
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(p)) {
                String[] attrs = p.split("[&]");
                if (attrs != null) {
                    for (int i = 0; i < attrs.length; i++) {
                        String key_value[] = attrs[i].split("[=]");
                        if (key_value.length > 1) {
                            params.put(key_value[0], key_value[1]);
                        }
                    }
                }
            }
            String titlebar_color = params.get("titlebar_color");
            String tips = params.get("title_color");
            String icon = params.get("icon");
            String title_offset_y = params.get("title_offset_y");
            // A missing or malformed colour gives {-1, -1}, which the check further down treats as
            // no colour.
            int[] titlebarColorArray = parseColorArray(titlebar_color);
            int[] titleColorArray = parseColorArray(tips);
            this.titleBarColorArray = titlebarColorArray;
            this.titleColorArray = titleColorArray;
            titleBarIcon = icon;
            // Only non-empty all-digit values are parsed, so a negative or non-numeric offset
            // resets to -1.
            if (!TextUtils.isEmpty(title_offset_y) && TextUtils.isDigitsOnly(title_offset_y)) {
                titleOffsetY = Integer.parseInt(title_offset_y);
            } else {
                titleOffsetY = -1;
            }
            // A missing icon or any value other than "0" gives black back and share icons with the
            // divider shown. "0" gives white icons and no divider only while pageScrollState is 0;
            // otherwise the black style is used.
            if (TextUtils.isEmpty(icon) || !"0".equals(icon)) {
                titleBar.setBackIconResource(R.drawable.icon_title_black_back);
                if (titleBar.getAction(0) != null) {
                    titleBar.setActionIcon(R.drawable.share_black_selector, 0);
                }
                if (titleBar.divider != null) {
                    titleBar.divider.setVisibility(View.VISIBLE);
                }
            } else if ("0".equals(icon) && pageScrollState == SCROLL_Y_STATE_0) {
                titleBar.setBackIconResource(R.drawable.icon_title_white_back);
                if (titleBar.getAction(0) != null) {
                    titleBar.setActionIcon(R.drawable.share_selector, 0);
                }
                titleBar.hideDivider();
            } else {
                titleBar.setBackIconResource(R.drawable.icon_title_black_back);
                if (titleBar.getAction(0) != null) {
                    titleBar.setActionIcon(R.drawable.share_black_selector, 0);
                }
                if (titleBar.divider != null) {
                    titleBar.divider.setVisibility(View.VISIBLE);
                }
            }
            // With no valid bar colour the type stays DEFAULT. Otherwise the colours are applied,
            // and alpha decides the mode: "…_1.0" gives index 1 equal to 10, so DEFAULT; "…_0.0"
            // gives 0, so the content is pinned under the bar as COVER_TITLE_BAR.
            if (titlebarColorArray[0] == -1) {
                titleBarType = TITLEBARTYPE.DEFAULT;
            } else {
                try {
                    titleBar.setTitleColor(titleColorArray[0]);
                    titleBar.setBackgroundColor(titlebarColorArray[0]);
                    if (titlebarColorArray[1] != 0) {
                        titleBarType = TITLEBARTYPE.DEFAULT;
                    } else {
                        Context context = DeviceTool.appContext;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        int statusLayoutId = statusLayout.getId();
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(rootLayout);
                        constraintSet.connect(statusLayoutId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                        constraintSet.applyTo(rootLayout);
                        titleBarType = TITLEBARTYPE.COVER_TITLE_BAR;
                    }
                } catch (Exception e) {
                    LogReporter.errorWithStack("BrowserActivity", e);
                }
            }
        } else if (loadUrl.contains("titlebar=0")) {
            if (titleBar == null) {
                return;
            }
            titleBarType = TITLEBARTYPE.NO_TITLE_BAR;
            titleBar.setVisibility(View.GONE);
            Context context = DeviceTool.appContext;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            webView.canGoBack();
            titleBarType = TITLEBARTYPE.DEFAULT;
            titleColorArray = null;
            titleBarColorArray = null;
            titleBarIcon = "";
            titleOffsetY = -1;
        }
    }

    /**
     * Expects "R_G_B_A" with A as a 0–1 float. Example: "244_253_255_0.5" gives alpha round(127.5)
     * = 128 and returns {argb(128,244,253,255), 5}. Any other number of parts returns {-1, -1}.
     * Because index 1 is set before the RGB parse, "x_1_2_0.5" returns {-1, 5}.
     */
    public final int[] parseColorArray(String titleBarColor) {
        int[] resultArray = new int[]{-1, -1};
        if (!TextUtils.isEmpty(titleBarColor)) {
            int alpha = -1;
            int red = -1;
            int green = -1;
            int blue = -1;
            float alhphaFloat = -1.0f;
            try {
                String[] colorArray = titleBarColor.split("_");
                if (colorArray.length == 4) {
                    alhphaFloat = Float.parseFloat(colorArray[3]);
                    resultArray[1] = (int) (10 * alhphaFloat);
                    alpha = Math.round(alhphaFloat * 255);
                    red = Integer.parseInt(colorArray[0]);
                    green = Integer.parseInt(colorArray[1]);
                    blue = Integer.parseInt(colorArray[2]);
                }
                if (alpha != -1 && red != -1 && green != -1 && blue != -1) {
                    resultArray[0] = Color.argb(alpha, red, green, blue);
                }
            } catch (Exception e) {
                LogReporter.errorWithStack("BrowserActivity", e);
            }
        }
        return resultArray;
    }

    /**
     * When the WebView has history, a close icon is shown so the user can leave the activity
     * without stepping back through each page; otherwise it is hidden.
     */
    public static void updateBackButton(BrowserActivity activity, WebView view) {
        if (view.canGoBack()) {
            activity.titleBar.showCloseIcon(R.drawable.icon_close_title_bar, new CloseClickListener(activity));
        } else {
            activity.titleBar.closeIcon.setVisibility(View.GONE);
        }
    }

    public void checkCookie(final String callbackMethod) {
        tokenViewModel.checkCookie(callbackMethod);
    }

    /**
     * Builds a result intent with the callback method and, when present, the login info, hides the
     * game loading overlay, hands the result to jsBridgeHandler and reloads targetUrl.
     */
    public final void returnLoginResult(ThirdLoginInfo info, boolean success, String callbackMethod) {
        Intent data = new Intent();
        data.putExtra("callback_method", callbackMethod);
        if (info != null) {
            data.putExtra("login_result", info);
        }
        txGameStatusLayout.showContent();
        txGameStatusLayout.setVisibility(View.GONE);
        jsBridgeHandler.handleLoginResult(success, data);
        webView.loadUrl(targetUrl);
    }

    public final void resetTitleBarStyle() {
        titleBar.defaultConfig(R.drawable.share_black_selector);
    }

    public void shareDo(final String type, ResponseCallback result) {
        jsBridgeSdk.shareContent(type, result);
    }

    public class WebViewClientImpl extends ErrorLoggingWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Re-applies the URL flags in finished mode, which also restores the orientation
            // layout.
            applyUrlSettings(url, false);
            final BridgeWebView webView = (BridgeWebView) view;
            // URLs carrying "appkey=client" pass their app key to the bridge.
            if (url.contains("appkey=client")) {
                //app key
                jsBridgeSdk.updateAppKey(url);
            }
            //flush messages
            flushPendingCallbacks(webView);
            //finished
            if (firstLoad) {
                firstLoad = false;
            }
            if (TextUtils.isEmpty(currentPageUrl) || !url.contains(currentPageUrl)) {
                UMHybrid.onPageFinished(view, url);
                currentPageUrl = url;
                lastHandledUrl = null;
            }
            updateBackButton(BrowserActivity.this, view);
            // The banner is considered once per activity: only when the alert feature is on, the
            // URL needs no H5 alert, and the stored alert preference is false.
            if (false == BrowserActivity.this.bannerShown) {
                ProcessPrefer prefer = new ProcessPrefer();
                boolean isThirdAlertEnable = prefer.isThirdAlertH5Enabled();
                boolean isRedPoint = false;
                if (isThirdAlertEnable && !AppUtils.needsH5Alert(url)) {
                    isRedPoint = !prefer.getBoolean(ProcessPrefer.KeyConstant.H5_ALERT_METHOD, true);
                }
                if (isRedPoint) {
                    //展示气泡提示
                    showTopFilerView();
                    BrowserActivity.this.bannerShown = true;
                }
            }
            // The base class's onPageFinished runs last, after this client's own handling.
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Offline, an error view is shown whose retry loads this clicked URL through loadPage;
            // returning false still lets the WebView attempt the navigation itself.
            if (!DeviceTool.isNetworkAvailable() && statusLayout != null) {
                showingErrorPage = true;
                DeviceTool.applyErrorWindowStyle(getWindow());
                statusLayout.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusLayout.showContent();
                        loadPage(url, sourcePage, false);
                    }
                });
                return false;
            }
            // true tells the WebView not to load the URL itself. Branches are checked in order:
            // filtered URL, client app key, http(s), return scheme, app scheme, TMALL scheme,
            // intent:, schemes needing a warning, then external apps.
            boolean isHandled = false;
            final BridgeWebView webView = (BridgeWebView) view;
            if (url.equals(needFilterUrl)) {
                isHandled = true;
            } else if (url.contains("appkey=client")) {
                nativeBridge.jumpClientAction(url);
                isHandled = true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                Matcher redirectMatcher = REDIRECT_PATTERN.matcher(url);
                String redirectUrl = null;
                if (redirectMatcher.find()) {
                    redirectUrl = URLDecoder.decode(redirectMatcher.group(1));
                }
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Map<String, String> header = new HashMap<>();
                    header.put("Referer", redirectUrl);
                    webView.loadUrl(url, header);
                    isHandled = true;
                }
                // Agreement on the experience-program page posts an event and closes the activity;
                // the URL itself is not marked handled.
                if (url.startsWith("https://cdn.weather.example/f5/app/user_experience_improvement_program_6.0.html")) {
                    if (url.contains("a=true")) {
                        EventBus.getDefault().post(new ExperienceProgramAgreedEvent());
                        finish();
                    }
                }
            } else if (url.startsWith(returnScheme)) {
                //拦截yy://return/{%22func%22:%22nativeToRefreshDataBack%22,%22args%22:%22{%7B5%7B%5C%22return%5C%22:%5C%22%5C%22,%5C%22result%5C%22:%5C%22-999%5C%22%7D5%7D%22}
                try {
                    //output bridge sdk messages
                    webView.handleResponseUrl(URLDecoder.decode(url, "UTF-8"));
                } catch (Exception e) {
                    // Return URLs are URL-decoded before the bridge parses the response, so decode
                    // failures are logged here.
                    LogReporter.errorWithStack("BrowserActivity", e);
                }
                isHandled = true;
            } else if (url.startsWith(appScheme)) {
                // Reached only for app-scheme URLs that are not return URLs, because those share
                // this prefix and are tested first; the page uses this navigation to signal queued
                // messages, which fetchQueue then pulls.
                try {
                    //invoke app bridge sdk
                    webView.fetchQueue();
                } catch (Exception e) {
                    LogReporter.errorWithStack("BrowserActivity", e);
                }
                isHandled = true;
            } else if (TMALL.equals(Uri.parse(url).getScheme())) {
                // The TMALL scheme is left to the WebView instead of being sent to another app.
                isHandled = false;
            } else if (url.startsWith("intent://")) {
                if (AppUtils.needsSchemeAlert(url.replace("intent://", ""))) {
                    DialogBuilder dialogBuilder = new DialogBuilder(BrowserActivity.this);
                    dialogBuilder.negativeColor = 0xFF4294EA;
                    dialogBuilder.positiveColor = 0xFF4294EA;
                    dialogBuilder.canceledOnTouchOutside = false;
                    dialogBuilder.setTitle(R.string.security_dialog_title);
                    dialogBuilder.setMessage(R.string.security_dialog_content);
                    DialogBuilder builder = dialogBuilder.setNegativeText(R.string.security_dialog_disagree);
                    builder.setPositiveText(R.string.security_dialog_agree);
                    builder.positiveListener = new OpenIntentDialogListener(BrowserActivity.this, url, webView);
                    builder.show();
                } else {
                    handleIntentUrl(webView, url);
                }
                isHandled = true;
            } else if (AppUtils.needsSchemeAlert(url)) {
                // Other schemes that need a warning open only through OpenUrlDialogListener after
                // the user agrees to the dialog.
                DialogBuilder dialogBuilder = new DialogBuilder(BrowserActivity.this);
                dialogBuilder.negativeColor = 0xFF4294EA;
                dialogBuilder.positiveColor = 0xFF4294EA;
                dialogBuilder.canceledOnTouchOutside = false;
                dialogBuilder.setTitle(R.string.security_dialog_title);
                dialogBuilder.setMessage(R.string.security_dialog_content);
                DialogBuilder builder = dialogBuilder.setNegativeText(R.string.security_dialog_disagree);
                builder.setPositiveText(R.string.security_dialog_agree);
                builder.positiveListener = new OpenUrlDialogListener(BrowserActivity.this, url);
                builder.show();
                isHandled = true;
            } else {
                // Any remaining scheme is passed to an external app, and the WebView never loads
                // it.
                openExternalUrl(BrowserActivity.this, url);
                isHandled = true;
            }
            // Every navigation is reported to UMHybrid, whether handled here or not.
            UMHybrid.shouldOverrideUrlLoading(view, url);
            // Leaving the current page for a different http URL reports it once; lastHandledUrl
            // stops repeat reports until onPageFinished records a new page.
            if (!TextUtils.isEmpty(currentPageUrl) && !url.contains(currentPageUrl) && url.startsWith("http")) {
                if (TextUtils.isEmpty(lastHandledUrl) || !lastHandledUrl.equals(currentPageUrl)) {
                    UMHybrid.onPageChanged(currentPageUrl);
                    lastHandledUrl = currentPageUrl;
                }
            }
            return isHandled;
        }
    }

    public class WebChromeClientImpl extends FullscreenVideoClient {

        public WebChromeClientImpl(View statusView, ViewGroup video) {
            super(statusView, video);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The intent title wins only for the first callback; later page titles replace it and
            // also become the share title.
            if (firstTitle && titleText != null && !TextUtils.isEmpty(titleText)) {
                titleBar.setTitleText(titleText);
            } else {
                if (!TextUtils.isEmpty(title)) {
                    titleBar.setTitleText(title);
                    titleText = title;
                    jsInterface.mTitle = title;
                }
            }
            firstTitle = false;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogReporter.debug("sea", "sea----web----WebChromeClient---onShowFileChooser");
            return true;
        }

        /**
         * 地理位置授权
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // With location notices off, the permission is granted without being remembered.
            if (!locationNotice) {
                callback.invoke(origin, true, false);
                return;
            }
            // The checkbox writes into this holder, which both button listeners read, so whichever
            // choice is made is remembered only if the box was ticked.
            final AtomicBoolean remember = new AtomicBoolean(false);
            final ChoiceBuilder builder = new ChoiceBuilder(BrowserActivity.this);
            builder.rememberLabel = builder.context.getText(R.string.webview_location_choice);
            builder.listener = new ChoiceCallback() {
                @Override
                public void onCheck(boolean value) {
                    remember.set(value);
                }
            };
            builder.setTitle(R.string.webview_location_title);
            builder.message = getString(R.string.webview_location_content, origin);
            builder.setPositiveText(R.string.webview_location_allow);
            DialogBuilder dialog = builder.setNegativeText(R.string.webview_location_disallow);
            dialog.positiveListener = new ButtonClickListener() {
                @Override
                public void onAction(MJDialog mjDialog, ETypeAction action) {
                    callback.invoke(origin, true, remember.get());
                }
            };
            dialog.negativeListener = new ButtonClickListener() {
                @Override
                public void onAction(MJDialog mJDialog, ETypeAction action) {
                    callback.invoke(origin, false, remember.get());
                }
            };
            dialog.show();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the progress bar is hidden, the close icon is refreshed, a hidden cover-style
            // title bar is shown again, and queued bridge messages are flushed.
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                BrowserActivity.updateBackButton(BrowserActivity.this, view);
                if (titleBarType == TITLEBARTYPE.COVER_TITLE_BAR) {
                    if (titleBar.getVisibility() == View.GONE) {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }
                BridgeWebView webView = (BridgeWebView) view;
                flushPendingCallbacks(webView);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    }

    /**
     * Called from both onPageFinished and the 100% progress callback; the first call dispatches
     * and nulls both queues, so later calls find nothing to run.
     */
    public final void flushPendingCallbacks(BridgeWebView webView) {
        if (null != webView.startupMessages) {
            for (ApiInterface message : webView.startupMessages) {
                webView.dispatchMessage(message);
            }
            // allows GC
            webView.startupMessages = null;
        }
        if (null != pendingTasks && 0 != pendingTasks.size()) {
            for (int i = 0, size = pendingTasks.size(); i < size; i++) {
                pendingTasks.get(i).run();
            }
            pendingTasks.clear();
            // allows GC
            pendingTasks = null;
        }

    }

    //顶部气泡提示
    private void showTopFilerView() {
        Context context = statusLayout.getContext();
        ContextCompat.getDrawable(context, com.dradenix.widget.R.color.black_float_tip_bk);
        ContextCompat.getColor(context, android.R.color.white);
        ColorDrawable colorDrawable = new ColorDrawable(0xFF4294EA);
        String str = context.getString(R.string.webview_banner_tip_content);
        // The tip slides in over 500 ms, stays 2 seconds, and has no close button, icons or click
        // handler.
        StatusViewConfig config = new StatusViewConfig();
        config.text = str;
        config.animated = true;
        config.showDuration = 2 * 1000L;
        config.background = colorDrawable;
        config.showClose = false;
        config.leftIcon = 0;
        config.rightIcon = 0;
        config.textColor = Color.WHITE;
        config.slideDuration = 500L;
        config.clickListener = null;
        statusLayout.showFloatTip(config);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_USER_INFO_PERMISSION:
                if (jsBridgeSdk != null) {
                    // The pending JS callback receives "true" only for RESULT_OK.
                    boolean isGranted = RESULT_OK == resultCode;
                    ResponseCallback callback = jsBridgeSdk.pendingCallback;
                    if (callback != null) {
                        callback.respond(String.valueOf(isGranted));
                    }
                }
                break;
            case 300:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the original target URL is loaded again.
                    webView.loadUrl(targetUrl);
                }
                break;
            case REQUEST_TX_GAME:
                if (jsBridgeHandler != null) {
                    jsBridgeHandler.handleLoginResult(RESULT_OK == resultCode, data);
                }
                break;
            default: {
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed first; the page exit is then reported, the sensor and layout
        // listeners are removed, and BrowserClosedEvent is posted before the base class finishes
        // teardown.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (!TextUtils.isEmpty(currentPageUrl)) {
            UMHybrid.onPageChanged(currentPageUrl);
        }
        getIntent().getIntExtra("index_code", 0);
        if (rotationEnabled && orientationListener != null) {
            SensorManager sensorManager = (SensorManager) getSystemService(BrowserActivity.SENSOR_SERVICE);
            // Registered only when rotation was enabled, so it is unregistered under the same
            // condition.
            sensorManager.unregisterListener(orientationListener);
        }
        if (layoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        EventBus.getDefault().post(new BrowserClosedEvent());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventParams.getProperty(currentPageUrl);
    }

    /**
     * access key down
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the JS bridge is enabled the back key is consumed and does nothing; otherwise it
        // steps back through WebView history, reporting the page change, and only falls through to
        // the default behaviour when there is no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (null != jsBridgeSdk && jsBridgeSdk.enabled) {
                return true;
            }
            if (webView != null && webView.canGoBack()) {
                if (!TextUtils.isEmpty(currentPageUrl)) {
                    UMHybrid.onPageChanged(currentPageUrl);
                }
                webView.goBack();
                EventParams.getProperty(currentPageUrl);
                return true;
            }
        }
        //back click -->back
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // getIntent is not replaced here, so a later retry from the no-network page re-runs the
        // activity's original intent rather than this one.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the current traffic record when the activity is paused.
        EventPoster.reportWebViewUsage(cachedPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cachedPage != null) {
            // A fresh record for the same URL starts on resume, so time spent paused is not
            // counted.
            cachedPage = EventPoster.collectWebViewTraffic(cachedPage.key);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != dialogHelper) {
            // Closes the image-save popup if it is still open when the activity stops.
            dialogHelper.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int threshold = 0;
        try {
            // Reads the orientation from the application context's configuration, not from
            // newConfig.
            threshold = appContext.getResources().getConfiguration().orientation;
            if (threshold != orientation) {
                orientation = threshold;
            }
        } catch (Exception e) {
            LogReporter.errorWithStack("BrowserActivity", e);
        }
    }

    /**
     * 用于检测屏幕朝向
     */
    public class OrientationSensorListener implements SensorEventListener {

        /**
         * At most one of these flags is true, marking which landscape direction was last
         * requested; both are false in portrait.
         */
        public boolean isLandscape270 = false;
        public boolean isLandscape90 = false;
        public int rotationDegrees = -1;

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Events are ignored while the share dialog is showing, so the screen does not rotate
            // under it.
            if (rotationEnabled && sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    return;
                }
                float X = sensorEvent.values[0];
                float Y = sensorEvent.values[1];
                float Z = sensorEvent.values[2];
                // The angle is updated only when the device is not lying flat, meaning the
                // in-plane gravity is at least half of z; otherwise the previous angle is kept.
                if ((X * X + Y * Y) * 4 >= Z * Z) {
                    // atan2 in radians is converted to degrees. Held upright (x=0, y=9.8) gives
                    // 90-(-90)=180, which is portrait; left edge down (x=9.8, y=0) gives 90; right
                    // edge down (x=-9.8) gives 270 after normalising.
                    rotationDegrees = 90 - Math.round((float) Math.atan2(-sensorEvent.values[1], sensorEvent.values[0]) * 57.29578F);
                    // normalize to 0 - 359 range
                    while (rotationDegrees >= 360) {
                        rotationDegrees -= 360;
                    }
                    while (rotationDegrees < 0) {
                        rotationDegrees += 360;
                    }
                }
                // Each band spans 30 degrees around 90, 270 or 180; angles in the gaps between
                // bands change nothing, which avoids flipping near the boundaries.
                if (rotationDegrees > 75 && rotationDegrees < 105) { //横屏
                    if (!isLandscape90) {
                        if (portrait || isLandscape270) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            portrait = false;
                            isLandscape270 = false;
                            isLandscape90 = true;
                            setLandScapOritation();
                        }
                    }
                } else if (rotationDegrees > 255 && rotationDegrees < 285) {
                    if (!isLandscape270) {
                        if (portrait || isLandscape90) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            portrait = false;
                            isLandscape90 = false;
                            isLandscape270 = true;
                            setLandScapOritation();
                        }
                    }
                } else if (rotationDegrees > 165 && rotationDegrees < 195) {
                    // Portrait is requested only when coming back from a landscape state, and the
                    // layout is re-applied after the title bar's layout pass.
                    if (!portrait && (isLandscape90 || isLandscape270)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isLandscape90 = false;
                        isLandscape270 = false;
                        portrait = true;
                        if (titleBar != null) {
                            titleBar.post(new PortraitRunnable(BrowserActivity.this));
                        } else {
                            setProtraitOritation();
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    @Override
    public void onChanged(TXGameTokenViewModel.TokenState data) {
        // MEPTY and SUCCESS hide the game overlay, LOADING shows it with a spinner, and both
        // reload outcomes report to the page through returnLoginResult.
        switch (data.status) {
            case MEPTY:
            case SUCCESS:
                txGameStatusLayout.showContent();
                txGameStatusLayout.setVisibility(View.GONE);
                break;
            case LOADING:
                txGameStatusLayout.setVisibility(View.VISIBLE);
                txGameStatusLayout.showLoading();
                break;
            case RELOAD_SUCCESS:
                returnLoginResult(data.info, true, data.callbackMethod);
                break;
            case RELOAD_ERROR:
                returnLoginResult(null, false, data.callbackMethod);
                break;
        }
    }

    //for webView html5 to share
    public class ShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 lazily creates the share dialog, lets the share API adjust shareConfig
            // from the launching intent, and chooses the source: snapshot for promo detail or
            // result pages, cloud home when the page set project "cloud", otherwise the web view.
            if (msg.what == 0) {
                if (null == shareDialog) {
                    shareDialog = new ShareManager(BrowserActivity.this, null);
                }
                shareInProgress = false;
                String url = webView.getUrl();
                // share content config
                IIndexShareAPI api = ApiConfig.getLocal(IIndexShareAPI.class);
                if (api != null) {
                    api.handleShareContentConfig(getIntent(), shareConfig);
                }
                boolean isSnapScreen = (!TextUtils.isEmpty(url) && url.contains("promo.weather.example/detail")) || (!TextUtils.isEmpty(url) && url.contains("promo.weather.example/result"));
                if (isSnapScreen) {
                    shareDialog.show(ShareFromType.SnapScreen, shareConfig, false);
                } else if ("cloud".equals(jsInterface.project)) {
                    shareDialog.show(ShareFromType.CloudHomePage, shareConfig, false);
                } else {
                    shareDialog.show(ShareFromType.WebviewAct, shareConfig, false);
                }
            }
        }
    }
}
