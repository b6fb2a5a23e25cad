/*
 * Fixes HftxAccountInfoEntity as the type Gson builds from the data text in HftxAccountCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.HftxAccountInfoEntity;

class HftxAccountTypeToken extends TypeToken<HftxAccountInfoEntity> {
    final HftxAccountCallback outer;

    HftxAccountTypeToken(HftxAccountCallback outer) {
        super();
        this.outer = outer;
    }
}
