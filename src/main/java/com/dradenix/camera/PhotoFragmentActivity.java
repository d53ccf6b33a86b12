/*
 * Acts as an invisible relay between a caller and PhotoActivity. The static takePhoto overloads
 * pack gallery options, crop options, a title and optional flags into an Intent and start this
 * activity for a result. On a fresh start, onCreate reads those extras, fills in defaults where
 * options are missing, and at once starts PhotoActivity with request code 555, copying every
 * setting across. When that result arrives, onActivityResult either returns it to the caller
 * through setResult or, for callers tagged as the main tab or a widget, opens an edit screen with
 * the chosen images itself, and then finishes.
 */
package com.dradenix.camera;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dradenix.camera.model.CropOptions;
import com.dradenix.camera.model.GalleryOptions;
import com.dradenix.camera.model.Image;
import com.dradenix.tool.DeviceTool;

import java.util.ArrayList;

public class PhotoFragmentActivity extends FragmentActivity {
	public static String EXTRA_DATA_FROM = "extra_data_from";
	public static String EXTRA_DATA_LIMIT = "extra_data_limit";
	public static final String EXTRA_DATA_SOURCE = "EXTRA_DATA_SOURCE";
	/**
	 * Set in onCreate on a fresh start only, from the launch Intent or from defaults, and then
	 * forwarded to PhotoActivity.
	 */
	public GalleryOptions galleryOptions;
	public CropOptions cropOptions;
	/**
	 * Routing tag read from EXTRA_DATA_FROM. onActivityResult compares it with
	 * "TabNewLiveViewFragment" and "AppWidget" to choose between forwarding the images and
	 * returning them.
	 */
	public String dataFrom;
	public String title;
	public int source;
	/**
	 * Limit from EXTRA_DATA_LIMIT, used only when default options are built: there 0 becomes 3.
	 */
	public int limit;
	public boolean canTakeGif;
	public boolean fromArticlePublishDialog;
	public boolean fromLiveHome;

	/**
	 * No source extra is written here, so onCreate reads the source as -1.
	 */
	public static void takePhoto(Activity activity, String title,  GalleryOptions options, CropOptions cropOptions, int requestCode) {
		Intent intent = new Intent(activity, PhotoFragmentActivity.class);
		intent.putExtra("extra_data_gallery_options", options);
		intent.putExtra("extra_data_crop_options", cropOptions);
		intent.putExtra("extra_data_title", title);

		// A caller whose activity class has the simple name MainActivity is tagged so that
		// onActivityResult opens the editor itself. Such a caller gets no image data back.
		if ("MainActivity".equals(activity.getClass().getSimpleName())) {
			intent.putExtra(EXTRA_DATA_FROM, "TabNewLiveViewFragment");
		}

		activity.startActivityForResult(intent, requestCode);
	}

