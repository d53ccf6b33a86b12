/*
 * Shows a full-screen popup holding a folder list and a masker view. Once the first layout pass
 * finishes, it caps the list height, fades the masker in and slides the list down from above.
 * Picking a row goes through the listener field, cast to GridActivityHolder, to update the holding
 * activity: the folder adapter's selected index, the current folder index, the image grid data,
 * the title and the grid scroll. Dismissal through this class plays a reverse animation and closes
 * the window only when that animation ends.
 */
package app.folder.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dradenix.camera.R;
import com.dradenix.multiselector.activity.ImageGridActivity;
import com.dradenix.multiselector.bean.ImageFolder;
import com.dradenix.multiselector.bean.ImageItem;
import com.dradenix.tool.DeviceTool;

import app.imagegrid.adapter.FolderListAdapter;
import app.imagegrid.listener.GridActivityHolder;

import java.util.ArrayList;

public class FolderPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface FolderSelectListener {

    }

    /**
     * Must be set before rows are clicked; while it is null, a row click does nothing.
     */
    public FolderSelectListener listener;
    public ListView listView;
    public final View masker;

    public FolderPopupWindow(Context context, BaseAdapter folderAdapter) {
        super(context);
        final View contentView = View.inflate(context, R.layout.pop_folder, null);
        masker = contentView.findViewById(R.id.masker);
        // A tap on the masker reaches onClick, which runs the animated dismiss rather than closing
        // at once.
        masker.setOnClickListener(this);
        listView = contentView.findViewById(R.id.listView);
        listView.setAdapter(folderAdapter);
        setContentView(contentView);
        // Both dimensions fill the parent so the masker can cover the whole area the popup is
        // shown over.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets PopupWindow handle outside touches and the back key; colour 0
        // keeps that background fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        // Style 0 turns off the window's own enter and exit animations, so only the AnimatorSets
        // in this class move the views.
        setAnimationStyle(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call so the cap and the opening animation run once;
                // otherwise the layout pass caused by setLayoutParams would fire the listener
                // again.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final int maxHeight = DeviceTool.dpToPx(260f);
                final int height = listView.getHeight();
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // Heights are in pixels, capped at 260 dp: if dpToPx gives 780 and the list
                // measured 900, params.height becomes 780, while a 500-pixel list keeps 500.
                params.height = (height > maxHeight) ? maxHeight : height;

                listView.setLayoutParams(params);

                ObjectAnimator anim1 = ObjectAnimator.ofFloat(masker, "alpha", 0, 1);
                // getHeight still reports the size from the finished layout pass, because the new
                // params apply only on the next pass.
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(listView, "translationY", -listView.getHeight(), 0);

                AnimatorSet set = new AnimatorSet();
                // Opening takes 400 ms and dismiss takes 300 ms, both eased at the start and end.
                set.setDuration(400);
                set.playTogether(anim1, anim2);
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.start();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // This cast assumes the listener is always a GridActivityHolder. Any
                    // other FolderSelectListener throws ClassCastException here.
                    GridActivityHolder imageGridActivityListener = (GridActivityHolder) listener;

                    //选中项索引index移动到当前选中项索引
                    int index = position;
                    FolderListAdapter folderAdapter = imageGridActivityListener.activity.folderAdapter;
                    // The adapter is notified only when the pick differs, so tapping the current
                    // folder does not rebind the list.
                    if(folderAdapter.selectedIndex != index){
                        folderAdapter.selectedIndex = index;
                        folderAdapter.notifyDataSetChanged();
                    }

                    // Closes the activity's folderPopup before the grid is updated, so the grid
                    // changes while the close animation plays.
                    imageGridActivityListener.activity.folderPopup.dismiss();

                    //当前选中的索引值也变为示例变量
                    imageGridActivityListener.activity.currentFolderIndex = position;
                    // The clicked row's item comes from the adapter attached to the list; a null
                    // item skips the grid and title update but still scrolls.
                    ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                    if (null != imageFolder) {
                        // The images of the folder at index 0 go to updateData, together with the
                        // picked folder's images and the current selection.
                        ArrayList<ImageItem> firstImageList = imageGridActivityListener.activity.folders.get(0).images;
                        ImageGridActivity holderActivity = imageGridActivityListener.activity;
                        holderActivity.imageAdapter.updateData(firstImageList, imageFolder.images, holderActivity.selectedImages);
                        imageGridActivityListener.activity.titleView.setText(imageFolder.name);
                    }
                    // Sends the grid back to its first cell for the newly shown folder.
                    imageGridActivityListener.activity.gridView.smoothScrollToPosition(0);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Reverses the opening: the masker fades from 1 to 0 and the list slides up by its own
        // current height.
        final ObjectAnimator anim1 = ObjectAnimator.ofFloat(masker, "alpha", 1, 0);
        final ObjectAnimator anim2 = ObjectAnimator.ofFloat(listView, "translationY", 0, -listView.getHeight());

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(anim1, anim2);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The window is really removed only here, so it stays on screen until the 300 ms
                // animation ends; the qualified super call avoids re-entering this override.
                FolderPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    @Override
    public void onClick(View v) {
        // The only view given this listener is the masker, so v is not checked.
        dismiss();
    }
}
