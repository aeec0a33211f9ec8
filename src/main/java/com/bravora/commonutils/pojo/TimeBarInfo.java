package com.bravora.commonutils.pojo;

/**
 * 日期选择中有录像的日期项
 */
public class TimeBarInfo {
}
