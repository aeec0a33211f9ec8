/*
 * Holds a nested, mutable tree of display and device option values, laid out for JSON mapping
 * through Gson, as its @SerializedName annotations show. The root carries a few flags and scale
 * numbers plus four option branches, and the device branch splits into single-device, NVR and
 * gateway parts, with the single-device part going down through panorama modes, ceiling and wall
 * installs, and patrol flags. VideoRatioBean is the one type reused in several branches; every
 * other branch has its own classes even where shapes match. No method computes, checks or converts
 * anything, so any call order works and a value left unset keeps the Java default.
 */
package com.bravora.commonutils.odm.round2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the tree, and the only type a caller needs to name when reading the whole structure at
 * once; every nested class below is static, so each can be created on its own without an enclosing
 * JAPreviewPlayback instance.
 */
public class JAPreviewPlayback {
    /**
     * Primitive flags cannot hold null, so a key missing from the input reads back as false, the
     * same as an explicit false; a caller cannot tell the two apart from these getters.
     */
    private boolean CloudPromotion;
    private boolean AlarmSwitch;

    /**
     * These two field names start lower-case while most others start upper-case; the name used for
     * lookup is the field name as written, so a change of case here changes which input key fills
     * the field. Absent values read as 0.0f and 0.
     */
    private float scaleGain;
    private int scaleMax;

    /**
     * Plain int with no range check; an absent value reads back as 0.
     */
    private int Interface;

    /**
     * Object-typed branches stay null when their key is missing, so chained calls such as
     * getDeviceOption().getNVR() need a null check at each step.
     */
    private PresetOptionBean PresetOption;
    private DeviceOptionBean DeviceOption;
    private ColorBean Color;
    private PtzOptionBean PtzOption;


    /**
     * Like every accessor in this tree, this returns the stored value as it is, with no fallback
     * when the key was absent.
     */
    public boolean isCloudPromotion() {
        return CloudPromotion;
    }

    public void setCloudPromotion(boolean cloudPromotion) {
        CloudPromotion = cloudPromotion;
    }

    public boolean isAlarmSwitch() {
        return AlarmSwitch;
    }

    public void setAlarmSwitch(boolean alarmSwitch) {
        AlarmSwitch = alarmSwitch;
    }

    public float getScaleGain() {
        return scaleGain;
    }

    public void setScaleGain(float scaleGain) {
        this.scaleGain = scaleGain;
    }

    public int getScaleMax() {
        return scaleMax;
    }

    public void setScaleMax(int scaleMax) {
        this.scaleMax = scaleMax;
    }

    public int getInterface() {
        return Interface;
    }

    public void setInterface(int anInterface) {
        Interface = anInterface;
    }

    /**
     * Returns the same bean this object holds, so changes made through the returned reference show
     * up here too; the setters below store the given reference in the same way.
     */
    public PresetOptionBean getPresetOption() {
        return PresetOption;
    }

    public void setPresetOption(PresetOptionBean presetOption) {
        PresetOption = presetOption;
    }

    public DeviceOptionBean getDeviceOption() {
        return DeviceOption;
    }

    public void setDeviceOption(DeviceOptionBean deviceOption) {
        DeviceOption = deviceOption;
    }

    public ColorBean getColor() {
        return Color;
    }

    public void setColor(ColorBean color) {
        Color = color;
    }

    public PtzOptionBean getPtzOption() {
        return PtzOption;
    }

    public void setPtzOption(PtzOptionBean ptzOption) {
        PtzOption = ptzOption;
    }

    /**
     * Has the same single field as PtzOptionBean but is a separate type, so one cannot be passed
     * where the other is expected and a change to one does not affect the other.
     */
    public static class PresetOptionBean {

        /**
         * An absent key leaves 0; no set of allowed values is enforced here.
         */
        private int displayMode;

        public int getDisplayMode() {
            return displayMode;
        }

