/*
 * Subclassing TypeToken captures MemberSignInfoEntity, the type Gson builds from the data text in
 * MemberSignInfoCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.MemberSignInfoEntity;

class MemberSignInfoTypeToken extends TypeToken<MemberSignInfoEntity> {
    final MemberSignInfoCallback outer;

    MemberSignInfoTypeToken(MemberSignInfoCallback outer) {
        super();
        this.outer = outer;
    }
}
