/*
 * Fixes HftxAccountInfoEntity as the type Gson builds from the data text in HftxBalanceCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.HftxAccountInfoEntity;

class HftxBalanceTypeToken extends TypeToken<HftxAccountInfoEntity> {
    final HftxBalanceCallback outer;

    HftxBalanceTypeToken(HftxBalanceCallback outer) {
        super();
        this.outer = outer;
    }
}
