/*
 * List dialog type that only supplies the mj_dialog_list layout; initView binds nothing, and the
 * builder's protected constructor passes a null context.
 */
package app.dialog.type;

import android.view.View;

import com.dradenix.dialog.MJDialog;
import com.dradenix.widget.R;

public class ListDialogType extends BaseDialogType<ListDialogType.ListBuilder> {
  public ListDialogType(ListBuilder builder) {
    super(builder);
  }
  public static class ListBuilder extends BasicDialogType.DialogBuilder {
    protected ListBuilder() {
      super(null);
    }
  }


  @Override
  public int getLayoutId() {
    return R.layout.mj_dialog_list;
  }

  @Override
  public void initView(MJDialog dialog, View rootView) {

  }
}
