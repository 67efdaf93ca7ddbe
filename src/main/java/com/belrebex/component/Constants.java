package com.belrebex.component;

import java.util.Locale;

/**
 * 公共常量
 */
public class Constants {

    /**
     * 界面语言，所有页面创建时应用
     */
    public static Locale locale = Locale.SIMPLIFIED_CHINESE;
}