        public void setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
        }
    }

    /**
     * Holds its own display mode, separate from the one in PresetOptionBean.
     */
    public static class PtzOptionBean {

        private int displayMode;

        public int getDisplayMode() {
            return displayMode;
        }

        public void setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
        }
    }

    /**
     * Holds seven colour values as raw strings, with no parsing, format check or default; each is
     * null when its key is absent, so callers must handle null before turning a value into a
     * colour.
     */
    public static class ColorBean {

        private String BackgroundColor;
        private String NavBarColor;
        private String ToolBarColor;
        private String ButtonSelectedColor;
        private String VideoBorderColor;
        private String TimingRecordColor;
        private String MoveRecordColor;


        /**
         * Returns the string exactly as stored, including null or any text that is not a valid
         * colour.
         */
        public String getBackgroundColor() {
            return BackgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            BackgroundColor = backgroundColor;
        }

        public String getNavBarColor() {
            return NavBarColor;
        }

        public void setNavBarColor(String navBarColor) {
            NavBarColor = navBarColor;
        }

        public String getToolBarColor() {
            return ToolBarColor;
        }

        public void setToolBarColor(String toolBarColor) {
            ToolBarColor = toolBarColor;
        }

        public String getButtonSelectedColor() {
            return ButtonSelectedColor;
        }

        public void setButtonSelectedColor(String buttonSelectedColor) {
            ButtonSelectedColor = buttonSelectedColor;
        }

        public String getVideoBorderColor() {
            return VideoBorderColor;
        }

        public void setVideoBorderColor(String videoBorderColor) {
            VideoBorderColor = videoBorderColor;
        }

        public String getTimingRecordColor() {
            return TimingRecordColor;
        }

        public void setTimingRecordColor(String timingRecordColor) {
            TimingRecordColor = timingRecordColor;
        }

        public String getMoveRecordColor() {
            return MoveRecordColor;
        }

        public void setMoveRecordColor(String moveRecordColor) {
            MoveRecordColor = moveRecordColor;
        }

    }

    /**
     * Groups the three device kinds, each in its own bean, with one flag; the three beans are
     * independent, and any of them may be null when its key is missing.
     */
    public static class DeviceOptionBean {

        private SingleDeviceBean SingleDevice;
        private NVRBean NVR;
        private GatewayBean Gateway;
        /**
         * Reads false when absent, the same as an explicit false.
         */
        private boolean ShowPreviewEnable;


        public SingleDeviceBean getSingleDevice() {
            return SingleDevice;
        }

        public void setSingleDevice(SingleDeviceBean singleDevice) {
            SingleDevice = singleDevice;
        }

        public NVRBean getNVR() {
            return NVR;
        }

        /**
         * The parameter has the same name as the field, so the this. prefix is what makes it write
         * the field; without it the parameter would be assigned to itself and the field would keep
         * its old value.
         */
        public void setNVR(NVRBean NVR) {
            this.NVR = NVR;
        }

        public GatewayBean getGateway() {
            return Gateway;
        }

        public void setGateway(GatewayBean gateway) {
            Gateway = gateway;
        }

        public boolean isShowPreviewEnable() {
            return ShowPreviewEnable;
        }

        public void setShowPreviewEnable(boolean showPreviewEnable) {
            ShowPreviewEnable = showPreviewEnable;
        }

        /**
         * Splits single-device settings into a general part and a panorama part; either may be
         * null.
         */
        public static class SingleDeviceBean {

            private GeneralBean General;
            private PanoramaBean Panorama;

            public PanoramaBean getPanorama() {
                return Panorama;
            }

            public void setPanorama(PanoramaBean panorama) {
                Panorama = panorama;
            }


            public GeneralBean getGeneral() {
                return General;
            }

            /**
             * Needs this. because the parameter hides the field of the same name.
             */
            public void setGeneral(GeneralBean General) {
                this.General = General;
            }

            /**
             * Pairs an ability number with one ratio bean and one clarity bean. VideoClarity has a
             * getter but no setter here, so from Java it can only be filled by reflective field
             * access, such as Gson's, or else it stays null.
             */
            public static class GeneralBean {

                /**
                 * Plain int kept as given; 0 when absent.
                 */
                private int Ability;
                /**
                 * Uses the shared VideoRatioBean type, so a change to that class also changes the
                 * NVR and gateway branches.
                 */
                private VideoRatioBean VideoRatio;
                private VideoClarityBean VideoClarity;

                public int getAbility() {
                    return Ability;
                }

                public void setAbility(int Ability) {
                    this.Ability = Ability;
                }

                public VideoRatioBean getVideoRatio() {
                    return VideoRatio;
                }

                public void setVideoRatio(VideoRatioBean VideoRatio) {
                    this.VideoRatio = VideoRatio;
                }

                public VideoClarityBean getVideoClarity() {
                    return VideoClarity;
                }

            }

            /**
             * Holds two panorama variants whose input keys are the strings "180" and "360".
             */
            public static class PanoramaBean {

                /**
                 * The input keys begin with a digit and so cannot be Java field names; the
                 * annotation maps each key to the field beneath it, and removing it would stop
                 * that key from filling the field.
                 */
                @SerializedName("180")
                private _$180Bean _$180;
                @SerializedName("360")
                private _$360Bean _$360;

                /**
                 * The accessor names follow the field names as they stand; renaming the field does
                 * not change the mapped key, because the annotation fixes it.
                 */
                public _$180Bean get_$180() {
                    return _$180;
                }

                public void set_$180(_$180Bean _$180) {
                    this._$180 = _$180;
                }

                public _$360Bean get_$360() {
                    return _$360;
                }

                public void set_$360(_$360Bean _$360) {
                    this._$360 = _$360;
                }

                /**
                 * Carries an ability number, a default install mode and the per-install settings;
                 * it has the same shape as _$360Bean but is a distinct class, so the two cannot be
                 * swapped.
                 */
                public static class _$180Bean {

                    private int Ability;
                    /**
                     * Stored as a bare int; nothing ties it to which of ceil or wall is present or
                     * enabled under InstallMode.
                     */
                    private int DefaultInstallMode;
                    /**
                     * Null when absent, and then neither ceil nor wall settings can be reached.
                     */
                    private InstallModeBean InstallMode;

                    public InstallModeBean getInstallMode() {
                        return InstallMode;
                    }

                    public void setInstallMode(InstallModeBean InstallMode) {
                        this.InstallMode = InstallMode;
                    }
                    public int getDefaultInstallMode() {
                        return DefaultInstallMode;
                    }

                    public void setDefaultInstallMode(int DefaultInstallMode) {
                        this.DefaultInstallMode = DefaultInstallMode;
                    }

                    public int getAbility() {
                        return Ability;
                    }

                    public void setAbility(int Ability) {
                        this.Ability = Ability;
                    }

                    /**
                     * Holds one bean per install position under the lower-case keys ceil and wall;
                     * either may be null.
                     */
                    public static class InstallModeBean {

                        private CeilBean ceil;
                        private WallBean wall;

                        public CeilBean getCeil() {
                            return ceil;
                        }

                        public void setCeil(CeilBean ceil) {
                            this.ceil = ceil;
                        }

                        public WallBean getWall() {
                            return wall;
                        }

                        public void setWall(WallBean wall) {
                            this.wall = wall;
                        }

                        /**
                         * Holds an enable flag, a current and a default display mode, and patrol
                         * settings; the two display modes are separate fields and nothing here
                         * keeps them in step or checks one against the other.
                         */
                        public static class CeilBean {

                            private boolean Enable;
                            private int DisplayMode;
                            private int DefaultDisplayMode;
                            /**
                             * Uses its own patrol type, separate from the wall's PatrolBeanX,
                             * though both have the same two flags.
                             */
                            private PatrolBean Patrol;

                            public boolean isEnable() {
                                return Enable;
                            }

                            /**
                             * Needs this. because the parameter hides the field.
                             */
                            public void setEnable(boolean Enable) {
                                this.Enable = Enable;
                            }

                            public int getDisplayMode() {
                                return DisplayMode;
                            }

                            public void setDisplayMode(int DisplayMode) {
                                this.DisplayMode = DisplayMode;
                            }

                            public int getDefaultDisplayMode() {
                                return DefaultDisplayMode;
                            }

                            public void setDefaultDisplayMode(int DefaultDisplayMode) {
                                this.DefaultDisplayMode = DefaultDisplayMode;
                            }

                            public PatrolBean getPatrol() {
                                return Patrol;
                            }

                            public void setPatrol(PatrolBean Patrol) {
                                this.Patrol = Patrol;
                            }

                            /**
                             * Two booleans that both read false when absent; nothing here requires
                             * Enable to be true before DefaultStart is used.
                             */
                            public static class PatrolBean {

                                private boolean Enable;
                                private boolean DefaultStart;

                                public boolean isEnable() {
                                    return Enable;
                                }

                                public void setEnable(boolean Enable) {
                                    this.Enable = Enable;
                                }

                                public boolean isDefaultStart() {
                                    return DefaultStart;
                                }

                                public void setDefaultStart(boolean DefaultStart) {
                                    this.DefaultStart = DefaultStart;
                                }
                            }
                        }

                        /**
                         * Same fields as CeilBean, with the patrol type PatrolBeanX, so ceiling
                         * and wall settings are stored and changed separately.
                         */
                        public static class WallBean {

                            private boolean Enable;
                            private int DisplayMode;
                            private int DefaultDisplayMode;
                            /**
                             * Null when the key is missing; check before reading its flags.
                             */
                            private PatrolBeanX Patrol;

                            public boolean isEnable() {
                                return Enable;
                            }

                            public void setEnable(boolean Enable) {
                                this.Enable = Enable;
                            }

                            public int getDisplayMode() {
                                return DisplayMode;
                            }

                            public void setDisplayMode(int DisplayMode) {
                                this.DisplayMode = DisplayMode;
                            }

                            public int getDefaultDisplayMode() {
                                return DefaultDisplayMode;
                            }

                            public void setDefaultDisplayMode(int DefaultDisplayMode) {
                                this.DefaultDisplayMode = DefaultDisplayMode;
                            }

                            public PatrolBeanX getPatrol() {
                                return Patrol;
                            }

                            public void setPatrol(PatrolBeanX Patrol) {
                                this.Patrol = Patrol;
                            }

                            /**
                             * Same two flags as PatrolBean under a different type name.
                             */
                            public static class PatrolBeanX {

                                private boolean Enable;
                                private boolean DefaultStart;

                                public boolean isEnable() {
                                    return Enable;
                                }

                                public void setEnable(boolean Enable) {
                                    this.Enable = Enable;
                                }

                                public boolean isDefaultStart() {
                                    return DefaultStart;
                                }

                                public void setDefaultStart(boolean DefaultStart) {
                                    this.DefaultStart = DefaultStart;
                                }
                            }
                        }
                    }
                }

                /**
                 * Same layout as _$180Bean, but all its nested types carry X suffixes, so values
                 * cannot be moved between the two panorama branches without copying field by
                 * field.
                 */
                public static class _$360Bean {

                    private int Ability;
                    private int DefaultInstallMode;
                    /**
                     * Null when absent; its ceil and wall beans have their own types, CeilBeanX
                     * and WallBeanX.
                     */
                    private InstallModeBeanX InstallMode;

                    public InstallModeBeanX getInstallMode() {
                        return InstallMode;
                    }

                    public void setInstallMode(InstallModeBeanX InstallMode) {
                        this.InstallMode = InstallMode;
                    }
                    public int getDefaultInstallMode() {
                        return DefaultInstallMode;
                    }

                    public void setDefaultInstallMode(int DefaultInstallMode) {
                        this.DefaultInstallMode = DefaultInstallMode;
                    }

                    public int getAbility() {
                        return Ability;
                    }

                    public void setAbility(int Ability) {
                        this.Ability = Ability;
                    }

                    /**
                     * Ceil and wall holder for the second panorama variant; either may be null.
                     */
                    public static class InstallModeBeanX {

                        private CeilBeanX ceil;
                        private WallBeanX wall;

                        public CeilBeanX getCeil() {
                            return ceil;
                        }

                        public void setCeil(CeilBeanX ceil) {
                            this.ceil = ceil;
                        }

                        public WallBeanX getWall() {
                            return wall;
                        }

                        public void setWall(WallBeanX wall) {
                            this.wall = wall;
                        }

                        /**
                         * Same fields and defaults as CeilBean: false and 0 for absent values,
                         * null for an absent patrol.
                         */
                        public static class CeilBeanX {

                            private boolean Enable;
                            private int DisplayMode;
                            private int DefaultDisplayMode;
                            private PatrolBeanXX Patrol;

                            public boolean isEnable() {
                                return Enable;
                            }

                            public void setEnable(boolean Enable) {
                                this.Enable = Enable;
                            }

                            public int getDisplayMode() {
                                return DisplayMode;
                            }

                            public void setDisplayMode(int DisplayMode) {
                                this.DisplayMode = DisplayMode;
                            }

                            public int getDefaultDisplayMode() {
                                return DefaultDisplayMode;
                            }

                            public void setDefaultDisplayMode(int DefaultDisplayMode) {
                                this.DefaultDisplayMode = DefaultDisplayMode;
                            }

                            public PatrolBeanXX getPatrol() {
                                return Patrol;
                            }

                            public void setPatrol(PatrolBeanXX Patrol) {
                                this.Patrol = Patrol;
                            }

                            /**
                             * Two booleans, both false when absent.
                             */
                            public static class PatrolBeanXX {

                                private boolean Enable;
                                private boolean DefaultStart;

                                public boolean isEnable() {
                                    return Enable;
                                }

                                public void setEnable(boolean Enable) {
                                    this.Enable = Enable;
                                }

                                public boolean isDefaultStart() {
                                    return DefaultStart;
                                }

                                public void setDefaultStart(boolean DefaultStart) {
                                    this.DefaultStart = DefaultStart;
                                }
                            }
                        }

                        /**
                         * Same fields as WallBean, with the patrol type PatrolBeanXXX.
                         */
                        public static class WallBeanX {

                            private boolean Enable;
                            private int DisplayMode;
                            private int DefaultDisplayMode;
                            private PatrolBeanXXX Patrol;

                            public boolean isEnable() {
                                return Enable;
                            }

                            public void setEnable(boolean Enable) {
                                this.Enable = Enable;
                            }

                            public int getDisplayMode() {
                                return DisplayMode;
                            }

                            public void setDisplayMode(int DisplayMode) {
                                this.DisplayMode = DisplayMode;
                            }

                            public int getDefaultDisplayMode() {
                                return DefaultDisplayMode;
                            }

                            public void setDefaultDisplayMode(int DefaultDisplayMode) {
                                this.DefaultDisplayMode = DefaultDisplayMode;
                            }

                            public PatrolBeanXXX getPatrol() {
                                return Patrol;
                            }

                            public void setPatrol(PatrolBeanXXX Patrol) {
                                this.Patrol = Patrol;
                            }

                            /**
                             * Last of the four patrol types; each holds only Enable and
                             * DefaultStart.
                             */
                            public static class PatrolBeanXXX {

                                private boolean Enable;
                                private boolean DefaultStart;

                                public boolean isEnable() {
                                    return Enable;
                                }

                                public void setEnable(boolean Enable) {
                                    this.Enable = Enable;
                                }

                                public boolean isDefaultStart() {
                                    return DefaultStart;
                                }

                                public void setDefaultStart(boolean DefaultStart) {
                                    this.DefaultStart = DefaultStart;
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Holds a screen-split number, an ability number and a shared ratio bean; both ints read 0
         * when absent and are not range-checked.
         */
        public static class NVRBean {

            private int ScreenSplit;
            private int Ability;
            /**
             * Same VideoRatioBean type as in GeneralBean and GatewayBean, so code that reads a
             * ratio can treat all three branches alike.
             */
            private VideoRatioBean VideoRatio;

            public int getScreenSplit() {
                return ScreenSplit;
            }

            public void setScreenSplit(int screenSplit) {
                ScreenSplit = screenSplit;
            }

            public int getAbility() {
                return Ability;
            }

            public void setAbility(int Ability) {
                this.Ability = Ability;
            }

            public VideoRatioBean getVideoRatio() {
                return VideoRatio;
            }

            public void setVideoRatio(VideoRatioBean VideoRatio) {
                this.VideoRatio = VideoRatio;
            }
        }

        /**
         * Carries the same ability and ratio pair as NVRBean, without the screen-split value.
         */
        public static class GatewayBean {

            private int Ability;
            private VideoRatioBean VideoRatio;

            public int getAbility() {
                return Ability;
            }

            public void setAbility(int Ability) {
                this.Ability = Ability;
            }

            public VideoRatioBean getVideoRatio() {
                return VideoRatio;
            }

            public void setVideoRatio(VideoRatioBean VideoRatio) {
                this.VideoRatio = VideoRatio;
            }
        }
    }

    /**
     * Shared by three device branches; the chosen ratio string and the list of options are stored
     * side by side, and nothing checks that the chosen value appears in the list.
     */
    public static class VideoRatioBean {

        private boolean Enable;
        private String VideoRatio;
        /**
         * Null when the key is absent, while an empty input array gives an empty list, so callers
         * can tell "no options given" from "no options allowed".
         */
        private List<String> VideoRatioOptions;

        public boolean isEnable() {
            return Enable;
        }

        public void setEnable(boolean Enable) {
            this.Enable = Enable;
        }

        public String getVideoRatio() {
            return VideoRatio;
        }

        public void setVideoRatio(String VideoRatio) {
            this.VideoRatio = VideoRatio;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through it changes
         * this bean.
         */
        public List<String> getVideoRatioOptions() {
            return VideoRatioOptions;
        }

        public void setVideoRatioOptions(List<String> VideoRatioOptions) {
            this.VideoRatioOptions = VideoRatioOptions;
        }
    }

    /**
     * Mirrors VideoRatioBean for clarity, but only Enable has a setter; the chosen value and its
     * options can be set only by reflection, such as a Gson parse.
     */
    public static class VideoClarityBean {

        private boolean Enable;
        private String VideoClarity;
        private List<String> VideoClarityOptions;

        public boolean isEnable() {
            return Enable;
        }

        public void setEnable(boolean Enable) {
            this.Enable = Enable;
        }

        /**
         * Null unless the value was filled during parsing.
         */
        public String getVideoClarity() {
            return VideoClarity;
        }

        /**
         * Returns the stored list itself, or null when the key was absent.
         */
        public List<String> getVideoClarityOptions() {
            return VideoClarityOptions;
        }

    }
}
