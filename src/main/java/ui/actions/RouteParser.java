/*
 * Turns a "key" or "key:param" string into a NavRoute, falling back to NoneRoute.
 */
package ui.actions;

import kotlin.text.StringsKt;

public final class RouteParser {
    public static NavRoute parse(String r) {
        NavRoute navRoute = NoneRoute.INSTANCE;
        if (r == null) {
            return navRoute;
        }
        // The key is the text before the first colon, or the whole string when there is none.
        String key = StringsKt.substringBefore(r, ':', r);
        boolean hasParam = r.indexOf(':') >= 0;
        String param;
        if (!hasParam) {
            param = null;
        } else {
            // Everything after the first colon is the param, so "thread:a:b" yields "a:b" and
            // "thread:" yields an empty string.
            param = StringsKt.substringAfter(r, ':', r);
        }
        switch (key) {
            case "add":
                return AddContactRoute.INSTANCE;
            case "thread":
                // "thread" without a colon leaves param null and falls through to NoneRoute.
                if (param != null) {
                    return new OpenThread(param);
                }
                break;
            case "wizard":
                // "wizard" accepts a missing param, so "wizard" alone yields OpenPairing(null).
                return new OpenPairing(param);
        }
        return navRoute;
    }

}
