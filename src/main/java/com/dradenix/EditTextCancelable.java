/*
 * An EditText that shows a clear icon in its right drawable slot only while it has focus and holds
 * text, updated on every focus change and text change. A touch release over the right or left
 * compound drawable is reported to an optional listener, and the event still goes on to normal
 * EditText handling. What a tap on the icon does is left to the right-drawable listener.
 */
package com.dradenix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dradenix.widget.R;

public class EditTextCancelable extends EditText implements View.OnFocusChangeListener,
    TextWatcher {
  public Drawable clearIcon;
  public OnDrawableLeftClickListener leftListener;
  public OnDrawableRightClickListener rightListener;

  public EditTextCancelable(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.editTextStyle);
  }

  /**
   * This constructor sets up the icon and listeners; the two-argument one delegates to it with the
   * default EditText style, and setClearIconVisible loads the icon lazily if it is still unset.
   */
  public EditTextCancelable(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Slot 2 is the right drawable. An icon set in XML takes priority over the bundled resource.
    clearIcon = getCompoundDrawables()[2];
    if (clearIcon == null) {
      clearIcon = getResources().getDrawable(R.drawable.input_clear);
    }
    if (clearIcon != null) {
      // setCompoundDrawables uses the drawable's own bounds, so without this the icon would be
      // drawn at zero size.
      clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
    }

    // The icon starts hidden, even if text is already present. This also removes any right
    // drawable that came from XML.
    this.setClearIconVisible(false);
    this.setOnFocusChangeListener(this);
    this.addTextChangedListener(this);
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      boolean hasText = getText().length() > 0;
      setClearIconVisible(hasText);
    } else {
      setClearIconVisible(false);
    }
  }

  @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) {
    // Reads the view's current text. This is the same text that s reflects.
    setClearIconVisible(getText().length() > 0);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Only the release is checked, so a press that starts elsewhere and lifts over an icon still
    // fires the listener.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (rightListener != null) {
        // The drawable is read at event time. While the clear icon is hidden, this slot is null
        // and the right listener is not called.
        Drawable rightDrawable = getCompoundDrawables()[2];
        // The hit area runs from the icon's left edge to the view's right edge. Example: a width
        // of 300, right padding of 10 and an icon 40 wide give x >= 250.
        if (rightDrawable != null
            && event.getX() >= (getWidth() - getPaddingRight() - rightDrawable.getBounds().width())) {
          rightListener.onClick(this);
        }
      }
      if (leftListener != null) {
        Drawable leftDrawable = getCompoundDrawables()[0];
        // Uses the view-local X against the left padding plus the drawable width.
        if (leftDrawable != null && event.getX() <= getPaddingLeft() + leftDrawable.getBounds().width()) {
          leftListener.onClick(this);
        }
      }
    }
    return super.onTouchEvent(event);
  }

  public void setClearIconVisible(boolean visible) {
    // lazy load the clearIcon
    if (clearIcon == null) {
      clearIcon = getResources().getDrawable(R.drawable.input_clear);
      if (clearIcon != null) {
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
      }
    }
    // Reads back the left, top and bottom slots so that only the right slot changes.
    Drawable right = visible ? clearIcon : null;
    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
        getCompoundDrawables()[3]);
  }

  @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override public void afterTextChanged(Editable editable) {
  }

  public void setDrawableLeftListener(OnDrawableLeftClickListener leftListener) {
    this.leftListener = leftListener;
  }

  public void setDrawableRightListener(OnDrawableRightClickListener rightListener) {
    this.rightListener = rightListener;
  }

  public interface OnDrawableLeftClickListener {
    void onClick(View view);
  }

  public interface OnDrawableRightClickListener {
    void onClick(View view);
  }
}
