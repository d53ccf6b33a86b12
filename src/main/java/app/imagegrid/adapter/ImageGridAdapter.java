/*
 * Shows images in a grid where each cell can be previewed or picked, with a number badge giving
 * its pick order. The host supplies three lists through updateData: all images, the images shown
 * and the images already picked. Picks and unpicks are reported through SelectionListener, and the
 * return value of onSelected is compared against the limit. Depending on selectMode, a pick or
 * preview is first checked by file size or by EXIF location and time. When the number picked
 * equals selectLimit, unpicked cells are shaded and lose their check box, and image taps only show
 * a limit message.
 */
package app.imagegrid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dradenix.camera.R;
import com.dradenix.multiselector.activity.ImagePreviewActivity;
import com.dradenix.multiselector.bean.ImageItem;
import com.dradenix.theme.AppThemeManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import app.util.text.TextFormatter;
import app.media.ImageCondition;
import app.util.EventPoster;
import app.util.MediaSaver;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.log.LogReporter;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * 图片九宫格展示适配器
 */
public class ImageGridAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * When true, images whose badge number is within the initially picked count cannot be
     * unpicked; see the check box handler.
     */
    public boolean isArticleMode;
    public ArrayList<ImageItem> allImages = new ArrayList<>();
    public ArrayList<ImageItem> images = new ArrayList<>();
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public int selectLimit;
    /**
     * Set only by updateData, from the size of the picked list passed in; article mode treats it
     * as the count of locked picks.
     */
    public int selectedCount = 0;
    /**
     * A value of 1 runs the file size check and 2 runs the EXIF check before a pick or preview;
     * other values skip both checks.
     */
    public int selectMode;
    public SelectionListener listener;

    public ImageGridAdapter(Activity activity, SelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public ImageItem getImageItem(int index) {
        return images.get(index);
    }

    /**
     * 更新数据源
     */
    public void updateData(ArrayList<ImageItem> allImages, ArrayList<ImageItem> images, ArrayList<ImageItem> selectedImages) {
        this.allImages = allImages;
        this.images = images;
        this.selectedImages = selectedImages;
        // A null picked list keeps the previous selectedCount, while the field itself becomes
        // null.
        if (selectedImages != null) {
            this.selectedCount = selectedImages.size();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the count guards against a null list; getItem and getView index it directly.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        final ImageItem item = images.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_image_list_item, null, false);
            holder = new ImageViewHolder();
            holder.image = convertView.findViewById(R.id.iv_imageview);
            holder.shade = convertView.findViewById(R.id.shade);
            holder.checkLayout = convertView.findViewById(R.id.fl_check_layout);
            holder.checkText = convertView.findViewById(R.id.tv_check);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // The cell's current position is kept on the image view and read back by the click
        // handler.
        holder.image.setTag(position);
        //浏览大图
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ResourceUtils.isClickAllowed()) {
                    return;
                }
                // Once the limit is reached, even previewing is blocked and a limit message is
                // shown instead.
                if (selectedImages != null && selectedImages.size() == selectLimit) {
                    ToastUtils.showToast(DeviceTool.getFormattedString(R.string.select_limit, String.valueOf(selectLimit)), Toast.LENGTH_SHORT);
                    return;
                }
                int targetIndex = (Integer) v.getTag();
                if (selectMode == 1) {
                    ImageItem item = getImageItem(targetIndex);
                    if (checkImageSize(ImageGridAdapter.this, v, item)) {
                        return;
                    }
                }
                if (selectMode == 2) {
                    ImageItem item = getImageItem(targetIndex);
                    ImageCondition condition = readPhotoInfo(ImageGridAdapter.this, item.path);
                    if (!ImageCondition.isValid(condition)) {
                        v.getContext();
                        EventPoster.buildTipText(ImageCondition.getMessage(condition), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The preview receives at most 21 images centred on the tapped one.
                ArrayList<ImageItem> list = getPreviewItems(images, targetIndex);
                Intent intent = new Intent(activity, ImagePreviewActivity.class);
                Bundle bundle = new Bundle(5);
                // This is the tapped image's index inside the preview list. It equals the position
                // until ten images precede it, and is 10 from then on: position 3 gives 3, while
                // position 25 gives 10 because the list then starts at index 15.
                bundle.putInt("extra_image_position", targetIndex > 10 ? 10 : targetIndex);
                bundle.putInt("extra_limit", selectLimit);
                bundle.putParcelableArrayList("extra_image_items", list);
                // Counts the picked images in allImages that fall outside the preview window and
                // passes that count under extra_extra_count_of_limit.
                int extra = 0;
                if (allImages != null && allImages.size() >= 1) {
                    for (ImageItem item : allImages) {
                        if (item.selected) {
                            if (list.contains(item)) {
                                continue;
                            }
                            extra++;
                        }
                    }
                }
                bundle.putInt("extra_extra_count_of_limit", extra);
                bundle.putBoolean("extra_show_complete", true);
                intent.putExtras(bundle);
                // Request code 100 identifies this preview when the activity receives the result.
                activity.startActivityForResult(intent, 100);
                activity.overridePendingTransition(
                        R.anim.alpha_enter,
                        R.anim.alpha_exit
                );
            }

        });

        // The check box tag carries the item itself, unlike the image view, which carries the
        // position.
        holder.checkLayout.setTag(item);

        // 选择
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView checkText = v.findViewById(R.id.tv_check);
                ImageItem item = (ImageItem) v.getTag();
                String selected = checkText.getText().toString();
                // An empty badge text marks the cell as unpicked; a number means it is picked.
                if (TextUtils.isEmpty(selected)) {
                    if (selectMode == 1 && checkImageSize(ImageGridAdapter.this, checkText, item)) {
                        return;
                    }
                    if (selectMode == 2) {
                        ImageCondition condition = readPhotoInfo(ImageGridAdapter.this, item.path);
                        if (!ImageCondition.isValid(condition)) {
                            v.getContext();
                            EventPoster.buildTipText(ImageCondition.getMessage(condition), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    item.selected = true;
                    //选中时右上角编号为“已选张数+1”
                    checkText.setText(String.valueOf(selectedImages.size() + 1));
                    checkText.setBackground(AppThemeManager.getThemeDrawable(checkText.getContext(), R.attr.activity_imagegrid_num_bg));
                    // The listener's return value is treated as the new pick count; reaching the
                    // limit triggers a full refresh so the other cells get shaded.
                    int size = listener.onSelected(item);
                    if (size == selectLimit) {
                        notifyDataSetChanged();
                    }
                } else {

                    boolean canCancel;
                    if (isArticleMode) {
                        //编号在初始已选图片数量内的图片不取消选中
                        int selectedNum = -1;
                        try {
                            selectedNum = Integer.parseInt(selected);
                        } catch (Exception e) {
                            LogReporter.error("ImageGridAdapter",
                                    TextFormatter.createBuilder("publish article select picture error : ")
                                            .append(e.toString()).toString());
                        }
                        // Cancelling is allowed when the badge number could not be read
                        // (selectedNum stays -1) or lies above selectedCount. For example, with
                        // selectedCount 3, badge 2 stays picked while badge 4 is unpicked.
                        canCancel = selectedNum <= 0 || selectedNum > selectedCount;
                    } else {
                        canCancel = true;
                    }
                    if (canCancel) {
                        item.selected = false;
                        checkText.setText("");
                        checkText.setBackgroundResource(R.drawable.activity_imagegrid_item_checkbox_normal);
                        listener.onCancel(item);
                        // A full refresh renumbers the remaining badges from their new places in
                        // selectedImages and lifts the shading if the limit had been reached.
                        notifyDataSetChanged();
                    }
                }
            }

        });

        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap();
        // RGB_565 decoding uses two bytes per pixel instead of four, halving bitmap memory for
        // grid thumbnails.
        RequestOptions options = RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565);
        // A photo just taken is read fresh: no memory or disk cache.
        if (item.isCamera == 1) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        builder.apply(options).load(MediaSaver.toUri(item.path)).centerCrop().into(holder.image);
        //如果选择已达最大数,未选中的其他图片将被遮罩住
        if (selectedImages != null && selectedImages.size() == selectLimit) {
            // At the limit, picked cells keep their badge and unshaded image, while every other
            // cell is shaded with its check box hidden.
            holder.checkLayout.setVisibility(this.selectedImages.contains(item) ? View.VISIBLE : View.GONE);
            holder.shade.setVisibility(this.selectedImages.contains(item) ? View.GONE : View.VISIBLE);
        } else {
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.shade.setVisibility(View.GONE);
        }
        if (item.selected) {
            //选中时右上角编号为所选对应的编号顺序
            int order = selectedImages.indexOf(item);
            holder.checkText.setText(String.valueOf(order + 1));
            holder.checkText.setBackground(AppThemeManager.getThemeDrawable(holder.checkText.getContext(), R.attr.activity_imagegrid_num_bg));
        } else {
            holder.checkText.setText("");
            holder.checkText.setBackgroundResource(R.drawable.activity_imagegrid_item_checkbox_normal);
        }
        return convertView;
    }

    // 取点击位置前后各 10 张图片用于预览
    private ArrayList<ImageItem> getPreviewItems(ArrayList<ImageItem> source, int position) {
        if (source == null || source.size() < 1) {
            return null;
        }
        ArrayList<ImageItem> list = new ArrayList<>();
        int size = source.size();
        for (int offset = 10; offset > 0; offset--) {
            int index = position - offset;
            if (index >= 0 && index < size) {
                list.add(source.get(index));
            }
        }
        for (int offset = 0; offset <= 10; offset++) {
            int index = position + offset;
            if (index >= 0 && index < size) {
                list.add(source.get(index));
            }
        }
        return list;
    }

    /**
     * Returns true, after showing a too-small tip, when the byte count reported by available() on
     * the image stream is below 50000. A stream that cannot be opened leaves the length at 0 and
     * is rejected as well. The adapter argument is not read.
     */
    public static boolean checkImageSize(ImageGridAdapter adapter, View v, ImageItem item) {

        // 文件过小的图片提示并拦截
        long length = 0;
        InputStream is = null;
        try {
            is = MediaSaver.openInputStream(MediaSaver.toUri(item.path));
            if (is != null) {
                length = is.available();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (length < 50000) {
            v.getContext();
            EventPoster.buildTipResource(R.string.picture_is_small, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    /**
     * Reads EXIF data to report whether the photo has GPS coordinates and whether it was taken
     * within the last three hours. Below Android Q the string is used as a file path; from Q on it
     * is parsed as a content Uri. Returns null when no EXIF data could be read or any step throws,
     * including a date that fails to parse.
     */
    public static ImageCondition readPhotoInfo(ImageGridAdapter adapter, String pathStr) {
        ImageCondition condition = null;
        try {
            ExifInterface exif = null;
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    exif = new ExifInterface(pathStr);
                } else {
                    Uri uri = Uri.parse(pathStr);
                    // 需要原图才能读取位置信息
                    Uri originalUri = !pathStr.contains("?requireOriginal") ? MediaStore.setRequireOriginal(uri) : uri;
                    InputStream stream = AppDelegate.getAppContext().getContentResolver().openInputStream(originalUri);
                    if (stream != null) {
                        exif = new ExifInterface(stream);
                    }
                }
            } catch (Exception e) {
                LogReporter.logException("ImageGridAdapter", e);
            }
            if (exif != null) {
                String longitude = exif.getAttribute("GPSLongitude");
                String latitude = exif.getAttribute("GPSLatitude");
                boolean hasLocation = !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude);
                String dateTime;
                // From Android N on, the original capture time is preferred, falling back to the
                // DateTime tag when it is empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dateTime = exif.getAttribute("DateTimeOriginal");
                    if (TextUtils.isEmpty(dateTime)) {
                        dateTime = exif.getAttribute("DateTime");
                    }
                } else {
                    dateTime = exif.getAttribute("DateTime");
                }
                if (TextUtils.isEmpty(dateTime)) {
                    // Without any date tag, the condition is built with its first and last flags
                    // false, keeping only the location result.
                    return new ImageCondition(false, hasLocation, false);
                }
                // The pattern follows the colon-separated EXIF date layout; the single M and d
                // letters also accept two-digit values.
                Date date = new SimpleDateFormat("yyyy:M:d HH:mm:ss", Locale.getDefault()).parse(dateTime);
                // 拍摄时间是否在最近 3 小时内
                long threeHoursAgo = System.currentTimeMillis() - 10800000L;
                boolean isRecent = new Date(threeHoursAgo).compareTo(date) <= 0;
                condition = new ImageCondition(true, hasLocation, isRecent);
            }
        } catch (Exception e) {
            LogReporter.logException("ImageGridAdapter", e);
        }
        return condition;
    }

    /**
     * Caches the four views of a grid cell; it is stored as the cell's tag when the cell is first
     * inflated.
     */
    public class ImageViewHolder {

        public ImageView image;

        public View shade;

        public View checkLayout;

        public TextView checkText;

    }

    /**
     * The return value of onSelected is compared with selectLimit after a pick; the return value
     * of onCancel is not used here.
     */
    public interface SelectionListener {

        int onSelected(ImageItem item);

        int onCancel(ImageItem item);

    }

}
