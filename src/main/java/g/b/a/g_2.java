/*
 * Holds one composition's parsed data: layers, maps, entries in f and timing values. It answers
 * lookups over that data. b() derives a millisecond duration from the span l - k and m. d finds an
 * entry in f by name, ignoring case. Warnings are logged through g.b.a.d0.c and also collected in
 * a set.
 */
package g.b.a;

import android.graphics.Rect;

import com.airbnb.lottie.model.layer.Layer;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class g_2 {

    public final v a = new v();
    public final HashSet<String> b = new HashSet<>();
    public Rect j;

    public float k;
    public float l;
    public float m;

    public boolean n;

    public Map<String, List<Layer>> c_3;
    public Map<String, n_2> d;
    public Map<String, g.b.a.a0.b> e;
    public List<g.b.a.a0.g_2> f;
    public j.e.i_2<g.b.a.a0.c> g_4;
    public j.e.e<Layer> h;
    public List<Layer> i;

    public int o = 0;

    /**
     * A repeated warning is logged every time but stored only once, since b is a HashSet.
     */
    public void a(String warning) {
        g.b.a.d0.c.b(warning);
        b.add(warning);
    }

    public float b() {
        // For example, k = 0, l = 60 and m = 30 give 60 / 30 * 1000 = 2000, and the long cast
        // drops any fraction. With m = 0 the result becomes Long.MAX_VALUE, or 0 when the span is
        // also 0.
        return (long) (c() / m * 1000);
    }

    public float c() {
        return l - k;
    }

    public g.b.a.a0.g_2 d(String key) {
        // The size is read once, so f must be non-null and must not change size during the search.
        for (int i = 0, markersSize = f.size(); i < markersSize; i++) {
            g.b.a.a0.g_2 comment = f.get(i);
            if (comment.a.equalsIgnoreCase(key)) {
                return comment;
            }
            // An entry whose name ends in a carriage return gets a second try; for example,
            // "intro\r" matches key "INTRO" once that character is dropped.
            if (!comment.a.endsWith("\r")) {
                continue;
            }
            // 去掉末尾的 "\r" 后再比较
            String trimmedComment = comment.a.substring(0, comment.a.length() - 1);
            if (trimmedComment.equalsIgnoreCase(key)) {
                return comment;
            }
        }
        // The first match in list order wins, and null means no entry matched.
        return null;
    }

    public Layer e(long id) {
        return h.g(id, null);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");
        for (Layer layer : i) {
            // Each layer renders itself with a tab prefix; i must be non-null.
            sb.append(layer.a("\t"));
        }
        return sb.toString();
    }
}
