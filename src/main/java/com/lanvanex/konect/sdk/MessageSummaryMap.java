/*
 * Projects a raw message map into a summary holding message_id, title, url, extra and delivered_at
 * unchanged, plus a boolean read flag.
 */
package com.lanvanex.konect.sdk;

import java.util.HashMap;
import java.util.Map;

final class MessageSummaryMap extends HashMap<String,Object> {

    final Map source;

    MessageSummaryMap(Map map) {
        this.source = map;
        put("message_id", source.get("message_id"));
        put("title", source.get("title"));
        put("url", source.get("url"));
        put("extra", source.get("extra"));
        put("delivered_at", source.get("delivered_at"));
        // An absent or null read_at yields read false.
        put("read", source.containsKey("read_at") && source.get("read_at") != null);
    }
}
