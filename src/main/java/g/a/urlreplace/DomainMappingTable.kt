/*
 * Builds a fixed table that pairs http URL prefixes with https counterparts, then sorts it so the
 * pair with the longest http form comes first. UrlReplaceInterceptor walks the list in that order
 * and stops at the first pair whose https form occurs in a URL. Pairs are therefore tried in order
 * of their http form's length, and a longer entry comes before a shorter one that it contains.
 * Every instance fills and sorts its own copy in the constructor.
 */
package g.a.urlreplace

import java.util.Collections

class DomainMappingTable {

    /**
     * Each pair is (http form, https form). The list is public and mutable, and anything added
     * after the constructor is not re-sorted, so the longest-first order holds only for the
     * entries added in init.
     */
    val mappings: MutableList<Pair<String, String>> = ArrayList()

    init {
        // The https side is not always the http side with a new scheme. Several pairs also change
        // the host, e.g. the ugcup.sample-app1.example entries map to
        // ugcup.api.sample-app.example, so swapping one form for the other can change the server a
        // request goes to.
        mappings.add(Pair("http://cdn.sample-app2.example", "https://cdn.sample-app2.example"))
        mappings.add(Pair("http://download.sample-app1.example/download/city_v0.7.zip?md5=ac0d3708b2c1cfcaf67b2373ba02bb48", "https://download.sample-app1.example/download/city_v0.7.zip?md5=ac0d3708b2c1cfcaf67b2373ba02bb48"))
        mappings.add(Pair("http://oss4bpc.sample-app.example", "https://oss4bpc.sample-app.example"))
        mappings.add(Pair("http://www.sample-app.example/templets/site/images/share-logo.png", "https://www.sample-app.example/templets/site/images/share-logo.png"))
        mappings.add(Pair("http://ugcup.sample-app1.example/share/mqup", "https://ugcup.api.sample-app.example/share/mqup"))
        mappings.add(Pair("http://idx.api.sample-app.example/", "https://idx.api.sample-app.example/"))
        mappings.add(Pair("http://alrg.api.sample-app.example/json/allergy/", "https://alrg.api.sample-app.example/json/allergy/"))
        mappings.add(Pair("http://wcard.api.sample-app.example/json/", "https://wcard.api.sample-app.example/json/"))
        mappings.add(Pair("http://cs.api.sample-app.example", "https://ccs.api.sample-app.example"))
        mappings.add(Pair("http://fds.api.sample-app.example", "https://ffds.api.sample-app.example"))
        mappings.add(Pair("http://fsms.api.sample-app.example/json/family/get", "https://fsms.api.sample-app.example/json/family/get"))
        mappings.add(Pair("http://h5.sample-app.example", "https://h5.sample-app.example"))
        mappings.add(Pair("http://lbs.sample-app.example", "https://lbs.sample-app.example"))
        mappings.add(Pair("http://ad.api.sample-app.example", "https://ad.api.sample-app.example"))
        mappings.add(Pair("http://mall.sample-app.example", "https://mall.sample-app.example"))
        mappings.add(Pair("http://me.api.sample-app.example", "https://mme.api.sample-app.example"))
        mappings.add(Pair("http://msg.api.sample-app.example", "https://msg.api.sample-app.example"))
        mappings.add(Pair("http://mqn.api.sample-app.example/", "https://mmqn.api.sample-app.example/"))
        mappings.add(Pair("http://pc.sample-app.example/", "https://pc.sample-app.example/"))
        mappings.add(Pair("http://aidx.api.sample-app.example/json/", "https://aidx.api.sample-app.example/json/"))
        mappings.add(Pair("http://redleaf.api.sample-app.example/json", "https://redleaf.api.sample-app.example/json"))
        mappings.add(Pair("http://sch.api.sample-app.example", "https://ssch.api.sample-app.example"))
        mappings.add(Pair("http://sci.api.sample-app.example", "https://sci.api.sample-app.example"))
        mappings.add(Pair("http://sfc.api.sample-app.example", "https://ssfc.api.sample-app.example"))
        mappings.add(Pair("http://show.api.sample-app.example/", "https://sshow.api.sample-app.example/"))
        mappings.add(Pair("http://snows.api.sample-app.example/", "https://snows.api.sample-app.example/"))
        mappings.add(Pair("http://sns.api.sample-app.example", "https://sns.api.sample-app.example"))
        // This pair overlaps the host-only msg.api pair. After sorting, this longer one is checked
        // first, so a clear_red_point_msg URL matches it rather than the host-only pair.
        mappings.add(Pair("http://msg.api.sample-app.example/message/msg/json/clear_red_point_msg", "https://msg.api.sample-app.example/message/msg/json/clear_red_point_msg"))
        mappings.add(Pair("http://thdr.api.sample-app.example/json/shower/get_shower_data", "https://thdr.api.sample-app.example/json/shower/get_shower_data"))
        mappings.add(Pair("http://ugc.sample-app1.example/sns", "https://ugc.api.sample-app.example/sns"))
        mappings.add(Pair("http://avs.api.sample-app.example", "https://avs.api.sample-app.example"))
        mappings.add(Pair("http://wcr.sample-app1.example", "https://wcr.api.sample-app.example"))
        mappings.add(Pair("http://sns.api.sample-app.example/forum/alert/json/", "https://sns.api.sample-app.example/forum/alert/json/"))
        mappings.add(Pair("http://aidx.api.sample-app.example/json/sharebg/get_sharebg", "https://aidx.api.sample-app.example/json/sharebg/get_sharebg"))
        mappings.add(Pair("http://v1.wx.sample-app.example", "https://v1.wx.sample-app.example"))
        // Maps a path under wx.sample-app.example onto the v1.wx host. Its https form also
        // contains the v1.wx host pair's https form, and its http form is 33 characters against
        // 31, so it is tried first.
        mappings.add(Pair("http://wx.sample-app.example/tide", "https://v1.wx.sample-app.example/tide"))
        mappings.add(Pair("http://xm.api.sample-app.example", "https://xxm.api.sample-app.example"))
        mappings.add(Pair("http://snsup.sample-app.example/snsupload/upload/json/upload", "https://snsup.sample-app.example/snsupload/upload/json/upload"))
        mappings.add(Pair("http://www.sample-app.example", "https://www.sample-app.example"))
        mappings.add(Pair("http://promo.sample-app.example", "https://promo.sample-app.example"))
        mappings.add(Pair("http://cdn.sample-app.example/f5/sample_app/user_experience_improvement_program_6.0.html?appshare=0", "https://cdn.sample-app.example/f5/sample_app/user_experience_improvement_program_6.0.html?appshare=0"))
        mappings.add(Pair("http://ugcup.sample-app1.example/sns/UploadbackgroundPicture", "https://ugcup.api.sample-app.example/sns/UploadbackgroundPicture"))
        // The query ends at internal_id= with no value, so any URL containing that text matches
        // this pair, whatever id follows.
        mappings.add(Pair("http://m.sample-app.example/param/forecast15?internal_id=", "https://m.sample-app.example/param/forecast15?internal_id="))
        mappings.add(Pair("http://shareup.sample-device.example/share/AirUp", "https://shareup.sample-device.example/share/AirUp"))
        mappings.add(Pair("http://ugcup.sample-app1.example/share/Upload", "https://ugcup.api.sample-app.example/share/Upload"))
        mappings.add(Pair("http://m.sample-app.example", "https://m.sample-app.example"))
        mappings.add(Pair("http://wx.api.sample-app.example/data/detail", "https://wx.api.sample-app.example/data/detail"))
        mappings.add(Pair("http://mall.sample-app.example/toapp/payresultshow/", "https://mall.sample-app.example/toapp/payresultshow/"))

        // Collections.sort is stable, so pairs whose http forms have equal length keep their
        // insertion order. The size check only skips sorting a list of zero or one pair.
        if (mappings.size > 1) Collections.sort(mappings, LengthComparator)
    }

    // Orders pairs by the length of the http form, longest first
    private object LengthComparator: Comparator<Pair<String, String>> {
        /**
         * Returns a negative value when lhs has the longer http form, which places lhs earlier;
         * the https form plays no part in the order.
         */
        override fun compare(lhs: Pair<String, String>, rhs: Pair<String, String>): Int {
            // Example: http forms of 33 and 31 characters give 31 - 33 = -2, so the 33-character
            // pair sorts first. Lengths are non-negative Ints, so the difference cannot overflow.
            return rhs.first.length - lhs.first.length
        }
    }
}
