/*
 * Subclassing TypeToken fixes CCBAccountInfoEntity as the type Gson builds from the data text in
 * CcbAccountCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.CCBAccountInfoEntity;

class CcbAccountTypeToken extends TypeToken<CCBAccountInfoEntity> {
    final CcbAccountCallback outer;

    CcbAccountTypeToken(CcbAccountCallback outer) {
        super();
        this.outer = outer;
    }
}
