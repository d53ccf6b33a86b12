package g.a.wheel.adapter;

/**
 * Wheel adapter
 */
public interface WheelAdapter<T> {

    /**
     * 获取 item 总数
     */
    int getItemCount();

    /**
     * 获取 item
     */
    String getItem(int position);

    /**
     * 得到数据在Item中对应的索引
     *
     * @param o 代表 Item 中的某一数据
     * @return index
     */
    int indexOf(T o);

}
