/*
 * Shows a swipeable full-screen preview of image items passed in by intent and lets the user tick
 * or untick each one within a selection limit. onCreate reads the extras, wires the complete
 * button and builds the inner pager adapter. The adapter inflates one page per item, loads its
 * bitmap with Glide and binds a check box that changes the item's selected flag directly in the
 * shared list. The count on the complete button is the number of items flagged selected plus
 * extraCount. Back, the back icon or a tap on the image return the whole list with RESULT_OK, and
 * the complete button returns it with RESULT_COMPLETE.
 */
package com.dradenix.multiselector.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dradenix.camera.R;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.multiselector.bean.ImageItem;
import com.dradenix.tool.DeviceTool;

import app.drawable.AlphaStateDrawable;
import app.log.LogReporter;
import app.util.EventPoster;
import app.util.MediaSaver;
import app.util.ResourceUtils;

import java.util.ArrayList;

public class ImagePreviewActivity extends FragmentActivity {

	/**
	 * Key under which the result intent carries the full item list, selected flags included.
	 */
	public static final String REQUEST_RESULT_EXTRA_DATA = "request_result_extra_data";
	/**
	 * Custom result code set by the complete button, distinct from the RESULT_OK that back
	 * navigation uses.
	 */
	public static final int RESULT_COMPLETE = 8;
	/** 当前图片在{@link #imageItems}中的位置(int) */
	public static final String EXTRA_IMAGE_POSITION = "extra_image_position";
	/** 所有图片(ArrayList<ImageItem>) */
	public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
	/** 若选中的图片数量超过限制数量的hint(int) */
	public static final String EXTRA_LIMIT = "extra_limit";
	/** 除已选图片列表外，另有若干已选图片数量 */
	public static final String EXTRA_EXTRA_COUNT_OF_LIMIT = "extra_extra_count_of_limit";
	/** 是否显示标题 */
	public static final String EXTRA_SHOW_TITLE = "extra_show_title";
	/** 是否将确认按钮展示 */
	public static final String EXTRA_SHOW_COMPLETE = "extra_show_complete";
	/**
	 * Shows loading from onCreate until the first bitmap arrives through the adapter's load
	 * listener.
	 */
	public MJMultipleStatusLayout statusLayout;
	public TextView completeView;
	public PreviewAdapter adapter;
	public ViewPager viewPager;
	public int position;
	public ArrayList<ImageItem> imageItems;
	/**
	 * Maximum number of selections, extraCount included; onCreate overwrites it from EXTRA_LIMIT
	 * with the same default of 3.
	 */
	public int limit = 3;
	public boolean showTitle = true;
	public boolean showComplete = false;
	public long resumeTime;

	/**
	 * Scans every item and collects those flagged selected, so the count is recomputed from the
	 * shared list on each call rather than tracked separately.
	 */
	public final ArrayList<ImageItem> getSelectedItems() {
		ArrayList<ImageItem> selectedItems = new ArrayList<>();
		for (ImageItem imageItem : imageItems) {
			if (imageItem.selected) {
				selectedItems.add(imageItem);
			}
		}
		return selectedItems;
	}

	//添加extraCount的变量，主要用于统计在ImagePreview界面之前，已经选择的Image
	public int extraCount;

