/*
 * Carries the settings for one ad request: an Android Context and ViewGroup container, a placement
 * string per AdPlatform, count, size, orientation, several flags, an overall timeout and five
 * per-platform timeouts. An instance can be made with the public no-arg constructor and filled
 * through setters, or with Builder, whose build() passes the builder to a private constructor.
 * That constructor copies every builder field through the public setters and then normalises two
 * values: a null placement map becomes an empty HashMap and an orientation other than 1 or 2
 * becomes 1. The two paths start from different defaults: only the builder path runs that
 * normalisation, and the builder starts isDownLoadDialog as true where the no-arg constructor
 * leaves it false.
 */
package com.ab.ads.abadinterface.entity;

import android.content.Context;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.AdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ABAdSlot {

    /**
     * The overall default of 5000 and the per-platform defaults below (2000, 3000, 2000, 2000,
     * 1500) equal the Builder's defaults, so both construction paths start with the same timeouts;
     * no setter checks the range, so zero or negative values pass through.
     */
    private int timeout = 5000;
    private int TTTimeout = 2000;
    private int GDTTimeout = 3000;
    private int BDTimeout = 2000;
    private int KSTimeout = 2000;
    private int ABTimeout = 1500;
    private boolean isProAd;
    private Context mContext;
    private String abPlatformId;
    /**
     * On the builder path this map is never null after construction; on the no-arg path it stays
     * null until setUnionPlacementMap is called.
     */
    private Map<AdPlatform, String> unionPlacementMap;
    private ViewGroup container;
    /**
     * Defaults to 1 on both paths and is not checked, so 0 or a negative count is stored as given.
     */
    private int adCount = 1;
    private boolean isExpress;
    private int updateTime;
    private float width;
    private float height;
    /**
     * The builder path guarantees 1 or 2 here; the no-arg path starts at 0, and setOrientation
     * accepts any int.
     */
    private int orientation;
    private ABRewardInfo rewardInfo;
    private boolean isFragmentShow;
    private int mNeedCount;
    private boolean isHandleUrl;
    private boolean isHiddenDislike;
    private List<String> mStrings;
    private boolean gdtIsExpress;
    /**
     * False on the no-arg path but true by default on the builder path, so the same slot settings
     * can differ depending on how the object was made.
     */
    private boolean isDownLoadDialog;
    private String unique_id;
    private boolean isUnity;
    /**
     * Only setAdExtra writes this field; the Builder has no matching value, so a built slot has
     * null here until setAdExtra is called.
     */
    private AdData mAdExtra;
    private boolean isNewInterstitialAd;
    private String jsonParam;

    /**
     * Skips the normalisation done in the private constructor, leaving the placement map null, the
     * orientation 0 and isDownLoadDialog false.
     */
    public ABAdSlot() {
    }

    public boolean isUnity() {
        return isUnity;
    }

    public void setUnity(boolean unity) {
        isUnity = unity;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isProAd() {
        return isProAd;
    }

    public void setProAd(boolean proAd) {
        isProAd = proAd;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getAbPlatformId() {
        return abPlatformId;
    }

    public void setAbPlatformId(String abPlatformId) {
        this.abPlatformId = abPlatformId;
    }

    public Map<AdPlatform, String> getUnionPlacementMap() {
        return unionPlacementMap;
    }

    /**
     * Assigns the reference without copying, so later changes to the caller's map show up in this
     * slot; passing null here after construction makes the map null again.
     */
    public void setUnionPlacementMap(Map<AdPlatform, String> unionPlacementMap) {
        this.unionPlacementMap = unionPlacementMap;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public boolean isExpress() {
        return isExpress;
    }

    public void setExpress(boolean express) {
        isExpress = express;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * No check is done here; the 1-or-2 rule only runs once, inside the private Builder
     * constructor.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(ABRewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public boolean isFragmentShow() {
        return isFragmentShow;
    }

    public void setFragmentShow(boolean fragmentShow) {
        isFragmentShow = fragmentShow;
    }

    public int getNeedCount() {
        return mNeedCount;
    }

    public void setNeedCount(int needCount) {
        this.mNeedCount = needCount;
    }

    public boolean isHandleUrl() {
        return isHandleUrl;
    }

    public void setHandleUrl(boolean handleUrl) {
        isHandleUrl = handleUrl;
    }

    public boolean isHiddenDislike() {
        return isHiddenDislike;
    }

    public void setHiddenDislike(boolean hiddenDislike) {
        isHiddenDislike = hiddenDislike;
    }

    public List<String> getStrings() {
        return mStrings;
    }

    /**
     * Stores the caller's list reference as is; the Builder fills this through setList.
     */
    public void setStrings(List<String> strings) {
        this.mStrings = strings;
    }

    public boolean isGdtIsExpress() {
        return gdtIsExpress;
    }

    public void setGdtIsExpress(boolean gdtIsExpress) {
        this.gdtIsExpress = gdtIsExpress;
    }

    public boolean isDownLoadDialog() {
        return isDownLoadDialog;
    }

    public void setDownLoadDialog(boolean downLoadDialog) {
        isDownLoadDialog = downLoadDialog;
    }

    public String getUniqueId() {
        return unique_id;
    }

    public void setUniqueId(String unique_id) {
        this.unique_id = unique_id;
    }

    public AdData getAdExtra() {
        return mAdExtra;
    }

    public void setAdExtra(AdData adExtra) {
        mAdExtra = adExtra;
    }

    public boolean isNewInterstitialAd() {
        return isNewInterstitialAd;
    }

    public void setNewInterstitialAd(boolean newInterstitialAd) {
        isNewInterstitialAd = newInterstitialAd;
    }

    public String getJsonParam() {
        return jsonParam;
    }

    public void setJsonParam(String jsonParam) {
        this.jsonParam = jsonParam;
    }

    public int getTTTimeout() {
        return TTTimeout;
    }

    public void setTTTimeout(int TTTimeout) {
        this.TTTimeout = TTTimeout;
    }

    public int getGDTTimeout() {
        return GDTTimeout;
    }

    public void setGDTTimeout(int GDTTimeout) {
        this.GDTTimeout = GDTTimeout;
    }

    public int getBDTimeout() {
        return BDTimeout;
    }

    public void setBDTimeout(int BDTimeout) {
        this.BDTimeout = BDTimeout;
    }

    public int getKSTimeout() {
        return KSTimeout;
    }

    public void setKSTimeout(int KSTimeout) {
        this.KSTimeout = KSTimeout;
    }

    public int getABTimeout() {
        return ABTimeout;
    }

    public void setABTimeout(int ABTimeout) {
        this.ABTimeout = ABTimeout;
    }

    /**
     * Copies the builder's values through the public setters first, so the null-map and
     * orientation checks that follow see the builder's final values rather than this class's field
     * defaults.
     */
    private ABAdSlot(Builder builder) {
        setAbPlatformId(builder.abPlatformId);
        setUnionPlacementMap(builder.unionPlacementMap);
        setContainer(builder.container);
        setAdCount(builder.adCount);
        setExpress(builder.isExpress);
        setUpdateTime(builder.updateTime);
        setWidth(builder.width);
        setHeight(builder.height);
        setOrientation(builder.orientation);
        setRewardInfo(builder.rewardInfo);
        setProAd(builder.isProAd);
        setFragmentShow(builder.isFragmentShow);
        setHandleUrl(builder.isHandleUrl);
        setHiddenDislike(builder.isHiddenDislike);
        setStrings(builder.mStringList);
        setGdtIsExpress(builder.gdtIsExpress);
        setContext(builder.mContext);
        setTimeout(builder.timeout);
        setDownLoadDialog(builder.isDownLoadDialog);
        setUniqueId(builder.unique_id);
        setUnity(builder.isUnity);
        setNewInterstitialAd(builder.isNewInterstitialAd);
        setJsonParam(builder.jsonParam);

        setTTTimeout(builder.TTTimeout);
        setGDTTimeout(builder.GDTTimeout);
        setBDTimeout(builder.BDTimeout);
        setKSTimeout(builder.KSTimeout);
        setABTimeout(builder.ABTimeout);

        // Gives code that reads the map an empty HashMap instead of null when the Builder's
        // setUnionPlacementMap was never called or was given null.
        if (unionPlacementMap == null)
            unionPlacementMap = new HashMap<>();

        // Example: the Builder default of 0 becomes 1, 2 stays 2, and 3 or -1 becomes 1.
        if (orientation != 1 && orientation != 2)
            orientation = 1;
    }

    /**
     * Mutable builder whose setters each store one value and return this for chaining; it does no
     * validation of its own, and all checks happen in the private ABAdSlot constructor.
     */
    public static final class Builder {
        private int timeout = 5000;
        private boolean isProAd;
        private boolean isUnity;
        private Context mContext;
        private String abPlatformId;
        private Map<AdPlatform, String> unionPlacementMap;
        private ViewGroup container;
        private int adCount = 1;
        private boolean isExpress;
        private int updateTime;
        private float width;
        private float height;
        /**
         * Left at 0 unless set, which the ABAdSlot constructor turns into 1.
         */
        private int orientation;
        private ABRewardInfo rewardInfo;
        private boolean isFragmentShow;
        private boolean isHandleUrl;
        private boolean isHiddenDislike;
        private List<String> mStringList;
        private boolean gdtIsExpress;
        /**
         * Defaults to true here, unlike the false left by the no-arg ABAdSlot constructor.
         */
        private boolean isDownLoadDialog = true;
        private String unique_id;
        private boolean isNewInterstitialAd;
        private String jsonParam;

        private int TTTimeout = 2000;
        private int GDTTimeout = 3000;
        private int BDTimeout = 2000;
        private int KSTimeout = 2000;
        private int ABTimeout = 1500;

        public Builder() {
        }


        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setUnity(boolean unity) {
            this.isUnity = unity;
            return this;
        }


        public Builder setProAd(boolean val) {
            isProAd = val;
            return this;
        }

        public Builder setAbPlatformId(String val) {
            abPlatformId = val;
            return this;
        }

        public Builder setUnionPlacementMap(Map<AdPlatform, String> val) {
            unionPlacementMap = val;
            return this;
        }

        public Builder setContainer(ViewGroup val) {
            container = val;
            return this;
        }

        public Builder setAdCount(int val) {
            adCount = val;
            return this;
        }

        /**
         * Fills the isExpress value that the constructor passes to setExpress; setIsDownLoadDialog
         * and setIsNewInterstitialAd below follow the same "setIs" naming.
         */
        public Builder setIsExpress(boolean val) {
            isExpress = val;
            return this;
        }

        public Builder setUpdateTime(int val) {
            updateTime = val;
            return this;
        }

        public Builder setWidth(float val) {
            width = val;
            return this;
        }

        public Builder setHeight(float val) {
            height = val;
            return this;
        }

        public Builder setOrientation(int val) {
            orientation = val;
            return this;
        }

        public Builder setRewardInfo(ABRewardInfo val) {
            rewardInfo = val;
            return this;
        }

        public Builder setContext(Context val) {
            mContext = val;
            return this;
        }

        public Builder setFragmentShow(boolean val) {
            isFragmentShow = val;
            return this;
        }

        public Builder setHandleUrl(boolean val) {
            isHandleUrl = val;
            return this;
        }

        public Builder setHiddenDislike(boolean val) {
            isHiddenDislike = val;
            return this;
        }

        /**
         * Supplies the list that ends up behind getStrings on the built slot.
         */
        public Builder setList(List<String> val) {
            mStringList = val;
            return this;
        }

        public Builder setGdtIsExpress(boolean val) {
            gdtIsExpress = val;
            return this;
        }

        public Builder setIsDownLoadDialog(boolean down) {
            isDownLoadDialog = down;
            return this;
        }

        public Builder setUniqueId(String unique_id) {
            this.unique_id = unique_id;
            return this;
        }

        public Builder setIsNewInterstitialAd(boolean is) {
            this.isNewInterstitialAd = is;
            return this;
        }

        public Builder setJsonParam(String jsonParam) {
            this.jsonParam = jsonParam;
            return this;
        }

        public Builder setTTTimeout(int TTTimeout) {
            this.TTTimeout = TTTimeout;
            return this;
        }

        public Builder setGDTTimeout(int GDTTimeout) {
            this.GDTTimeout = GDTTimeout;
            return this;
        }

        public Builder setBDTimeout(int BDTimeout) {
            this.BDTimeout = BDTimeout;
            return this;
        }

        public Builder setKSTimeout(int KSTimeout) {
            this.KSTimeout = KSTimeout;
            return this;
        }

        public Builder setABTimeout(int ABTimeout) {
            this.ABTimeout = ABTimeout;
            return this;
        }

        /**
         * Each call creates a new ABAdSlot from the builder's current values; slots built from the
         * same builder share the same map, list, Context and container references, because the
         * constructor stores them without copying.
         */
        public ABAdSlot build() {
            return new ABAdSlot(this);
        }
    }


}
