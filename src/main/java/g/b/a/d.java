/*
 * Static shared state: a counter plus two volatile holders that start as null. a(String) ignores
 * its argument and lowers the counter, never below zero.
 */
package g.b.a;

public class d {
    public static int a = 0;

    public static volatile g.b.a.b0.e b = null;
    public static volatile g.b.a.b0.d c = null;

    // 计数大于 0 时减一，返回值恒为 0
    public static float a(String name) {
        if (a > 0) {
            a = a - 1;
        }

        return 0F;
    }

}