	@Override
	public void onBackPressed() {
		// Returns the whole list, not only the selected items, so the caller must read each item's
		// selected flag.
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra(REQUEST_RESULT_EXTRA_DATA, imageItems);
		setResult(RESULT_OK, intent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The adapter is null if onCreate finished early because no items were passed.
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceTool.setLegacyStatusBar(getWindow());
		setContentView(R.layout.activity_image_preview);
		Intent intent = getIntent();
		// With no launch intent, the defaults of position 0, limit 3 and no extra count stay in
		// place.
		if (null != intent) {
			position = intent.getIntExtra(EXTRA_IMAGE_POSITION, 0);
			imageItems = intent.getParcelableArrayListExtra(EXTRA_IMAGE_ITEMS);
			limit = intent.getIntExtra(EXTRA_LIMIT, 3);
			extraCount = intent.getIntExtra(EXTRA_EXTRA_COUNT_OF_LIMIT, 0);
			showTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, true);
			showComplete = intent.getBooleanExtra(EXTRA_SHOW_COMPLETE, false);
			// Without an item list no page can be built, so the activity closes before any view
			// lookups.
			if (null == imageItems) {
				finish();
				return;
			}
		}
		statusLayout = findViewById(R.id.status_layout);
		completeView = findViewById(R.id.tv_complete);
		viewPager = findViewById(R.id.vp_viewpager);
		statusLayout.showLoading();
		//noinspection all
		completeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra(REQUEST_RESULT_EXTRA_DATA, imageItems);
				setResult(RESULT_COMPLETE, intent);
				overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
				finish();
			}
		});
		completeView.setVisibility(showComplete ? View.VISIBLE : View.GONE);
		// Example: two items selected plus extraCount 1 shows 完成(3) and enables the button; a
		// total of zero disables it.
		int selectCount = getSelectedItems().size() + extraCount;
		if (selectCount > 0) {
			completeView.setText("完成" + "(" + selectCount + ")");
			completeView.setEnabled(true);
		} else {
			completeView.setText("完成");
			completeView.setEnabled(false);
		}
		adapter = new PreviewAdapter(this);
		viewPager.setAdapter(adapter);
		// The pager opens on the index supplied as EXTRA_IMAGE_POSITION.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onPause() {
		super.onPause();
		long currentTime = System.currentTimeMillis();
		if (resumeTime > 0) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
	}

	public class PreviewAdapter extends PagerAdapter {

		public LayoutInflater inflater;
		public RequestListener<Bitmap> loadListener;

		public PreviewAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Whichever page's bitmap arrives first swaps the loading state for content; both
			// callbacks return false, so Glide still sets the image or error itself.
			loadListener = new RequestListener<Bitmap>() {

				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
					statusLayout.showContent();
					return false;
				}

			};
		}

		@Override
		public int getCount() {
			return imageItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with no parent and attached to the container below; the returned view is
			// the page key that isViewFromObject compares and destroyItem removes.
			View view = inflater.inflate(R.layout.activity_image_preview_viewpager, null);
			ImageItem imageItem = imageItems.get(position);
			ImageView imageView = view.findViewById(R.id.iv_imageview);
			// With the title hidden there is no check box, so selections cannot change on this
			// screen.
			if (!showTitle) {
				view.findViewById(R.id.image_preview_title_layout).setVisibility(View.GONE);
			} else {
				ImageView iv_back = view.findViewById(R.id.iv_back);
				CheckBox checkBox = view.findViewById(R.id.cb_check);
				iv_back.setImageDrawable(new AlphaStateDrawable(R.drawable.title_back_small));
				iv_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImagePreviewActivity.this.onBackPressed();
					}
				});
				checkBox.setChecked(imageItem.selected);
				// The item rides on the tag so that the listener updates the same object held in
				// imageItems.
				checkBox.setTag(imageItem);
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						CheckBox checkBox = (CheckBox) compoundButton;
						ImageItem item = (ImageItem) checkBox.getTag();
						// The flag is set before counting so the new choice is included, and it is
						// undone if it pushes the total over the limit. Example: with limit 3,
						// extraCount 1 and two items selected, ticking a third gives 4 > 3, so it
						// reverts to 3 and a hint is shown.
						item.selected = isChecked;
						int selectedCount = getSelectedItems().size() + extraCount;
						if (selectedCount > limit && isChecked) {
							item.selected = false;
							selectedCount--;
							String limitHint = DeviceTool.getStringById(R.string.select_limit, limit + "");
							EventPoster.buildTipText(limitHint, 0).show();
							// Unchecking fires this listener again with false, which recounts and
							// leaves the item unselected.
							checkBox.setChecked(false);
						}
						if (selectedCount > 0) {
							completeView.setText("完成" + "(" + selectedCount + ")");
							completeView.setEnabled(true);
						} else {
							completeView.setText("完成");
							completeView.setEnabled(false);
						}
					}
				});
			}
			RequestManager requestManager = Glide.with(ImagePreviewActivity.this);
			// Bitmaps decode as RGB_565 where possible, and items with isCamera 1 also skip
			// Glide's memory cache.
			RequestOptions option = RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565);
			if (imageItem.isCamera == 1) {
				option = option.skipMemoryCache(true);
			}
			// picture files are recognised by their extension
			String path = imageItem.path;
			int dotIndex;
			boolean isPicFile;
			// Takes the text from the last dot, lowercased, and looks it up in the pipe-separated
			// list; for "img/a.JPG" the part ".jpg" is found. No dot, or a dot only at index 0,
			// counts as no extension.
			if (!TextUtils.isEmpty(path) && (dotIndex = path.lastIndexOf(".")) > 0) {
				isPicFile = ".jpg|.gif|.png|.bmp|.jpeg|.webp|".contains(path.substring(dotIndex).toLowerCase());
			} else {
				isPicFile = false;
			}
			if (isPicFile) {
				RequestBuilder<Bitmap> builder = requestManager.asBitmap().apply(option).listener(loadListener);
				builder.load(MediaSaver.toUri(imageItem.path)).fitCenter().into(imageView);
			} else if (null == imageItem.uri) {
				RequestBuilder<Bitmap> builder = requestManager.asBitmap().apply(option).listener(loadListener);
				// resolve the content uri to its file path
				String realPath = null;
				Uri uri = Uri.parse(imageItem.path);
				try {
					Cursor cursor = ImagePreviewActivity.this.getContentResolver().query(uri, null, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							realPath = cursor.getString(cursor.getColumnIndex("_data"));
						}
						cursor.close();
					}
				} catch (Exception ex) {
					LogReporter.errorWithStack("getRealPath", ex);
				}
				// If the query finds no row or fails, realPath stays null and that null is what
				// Glide is asked to load.
				builder.load(realPath).fitCenter().into(imageView);
			} else {
				RequestBuilder<Bitmap> builder = requestManager.asBitmap().apply(option).listener(loadListener);
				builder.load(imageItem.uri).fitCenter().into(imageView);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are throttled through ResourceUtils before leaving the preview the same
					// way as the back key.
					if (!ResourceUtils.isClickAllowed()) {
						return;
					}
					ImagePreviewActivity.this.onBackPressed();
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}
