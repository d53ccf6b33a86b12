/*
 * Presents a bottom-anchored dialog with a grid of share channels built from the keys of the given
 * map. The constructor picks the inflation context from the activity's local night mode and sizes
 * the content by channel count and font setting. It then fills `shareItems` in a fixed channel
 * order and attaches `ShareAdapter`. Each grid cell gets a `PlatformClickListener`. On a click,
 * the listener debounces, checks the network and casts the listener to `ShareCallback` to reach
 * its manager. Depending on the manager's `cancelled` flag, it either posts a `ShareTask` on the
 * activity's UI thread or shows a blocking loading dialog.
 */
package com.dradenix.share.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.dradenix.font.MJFontSizeManager$FONT_SIZE;
import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.share.R;
import com.dradenix.share.entity.ShareChannelType;
import com.dradenix.share.entity.ShareContentType;
import com.dradenix.share.entity.ShareRealContent;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import app.dialog.type.LoadingDialog;
import app.share.util.AppUtils;
import app.contract.DialogDismissListener;
import app.contract.ShareManager;
import app.contract.ShareTask;
import app.share.listener.ShareChannelListener;
import app.util.ToastUtils;
import app.drawable.AlphaStateDrawable;
import app.log.LogReporter;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Objects;

public class SharePlatform extends AppCompatDialog {
    /**
     * Static, so the 500 ms click guard is shared by every dialog instance; it holds a time in
     * milliseconds, and the initial 0 lets the first click through.
     */
    public static long lastClickTime = 0;

    /**
     * Only the keys and the size are read in this class; the mapped content types are not
     * consulted.
     */
    public ArrayMap<ShareChannelType, ShareContentType> channelContents;
    public ShareListener shareListener;

    public GridView gridView;
    public TextView cancelButton;

    /**
     * Insertion order here becomes the order of the grid cells.
     */
    public ArrayList<ShareItem> shareItems = new ArrayList<>();
    public static final int noFlag = 0;
    /**
     * Created lazily in `getDelegate`.
     */
    public AppCompatDelegate appCompatDelegate;

