package com.dalvafen.device.dev;

/**
 * 设备密码的设置方式，取自 ODM 配置 passwordConfigWay（按 ordinal 对应）
 */
public enum PasswordSetupType {
    /** 不设置密码 */
    NONE,
    /** 用户可选输入 */
    USER_INPUT,
    /** 用户必须输入 */
    FORCE_USER_INPUT,
    /** 强制随机密码 */
    FORCE_RANDOM,
}
