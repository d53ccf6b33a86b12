/*
 * Formats a phone number as the user types it, grouping digits 3-4-4 with spaces, and keeps the
 * cursor just after the digit that was entered. After every change, the clear button is shown only
 * when the field holds text. The submit button is enabled, with a green background, only once the
 * field holds 13 characters, which is a full 11-digit number with both spaces.
 */
package app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradenix.mjemotion.login.R;
import com.dradenix.tool.DeviceTool;

import app.drawable.AlphaStateDrawable;
import app.log.LogReporter;

public class PhoneTextWatcher implements TextWatcher {

    public EditText inputField;
    public View submitButton;
    public ImageView clearButton;

    public PhoneTextWatcher(EditText inputField, View submitButton, ImageView clearButton) {
        this.inputField = inputField;
        this.submitButton = submitButton;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Reformatting runs only when no characters were replaced (before is 0), which means a
        // pure insertion. Deletions keep the text as the user left it, so backspacing over a space
        // does not bring it back.
        if (before == 0) {
            //获取光标当前的位置
            int editEnd = inputField.getSelectionEnd();
            //获取输入的手机号并去除空格
            String phoneStr = s.toString().trim().replace(" ", "");
            if (TextUtils.isEmpty(phoneStr)) {
                phoneStr = "";
            }
            int length = phoneStr.length();
            String str;
            // Beyond 11 digits the extra ones are dropped, which caps the text at 13 characters.
            // Exactly 7 or 3 digits get a trailing space, so the next digit starts a new group:
            // "1381234" becomes "138 1234 ", and 8 digits "13812345" become "138 1234 5".
            if (length > 11) {
                str = phoneStr.substring(0, 3) + " " + phoneStr.substring(3, 7)
                        + " " + phoneStr.substring(7, 11);
            } else if (length > 7) {
                str = phoneStr.substring(0, 3) + " " + phoneStr.substring(3, 7)
                        + " " + phoneStr.substring(7);
            } else if (length == 7) {
                str = phoneStr.substring(0, 3) + " " + phoneStr.substring(3, 7) + " ";
            } else if (length > 3) {
                str = phoneStr.substring(0, 3) + " " + phoneStr.substring(3);
            } else if (length == 3) {
                str = phoneStr.substring(0, 3) + " ";
            } else {
                str = phoneStr;
            }

            //通过setText()再次赋值输入框
            inputField.removeTextChangedListener(this);
            inputField.setText(str);
            inputField.addTextChangedListener(this);

            //设置当前的光标
            try {
                // A cursor at 4 or 9 sits where a space was just inserted, so it moves one
                // further. Typing the 4th digit of "1381" gives "138 1" with the cursor at 5, and
                // "138 12345" with the cursor at 9 becomes "138 1234 5" with the cursor at 10.
                // Positions past 13 are clamped to the longest formatted length.
                if (editEnd > 13) {
                    inputField.setSelection(13);
                } else if (editEnd > 9) {
                    inputField.setSelection(editEnd);
                } else if (editEnd == 9) {
                    inputField.setSelection(10);
                } else if (editEnd > 4) {
                    inputField.setSelection(editEnd);
                } else if (editEnd == 4) {
                    inputField.setSelection(5);
                } else {
                    inputField.setSelection(editEnd);
                }
            } catch (Exception ex) {
                LogReporter.info("PhoneTextWatcher", ex.getMessage());
            }
        }
        // Reads the field's current text, which after reformatting is the formatted string rather
        // than s.
        int textLength = inputField.getText().length();
        if (textLength > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        //输入完成再显示下一步
        boolean go = textLength >= 13;
        //设置下一步是否可以点击
        submitButton.setEnabled(go);
        if (go) {
            submitButton.setBackground(new AlphaStateDrawable(R.drawable.em_bg_btn_green, 1));
        } else {
            submitButton.setBackground(DeviceTool.getDrawable(R.drawable.em_bg_btn_gray));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
