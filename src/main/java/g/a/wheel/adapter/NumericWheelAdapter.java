/*
 * Wheel adapter for the consecutive integers from minValue to maxValue, each shown with an
 * optional label suffix. When appendLabel is set, one extra entry made of a dash and the label
 * follows the numbers. getItem and indexOf convert between a position and that text.
 */
package g.a.wheel.adapter;

import android.text.TextUtils;

/**
 * Numeric Wheel adapter
 */
public class NumericWheelAdapter implements WheelAdapter {

    /**
     * 最小数值
     */
    public int minValue;
    /**
     * 最大数值
     */
    public int maxValue;

    /**
     * 数字字符串的后缀，如 month 格式 如 5[月份]; year 格式 2016[年]
     */
    public String label;

    /**
     * 是否在末尾增加一项 "-" + 后缀
     */
    public boolean appendLabel;

    /**
     * Constructor
     */
    public NumericWheelAdapter(int minValue, int maxValue, String label) {
        // This constructor leaves appendLabel at its default of false.
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label;
    }

    public NumericWheelAdapter(int minValue, int maxValue, String label, boolean appendLabel) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label;
        this.appendLabel = appendLabel;
    }

    @Override
    public int getItemCount() {
        // Example: a range of 1 to 12 gives 12 items, or 13 with appendLabel.
        return maxValue - minValue + 1 + (appendLabel ? 1 : 0);
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            // With label 月, range 1 to 12 and appendLabel, index 12 gives -月 and index 4 gives 5月.
            // Indexes out of range give the text 0.
            if (appendLabel && index == getItemCount() - 1) {
                return new StringBuilder("-").append(label).toString();
            }
            int value = minValue + index;
            return !TextUtils.isEmpty(label) ? value + label : String.valueOf(value);
        }
        return String.valueOf(0);

    }

    @Override
    public int indexOf(Object o) {
        int value = 0;
        // With a label, the value is cast to String and the label is stripped before parsing, so
        // 5月 returns 5 - minValue = 4 for a range of 1 to 12. Text that is not a number after
        // stripping makes parseInt throw NumberFormatException.
        if (label != null) {
            String stringValue = (String) o;
            if (TextUtils.isEmpty(stringValue)) {
                return -1;
            }
            if (appendLabel && stringValue.equals(new StringBuilder("-").append(label).toString())) {
                return getItemCount() - 1;
            }
            value = Integer.parseInt(stringValue.replace(label, ""));
        } else {
            value = Integer.parseInt(String.valueOf(o));
        }

        return value - minValue;
    }

}
