/*
 * A base clickable span whose look is fixed at construction, while subclasses supply onClick.
 */
package g.a.u.agreement;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * <p> Description : ClickableSpan 延伸，用于设置超链接颜色和下划线
 *
 * @see AgreementSpan
 */
public abstract class LinkSpan extends ClickableSpan {

    public final Integer color;
    public final boolean underline;

    public LinkSpan(Integer color, boolean underline) {
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A null color falls back to the paint's link color. The underline is applied either way,
        // so false removes ClickableSpan's default underline.
        if (color == null) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(color);
        }
        ds.setUnderlineText(underline);
    }
}
