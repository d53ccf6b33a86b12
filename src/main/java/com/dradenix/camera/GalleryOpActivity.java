/*
 * Shows a gallery image full screen so the user can confirm or cancel it before it is cropped. A
 * caller launches it through start, which packs the image as a parcelable extra and the params as
 * a serializable extra. onCreate reads those extras back, loads the image into the scale view and
 * may show a tip. Confirming runs a crop task on an IO thread behind a loading dialog. While the
 * stored agreement flag is unset, an agreement dialog is shown first, and its button and link
 * share one holder wrapping the confirm action. Cancelling sets a cancel result and finishes.
 */
package com.dradenix.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradenix.base.MJActivity;
import com.dradenix.camera.model.Image;
import com.dradenix.camera.model.Param;
import com.dradenix.camera.view.ScaleView;
import com.dradenix.dialog.MJDialog;
import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import g.a.u.agreement.AgreementCallback;
import g.a.u.agreement.AgreementConfirmListener;
import g.a.u.agreement.AgreementHolder;
import g.a.u.agreement.AgreementSpan;
import app.dialog.type.BasicDialogType;
import app.dialog.type.LoadingDialog;

import camera.theme.CropResultTask;

import java.io.Serializable;
import java.util.List;

public class GalleryOpActivity extends MJActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 2324;

    public ScaleView scaleView;
    public Image image;
    /**
     * Built lazily on the first confirm and reused on later confirms.
     */
    public MJDialog progressDialog;

    /**
     * Stays null when no params extra was sent.
     */
    public Param param;

    /**
     * The extra keys must match the ones onCreate reads, and the outcome reaches the caller's
     * onActivityResult under reqCode.
     */
    public static void start(Activity context, Image image, int reqCode, Param param) {
        Intent intent = new Intent(context, GalleryOpActivity.class);
        intent.putExtra("result_extra_data", image);
        intent.putExtra("params", param);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate and setContentView, so the window is
        // configured before any content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_op);

        Intent intent = getIntent();
        // Without an image there is nothing to show, so the activity closes without setting a
        // result.
        if (intent == null || intent.getParcelableExtra("result_extra_data") == null
                || intent.getParcelableExtra("result_extra_data") == null) {
            finish();
            return;
        }
        image = intent.getParcelableExtra("result_extra_data");

        scaleView = findViewById(R.id.img);
        scaleView.setImage(image.originalUri);

        findViewById(R.id.action_cancel).setOnClickListener(this);
        findViewById(R.id.action_confirm).setOnClickListener(this);

        Serializable serializable = intent.getSerializableExtra("params");

        if (serializable != null) {
            param = (Param) serializable;
            List<String> list = param.photograph;
            if (list != null && !list.isEmpty()) {
                TextView textView = findViewById(R.id.tips);
                // The tip is picked by the current time in milliseconds modulo the list size, so
                // the index is always in range; for example, with 3 tips and a time ending in
                // 1234, 1234 % 3 = 1 picks the second tip.
                textView.setText(list.get((int)(System.currentTimeMillis() % list.size())));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.action_confirm == v.getId()) {
            //评论区协议
            class ConfirmAction implements AgreementCallback {
                public void onAgreed() {
                    Intent intent = new Intent();
                    // The dialog can be dismissed with back but not by touching outside it.
                    if (progressDialog == null) {
                        LoadingDialog.LoadingParams loadingBuilder = new LoadingDialog.LoadingParams(GalleryOpActivity.this);
                        loadingBuilder.message = "图片处理中...";
                        loadingBuilder.cancelable = true;
                        loadingBuilder.canceledOnTouchOutside = false;
                        progressDialog = loadingBuilder.build();
                    }

                    progressDialog.show();

                    // The crop runs off the main thread and receives this activity and the result
                    // intent, while the loading dialog stays shown.
                    new CropResultTask(GalleryOpActivity.this, ThreadPriority.BACKGROUND, intent).execute(ThreadType.IO_THREAD);
                }
            }
            // One holder is shared by the positive button and the clickable span, so both paths
            // reach the same confirm action.
            AgreementHolder holder = new AgreementHolder(new ConfirmAction());
            ProcessPrefer prefer = new ProcessPrefer();
            // The flag defaults to false, so the agreement dialog appears until the preference
            // holds true.
            if (!prefer.getBoolean(ProcessPrefer.KeyConstant.FIRST_COMMENT_USER_AGREEMENT, false)) {
                BasicDialogType.DialogBuilder dialogBuilder = new BasicDialogType.DialogBuilder(this)
                        .setNegativeText(com.dradenix.mjcore.R.string.security_dialog_disagree);
                dialogBuilder.setPositiveText(com.dradenix.mjcore.R.string.security_dialog_agree);
                dialogBuilder.positiveListener = new AgreementConfirmListener(holder, prefer);
                dialogBuilder.setTitle(com.dradenix.mjcore.R.string.dialog_agreement_comment_title);
                int linkColor = DeviceTool.getColor(com.dradenix.mjcore.R.color.mj_dialog_btn_color_selector);
                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append(DeviceTool.getString(com.dradenix.mjcore.R.string.dialog_agreement_comment_prefix));
                // Records where the regulation name starts so the span covers only the name. The
                // flag value 17 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the suffix appended
                // afterward is not included in the span.
                int start = content.length();
                content.append(DeviceTool.getString(com.dradenix.mjcore.R.string.dialog_agreement_comment_regulation_name));
                // the regulation name is the clickable part of the text
                content.setSpan(new AgreementSpan(holder, linkColor, false, this), start, content.length(), 17);
                content.append(DeviceTool.getString(com.dradenix.mjcore.R.string.dialog_agreement_comment_sufix));
                dialogBuilder.message = content;
                dialogBuilder.show();
            } else {
                ((ConfirmAction) holder.callback).onAgreed();
            }

        } else if (R.id.action_cancel == v.getId()) {
            // Signals the caller that no image was confirmed.
            setResult(PhotoCameraImpl.RESULT_CANCEL);
            finish();
        }
    }
}
