/*
 * Binds a seat and draws a picture for it. bindSeat keeps the seat, derives mTentId from it, and
 * asks drawLayers for a bitmap stacked from PNG files under the tent material folder; if none
 * comes back, it shows the empty-tent drawable. The layers come from the occupant's base JSON,
 * ordered by widget kind. setWidth and setHeight can fix the size, which onMeasure then uses in
 * place of the parent's constraints.
 */
package com.dradenix.mainmodule.view.tent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.huanxin.message.TentInfoManager;
import app.tent.ui.TentStylesTypeToken;

import com.dradenix.http.tent.bean.TentSeatsInfoResp;
import com.dradenix.http.tent.bean.TentStylesBean;
import com.dradenix.mainmodule.R;
import com.dradenix.mainmodule.enum_.WidgetEnum;
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One tent seat of the camp. It shows the occupant's tent drawn from the downloaded materials
 * (tent, tablecloth, prop and posture layers, in that order), or the empty tent when nobody
 * sits there, and reports taps to its listener.
 */
public class TentView extends AppCompatImageView implements View.OnClickListener {

    public interface OnTentClickListener {
        void onTentClick(TentView tentView);
    }

    /** Id of the bound seat as text; null while no seat is bound. */
    public String mTentId;
    /**
     * Fixed size that onMeasure uses when both values are above 0. Setting them requests no
     * layout, so a change applies only at the next measure pass.
     */
    public int mViewWidth;
    public int mViewHeight;
    public OnTentClickListener tentClickListener;

    /** 0 bottom, 1 left, 2 top */
    private int direction;
    private TentSeatsInfoResp.TentSeat seat;

    public TentView(Context context) {
        super(context);
        // The view is its own click listener, so every tap reaches onClick.
        setOnClickListener(this);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public void setWidth(int width) {
        mViewWidth = width;
    }

    public void setHeight(int height) {
        mViewHeight = height;
    }

    public int getMViewWidth() {
        return mViewWidth;
    }

    public int getMViewHeight() {
        return mViewHeight;
    }

    public void setTentClickListener(OnTentClickListener listener) {
        tentClickListener = listener;
    }

    public TentSeatsInfoResp.TentUserInfo getTentUserInfo() {
        return seat == null ? null : seat.tentUser;
    }

    public boolean hasUserInfo() {
        return getTentUserInfo() != null;
    }

    /** No seat is bound to this tent. */
    public boolean isEmptySeat() {
        return seat == null;
    }

    /** The seat is the signed-in user's own tent. */
    public boolean isSelf() {
        // Compares the seat id, as text, with the user's seat number; with no seat bound the
        // result is false.
        return mTentId != null && mTentId.equals(TentInfoManager.Companion.getInstance().getSeatNumber());
    }

    /**
     * Binds a seat (null clears it) and draws its picture.
     */
    public void bindSeat(TentSeatsInfoResp.TentSeat seat) {
        this.seat = seat;
        mTentId = seat == null ? null : String.valueOf(seat.tentId);
        // An empty seat, a seat with no occupant, unreadable JSON and missing files all end in a
        // null bitmap and the empty-tent drawable.
        Bitmap bitmap = seat == null ? null : drawLayers(seat.tentUser);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageResource(R.drawable.tent_empty);
        }
    }

    /**
     * Stacks the material pictures named in the occupant's saved widgets, or returns null when
     * there is no occupant or none of the pictures is on disk.
     */
    private Bitmap drawLayers(TentSeatsInfoResp.TentUserInfo user) {
        if (user == null || TextUtils.isEmpty(user.base)) {
            return null;
        }
        List<TentStylesBean> styles;
        try {
            // Malformed JSON makes Gson throw a RuntimeException, which is caught here; the
            // literal null parses to null, which is handled below.
            styles = new Gson().fromJson(user.base, new TentStylesTypeToken().getType());
        } catch (RuntimeException e) {
            return null;
        }
        if (styles == null) {
            return null;
        }
        // The outer loop over kinds fixes the stacking order whatever the JSON order is. Within a
        // kind, every matching entry is added in list order.
        String[] order = {WidgetEnum.TENTS.getType(), WidgetEnum.TABCLOTHS.getType(),
                WidgetEnum.PROPS.getType(), WidgetEnum.POSTURES.getType()};
        String dir = EMMaterialResourcesDownloadUnzipManager.Companion.getUnzipDir("tentMaterial");
        List<Bitmap> layers = new ArrayList<>();
        for (String type : order) {
            for (TentStylesBean bean : styles) {
                if (bean == null || TextUtils.isEmpty(bean.style) || !type.equals(bean.type)) {
                    continue;
                }
                String name = bean.style;
                if (WidgetEnum.POSTURES.getType().equals(type)) {
                    // Posture pictures exist per sex: style "sit" becomes "boy_sit" when sex is 1
                    // and "girl_sit" for any other value.
                    name = (user.sex == 1 ? "boy_" : "girl_") + name;
                }
                // The path is the unzip dir, then the type folder, then the name plus ".png", for
                // example postures/boy_sit.png. A missing or undecodable file only drops that
                // layer.
                File file = new File(dir + File.separator + type + File.separator + name + ".png");
                Bitmap layer = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
                if (layer != null) {
                    layers.add(layer);
                }
            }
        }
        if (layers.isEmpty()) {
            return null;
        }
        Bitmap first = layers.get(0);
        // The canvas takes the size of the first layer found, which is the tent whenever its file
        // exists.
        Bitmap result = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect bounds = new Rect(0, 0, result.getWidth(), result.getHeight());
        for (Bitmap layer : layers) {
            // With a null source rect, each whole layer is drawn into the full bounds, so layers
            // of other sizes are stretched to fit.
            canvas.drawBitmap(layer, null, bounds, null);
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mViewWidth > 0 && mViewHeight > 0) {
            setMeasuredDimension(mViewWidth, mViewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onClick(View v) {
        if (tentClickListener != null) {
            tentClickListener.onTentClick(this);
        }
    }
}
