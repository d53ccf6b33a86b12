/*
 * Gives Gson the same List<TentStylesBean> type as TentStylesListTypeToken.
 */
package app.tent.ui

import com.google.gson.reflect.TypeToken
import com.dradenix.http.tent.bean.TentStylesBean

class TentStylesTypeToken : TypeToken<List<TentStylesBean>>()
