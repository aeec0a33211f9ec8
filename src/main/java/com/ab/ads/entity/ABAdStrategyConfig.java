/*
 * Holds a strategy configuration: a flow switch flag, a methods map, an enables map and an ordered
 * list of platform numbers.
 */
package com.ab.ads.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 广告平台的 enables methods 配置
 */

public class ABAdStrategyConfig implements Serializable {

    private boolean flow_switch;

    public boolean isFlow_switch() {
        return flow_switch;
    }

    public void setFlow_switch(boolean flow_switch) {
        this.flow_switch = flow_switch;
    }

    /**
     * A raw LinkedHashMap with no declared key or value types; iteration follows insertion order,
     * and callers that cast entries must know which types were stored.
     */
    private LinkedHashMap methods;

    public LinkedHashMap getMethods() {
        return methods;
    }

    public void setMethods(LinkedHashMap methods) {
        this.methods = methods;
    }

    private List<Integer> sort; // 广告平台 排序

    public List<Integer> getSort() {
        return sort;
    }

    public void setSort(List<Integer> sort) {
        this.sort = sort;
    }

    /**
     * Also a raw LinkedHashMap, so its entry types are unchecked in the same way as methods.
     */
    private LinkedHashMap enables;

    public LinkedHashMap getEnables() {
        return enables;
    }

    public void setEnables(LinkedHashMap enables) {
        this.enables = enables;
    }
}
