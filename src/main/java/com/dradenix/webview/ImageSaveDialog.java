/*
 * Shows a dialog with one save button. Tapping it closes the dialog and starts a background
 * download of imageUrl on the IO thread, or shows a failure toast if no URL was set.
 */
package com.dradenix.webview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import app.util.SaveImageTask;
import app.util.ToastUtils;
import app.log.LogReporter;

public class ImageSaveDialog extends Dialog {
	public View saveButton;
	/**
	 * Set by the caller before the button is tapped; it is read only at tap time, so later changes
	 * still apply.
	 */
	public String imageUrl;

	public ImageSaveDialog(Context context) {
		super(context, R.style.ImageDialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image_dialog);
		saveButton = findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes and the start toast appears before the URL is checked, so an
				// empty URL shows both the start toast and the failure toast.
				dismiss();
				ToastUtils.showResourceToast(R.string
						.start_download);
				
				if (!TextUtils.isEmpty(imageUrl)) {
					LogReporter.debug("ImageUtils", "onBitmapLoaded:  down start "+imageUrl);
					final SaveImageTask saveImageTask = new SaveImageTask(ThreadPriority.BACKGROUND, imageUrl);
					saveImageTask.execute(ThreadType.IO_THREAD);
				} else {
					LogReporter.debug("ImageSaveDialog", "onBitmapLoaded:  empty");
					ToastUtils.showResourceToast(com.dradenix.tool.R.string.pic_save_fail);
				}
			}
		});
	}


}
