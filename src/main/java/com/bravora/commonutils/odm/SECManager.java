package com.bravora.commonutils.odm;

import com.bravora.commonutils.R;

/**
 * ODM 界面配色中各控件使用的颜色资源
 */
public class SECManager {

    /** 列表分割线颜色 */
    public static int colorDividerId = R.color.src_line_c9;
}
