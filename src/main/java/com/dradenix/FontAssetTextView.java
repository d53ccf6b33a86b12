/*
 * A TextView that reads an asset path from its XML attribute and, when one is given, loads its
 * typeface from that font file in the app's assets. Without the attribute, the default typeface is
 * kept.
 */
package com.dradenix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dradenix.widget.R;

public class FontAssetTextView extends AppCompatTextView {
  public FontAssetTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyAssetTypeface(attrs);
  }

  public final void applyAssetTypeface(AttributeSet attrs) {
    TypedArray typedArray =
        getContext().obtainStyledAttributes(attrs, R.styleable.FontAssetTextView);
    final String path = typedArray.getString(R.styleable.FontAssetTextView_assetPath);
    if (path != null) {
      // Typeface.createFromAsset throws if the path does not name a readable font asset.
      super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), path));
    }
    // Recycling must come after all values have been read from the TypedArray.
    typedArray.recycle();
  }

  public FontAssetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAssetTypeface(attrs);
  }
}
