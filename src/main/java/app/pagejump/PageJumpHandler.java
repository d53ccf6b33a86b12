/*
 * Turns a JSON jump request into a SecurityRouter navigation. Two live-page requests are
 * recognised by matching the raw text and routed straight to newlive/hotRecommend with fixed
 * extras. Any other request is looked up by its ids value through loadPageConfig. The matched
 * config supplies the route, the required keys under must, and per-key type and name mappings used
 * to copy the request's propertys into the router's extras before deliver is called. Any missing
 * piece or failed step returns without navigating.
 */
package app.pagejump;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradenix.open.R;

import app.placeholder2.SecurityRouter;
import app.util.EventPoster;
import app.log.LogReporter;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageJumpHandler extends PageConfigLoader{
    public PageJumpHandler(Context context) {
        super(context);
    }

    public void jumpToNewPage(String config) {
        LogReporter.debug("sea", "sea jumpToNewPage data:" + config);
        boolean isJumpToLive = false;
        if (config != null) {
            // Matching is on exact text, so the request must spell these pairs with no spaces
            // around the colon; a request formatted differently falls through to the general path.
            if (config.contains("\"ids\":\"l8\"") && config.contains("\"id\":\"-1\"")) {
                isJumpToLive = true;
                String resultTitle = "";
                try {
                    JSONObject obj = new JSONObject(config);
                    if (obj.has("propertys")) {
                        JSONObject propertyObj = obj.getJSONObject("propertys");
                        // getString throws if propertys has no title; the catch then leaves
                        // resultTitle empty and the jump still happens.
                        resultTitle = propertyObj.getString("title");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle(5);
                // This branch always passes -1 as the id, whatever the request carries.
                bundle.putLong("id_key", -1);
                bundle.putString("id_title", resultTitle);
                if (TextUtils.isEmpty("newlive/hotRecommend")) {
                    throw new IllegalArgumentException("SecurityRouter\uff1aParameter is invalid!");
                }
                SecurityRouter liveRouter = new SecurityRouter("newlive/hotRecommend");
                liveRouter.extras = bundle;
                liveRouter.deliver();
            } else if (config.contains("\"ids\":\"l8\"") && config.contains("\"key_from_source\":\"17\"")) {
                isJumpToLive = true;
                // Defaults stay where parsing stops: with propertys {"title":"A","id":5} and no
                // city_id, the bundle gets title "A", id 5 and city 0.
                int resultId = 0;
                String resultTitle = "";
                int cityId = 0;
                try {
                    JSONObject obj = new JSONObject(config);
                    if (obj.has("propertys")) {
                        JSONObject propertyObj = obj.getJSONObject("propertys");
                        resultTitle = propertyObj.getString("title");
                        resultId = propertyObj.getInt("id");
                        cityId = propertyObj.getInt("city_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle(7);
                bundle.putLong("id_key", resultId);
                bundle.putString("id_title", resultTitle);
                bundle.putInt("city_id", cityId);
                // Source 17 is passed on to the target page along with the parsed values.
                bundle.putInt("key_from_source", 17);
                if (TextUtils.isEmpty("newlive/hotRecommend")) {
                    throw new IllegalArgumentException("SecurityRouter\uff1aParameter is invalid!");
                }
                SecurityRouter liveRouter = new SecurityRouter("newlive/hotRecommend");
                liveRouter.extras = bundle;
                liveRouter.deliver();
            }
        }
        if (isJumpToLive) {//跳直播页return
            return;
        }

        try {
            // A request that is not valid JSON ends in the catch at the bottom with no navigation.
            JSONObject obj = new JSONObject(config);
            //没有ids字段  则不跳转
            if (!obj.has("ids")) {
                return;
            }
            String ids = obj.getString("ids");

            //ids不存在  则不跳转
            if (TextUtils.isEmpty(ids)) {
                return;
            }

            // Fills pageConfig with the config entry for ids read from the asset.
            loadPageConfig(ids);

            if (pageConfig == null) {//没有读取到该页面不跳转
                return;
            }
            // The route path comes from the config entry's own ids, not from the request.
            String idsReturn = pageConfig.getString("ids");
            //ids不存在  则不跳转
            if (TextUtils.isEmpty(idsReturn)) {
                return;
            }
            if (TextUtils.isEmpty(idsReturn)) {
                throw new IllegalArgumentException("SecurityRouter\uff1aParameter is invalid!");
            }
            // A fresh router is made per request; its extras are filled below and it is delivered
            // only if no step returns or throws first.
            router = new SecurityRouter(idsReturn);
            if (pageConfig.has("must")) { //判断是否有必传参数
                if (!obj.has("propertys")) {//没有propertys字段
                    EventPoster.buildTipResource(R.string.open_page_fail, 0).show();
                    return;
                }
            }
            if (obj.has("propertys")) {//判断必传参数时候传递了
                JSONObject propertyObject = obj.getJSONObject("propertys");
                if (pageConfig.has("must")) {
                    JSONArray musts = pageConfig.getJSONArray("must");
                    boolean isLost = false;
                    // Every required key is checked: with must ["uid","name"] and propertys
                    // {"uid":1}, isLost becomes true and the failure tip is shown.
                    for (int i = 0; i < musts.length(); i++) {
                        if (!propertyObject.has(musts.getString(i))) {
                            isLost = true;
                        }
                    }
                    if (isLost) {
                        EventPoster.buildTipResource(R.string.open_page_fail, 0).show();
                        return;
                    }
                }

                // Each request property is either mapped through its config entry or copied as a
                // string under its own name.
                Iterator<String> iter = propertyObject.keys();
                if (router == null) {
                    return;
                }
                while (iter.hasNext()) {
                    String tab = iter.next();
                    if (pageConfig.has(tab)) {
                        // A config entry such as {"type":"long","name":"userId"} for key uid turns
                        // propertys {"uid":"42"} into the long extra userId = 42, since the JSON
                        // getters convert numeric strings.
                        JSONObject obj_array = pageConfig.getJSONObject(tab);
                        // Empty-string values are skipped, so the target page gets no extra for
                        // them.
                        if (obj_array != null && obj_array.has("type") && propertyObject.get(tab) != null && !propertyObject.get(tab).equals("")) {
                            String tabInApp = obj_array.getString("name");
                            // A type other than these five leaves the property out of the extras.
                            if (obj_array.getString("type").equals("boolean")) {
                                router.extras.putBoolean(tabInApp, propertyObject.getBoolean(tab));
                            } else if (obj_array.getString("type").equals("string")) {
                                router.extras.putString(tabInApp, propertyObject.getString(tab));
                            } else if (obj_array.getString("type").equals("int")) {
                                router.extras.putInt(tabInApp, propertyObject.getInt(tab));
                            } else if (obj_array.getString("type").equals("long")) {
                                router.extras.putLong(tabInApp, propertyObject.getLong(tab));
                            } else if (obj_array.getString("type").equals("double")) {
                                router.extras.putDouble(tabInApp, propertyObject.getDouble(tab));
                            }
                        }
                    } else {
                        // Keys with no config entry are copied only if their string form is
                        // non-empty.
                        if (!TextUtils.isEmpty(propertyObject.optString(tab))) {
                            router.extras.putString(tab, propertyObject.getString(tab));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a value the typed getters cannot convert, drops the jump
            // without a tip.
            return;
        }

        if (router != null) {
            router.deliver();
        }
    }
}
