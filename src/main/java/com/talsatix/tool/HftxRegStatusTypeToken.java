/*
 * Captures HftxRegStatusEntity as the type Gson builds from the data text in
 * HftxRegStatusCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.HftxRegStatusEntity;

class HftxRegStatusTypeToken extends TypeToken<HftxRegStatusEntity> {
    final HftxRegStatusCallback outer;

    HftxRegStatusTypeToken(HftxRegStatusCallback outer) {
        super();
        this.outer = outer;
    }
}
