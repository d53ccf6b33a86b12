/*
 * Keeps one shared instance, created through a private holder object; the private constructor
 * prevents any other.
 */
package app.huanxin.message.holder

class Instances private constructor() {

    companion object {
        val instance = Holder.instance
    }

    // 延迟创建单例
    private object Holder {
        val instance = Instances()
    }
}
