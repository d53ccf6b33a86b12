/*
 * Carries the generic type List<TentStylesBean> to Gson despite type erasure.
 */
package app.tent.ui

import com.google.gson.reflect.TypeToken
import com.dradenix.http.tent.bean.TentStylesBean

class TentStylesListTypeToken : TypeToken<List<TentStylesBean>>()
