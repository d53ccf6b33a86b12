/*
 * Shows a centered custom Toast with an optional mode icon and message, configured through
 * Builder. Builder.show copies its settings into a new MJTipView and returns early while the
 * static showing flag is set. Otherwise it builds the Toast and its inflated view and schedules
 * three runnables on the static handler: TipShowRunnable after hideDelay, TipScaleInRunnable 240
 * ms before duration ends, and DismissToastRunnable at duration. animate scales and fades the
 * root, message and visible icon together over 240 ms.
 */
package com.dradenix.tool.toast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.tool.R;

import app.log.LogReporter;
import app.toast.DismissToastRunnable;
import app.toast.SafeToast;
import app.toast.TipScaleInRunnable;
import app.toast.TipShowRunnable;

public class MJTipView {

    /**
     * Each mode carries its icon drawable; TEXT holds -1, but that mode hides the icon, so -1 is
     * never passed to setImageResource.
     */
    public enum TipMode {
        SUCCESS(R.drawable.tipview_success),
        /**
         * 失败
         */
        FAIL(R.drawable.tipview_error),
        WARNING(R.drawable.tipview_fail),
        TEXT(-1);

        TipMode(int resIcon) {
            this.resIcon = resIcon;
        }

        private int resIcon;
    }

    /**
     * Static, so it is shared by every tip; Builder.show sets it, and while it is true further
     * show calls return early.
     */
    public volatile static boolean showing = false;
    public Context context;

    public TextView messageView;
    public ImageView iconView;
    public View view;
    public String text;
    /**
     * Milliseconds from show until DismissToastRunnable runs.
     */
    public long duration = 3000L;
    public TipMode mode = TipMode.SUCCESS;
    /**
     * Overrides the mode icon only when positive; Builder.show resets it to -1, so tips built
     * there always use the mode icon.
     */
    public int iconResId = -1;
    /**
     * Milliseconds from show until TipShowRunnable runs.
     */
    public long hideDelay = 500L;
    /**
     * Static and replaced by every constructor; new Handler() binds to the calling thread's
     * Looper, so construction needs a thread that has one.
     */
    public static Handler handler;
    public Toast toast;

    public MJTipView(Context context) {
        this.context = context;
        handler = new Handler();
    }


    /**
     * The alpha holder ph3 is shared by all animators, so root, message and icon fade identically;
     * the root scales over scaleFrom to scaleTo while message and icon use the scaleSub range, all
     * for 240 ms. The icon is animated only when visible.
     */
    public static void animate(MJTipView tip, float scaleFrom, float scaleTo, float alphaFrom, float alphaTo, float scaleSubFrom, float scaleSubTo) {
        PropertyValuesHolder ph1 = PropertyValuesHolder.ofFloat("scaleX", scaleFrom, scaleTo);
        PropertyValuesHolder ph2 = PropertyValuesHolder.ofFloat("scaleY", scaleFrom, scaleTo);
        PropertyValuesHolder ph3 = PropertyValuesHolder.ofFloat("alpha", alphaFrom, alphaTo);
        PropertyValuesHolder ph4 = PropertyValuesHolder.ofFloat("scaleX", scaleSubFrom, scaleSubTo);
        PropertyValuesHolder ph5 = PropertyValuesHolder.ofFloat("scaleY", scaleSubFrom, scaleSubTo);

        Animator vAnimator = ObjectAnimator.ofPropertyValuesHolder(tip.view, ph1, ph2, ph3);
        vAnimator.setDuration(240L);
        vAnimator.start();

        Animator messageAnimator = ObjectAnimator.ofPropertyValuesHolder(tip.messageView, ph4, ph5, ph3);
        messageAnimator.setDuration(240L);
        messageAnimator.start();
        if (tip.iconView.getVisibility() == View.VISIBLE) {
            Animator messageAnimator2 = ObjectAnimator.ofPropertyValuesHolder(tip.iconView, ph4, ph5, ph3);
            messageAnimator2.setDuration(240L);
            messageAnimator2.start();
        }
    }

    public static class Builder {

        public Context context;
        public String text;
        public long duration = 3000L;
        public TipMode mode = TipMode.SUCCESS;
        public MJTipView tip;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The tip is created and filled before the showing check, so even a rejected call replaces
         * this.tip and the static handler.
         */
        public void show() {
            this.tip = new MJTipView(context);
            this.tip.iconResId = -1;
            this.tip.text = this.text;
            this.tip.duration = this.duration;
            this.tip.mode = this.mode;
            if (showing) {
                return;
            }
            showing = true;
            this.tip.toast = new Toast(tip.context);
            // On API 24 and 25 the Toast's internal TN handler is swapped by reflection for a
            // SafeToastHandler that wraps the original; any failure is only logged and setup
            // continues.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                try {
                    Object tn = SafeToast.tnField.get(tip.toast);
                    Handler preHandler = (Handler) SafeToast.handlerField.get(tn);
                    SafeToast.handlerField.set(tn, new SafeToast.SafeToastHandler(preHandler));
                } catch (Exception e) {
                    LogReporter.errorWithStack("SafeToast", e);
                }
            }
            this.tip.toast.setGravity(Gravity.CENTER, 0, 0);
            this.tip.toast.setView(this.inflateView());
            // LENGTH_LONG is the system limit; the scheduled DismissToastRunnable ends the tip at
            // duration.
            this.tip.toast.setDuration(Toast.LENGTH_LONG);
            handler.postDelayed(new DismissToastRunnable(this.tip), this.tip.duration);
            // Starts 240 ms early to match the animate length; with the default 3000 ms it runs at
            // 2760 ms.
            handler.postDelayed(new TipScaleInRunnable(this.tip), this.tip.duration - 240L);
            handler.postDelayed(new TipShowRunnable(this.tip), this.tip.hideDelay);
        }

        /**
         * Inflates without a parent, stores the three views on the tip, and hides the message when
         * text is null or empty.
         */
        private View inflateView() {
            this.tip.view = LayoutInflater.from(tip.context).inflate(R.layout.tipview_layout_common, null, false);
            this.tip.iconView = this.tip.view.findViewById(R.id.image_view_icon);
            this.tip.messageView = this.tip.view.findViewById(R.id.text_view_message);

            if (TextUtils.isEmpty(this.tip.text)) {
                this.tip.messageView.setVisibility(View.GONE);
            } else {
                this.tip.messageView.setVisibility(View.VISIBLE);
                this.tip.messageView.setText(tip.text);
            }

            if (tip.mode == TipMode.TEXT) {
                this.tip.iconView.setVisibility(View.GONE);
            } else {
                this.tip.iconView.setVisibility(View.VISIBLE);
                //优先使用指定的图标资源，否则使用模式对应的图标
                int iconId = this.tip.iconResId > 0 ? this.tip.iconResId : tip.mode.resIcon;
                this.tip.iconView.setImageResource(iconId);

            }
            return this.tip.view;
        }
    }
}
