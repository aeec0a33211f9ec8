/*
 * Holds the configuration read by an add-device screen: grid layout values, a few mode flags, and
 * a list of device kinds. Each kind carries the image and text lists for its setup steps, plus a
 * list of button entries that each pair a name with a configWay value. Every accessor only reads
 * or writes its own field. Nothing is validated or derived, and the class keeps no logic of its
 * own. Fields never set keep Java defaults: null for strings and lists, 0 for numbers, false for
 * flags.
 */
package com.bravora.commonutils.odm;

import java.util.List;

public class JAAddDeviceKinds {

    /**
     * {@link #getAddDeviceType()}为预配置过的wifi id时，是否使用新的配置模式
     * 改成这种模式后，预配置过的wifi id无需使用有线配置，显示声音配置页面，直接进行配网
     */
    private boolean SimpleCode;

    /**
     * The setters store these strings as given, and the getters return null until a setter has
     * run.
     */
    private String lastChanger;
    private String version;
    /**
     * The layout numbers columns, scale and picHeight accept any value, negative or zero included.
     * With no setter call they read as 0 or 0.0f.
     */
    private int columns;
    private float scale;
    private int picHeight;
    /**
     * The code defines no allowed values for this int, so any number passes through
     * setPasswordConfigWay unchanged.
     */
    private int passwordConfigWay;
    /**
     * 总共4种情况
     * 0，无参筛选&预配置过的wifi id 为wifi加设备界面，默认有参数，使用声音配置
     * 1，无参筛选&预配置过的wifi id 为wifi加设备界面，默认无参数，使用有线配置
     * 2，无参筛选&预配置过的wifi nick 为wifi加设备界面，默认有参数，使用声音配置
     * 3，无参筛选&预配置过的wifi nick 为wifi加设备界面，默认无参数，使用有线配置
     */
    private int addDeviceType;
    /**
     * {@link #showConnectDeviceHostPage}为false时的配置
     * true，使用有线配网的合并入口
     * false，使用声音配网的合并入口
     */
    private boolean standAloneUseUnionEntrance;
    /**
     * 分为两种模式
     * 1.显示连接设备主机页面，此时会优先显示连接主机页面，然后再扫描设备
     * 2.单独显示连接设备主机页面，设备列表里面独立显示设备选择页面（不显示连接主机页面）
     */
    private boolean showConnectDeviceHostPage;
    /**
     * Stays null until setKinds is called, so callers iterating it must handle null.
     */
    private List<KindsBean> kinds;

    public String getLastChanger() {
        return lastChanger;
    }

