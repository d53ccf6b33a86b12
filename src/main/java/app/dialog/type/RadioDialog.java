/*
 * Dialog with exactly two radio buttons whose labels, text colours and top icons come from
 * RadioParams. initView validates the three parallel arrays, fills both buttons, tags them
 * RADIO_ONE and RADIO_TWO, and then registers the dialog as the group's check listener. A check
 * change reads the tag back to choose which listener in RadioParams to call, and dismisses the
 * dialog afterwards when dismissOnClick is set.
 */
package app.dialog.type;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.dialog.type.ETypeRadio;
import com.dradenix.widget.R;

import app.util.ResourceUtils;
import app.util.TouchFeedbackListener;

/**
 * two radio button dialog
 */

public class RadioDialog extends BaseDialogType<RadioDialog.RadioParams> implements RadioGroup.OnCheckedChangeListener {

    /**
     * These fields stay null until initView runs.
     */
    public RadioButton oneRadioButton;
    public RadioButton twoRadioButton;
    public RadioGroup radioGroup;

    public RadioDialog(RadioParams builder) {
        super(builder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mj_dialog_radio_two;
    }

    @Override
    public void initView(MJDialog dialog, View view) {
        radioGroup = view.findViewById(R.id.rg_select);
        oneRadioButton = view.findViewById(R.id.rb_select_one);
        twoRadioButton = view.findViewById(R.id.rb_select_two);
        // A layout without the group leaves the buttons unconfigured and registers no check
        // listener.
        if (radioGroup == null) {
            return;
        }
        // The params default these to empty arrays, so this check fires only when they were set to
        // null explicitly.
        if (builder.texts == null || builder.backgroundResIds == null) {
            throw new IllegalStateException("radioTextResources and radioBackgroundResources can not null, please use radioTextResources() and radioBackgroundResources() method");
        }
        // Each array needs exactly two entries, index 0 for the first button and 1 for the second;
        // the empty defaults fail here.
        if (builder.texts.length != 2 || builder.backgroundResIds.length != 2 || builder.textColorIds.length != 2) {
            throw new IllegalStateException("so far,only support two radio button!");
        }
        oneRadioButton.setText(builder.texts[0]);
        twoRadioButton.setText(builder.texts[1]);
        oneRadioButton.setTextColor(ResourceUtils.getColor(builder.textColorIds[0]));
        twoRadioButton.setTextColor(ResourceUtils.getColor(builder.textColorIds[1]));
        // onCheckedChanged switches on these tags, and a switch on a null tag would throw
        // NullPointerException.
        oneRadioButton.setTag(ETypeRadio.RADIO_ONE);
        twoRadioButton.setTag(ETypeRadio.RADIO_TWO);
        setRadioButtonDrawable(oneRadioButton, builder.backgroundResIds[0]);
        setRadioButtonDrawable(twoRadioButton, builder.backgroundResIds[1]);
        // Touch feedback is attached only to buttons that have a background drawable.
        Drawable oneBackground = oneRadioButton.getBackground();
        if (oneBackground != null) {
            oneRadioButton.setOnTouchListener(new TouchFeedbackListener(oneBackground, oneRadioButton));
        }
        Drawable twoBackground = twoRadioButton.getBackground();
        if (twoBackground != null) {
            twoRadioButton.setOnTouchListener(new TouchFeedbackListener(twoBackground, twoRadioButton));
        }
        // Registered after the tags are set, so every callback can read them.
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Places the drawable above the button text as a square sized by mj_dialog_radio_size.
     * setCompoundDrawables uses the drawable's existing bounds, which is why setBounds comes
     * first.
     */
    public final void setRadioButtonDrawable(RadioButton radioButton, int drawableRes) {
        Context context = radioButton.getContext();
        Resources resources = context.getResources();
        Drawable drawable = context.getDrawable(drawableRes);
        drawable.setBounds(0, 0, (int) (resources.getDimension(R.dimen.mj_dialog_radio_size)),
                (int) resources.getDimension(R.dimen.mj_dialog_radio_size));
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button is found by its id, and its ETypeRadio tag decides which params
        // listener runs.
        RadioButton radioButton = group.findViewById(checkedId);
        Object tag = radioButton.getTag();
        ETypeRadio eTypeRadio = (ETypeRadio) tag;
        // Both cases work alike: call the matching listener if one is set, then dismiss when
        // dismissOnClick is set, so the listener always runs before the dismiss.
        switch (eTypeRadio) {
            case RADIO_ONE:
                if (builder.oneSelectListener != null) {
                    builder.oneSelectListener.onRadioSelected(dialog, eTypeRadio);
                }
                if (builder.dismissOnClick) {
                    dialog.dismiss();
                }
                break;
            case RADIO_TWO:
                if (builder.twoSelectListener != null) {
                    builder.twoSelectListener.onRadioSelected(dialog, eTypeRadio);
                }
                if (builder.dismissOnClick) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Callback that receives the dialog and the ETypeRadio of the button that was checked.
     */
    public interface OnRadioSelectListener {
        void onRadioSelected(MJDialog dialog, ETypeRadio oneTwo);
    }

    public static class RadioParams extends BasicDialogType.DialogBuilder {


        /**
         * Parallel arrays, index 0 for the first button and 1 for the second; textColorIds are
         * passed to ResourceUtils.getColor. Each array must hold two entries before the dialog is
         * shown.
         */
        public int[] backgroundResIds = new int[0];
        public int[] textColorIds = new int[0];
        public CharSequence[] texts = new CharSequence[0];


        /**
         * Optional: a null listener is skipped, and the dismissOnClick rule still applies.
         */
        public OnRadioSelectListener oneSelectListener;
        public OnRadioSelectListener twoSelectListener;


        public RadioParams(Context context) {
            super(context, ETypeDialog.RADIO_TWO);
        }
    }
}
