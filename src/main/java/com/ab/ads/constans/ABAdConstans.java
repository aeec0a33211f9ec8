/*
 * Defines two orientation codes and the name of the crash log file.
 */
package com.ab.ads.constans;

import com.StringDecoder3;

public class ABAdConstans {
	public final static int VERTICAL = 1;
	public final static int HORIZONTAL = 2;
	public final static String CRASH_LOG_NAME = StringDecoder3.decode(new byte[]{}, "");

}
