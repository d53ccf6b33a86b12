/*
 * Loads images into ImageViews with Glide, either from a URL with a placeholder resource or from a
 * local drawable resource. Glide.with(iv) ties each request to the lifecycle of the view's host.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dradenix.tool.AppDelegate;

public class ImageLoader {
    static {
        AppDelegate.getAppContext();
    }

    public static void loadImageUrl(ImageView iv, String url,int res) {
        // An empty or null URL returns before any request, so the view keeps whatever it showed
        // and the placeholder is not applied.
        if (TextUtils.isEmpty(url)) return;
        //加载图片
            RequestBuilder<Drawable> request = Glide.with(iv).asDrawable();
            request = request.load(url);

        request.placeholder(res).into(iv);

    }

    //加载本地图片
    public static void loadImageRes(ImageView iv, int res) {

        RequestBuilder<Drawable> request = Glide.with(iv).asDrawable();
        request.load(Integer.valueOf(res)).into(iv);

    }
}
