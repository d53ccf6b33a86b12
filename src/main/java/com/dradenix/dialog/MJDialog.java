/*
 * Joins a builder to a view strategy. The constructor picks the BaseDialogType for the builder's
 * type, then inflates, binds and sizes the window in a fixed order. The type object is given this
 * dialog and its root view before initView and onBind run, so both can reach them. The cancel
 * rules and full-screen choice come straight from the builder. show() adds an onShow hook, so the
 * type can act once the window is visible.
 */
package com.dradenix.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.StyleRes;

import app.dialog.type.BaseDialogType;
import app.dialog.type.BasicDialogType;
import app.dialog.type.ChoiceDialogType;
import app.dialog.type.CustomDialogType;
import app.dialog.type.DoubleWheelDialogType;
import app.dialog.type.FancyDialogType;
import app.dialog.type.InputDialogType;
import app.dialog.type.ListDialogType;
import app.dialog.type.LocationDialog;
import app.dialog.type.LoadingDialog;
import app.dialog.type.MultiButtonDialog;
import app.dialog.type.RadioDialog;
import app.dialog.type.SceneToastDialog;
import app.dialog.type.SingleWheelDialogType;
import app.dialog.type.TimePickDialog;
import app.dialog.type.WheelDialog;

/**
 * The dialog of every type: the builder's type picks the BaseDialogType that supplies the layout,
 * binds its views and handles the clicks. Built only by BasicDialogType.DialogBuilder.build().
 */
public class MJDialog<B extends BasicDialogType.DialogBuilder> extends Dialog {

    /**
     * init reads cancelable, canceledOnTouchOutside and fullScreen from this builder once, at
     * construction.
     */
    public final B builder;
    public final BaseDialogType dialogType;

    public MJDialog(B builder) {
        super(builder.context);
        this.builder = builder;
        // Chosen before init, because init inflates the layout that this type supplies.
        this.dialogType = createDialogType(builder);
        init();
    }

    /**
     * The second argument is the theme the dialog uses in place of the default one.
     */
    public MJDialog(B builder, @StyleRes int themeResId) {
        super(builder.context, themeResId);
        this.builder = builder;
        this.dialogType = createDialogType(builder);
        init();
    }

    /**
     * Types whose builder has no type of its own (DEFAULT) get the basic title, message and buttons.
     */
    private static BaseDialogType createDialogType(BasicDialogType.DialogBuilder builder) {
        // Each case casts the builder to the subclass its type needs. A builder whose type field
        // does not match its class fails here with a ClassCastException: LOADING, for instance,
        // needs a LoadingDialog.LoadingParams. A null type throws, since a switch on a null enum
        // does.
        switch (builder.type) {
            case INPUT:
                return new InputDialogType((InputDialogType.InputBuilder) builder);
            case CUSTOM:
                return new CustomDialogType((CustomDialogType.CustomBuilder) builder);
            case LOADING:
                return new LoadingDialog((LoadingDialog.LoadingParams) builder);
            case LIST:
                return new ListDialogType((ListDialogType.ListBuilder) builder);
            case RADIO_TWO:
                return new RadioDialog((RadioDialog.RadioParams) builder);
            case MULTI_BUTTON:
                return new MultiButtonDialog((MultiButtonDialog.MultiButtonParams) builder);
            case SINGLE_WHEEL:
                return new WheelDialog((WheelDialog.Builder) builder);
            case CONSTELLATION:
                return new SingleWheelDialogType((SingleWheelDialogType.SingleWheelBuilder) builder);
            case DOUBLE_WHEEL:
                return new DoubleWheelDialogType((DoubleWheelDialogType.DoubleWheelBuilder) builder);
            case LOCATION:
                return new LocationDialog((LocationDialog.LocationParams) builder);
            case PICK_TIME:
                return new TimePickDialog((TimePickDialog.TimePickParams) builder);
            case CUSTOM_FANCY:
                return new FancyDialogType((FancyDialogType.FancyBuilder) builder);
            case CHOICE:
                return new ChoiceDialogType((ChoiceDialogType.ChoiceBuilder) builder);
            case SCENE_VIP:
                return new SceneToastDialog((SceneToastDialog.Builder) builder);
            // DEFAULT, and any type without its own case, falls through to the basic dialog, which
            // accepts any builder.
            case DEFAULT:
            default:
                return new BasicDialogType(builder);
        }
    }

    @SuppressWarnings("unchecked")
    private void init() {
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogType.dialog = this;
        // Inflating with no parent drops the root's layout_ params, so the window size set below
        // decides the dialog's width and height.
        View rootView = LayoutInflater.from(getContext()).inflate(dialogType.getLayoutId(), null);
        dialogType.rootView = rootView;
        setContentView(rootView);
        // Runs after both dialog and rootView are set on the type, and before onBind.
        dialogType.initView(this, rootView);
        dialogType.onBind();

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // fullScreen fills the screen both ways. Otherwise the type chooses the width and the
            // height wraps the content.
            if (builder.fullScreen) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.setLayout(dialogType.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the window is already showing when the type's hook runs.
        dialogType.onShow(this);
    }
}
