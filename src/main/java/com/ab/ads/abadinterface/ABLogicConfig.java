/*
 * Immutable settings for one waterfall load, made only through Builder. The constructor replaces a
 * null factory deque or order list with an empty one, so getFactoryDeque and getSortLists never
 * return null, while adSlot and callBack may. The config keeps the builder's deque and list
 * objects themselves rather than copies, so removing factories through getFactoryDeque also
 * changes the caller's deque.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * 一次瀑布流加载的配置: 依次尝试的平台工厂、平台顺序、广告位、数量、类型和结果回调。
 */
public class ABLogicConfig {
    private final Deque<ABAdInternalFactory> factoryDeque;
    private final int adCount;
    private final ABAdSlot adSlot;
    private final int adType;
    private final List<Integer> sortLists;
    private final ABLogicReturnDataCallback callBack;
    private final boolean isLinkage;

    /**
     * Takes each value from the builder once; later builder calls do not change a config that is
     * already built.
     */
    private ABLogicConfig(Builder builder) {
        factoryDeque = builder.factoryDeque != null ? builder.factoryDeque : new ArrayDeque<ABAdInternalFactory>();
        adCount = builder.adCount;
        adSlot = builder.adSlot;
        adType = builder.adType;
        sortLists = builder.sortLists != null ? builder.sortLists : new ArrayList<Integer>();
        callBack = builder.callBack;
        isLinkage = builder.isLinkage;
    }

    public Deque<ABAdInternalFactory> getFactoryDeque() {
        return factoryDeque;
    }

    public int getAdCount() {
        return adCount;
    }

    public ABAdSlot getAdSlot() {
        return adSlot;
    }

    public int getAdType() {
        return adType;
    }

    public List<Integer> getSortLists() {
        return sortLists;
    }

    public ABLogicReturnDataCallback getCallBack() {
        return callBack;
    }

    public boolean isLinkage() {
        return isLinkage;
    }

    /**
     * Each setter overwrites one value and returns the builder; unset values keep their defaults,
     * so adCount is 1, adType is 0 and isLinkage is false. build can be called more than once, and
     * the configs it returns share the same deque and list.
     */
    public static class Builder {
        private Deque<ABAdInternalFactory> factoryDeque;
        /**
         * Starts at 1, so a config built without adCount requests a single ad.
         */
        private int adCount = 1;
        private ABAdSlot adSlot;
        private int adType;
        private List<Integer> sortLists;
        private ABLogicReturnDataCallback callBack;
        private boolean isLinkage;

        public Builder mABAdFactoryDeque(Deque<ABAdInternalFactory> deque) {
            this.factoryDeque = deque;
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder adSlot(ABAdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder mSortLists(List<Integer> sortLists) {
            this.sortLists = sortLists;
            return this;
        }

        public Builder mCallBack(ABLogicReturnDataCallback callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setIsLinkage(boolean isLinkage) {
            this.isLinkage = isLinkage;
            return this;
        }

        public ABLogicConfig build() {
            return new ABLogicConfig(this);
        }
    }
}