    public void setLastChanger(String lastChanger) {
        this.lastChanger = lastChanger;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference alter this
     * object's state.
     */
    public List<KindsBean> getKinds() {
        return kinds;
    }

    /**
     * Keeps the caller's list reference rather than a copy. Later changes to that list by the
     * caller show up through getKinds.
     */
    public void setKinds(List<KindsBean> kinds) {
        this.kinds = kinds;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public int getPasswordConfigWay() {
        return passwordConfigWay;
    }

    public void setPasswordConfigWay(int passwordConfigWay) {
        this.passwordConfigWay = passwordConfigWay;
    }

    public int getAddDeviceType() {
        return addDeviceType;
    }

    /**
     * Accepts any int, although the field's comment lists only cases 0 to 3. An object whose
     * setter is never called reads 0, which falls under case 0.
     */
    public void setAddDeviceType(int addDeviceType) {
        this.addDeviceType = addDeviceType;
    }

    public boolean isStandAloneUseUnionEntrance() {
        return standAloneUseUnionEntrance;
    }

    public void setStandAloneUseUnionEntrance(boolean standAloneUseUnionEntrance) {
        this.standAloneUseUnionEntrance = standAloneUseUnionEntrance;
    }

    public boolean isShowConnectDeviceHostPage() {
        return showConnectDeviceHostPage;
    }

    public void setShowConnectDeviceHostPage(boolean showConnectDeviceHostPage) {
        this.showConnectDeviceHostPage = showConnectDeviceHostPage;
    }

    public boolean isSimpleCode() {
        return SimpleCode;
    }

    /**
     * The parameter is lower-case simpleCode while the field is SimpleCode, so the plain
     * assignment targets the field without needing this.
     */
    public void setSimpleCode(boolean simpleCode) {
        SimpleCode = simpleCode;
    }

    /**
     * One entry of the kinds list. It groups a name, image and description with per-step image
     * lists, text lists and image-size strings for the light-flash, reset, networked and
     * network-interface steps.
     */
    public static class KindsBean {

        /**
         * This per-kind configWay is a separate field from the configWay held by each
         * NetworkInterfaceBtnBean, and setting one does not change the other.
         */
        private int configWay;
        private String image;
        private String name;
        private List<String> lightFlashImages;
        private List<String> resetImages;
        private List<String> networkedImages;
        private List<String> networkInterfaceTexts;
        private List<String> networkInterfaceImages;
        private List<String> lightFlashTexts;
        private List<String> resetTexts;
        private List<String> networkedTexts;
        /**
         * Unlike lightFlashBtns, which holds plain strings, each entry here is an object carrying
         * its own name and configWay.
         */
        private List<NetworkInterfaceBtnBean> networkInterfaceBtns;
        /**
         * Any int is accepted here, and the value reads as 0 when it is never set.
         */
        private int itemType;
        private String description;
        //灯光快闪图片尺寸
        private String lightFlashImageSize;
        //重置图片尺寸
        private String resetImageSize;
        //联网图片尺寸
        private String networkedImageSize;
        /**
         * Like every list in this class, this one stays null until its setter runs, and its getter
         * returns the stored reference.
         */
        private List<String> lightFlashBtns;

        public List<String> getLightFlashImages() {
            return lightFlashImages;
        }

        public void setLightFlashImages(List<String> lightFlashImages) {
            this.lightFlashImages = lightFlashImages;
        }

        public List<String> getLightFlashTexts() {
            return lightFlashTexts;
        }

        public void setLightFlashTexts(List<String> lightFlashTexts) {
            this.lightFlashTexts = lightFlashTexts;
        }

        public List<String> getLightFlashBtns() {
            return lightFlashBtns;
        }

        public void setLightFlashBtns(List<String> lightFlashBtns) {
            this.lightFlashBtns = lightFlashBtns;
        }

        public int getConfigWay() {
            return configWay;
        }

        public void setConfigWay(int configWay) {
            this.configWay = configWay;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public List<String> getResetImages() {
            return resetImages;
        }

        public void setResetImages(List<String> resetImages) {
            this.resetImages = resetImages;
        }

        public List<String> getResetTexts() {
            return resetTexts;
        }

        public void setResetTexts(List<String> resetTexts) {
            this.resetTexts = resetTexts;
        }

        public List<String> getNetworkInterfaceImages() {
            return networkInterfaceImages;
        }

        public void setNetworkInterfaceImages(List<String> networkInterfaceImages) {
            this.networkInterfaceImages = networkInterfaceImages;
        }

        public List<String> getNetworkInterfaceTexts() {
            return networkInterfaceTexts;
        }

        public void setNetworkInterfaceTexts(List<String> networkInterfaceTexts) {
            this.networkInterfaceTexts = networkInterfaceTexts;
        }

        public List<String> getNetworkedImages() {
            return networkedImages;
        }

        public void setNetworkedImages(List<String> networkedImages) {
            this.networkedImages = networkedImages;
        }

        public List<String> getNetworkedTexts() {
            return networkedTexts;
        }

        public void setNetworkedTexts(List<String> networkedTexts) {
            this.networkedTexts = networkedTexts;
        }

        public List<NetworkInterfaceBtnBean> getNetworkInterfaceBtns() {
            return networkInterfaceBtns;
        }

        public void setNetworkInterfaceBtns(List<NetworkInterfaceBtnBean> networkInterfaceBtns) {
            this.networkInterfaceBtns = networkInterfaceBtns;
        }

        public String getLightFlashImageSize() {
            return lightFlashImageSize;
        }

        public void setLightFlashImageSize(String lightFlashImageSize) {
            this.lightFlashImageSize = lightFlashImageSize;
        }

        public String getResetImageSize() {
            return resetImageSize;
        }

        public void setResetImageSize(String resetImageSize) {
            this.resetImageSize = resetImageSize;
        }

        public String getNetworkedImageSize() {
            return networkedImageSize;
        }

        public void setNetworkedImageSize(String networkedImageSize) {
            this.networkedImageSize = networkedImageSize;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * A button entry holding only a label and an int configWay. Both are plain values with no
         * checks, defaulting to null and 0.
         */
        public static class NetworkInterfaceBtnBean {

            private String name;
            private int configWay;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getConfigWay() {
                return configWay;
            }

            public void setConfigWay(int configWay) {
                this.configWay = configWay;
            }
        }
    }
}
