/*
 * Mutable holder pairing a tag string with a token string.
 */
package com.talsatix.xgpush.cloud;

public class TagTokenPair {
    public String tag;
    public String token;
    
    public TagTokenPair(String t, String tk){
        tag = t;
        token = tk;
    }
}
