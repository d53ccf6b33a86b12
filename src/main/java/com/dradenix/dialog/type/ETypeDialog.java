package com.dradenix.dialog.type;

/**
 * 弹窗枚举
 *
 */
public enum ETypeDialog {
    /**
     * 默认，显示title，content，left，right
     */
    DEFAULT,
    /**
     * 输入框
     */
    INPUT,
    /**
     * loading导入界面
     */
    LOADING,
    /**
     * 列表
     */
    LIST,
    /**
     * 上下 左右
     */
    RADIO_TWO,
    /**
     * 定位
     */
    LOCATION,
    /**
     * 选择时间
     */
    PICK_TIME,
    /**
     * 自定义的dialog
     */
    CUSTOM,
    /**
     * VIP场景化
     */
    SCENE_VIP,
    /**
     * 多个按钮的样式，按钮之间是左右并排状态，而不是上下垂直
     */
    MULTI_BUTTON,
    /**
     * 星座弹窗
     */
    CONSTELLATION,
    /**
     * 单列选择器
     */
    SINGLE_WHEEL,
    /**
     * 双列选择器
     */
    DOUBLE_WHEEL,
    /**
     * 自定义控件样式：标题，内容，图片，底部按钮都隐藏
     */
    CUSTOM_FANCY,

    /**
     * 选择器
     */
    CHOICE

}
