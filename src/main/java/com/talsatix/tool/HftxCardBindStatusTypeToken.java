/*
 * Subclassing TypeToken captures HftxCardBindStatusEntity, the type Gson builds from the data text
 * in HftxCardBindStatusCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.HftxCardBindStatusEntity;

class HftxCardBindStatusTypeToken extends TypeToken<HftxCardBindStatusEntity> {
    final HftxCardBindStatusCallback outer;

    HftxCardBindStatusTypeToken(HftxCardBindStatusCallback outer) {
        super();
        this.outer = outer;
    }
}
