/*
 * Read-only holder for the "Index" section: a device-list bean with tile, entry and status-colour
 * settings, and a camera-group switch. The chain getMyDevice().getColor().getDeviceStatusColor()
 * is null at any step whose key is absent, so each level needs a null check.
 */
package com.bravora.commonutils.odm.round2;

/**
 * ODM 首页配置（odm_config.json 的 "Index" 段）。
 */
public class JAIndex {
    private MyDeviceBean myDevice;
    private CameraGroupBean cameraGroup;

    public MyDeviceBean getMyDevice() {
        return myDevice;
    }

    public CameraGroupBean getCameraGroup() {
        return cameraGroup;
    }

    /**
     * Camera grouping stays off unless enable is true in the JSON.
     */
    public static class CameraGroupBean {
        private boolean enable;

        public boolean isEnable() {
            return enable;
        }
    }

    public static class MyDeviceBean {
        private boolean singleChannelPanoramaDisable;
        private String logoAtTile;
        /** 底部各入口的开关位，0 为默认 */
        private int bottomAddDeviceItem;
        /** 标题栏右侧入口的开关位，0 为默认 */
        private int navRightItem;
        private ColorBean color;

        public boolean isSingleChannelPanoramaDisable() {
            return singleChannelPanoramaDisable;
        }

        public String getLogoAtTile() {
            return logoAtTile;
        }

        public int getBottomAddDeviceItem() {
            return bottomAddDeviceItem;
        }

        public int getNavRightItem() {
            return navRightItem;
        }

        public ColorBean getColor() {
            return color;
        }

        public static class ColorBean {
            private DeviceStatusColorBean deviceStatusColor;

            public DeviceStatusColorBean getDeviceStatusColor() {
                return deviceStatusColor;
            }

            /**
             * One colour string per connection state, kept as text; null for any state the JSON
             * leaves out.
             */
            public static class DeviceStatusColorBean {
                private String connecting;
                private String online;
                private String offline;
                private String authFail;

                public String getConnecting() {
                    return connecting;
                }

                public String getOnline() {
                    return online;
                }

                public String getOffline() {
                    return offline;
                }

                public String getAuthFail() {
                    return authFail;
                }

            }
        }
    }
}
