/*
 * Binds a list of image folders to rows that show each folder's name, its image count and a cover
 * picture. Rows are inflated once and then reused, with a holder object stored as the view tag so
 * later calls skip the view lookups. Each cover path is converted to a Uri and loaded with Glide
 * into the row's image view, center-cropped.
 */
package app.imagegrid.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradenix.camera.R;
import com.dradenix.multiselector.bean.ImageFolder;

import app.util.MediaSaver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FolderListAdapter extends BaseAdapter {

    public Activity activity;
    public int selectedIndex;
    public List<ImageFolder> folders;
    public LayoutInflater inflater;

    public FolderListAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        // The given list is used as is; without one, the list starts empty.
        this.folders = folders != null ? folders : new ArrayList<>();
        // The inflater comes from the activity, so a null activity fails here rather than later in
        // getView.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_folder_list_item, parent, false);
            // The holder constructor stores itself as the view's tag, which the else branch reads
            // back when a row is reused.
            holder = new FolderViewHolder(convertView);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        ImageFolder folder = folders.get(position);
        holder.name.setText(folder.name);
        // The count string is formatted from the folder's image list size, so a folder with 12
        // images passes 12 into the format resource.
        holder.count.setText(activity.getString(R.string.folder_image_count, folder.images.size()));
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        Uri uri = MediaSaver.toUri(folder.cover.path);
        // 设置封面图的加载源
        Glide.with(activity).asDrawable().load(uri).centerCrop().into(holder.cover);
        return convertView;
    }

    public class FolderViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView count;

        public FolderViewHolder(View view) {
            cover = view.findViewById(R.id.iv_image);
            name = view.findViewById(R.id.tv_name);
            count = view.findViewById(R.id.tv_count);
            view.setTag(this);
        }
    }
}
