/*
 * Holds custom permission names, all starting with the com.kyt.msee prefix, as string constants so
 * code need not spell them out. HANDLE_PUSH has the same applicationId + ".permission.HANDLE_PUSH"
 * form that MyApplication builds at startup.
 */
package com.dalvafen.eseecloud30;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.kyt.msee.permission.C2D_MESSAGE";

    public static final String HANDLE_PUSH = "com.kyt.msee.permission.HANDLE_PUSH";

    public static final String JPUSH_MESSAGE = "com.kyt.msee.permission.JPUSH_MESSAGE";

    public static final String KW_SDK_BROADCAST = "com.kyt.msee.permission.KW_SDK_BROADCAST";

    public static final String MESSAGE = "com.kyt.msee.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.kyt.msee.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.kyt.msee.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.kyt.msee.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.kyt.msee.permission.PUSH_WRITE_PROVIDER";

    public static final String TT_PANGOLIN = "com.kyt.msee.openadsdk.permission.TT_PANGOLIN";
  }
}
