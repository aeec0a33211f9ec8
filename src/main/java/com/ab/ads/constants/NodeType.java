/*
 * Node types for request flow entries; the only one, show, has code 1.
 */
package com.ab.ads.constants;

/**
 * 请求流程里节点的类型。
 */
public enum NodeType {
    BellaLorNodeTypeShow(1);

    private final int nodeType;

    NodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public int getNodeType() {
        return nodeType;
    }
}
