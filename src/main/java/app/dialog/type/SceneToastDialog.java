/*
 * Fills a prompt dialog layout from its Builder and sends each of its three clickable views to the
 * builder's listeners. initView binds the views and applies the title, message and button texts
 * only when they are non-empty, leaving the layout's own text otherwise. onClick then reports the
 * tapped view as a positive, negative or cancel action and may dismiss the dialog. Builder fields
 * must be set before use: initView reads them when the view is built, and onClick reads them when
 * a view is tapped.
 */
package app.dialog.type;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

/**
 * <p> Description : 一些场景提示 Toast
 */
public class SceneToastDialog extends BaseDialogType<SceneToastDialog.Builder> {

    /**
     * Builder passes null to DialogBuilder, and its constructor is protected, so only the dialog
     * package or subclasses can create one.
     */
    public static class Builder extends BasicDialogType.DialogBuilder {

        protected Builder() {
            super(null);
        }

        /**
         * Read by getWidth, which passes it through DeviceTool.dpToPx to give the dialog width.
         */
        public float screenWidth;
        /**
         * Called for every button, after the positive or negative listener where there is one; it
         * is the only listener the close icon reaches.
         */
        public CommonCallBack onCommonCallBack;
        /**
         * The dialog itself never reads this; it only hands it to onCommonCallBack with each
         * action.
         */
        public Bundle bundle;

        /**
         * Told of every button of the dialog, with the builder's bundle.
         */
        public interface CommonCallBack {
            void onAction(MJDialog dialog, ETypeAction action, Bundle bundle);
        }

    }

    //VIP Logo
    public ImageView vipLogoView;
    //开通会员
    public TextView openMembershipView;
    //拒绝干预
    public TextView noThanksView;
    //关闭
    public ImageView closeView;
    //时间耗尽提示
    public TextView warnTitleView;
    //时间耗尽子标题
    public TextView outtimeWarnView;

    public SceneToastDialog(app.dialog.type.SceneToastDialog.Builder builder) {
        super(builder);
    }

    @Override
    public int getWidth() {
        return DeviceTool.dpToPx(builder.screenWidth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_scene_toast;
    }

    @Override
    public void initView(MJDialog dialog, View contentView) {
        vipLogoView = contentView.findViewById(R.id.img_vip_logo);
        openMembershipView = contentView.findViewById(R.id.tv_open_membership);
        warnTitleView = contentView.findViewById(R.id.tv_warn_title);
        outtimeWarnView = contentView.findViewById(R.id.tv_outtime_warn);
        noThanksView = contentView.findViewById(R.id.tv_no_thanks);
        closeView = contentView.findViewById(R.id.iv_close_warn);
        // Each task is posted to the view's parent, so it runs later on the UI thread rather than
        // during initView.
        View parent = (View) closeView.getParent();
        parent.post(new ExpandTouchAreaTask(this, closeView, 30, parent));

        View parent2 = (View) noThanksView.getParent();
        parent2.post(new ExpandTouchAreaTask(this, noThanksView, 30, parent2));

        if (!TextUtils.isEmpty(builder.title)) {
            warnTitleView.setVisibility(View.VISIBLE);
            warnTitleView.setText(builder.title);
        } else {
            warnTitleView.setVisibility(View.GONE);
            // Without a title, the message moves up by 10 dp into the freed space; the cast
            // assumes the message view sits in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) outtimeWarnView.getLayoutParams();
            layoutParams.topMargin = DeviceTool.dpToPx(-10f);
            outtimeWarnView.setLayoutParams(layoutParams);
        }

        // An empty message, positive text or negative text leaves whatever text the layout already
        // holds.
        if (!TextUtils.isEmpty(builder.message)) {
            outtimeWarnView.setText(builder.message);
        }

        if (!TextUtils.isEmpty(builder.positiveText)) {
            openMembershipView.setText(builder.positiveText);
        }

        if (!TextUtils.isEmpty(builder.negativeText)) {
            noThanksView.setText(builder.negativeText);
            // The underline is applied only when custom negative text is given.
            noThanksView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        // All three views share this dialog as their click listener, so onClick tells them apart
        // by view id.
        openMembershipView.setOnClickListener(this);
        noThanksView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_open_membership) {//开通会员
            // The per-button listener runs first, then the shared callback, and dismissal comes
            // last so both run before the dialog is dismissed.
            if (builder.positiveListener != null) {
                builder.positiveListener.onAction(dialog, ETypeAction.ACTION_POSITIVE);
            }
            if (builder.onCommonCallBack != null) {
                builder.onCommonCallBack.onAction(dialog, ETypeAction.ACTION_POSITIVE, builder.bundle);
            }
            if (builder.dismissOnClick) {
                dialog.dismiss();
            }
        } else if (id == R.id.tv_no_thanks) {//关闭
            if (builder.negativeListener != null) {
                builder.negativeListener.onAction(dialog, ETypeAction.ACTION_NEGATIVE);
            }
            if (builder.onCommonCallBack != null) {
                builder.onCommonCallBack.onAction(dialog, ETypeAction.ACTION_NEGATIVE, builder.bundle);
            }
            if (builder.dismissOnClick) {
                dialog.dismiss();
            }
        } else if (id == R.id.iv_close_warn) {
            if (builder.onCommonCallBack != null) {
                builder.onCommonCallBack.onAction(dialog, ETypeAction.ACTION_CANCEL, builder.bundle);
            }
            if (builder.dismissOnClick) {
                dialog.dismiss();
            }
        }

    }

}
