/*
 * Holds one tree node, with fields tagged by the tree library's annotations as id, parent id,
 * label and attached data.
 */
package com.talsatix.bean;

import com.zhy.tree.bean.TreeNodeData;
import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

public class FileBean
{
    @TreeNodeId
    private int _id;
    @TreeNodePid
    private int parentId;
    @TreeNodeLabel
    private String name;
    private long length;
    private String desc;
    @TreeNodeData
    private Object mExtData;

    /**
     * length and desc are never set here, so they stay 0 and null.
     */
    public FileBean(int _id, int parentId, String name,Object extData)
    {
        super();
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
        this.mExtData = extData;
    }
}
