/*
 * Fixes SignStatusEntity as the type Gson builds from the data text in SignStatusCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.SignStatusEntity;

class SignStatusTypeToken extends TypeToken<SignStatusEntity> {
    final SignStatusCallback outer;

    SignStatusTypeToken(SignStatusCallback outer) {
        super();
        this.outer = outer;
    }
}
