/*
 * Collects named parameters for a POST and renders them as a form body, optionally signed. The
 * parameters live in a TreeMap, so the body and the signature both follow key order, and a
 * repeated name keeps only its last value.
 */
package com.eltenix.core.network;

import com.eltenix.core.logic.SDKClient;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class Request {
    private final String url;
    private final TreeMap<String, String> parameters = new TreeMap<String, String>();
    private boolean needSigned;

    public Request(String url) {
        this.url = url;
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public void setNeedSigned(boolean needSigned) {
        this.needSigned = needSigned;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Form-encoded parameters; when signed, "sig" is the MD5 hex of the sorted "name=value" pairs
     * joined, followed by the application key.
     */
    public String getBody() throws Exception {
        StringBuilder body = new StringBuilder();
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            // Each pair ends with '&', so parameters f=event and id=k give "f=event&id=k&". A
            // signed body then ends in "sig=<hex>", while an unsigned one keeps the trailing '&'.
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            // The signed text uses raw, unencoded values with no separators between pairs: f=a and
            // id=b give "f=aid=b", and the key is appended after that.
            plain.append(e.getKey()).append('=').append(e.getValue());
        }
        if (needSigned) {
            plain.append(SDKClient.getInstance().getApplicationKey());
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.toString().getBytes("UTF-8"));
            // %032x pads with leading zeros, so a digest that starts with zero bytes still gives
            // 32 hex digits.
            body.append("sig=").append(String.format("%032x", new BigInteger(1, digest)));
        }
        return body.toString();
    }
}
