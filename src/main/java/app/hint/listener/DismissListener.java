package app.hint.listener;

/**
 * 弹出层消失监听
 */
public interface DismissListener {
    /**
     * @param causeByItemClick 1为点击关闭
     */
    void onDismissed(int causeByItemClick);

    /**
     * Has no caller among the overlay classes here.
     */
    void onReset();

}
