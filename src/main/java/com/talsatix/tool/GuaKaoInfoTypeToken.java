/*
 * Fixes GuaKaoInfoEntity as the type Gson builds from the data text in GuaKaoInfoCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.GuaKaoInfoEntity;

class GuaKaoInfoTypeToken extends TypeToken<GuaKaoInfoEntity> {
    final GuaKaoInfoCallback outer;

    GuaKaoInfoTypeToken(GuaKaoInfoCallback outer) {
        super();
        this.outer = outer;
    }
}
