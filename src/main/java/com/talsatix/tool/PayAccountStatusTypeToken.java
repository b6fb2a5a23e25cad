/*
 * Subclassing TypeToken captures PayAccountStatusEntity, the type Gson builds from the data text
 * in PayAccountStatusCallback.
 */
package com.talsatix.tool;

import com.google.gson.reflect.TypeToken;
import com.talsatix.bean.PayAccountStatusEntity;

class PayAccountStatusTypeToken extends TypeToken<PayAccountStatusEntity> {
    final PayAccountStatusCallback outer;

    PayAccountStatusTypeToken(PayAccountStatusCallback outer) {
        super();
        this.outer = outer;
    }
}