    public SharePlatform(Activity activity, ArrayMap<ShareChannelType, ShareContentType> shareChannelType, ShareListener callback) {
        super(activity, R.style.Daily_datail_windws);
        int cellOffset = 0;

        // With the big font the row height grows by `x2`, added once for one row and twice for two
        // rows.
        if (AppUtils.getFontSizeSetting(activity) == MJFontSizeManager$FONT_SIZE.BIG) {
            cellOffset = (int) DeviceTool.getDimension(R.dimen.x2);
        }

        View view;

        LayoutInflater inflater;
        // Local night mode 1 (off): inflate with the application context
        boolean needFollowOuterTheme = false;
        if (activity instanceof AppCompatActivity) {
            AppCompatDelegate delegate = ((AppCompatActivity) activity).getDelegate();
            needFollowOuterTheme = delegate.getLocalNightMode() == 1;
        }
        // Inflating from the application context makes the views resolve resources against the
        // application rather than the activity's local night-mode override.
        if (needFollowOuterTheme) {
            inflater = LayoutInflater.from(AppDelegate.getAppContext());

        } else {
            inflater = LayoutInflater.from(activity);
        }
        // With no parent, the root's layout attributes are dropped; the explicit params passed to
        // `setContentView` supply the size instead.
        view = inflater.inflate(R.layout.popup_share_platforms, null);

        int realHeight;
        this.channelContents = shareChannelType;
        // Fewer than five channels fit in one row. Four channels with the big font gives x118 + x2
        // + 47dp. A null map or five or more channels takes the two-row height x212.
        if (channelContents != null && channelContents.size() < 5) {
            realHeight = (int) DeviceTool.getDimension(R.dimen.x118) + cellOffset;
        } else {
            realHeight = (int) DeviceTool.getDimension(R.dimen.x212) + cellOffset * 2;
        }
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight + DeviceTool.dpToPx(47)));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        gridView = view.findViewById(R.id.gv_share);
        cancelButton = view.findViewById(R.id.btn_cancel);
        // The callback must be a `ShareCallback` with a non-null manager; otherwise the cast or
        // the null check throws before the dialog is dismissed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    Objects.requireNonNull(((app.contract.ShareCallback) callback).manager);
                }
                SharePlatform.this.dismiss();
            }
        });
        this.shareListener = callback;
        // Logs the channel count, or 0 when the map is null.
        LogReporter.info("mShareChannelType", (channelContents != null ? channelContents.size() : 0) + "---");


        shareItems.clear();
        if (this.channelContents != null) {
            // Channels are added in this order: poster, WeChat friend, timeline, QQ, Weibo. A key
            // absent from the map simply skips its cell.
            if (this.channelContents.containsKey(ShareChannelType.GENERATE_POSTER)) {
                ShareItem scene = new ShareItem();
                scene.iconRes = R.drawable.share_generate_poster;
                scene.label = getContext().getResources().getString(R.string.generate_poster);
                scene.channelType = ShareChannelType.GENERATE_POSTER;
                shareItems.add(scene);
            }

            if (this.channelContents.containsKey(ShareChannelType.WX_FRIEND)) {
                ShareItem scene = new ShareItem();
                scene.iconRes = R.drawable.share_wxfriend;
                scene.label = getContext().getResources().getString(R.string.weixin_friends);
                scene.channelType = ShareChannelType.WX_FRIEND;
                shareItems.add(scene);
            }
            if (this.channelContents.containsKey(ShareChannelType.WX_TIMELINE)) {
                ShareItem timeline = new ShareItem();
                timeline.iconRes = R.drawable.share_wxgroup;
                timeline.label = getContext().getResources().getString(R.string.weixin_friends_circle);
                timeline.channelType = ShareChannelType.WX_TIMELINE;
                shareItems.add(timeline);
            }

            // Read on every construction; with the key unset it defaults to false, so QQ is shown
            // whenever the map contains it.
            boolean disableQQSDK = new ProcessPrefer().getBoolean(ProcessPrefer.KeyConstant.DISABLE_QQ_SDK, false);
            if (!disableQQSDK) {
                if (this.channelContents.containsKey(ShareChannelType.QQ)) {
                    ShareItem qq = new ShareItem();
                    qq.iconRes = R.drawable.share_qq;
                    qq.label = getContext().getResources().getString(R.string.share_platform3);
                    qq.channelType = ShareChannelType.QQ;
                    shareItems.add(qq);
                }
            }

            if (this.channelContents.containsKey(ShareChannelType.WB)) {
                ShareItem wb = new ShareItem();
                wb.iconRes = R.drawable.share_sina;
                wb.label = getContext().getResources().getString(R.string.manual_share_type0);
                wb.channelType = ShareChannelType.WB;
                shareItems.add(wb);
            }
            // The adapter is set only when the map is non-null, so a null map leaves the grid
            // empty.
            ShareAdapter adapter = new ShareAdapter();
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Because the field has no initializer, a delegate created while the superclass
        // constructor runs is kept rather than reset afterwards, and every later call returns the
        // same one.
        if (appCompatDelegate == null) {
            appCompatDelegate = AppCompatDelegate.create(this, this);
        }
        return appCompatDelegate;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // Window attributes are applied in `onCreate`, once the window exists, so the dialog
            // sits full-width at the bottom and wraps its content height.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.SharePlatformDialog);
        }
    }

    /**
     * A marker type with no methods; the listeners cast it to `ShareCallback` to reach the share
     * manager.
     */
    public interface ShareListener {
    }

    public class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the `ShareItem`; callers needing the item must index
            // `shareItems` themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a tag holder is treated as new and inflated again.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                View view = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog_grid_item, parent, false);

                holder.icon = view.findViewById(R.id.iv_type);
                holder.label = view.findViewById(R.id.tv_name);
                convertView = view;
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ShareItem item = shareItems.get(position);
            // A fresh drawable is built on every bind from the item's resource id.
            AlphaStateDrawable alphaStateDrawable = new AlphaStateDrawable(item.iconRes);
            holder.icon.setImageDrawable(alphaStateDrawable);
            holder.label.setText(item.label);
            // A new listener is attached on every bind, so a recycled cell always carries the
            // channel of its current position.
            convertView.setOnClickListener(new PlatformClickListener(item.channelType));
            return convertView;
        }

        public class ViewHolder {
            public ImageView icon;
            public TextView label;
        }

    }

    /**
     * Holds one grid cell's data: icon resource, label text and the channel sent on click.
     */
    public static class ShareItem {
        public int iconRes;
        public String label;
        public ShareChannelType channelType;
    }


    public class PlatformClickListener implements View.OnClickListener {

        public final ShareChannelType channelType;

        public PlatformClickListener(ShareChannelType channelType) {
            this.channelType = channelType;
        }

        @Override
        public void onClick(View v) {
            boolean isEnable = false;
            // Clicks at 1000 ms then 1300 ms differ by 300, so the second is ignored. The absolute
            // value also lets a click through if the clock has moved backwards by more than 500
            // ms.
            if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
                lastClickTime = System.currentTimeMillis();
                isEnable = true;
            }
            if (isEnable) {
                // With no network, a toast is shown and the dialog closes instead of sharing.
                if (DeviceTool.isNetworkAvailable()) {
                    if (shareListener != null) {
                        app.contract.ShareCallback handler = (app.contract.ShareCallback) shareListener;
                        Objects.requireNonNull(handler.manager);
                        // The channel is stored on the manager before either branch, so the
                        // loading path also keeps the chosen channel.
                        handler.manager.channelType = channelType;
                        LogReporter.info("MJThirdShareManager",
                                "showPlatformDialog:" + !handler.manager.cancelled);
                        ShareManager manager = handler.manager;
                        // The manager's `cancelled` flag decides the path: false shares now, true
                        // shows the loading dialog.
                        if (!manager.cancelled) {
                            LogReporter.info("MJThirdShareManager",
                                    "showPlatformDialog:----------" + !handler.manager.cancelled);
                            ShareManager shareManager = handler.manager;
                            Activity activity = shareManager.activity;
                            // The content is fetched per channel from the manager's content
                            // config.
                            ShareRealContent realContent = shareManager.contentConfig.getRealContent(channelType);
                            ShareChannelListener listener = handler.manager.callback;
                            // When called on the UI thread, `runOnUiThread` runs the task
                            // immediately, so it starts before `dismissAll` below.
                            activity.runOnUiThread(new ShareTask(shareManager, activity, channelType, realContent, listener));
                            handler.manager.dismissAll();
                        } else {
                            // Capture not finished yet: show a blocking progress dialog
                            manager.dismissAll();
                            // The loading dialog cannot be cancelled by the user and is stored on
                            // the manager so it can be dismissed from there.
                            LoadingDialog.LoadingParams builder = new LoadingDialog.LoadingParams(manager.activity);
                            builder.loadingMessage = manager.activity.getString(R.string.capture_screen);
                            builder.cancelable = false;
                            manager.dialog = builder.build();
                            manager.dialog.show();
                            // The dismiss listener is attached after `show` and receives the
                            // manager, so dismissal hands control back to it.
                            manager.dialog.setOnDismissListener(new DialogDismissListener(manager));
                        }
                    }
                } else {
                    ToastUtils.showResourceToast(R.string.network_exception);
                    // The `isShowing` check avoids dismissing a dialog that is already closed.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        }
    }
}