	public static void takePhoto(Fragment fragment, String title, GalleryOptions options, CropOptions cropOptions, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), PhotoFragmentActivity.class);
		intent.putExtra("extra_data_gallery_options", options);
		intent.putExtra("extra_data_crop_options", cropOptions);
		intent.putExtra("extra_data_title", title);

		if ("MainActivity".equals(fragment.getActivity().getClass().getSimpleName())) {
			intent.putExtra(EXTRA_DATA_FROM, "TabNewLiveViewFragment");
		}
		// The three-argument fragment call sends the result to this fragment's own
		// onActivityResult.
		fragment.startActivityForResult(intent, requestCode, null);
	}

	public static void takePhoto(Fragment fragment, String title, GalleryOptions options, CropOptions cropOptions, int requestCode,
			int source) {
		Intent intent = new Intent(fragment.getActivity(), PhotoFragmentActivity.class);
		intent.putExtra("extra_data_gallery_options", options);
		intent.putExtra("extra_data_crop_options", cropOptions);
		intent.putExtra("extra_data_title", title);
		intent.putExtra("extra_data_source", source);
		if ("MainActivity".equals(fragment.getActivity().getClass().getSimpleName())) {
			intent.putExtra(EXTRA_DATA_FROM, "TabNewLiveViewFragment");
		}
		fragment.startActivityForResult(intent, requestCode, null);
	}

	public static void takePhoto(Fragment fragment, String title, GalleryOptions options, CropOptions cropOptions, int requestCode,
			int source, boolean canTakeGif) {
		Intent intent = new Intent(fragment.getActivity(), PhotoFragmentActivity.class);
		intent.putExtra("extra_data_gallery_options", options);
		intent.putExtra("extra_data_crop_options", cropOptions);
		intent.putExtra("extra_data_title", title);
		intent.putExtra("extra_data_source", source);
		intent.putExtra("extra_data_can_take_gif", canTakeGif);
		if ("MainActivity".equals(fragment.getActivity().getClass().getSimpleName())) {
			intent.putExtra(EXTRA_DATA_FROM, "TabNewLiveViewFragment");
		}
		fragment.startActivityForResult(intent, requestCode, null);
	}

	/**
	 * The fullest overload. It also passes two booleans that onCreate copies to PhotoActivity, and
	 * isFromLiveHome further adds "extra_data_from" = 2 there.
	 */
	public static void takePhoto(Fragment fragment, String title, GalleryOptions options, CropOptions cropOptions, int requestCode,
			int source, boolean canTakeGif, boolean fromArticlePublishDialog, boolean isFromLiveHome) {
		Intent intent = new Intent(fragment.getActivity(), PhotoFragmentActivity.class);

		intent.putExtra("extra_data_gallery_options", options);
		intent.putExtra("extra_data_crop_options", cropOptions);
		intent.putExtra("extra_data_title", title);
		intent.putExtra("extra_data_source", source);
		intent.putExtra("extra_data_can_take_gif", canTakeGif);
		intent.putExtra("extra_data_from_article_publish_dialog", fromArticlePublishDialog);
		intent.putExtra("extra_data_is_from_live_home", isFromLiveHome);
		if ("MainActivity".equals(fragment.getActivity().getClass().getSimpleName())) {
			intent.putExtra(EXTRA_DATA_FROM, "TabNewLiveViewFragment");
		}
		fragment.startActivityForResult(intent, requestCode, null);
	}

	/**
	 * The platform-fragment overloads never set EXTRA_DATA_FROM or a source. Their result
	 * therefore always comes back through setResult, and the source is -1.
	 */
	public static void takePhoto(android.app.Fragment fragment, String title, GalleryOptions options, CropOptions cropOptions, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), PhotoFragmentActivity.class);
		intent.putExtra("extra_data_gallery_options", options);
		intent.putExtra("extra_data_crop_options", cropOptions);
		intent.putExtra("extra_data_title", title);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void takePhoto(android.app.Fragment fragment, String title, GalleryOptions options, CropOptions cropOptions, int requestCode,
			boolean canTakeGif) {
		Intent intent = new Intent(fragment.getActivity(), PhotoFragmentActivity.class);
		intent.putExtra("extra_data_gallery_options", options);
		intent.putExtra("extra_data_crop_options", cropOptions);
		intent.putExtra("extra_data_title", title);
		intent.putExtra("extra_data_can_take_gif", canTakeGif);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Only request 555, the code onCreate uses for PhotoActivity, is handled. finish runs for any
	 * request code, so this activity never stays open after a result.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 555) {

			// For tagged callers the images go straight to an editor. If PhotoActivity was
			// cancelled or sent no data, nothing is started and no result is set, which leaves the
			// default cancelled result.
			if ("TabNewLiveViewFragment".equals(dataFrom) || "AppWidget".equals(dataFrom)) {
				if (resultCode == RESULT_OK && data != null) {
					boolean isArticle = data.getBooleanExtra("extra_data_is_article", false);
					ArrayList<Image> imageList = data.getParcelableArrayListExtra("result_extra_data");
					Intent intent = new Intent();
					// The extra_data_is_article flag from PhotoActivity picks the article editor;
					// otherwise the label editor gets the same image list, with source 0.
					if (isArticle) {
						intent.setComponent(new ComponentName(this, "com.dradenix.article.ui.ArticleEditActivity"));
					} else {
						intent.setComponent(new ComponentName(this, "com.dradenix.newliveview.camera.activity.EditLableActivity"));
					}
					intent.putParcelableArrayListExtra("extra_data_image", imageList);
					intent.putExtra("extra_data_source", 0);
					startActivity(intent);
				}
			} else {
				setResult(resultCode, data);
			}

		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo);

		// Only a fresh start launches PhotoActivity. After recreation only the routing tag and the
		// limit are restored, and the other fields keep their defaults.
		if (null == savedInstanceState) {
			Intent extras = getIntent();
			// Defaults with no Intent are a single pick with limit 1. The 300x400 output passes
			// the output check below and sets needCrop true, while the zero aspect check does not.
			if (extras == null) {
				galleryOptions = new GalleryOptions();
				galleryOptions.setSingle(true);
				galleryOptions.setLimit(1);
				galleryOptions.useGallery(false);

				if (galleryOptions.getSingle()) {
					galleryOptions.setLimit(1);
				}

				cropOptions = new CropOptions();
				cropOptions.setAspectX(0);
				cropOptions.setAspectY(0);
				cropOptions.setOutputX(300);
				cropOptions.setOutputY(400);

				if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
					cropOptions.setNeedCrop(true);
				}

				if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
					cropOptions.setNeedCrop(true);
				}

			} else {
				title = extras.getStringExtra("extra_data_title");
				if (TextUtils.isEmpty(title)) {
					title = DeviceTool.getResString(R.string.please_select);
				}
				dataFrom = getIntent().getStringExtra(EXTRA_DATA_FROM);

				limit = getIntent().getIntExtra(EXTRA_DATA_LIMIT, 0);
				// -1 marks a missing source, since several takePhoto overloads never write one.
				source = extras.getIntExtra("extra_data_source", -1);
				galleryOptions = extras.getParcelableExtra("extra_data_gallery_options");
				cropOptions = extras.getParcelableExtra("extra_data_crop_options");

				canTakeGif = extras.getBooleanExtra("extra_data_can_take_gif", false);
				fromArticlePublishDialog = extras.getBooleanExtra("extra_data_from_article_publish_dialog", false);
				fromLiveHome = extras.getBooleanExtra("extra_data_is_from_live_home", false);

				// If either options object is missing, both are replaced. This builds a
				// multi-select with limit 3 when no limit came in; with every crop size 0, neither
				// check fires and needCrop stays false.
				if (null == galleryOptions || null == cropOptions) {

					galleryOptions = new GalleryOptions();
					galleryOptions.setSingle(false);
					galleryOptions.setLimit(limit == 0 ? 3 : limit);
					galleryOptions.useGallery(false);

					if (galleryOptions.getSingle()) {
						galleryOptions.setLimit(1);
					}

					cropOptions = new CropOptions();
					cropOptions.setAspectX(0);
					cropOptions.setAspectY(0);
					cropOptions.setOutputX(0);
					cropOptions.setOutputY(0);

					if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
						cropOptions.setNeedCrop(true);
					}

					if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
						cropOptions.setNeedCrop(true);
					}

				}
			}

			// Settings are forwarded under the same keys that takePhoto writes.
			Intent intent = new Intent(this, PhotoActivity.class);
			intent.putExtra("extra_data_gallery_options", galleryOptions);
			intent.putExtra("extra_data_crop_options", cropOptions);
			intent.putExtra("extra_data_title", title);
			intent.putExtra("extra_data_source", source);
			intent.putExtra("extra_data_can_take_gif", canTakeGif);
			intent.putExtra("extra_data_from_article_publish_dialog", fromArticlePublishDialog);
			intent.putExtra("extra_data_is_from_live_home", fromLiveHome);

			if (fromLiveHome) {
				intent.putExtra("extra_data_from", 2);
			}

			// 555 must match the code that onActivityResult checks.
			startActivityForResult(intent, 555);

		} else {
			dataFrom = savedInstanceState.getString(EXTRA_DATA_FROM);
			limit = savedInstanceState.getInt(EXTRA_DATA_LIMIT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keeps the routing tag across recreation so onActivityResult can still tell which path to
		// take.
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_DATA_FROM, dataFrom);
		outState.putInt(EXTRA_DATA_LIMIT, limit);

	}

}
