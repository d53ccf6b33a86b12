/*
 * Keeps a final reference to the image grid activity and is typed as a folder-selection listener.
 */
package app.imagegrid.listener;

import com.dradenix.multiselector.activity.ImageGridActivity;

import app.folder.popup.FolderPopupWindow.FolderSelectListener;

public class GridActivityHolder implements FolderSelectListener {

    public final ImageGridActivity activity;

    public GridActivityHolder(ImageGridActivity activity) {
        this.activity = activity;
    }
}
