/*
 * Holds the one shared TentInfoManager, built when this object is first accessed.
 */
package app.huanxin.message

/**
 * TentInfoManager 单例持有者
 */
object TentInfoManagerHolder {
    val instance: TentInfoManager = TentInfoManager()
}
