// Stand-in for the face-liveness SDK's HTTP header map (sdk.core.app.net.Headers): names to values, kept in order.
package sdk.core.app.net;

import com.belnenix.lib.network.MultiValueMap;

import java.util.LinkedHashMap;

public class Headers extends MultiValueMap<String, String> {

    public Headers() {
        super(new LinkedHashMap<>());
    }

    public void add(String name, String value) {
        put(name, value);
    }

    public String getContentType() {
        for (String name : getMap().keySet()) {
            if ("Content-Type".equalsIgnoreCase(name)) {
                return getFirst(name);
            }
        }
        return null;
    }

    /**
     * The value of a parameter of a header value, e.g. charset of "text/html; charset=utf-8".
     */
    public static String getParam(String contentType, String key, String def) {
        if (contentType == null) {
            return def;
        }
        for (String part : contentType.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(key)) {
                return part.substring(eq + 1).trim().replace("\"", "");
            }
        }
        return def;
    }
}
