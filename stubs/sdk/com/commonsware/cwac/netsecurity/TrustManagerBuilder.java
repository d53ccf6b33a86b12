// Stand-in for com.commonsware.cwac.netsecurity.TrustManagerBuilder of cwac-netsecurity, which is
// not served: reads the cleartext rules of a network security config XML resource
// (base-config and domain-config cleartextTrafficPermitted) and answers per host.
package com.commonsware.cwac.netsecurity;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrustManagerBuilder {

    /**
     * True whenever no base-config sets it. Android's default is false for apps targeting API 28
     * or higher.
     */
    private boolean baseCleartextPermitted = true;
    // domain -> {cleartextPermitted, includeSubdomains}
    private final Map<String, boolean[]> domainRules = new LinkedHashMap<>();

    public TrustManagerBuilder withConfig(Context ctxt, int resourceId) {
        XmlResourceParser xpp = ctxt.getResources().getXml(resourceId);
        try {
            Boolean domainCleartext = null;
            boolean includeSubdomains = false;
            boolean inDomain = false;
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = xpp.getName();
                    String cleartext = xpp.getAttributeValue(null, "cleartextTrafficPermitted");
                    if ("base-config".equals(tag) && cleartext != null) {
                        baseCleartextPermitted = Boolean.parseBoolean(cleartext);
                    } else if ("domain-config".equals(tag)) {
                        domainCleartext = cleartext == null ? null : Boolean.parseBoolean(cleartext);
                    } else if ("domain".equals(tag)) {
                        inDomain = true;
                        includeSubdomains = Boolean.parseBoolean(xpp.getAttributeValue(null, "includeSubdomains"));
                    }
                } else if (event == XmlPullParser.TEXT && inDomain && domainCleartext != null) {
                    domainRules.put(xpp.getText().trim().toLowerCase(), new boolean[]{domainCleartext, includeSubdomains});
                } else if (event == XmlPullParser.END_TAG) {
                    inDomain = false;
                    if ("domain-config".equals(xpp.getName())) {
                        // Ending any domain-config clears the value, so an outer config's domains
                        // listed after a nested one get no rule. A nested config without the
                        // attribute gives its own domains no rule either. Both fall back to
                        // base-config, while Android would inherit the enclosing value.
                        domainCleartext = null;
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not parse network security config " + resourceId, e);
        } finally {
            xpp.close();
        }
        return this;
    }

    public boolean isCleartextTrafficPermitted(String hostname) {
        // The most specific matching domain-config decides; without one, the base-config does.
        String host = hostname.toLowerCase();
        String best = null;
        for (Map.Entry<String, boolean[]> rule : domainRules.entrySet()) {
            String domain = rule.getKey();
            boolean matches = host.equals(domain) || (rule.getValue()[1] && host.endsWith("." + domain));
            if (matches && (best == null || domain.length() > best.length())) {
                best = domain;
            }
        }
        return best == null ? baseCleartextPermitted : domainRules.get(best)[0];
    }
}
