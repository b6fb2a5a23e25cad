/*
 * Fixes UserInfoEntity as the type Gson builds from the data text in UserInfoCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.UserInfoEntity;

class UserInfoTypeToken extends TypeToken<UserInfoEntity> {
    final UserInfoCallback outer;

    UserInfoTypeToken(UserInfoCallback outer) {
        super();
        this.outer = outer;
    }
}
