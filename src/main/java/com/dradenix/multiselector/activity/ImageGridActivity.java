/*
 * Image picker screen that loads device image folders through ImageFolderLoader, shows them in a
 * grid and returns the user's selection. onCreate starts the load and reads the limit, mode,
 * article flag and any earlier selection from the intent. onImagesLoaded syncs selected flags on
 * folder 0 and hands the grid both folder 0's list and the current folder's list. The grid adapter
 * changes the selection through onSelected and onCancel, and returning from preview merges the
 * preview's choices. Confirming returns RESULT_OK with selectedImages.
 */
package com.dradenix.multiselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.base.MJActivity;
import com.dradenix.camera.R;
import com.dradenix.multiselector.bean.ImageFolder;
import com.dradenix.multiselector.bean.ImageItem;

import app.media.ImageFolderLoader;
import app.imagegrid.adapter.FolderListAdapter;
import app.imagegrid.adapter.ImageGridAdapter;
import app.imagegrid.listener.GridActivityHolder;
import app.imagegrid.listener.GridScrollListener;
import app.folder.popup.FolderPopupWindow;
import app.util.EventPoster;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.drawable.AlphaStateDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库展示activity
 */
public class ImageGridActivity extends MJActivity implements ImageFolderLoader.ImagesLoadedCallback,
		ImageGridAdapter.SelectionListener, View.OnClickListener {
	/**
	 * onActivityResult merges preview results only when they come back with this request code.
	 */
	public static final int REQUEST_CODE = 100;
	/**
	 * 选中的列表集合
	 */
	public static final String INTENT_EXTRA_SELECTEDS = "intent_extra_selecteds";
	/**
	 * 限定的最多的图片张数
	 */
	public static final String INTENT_EXTRA_LIMIT = "intent_extra_limit";
	public static final String INTENT_EXTRA_IS_FROM_ARTICLE = "intent_extra_is_from_article";
	/**
	 * 选择图片模式 0：单选 、1：多选
	 */
	public static final String INTENT_EXTRA_FROM = "intent_extra_from";
	/**
	 * 返回集合
	 */
	public static final String REQUEST_RESULT_EXTRA_DATA = "request_result_extra_data";

	public ImageView backButton; //返回按钮
	public TextView nextButton; //下一步文字按钮
	public TextView numView; //带 / 的已选数字
	public View titleLayout; //标题文字部分，文字+箭头
	public TextView titleView; //标题文字 title
	public GridView gridView; //展示图片的gridview
	public ImageGridAdapter imageAdapter;  //图片的适配器
	public ImageFolderLoader presenter;    //图片数据加载者
	public FolderListAdapter folderAdapter; //文件夹列表的adapter
	public FolderPopupWindow folderPopup;  //文件夹弹框

	/**
	 * limit最多选择图片的个数|
	 * from 选择图片模式  0：单选 、1：多选
	 */
	public int limit = 3;
	public int from;
	/**
	 * 判断当前是否是来自文章编辑模式
	 */
	public boolean isFromArticle;

	public int requestCount = 0;
	public boolean loading = false;
	public int currentFolderIndex = 0; //当前展示图片的文件夹位置
	public List<ImageFolder> folders = new ArrayList<>(); //所有图片文件夹数据list
	/**
	 * The same list is passed to the grid adapter and is returned as the result. Membership is
	 * tested with contains, so items are compared by equals.
	 */
	public ArrayList<ImageItem> selectedImages = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		//初始化控件
		backButton = findViewById(R.id.iv_back);
		nextButton = findViewById(R.id.tv_next);
		numView = findViewById(R.id.tv_num);
		titleLayout = findViewById(R.id.ll_title);
		titleView = findViewById(R.id.tv_title);
		gridView = findViewById(R.id.gridview);
		// 初始化适配器
		imageAdapter = new ImageGridAdapter(ImageGridActivity.this, this);
		folderAdapter = new FolderListAdapter(this, null);
		// 配置GridView适配器
		gridView.setAdapter(imageAdapter);
		backButton.setImageDrawable(new AlphaStateDrawable(R.drawable.activity_imagegrid_back));
		titleView.setTextColor(EventPoster.buildTintStateList(0xFF1A1A1A));
		//添加监听
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		numView.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		gridView.setOnScrollListener(new GridScrollListener(this));
		// 开始加载数据
		presenter = new ImageFolderLoader(ImageGridActivity.this, this);
		// The post-increment requests page 0 first and leaves requestCount at 1 for the next page.
		// loading stays true until onImagesLoaded clears it.
		presenter.loadPage(requestCount++);
		loading = true;
		//intent参数收集
		Intent intent = getIntent();
		if (null != intent) {
			limit = intent.getIntExtra(INTENT_EXTRA_LIMIT, 3);
			from = intent.getIntExtra(INTENT_EXTRA_FROM, 0);
			isFromArticle = intent.getBooleanExtra(INTENT_EXTRA_IS_FROM_ARTICLE, false);
			imageAdapter.selectLimit = limit;
			imageAdapter.selectMode = from;
			imageAdapter.isArticleMode = isFromArticle;
			//之前页面传进来的选中的图片集合，这里用于在相册中显示已选中状态等
			selectedImages = intent.getParcelableArrayListExtra(INTENT_EXTRA_SELECTEDS);
			if (selectedImages == null) {
				selectedImages = new ArrayList<ImageItem>();
			}
		}
	}

	@Override
	public boolean needTransparentStatusBar() {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		System.currentTimeMillis();
		if (resumeTime >= 0) {
		}
	}

	public long resumeTime;

	@Override
	public void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
	}

	/**
	 * 加载数据
	 *
	 */
	@Override
	public void onImagesLoaded(List<ImageFolder> folders) {
		// An empty result clears the grid by passing nulls. Otherwise folder 0's items get their
		// selected flag set from selectedImages before the grid is updated.
		this.folders = folders;
		if (folders.size() == 0) {
			imageAdapter.updateData(null, null, null);
		} else {
			//选中当前已经选择的图片列表
			for (ImageItem item : this.folders.get(0).images) {
				item.selected = selectedImages.contains(item);
			}
			ArrayList<ImageItem> allImages = this.folders.get(0).images;
			// If currentFolderIndex points past the new list, e.g. index 3 with 2 folders, the
			// grid keeps its old data while the count still refreshes.
			if (currentFolderIndex >= 0 && this.folders.size() > currentFolderIndex) {
				ArrayList<ImageItem> subImages = this.folders.get(currentFolderIndex).images;
				imageAdapter.updateData(allImages, subImages, selectedImages);
			}
			updateSelectedCount();
		}
		// A non-empty list is handed over by reference. An empty result clears the adapter's
		// existing list instead.
		if (folders.size() > 0) {
			folderAdapter.folders = folders;
		} else {
			folderAdapter.folders.clear();
		}
		folderAdapter.notifyDataSetChanged();
		loading = false;
	}

	/**
	 * 图片选中时的回调处理
	 *
	 */
	@Override
	public int onSelected(ImageItem image) {
		// At the limit the image is refused and the size is returned unchanged, e.g. limit 3 with
		// 3 selected returns 3 without adding.
		if (selectedImages.size() >= limit) {
			return selectedImages.size();
		}
		selectedImages.add(image);
		updateSelectedCount();
		return selectedImages.size();
	}

	@Override
	public int onCancel(ImageItem image) {
		// Removal uses equals. An image not in the list leaves the selection and the count as they
		// were.
		selectedImages.remove(image);
		updateSelectedCount();
		return selectedImages.size();
	}

	@Override
	public void onClick(View view) {
		// Clicks that ResourceUtils rejects are ignored entirely.
		if (!ResourceUtils.isClickAllowed()) {
			return;
		}
		int id = view.getId();
		// Both the next button and the count confirm the selection, but an empty selection only
		// shows a toast and stays on this screen.
		if (id == R.id.tv_next || id == R.id.tv_num) {
			if (null == selectedImages || selectedImages.isEmpty()) {
				ToastUtils.showResourceToast(R.string.at_last_one_picture);
				return;
			}
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra(REQUEST_RESULT_EXTRA_DATA, selectedImages);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.ll_title) {
			if (folders == null) {
				return;
			}
			// A new popup and listener are built on each title click and bound to the shared
			// folderAdapter, which is refreshed with the current folders first.
			folderPopup = new FolderPopupWindow(this, folderAdapter);
			folderPopup.listener = new GridActivityHolder(this);
			if (folders != null && folders.size() > 0) {
				folderAdapter.folders = folders;
			} else {
				folderAdapter.folders.clear();
			}
			folderAdapter.notifyDataSetChanged();
			if (folderPopup.isShowing()) {
				folderPopup.dismiss();
			} else {
				folderPopup.showAsDropDown(findViewById(R.id.title_layout), 0, 0);
				int index = folderAdapter.selectedIndex;
				// Scrolls so that the row above the selected folder comes first, e.g. selected 4
				// gives setSelection(3), while 0 stays 0.
				index = index == 0 ? index : index - 1;
				folderPopup.listView.setSelection(index);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (imageAdapter != null) {
			// Redraws the grid cells after a configuration change such as rotation.
			imageAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing is merged until folders, the adapter and the selection all exist.
		if (folders == null
				|| folders.isEmpty()
				|| imageAdapter == null
				|| selectedImages == null) {
			return;
		}
		//处理大图预览返回时的情况
		if (requestCode == REQUEST_CODE && data != null) {
			ArrayList<ImageItem> images = data.getParcelableArrayListExtra(REQUEST_RESULT_EXTRA_DATA);
			if (images != null && !images.isEmpty()) {
				for (ImageItem imageItem : images) {
					if (imageItem == null) {
						continue;
					}
					// Items marked selected in the preview are added once. Unselected ones are
					// removed, and null entries are skipped. The limit is not checked during this
					// merge.
					if (imageItem.selected) {
						if (selectedImages.contains(imageItem)) {
							continue;
						}
						selectedImages.add(imageItem);
					} else {
						if (selectedImages.contains(imageItem)) {
							selectedImages.remove(imageItem);
						}
					}
				}
				if (null != folders.get(0)) {
					// Only folder 0's items get their flags re-synced from the merged selection.
					for (ImageItem imageItem : folders.get(0).images) {
						if (imageItem == null) {
							continue;
						}
						imageItem.selected = selectedImages.contains(imageItem);
					}
				}
				updateSelectedCount();
				ArrayList<ImageItem> allImages = null;
				if (folders.get(0) != null) {
					allImages = folders.get(0).images;
				}
				ArrayList<ImageItem> subImages = null;
				if (currentFolderIndex >= 0 && currentFolderIndex < folders.size()) {
					if (null != folders.get(currentFolderIndex))
						subImages = folders.get(currentFolderIndex).images;
				}
				// The grid is refreshed only when both lists are available.
				if (allImages != null && subImages != null) {
					imageAdapter.updateData(allImages, subImages, selectedImages);
				}
				// RESULT_COMPLETE from preview finishes with the merged selection, just like the
				// next button, including the toast when the selection is empty.
				if (resultCode == ImagePreviewActivity.RESULT_COMPLETE) {
					if (selectedImages == null || selectedImages.isEmpty()) {
						ToastUtils.showResourceToast(R.string.at_last_one_picture);
					} else {
						Intent intent = new Intent();
						intent.putParcelableArrayListExtra(REQUEST_RESULT_EXTRA_DATA, selectedImages);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		}
	}

	public final void updateSelectedCount() {
		int sum = selectedImages.size();
		if (sum > 0) {
			numView.setVisibility(View.VISIBLE);
			// Shows the count as "selected/limit", e.g. 2 of 3 gives "2/3". A count of 0 hides the
			// view.
			numView.setText(sum + "/" + limit);
			// The count can exceed the limit after a preview merge or with a large incoming list.
			// A toast naming the limit is shown, but the list is kept as is.
			if (sum > limit) {
				ToastUtils.showToast(getString(R.string.select_limit, String.valueOf(limit)), Toast.LENGTH_SHORT);
			}
		} else {
			numView.setVisibility(View.GONE);
		}
	}
}
