/*
 * Describes one function entry by its numeric id, an image resource id and a display name, all
 * given to the only constructor.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class HomeFuncEntity implements Serializable {
    private static final long serialVersionUID = -5141216751461873758L;
    /**
     * Int fields default to 0, but the constructor assigns both, so 0 appears only if it is passed
     * in.
     */
    private int               funcId;                                 //功能的id

    private int               resourceId;                             //功能的图片id

    private String            functionName;                           //功能的名字

    public HomeFuncEntity(int funcId, int resourceId,
                    String functionName) {
        super();
        this.funcId = funcId;
        // Stored as given; the id is not checked against any resource table here.
        this.resourceId = resourceId;
        this.functionName = functionName;
    }

    public int getFuncId() {
        return funcId;
    }

    public void setFuncId(int funcId) {
        this.funcId = funcId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

}
