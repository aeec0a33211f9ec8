package com.tencent.could.component.common;

public final class BuildConfig {
}
