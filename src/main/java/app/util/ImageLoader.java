package app.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dradenix.tool.AppDelegate;

public class ImageLoader {
    static {
        AppDelegate.getAppContext();
    }

    /**
     * Does nothing for an empty url; the resource argument is passed to the request chain.
     */
    public static void loadImageUrl(ImageView iv, String url,int res) {
        if (TextUtils.isEmpty(url)) return;
        //加载图片
            g.e.a.e request = g.e.a.b.g(iv).h();
            request.L = url;


        request.O = true;

        ((g.e.a.e) request.j(res)).x(iv);

    }

    //加载本地图片
    public static void loadImageRes(ImageView iv, int res) {

        g.e.a.e request = g.e.a.b.g(iv).h();
        request.A(Integer.valueOf(res)).x(iv);

    }
}
