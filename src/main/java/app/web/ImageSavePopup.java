package app.web;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dradenix.webview.ImageSaveDialog;

public class ImageSavePopup {
    public final Context context;
    public final ImageSaveDialog dialog;

    public ImageSavePopup(FragmentActivity activity) {
        this.context = activity.getApplicationContext();
        this.dialog = new ImageSaveDialog(activity);
    }

}
