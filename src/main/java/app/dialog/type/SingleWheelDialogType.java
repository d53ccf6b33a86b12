/*
 * Single-wheel picker type over the R.array.constellation_name strings. initView loads the array,
 * defaults builder.selectedItem to the first entry when it is null, writing it back to the
 * builder, and scrolls a non-cyclic wheel to that entry.
 */
package app.dialog.type;

import android.view.View;

import g.a.wheel.adapter.ListWheelAdapter;
import com.dradenix.dialog.MJDialog;
import com.dradenix.pickerview.lib.WheelView;
import com.dradenix.widget.R;

import java.util.Arrays;
import java.util.List;

public class SingleWheelDialogType extends BaseDialogType<SingleWheelDialogType.SingleWheelBuilder> {

  public SingleWheelDialogType(SingleWheelDialogType.SingleWheelBuilder builder) {
    super(builder);
  }
  public static class SingleWheelBuilder extends BasicDialogType.DialogBuilder {
    protected SingleWheelBuilder() {
      super(null);
    }

    public String selectedItem;
  }

  public WheelView wheelView;
  public List<String> items;

  @Override
  public int getLayoutId() {
    return R.layout.mj_dialog_single_wheel;
  }

  @Override
  public void initView(MJDialog dialog, View rootView) {


    items = Arrays.asList(builder.context.getResources().getStringArray(R.array.constellation_name));

    wheelView = rootView.findViewById(R.id.wheel_view);
    // The array must be non-empty, since items.get(0) throws on an empty list.
    if (builder.selectedItem == null) {
      builder.selectedItem = items.get(0);
    }
    String selectedItem = builder.selectedItem;
    wheelView.setCyclic(false);
    wheelView.setAdapter(new ListWheelAdapter<>(items, items.size()));
    // An item not in the list falls back to index 0; e.g. a selectedItem equal to the third entry
    // selects index 2.
    wheelView.setCurrentItem(items.indexOf(selectedItem) >= 0 ? items.indexOf(selectedItem) : 0);
  }
}
