/*
 * Captures List<GylInfoEntity> as a full generic type, so Gson builds typed elements in
 * GylListCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.GylInfoEntity;

import java.util.List;

class GylListTypeToken extends TypeToken<List<GylInfoEntity>> {
    final GylListCallback outer;

    GylListTypeToken(GylListCallback outer) {
        super();
        this.outer = outer;
    }
}
