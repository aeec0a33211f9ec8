/*
 * Chooses one push platform for the app and builds its pusher, keeping the per-platform
 * configurations and the pushers already built in two static arrays indexed by platform ordinal.
 * obtainPusher first reuses a cached pusher that suits the request. Otherwise it walks a fixed
 * priority order for a platform that passes the filter and whose configuration reports itself
 * complete, then builds a pusher from that configuration and caches it. The platform set is an
 * allow list when isFilter is false and a deny list when it is true, and a null set allows every
 * platform. All of this state is static and shared by every caller.
 */
package com.dalvafen.eseecloud30.push;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.IPusher;
import com.dalvafen.eseecloud30.push.pusher.CommonPusher;
import com.dalvafen.eseecloud30.push.pusher.FCMConfig;
import com.dalvafen.eseecloud30.push.pusher.HWConfig;
import com.dalvafen.eseecloud30.push.pusher.JConfig;
import com.dalvafen.eseecloud30.push.pusher.MeizuConfig;
import com.dalvafen.eseecloud30.push.pusher.MiConfig;
import com.dalvafen.eseecloud30.push.pusher.OppoConfig;
import com.dalvafen.eseecloud30.push.pusher.PushConfig;
import com.dalvafen.eseecloud30.push.pusher.UmengConfig;
import com.dalvafen.eseecloud30.push.pusher.VivoConfig;
import com.bravora.commonutils.utils.RomUtil;

import java.util.Set;

/**
 * 推送服务工厂
 * 根据当前配置的平台，生产相应的推送服务
 */

public class JAPushFactory implements IPushFactory {
    /**
     * 每个平台对应的推送配置，以平台类型的序号为索引
     */
    private static final PushConfig[] sConfigs;

    /**
     * 存储的是每个平台对应的推送服务，用一个数组来储存，对象和数组的索引对应
     */
    private static final IPusher[] sPushersProduced;

    static {
        /**
         * 将 sConfigs 和 sPushersProduced 数组的大小设为平台类型数量减一，这样可以以索引的方式获取到平台配置和推送服务
         */
        sConfigs = new PushConfig[PlatformType.values().length - 1];
        // Both arrays have one slot per platform type except the last by ordinal, and slot i
        // corresponds to PlatformType.values()[i].
        sPushersProduced = new IPusher[PlatformType.values().length - 1];
    }

    /**
     * No instances are created; every member is static.
     */
    private JAPushFactory() {
    }

    /**
     * @param context   可以接收的上下文
     * @param isFilter  请求的推送是否需要进行平台的过滤
     * @param platforms 需要过滤或放行的平台配置，这个配置参考 isFilter 参数
     * @return 推送对象可能为null的情况
     * 1. isFilter = false（不需要过滤），并且 platforms 不为空 并且这个平台集合中没有可用的平台
     * 2. isFilter = true（需要过滤），并且 platforms 不为空 并且这个平台集合覆盖了所有可用平台
     */
    public static IPusher obtainPusher(Context context, boolean isFilter, Set<PlatformType> platforms) {
        // 先看有没有已经生产好的推送对象
        IPusher pusher = obtainExistPusher(isFilter, platforms);
        // A pusher built earlier for an acceptable platform takes precedence over the priority
        // order below.
        if (pusher != null) {
            return pusher;
        }

        // 没有的，就需要按照平台配置进行推送对象的生产
        PushConfig config = obtainPushConfig(context, isFilter, platforms);

        // 如果获取到配置，那么就可以构建一个推送对象
        if (config != null) {
            // The pusher is cached under the platform it reports itself, which is the slot
            // obtainExistPusher reads on the next call.
            pusher = config.config(context);
            sPushersProduced[pusher.getPlatformType().ordinal()] = pusher;
        }
        return pusher;
    }

    /**
     * 检查是否已经存在指定类型的推送器
     * 看看之前有没有成功生成推送服务，如果有就拿过来用
     *
     * @param isFilter  如果true：看看除了平台外，有没有已经存在的推送
     *                  如果false：有没有match平台的推送
     * @param platforms 对应的平台类型
     * @return 如果找到，返回当前指定类型的推送器
     */
    public static IPusher obtainExistPusher(boolean isFilter, Set<PlatformType> platforms) {

        // 下面对条件的检索，最终是否返回需要根据 isFilter 的状态来确定
        if (platforms == null) {
            // 如果没有限定类型，就返回找到的第一个推送服务
            for (int i = 0; i < sPushersProduced.length; i++) {
                // With no platform set, isFilter is ignored and the cached pusher with the lowest
                // ordinal is returned.
                if (sPushersProduced[i] != null) {
                    return sPushersProduced[i];
                }
            }
        } else {
            if (isFilter) {
                // 如果限定的平台的集合并且请求进行过滤，那么就寻找不在平台限定范围内的推送
                // 这里之所以可以遍历 sPushersProduced 是因为在obtainPusher创建通知对象时，已经将生产出来的通知对象存储在该容器中
                for (int i = 0; i < sPushersProduced.length; i++) {
                    // Example: with platforms = {FCM} and isFilter true, a cached FCM pusher is
                    // skipped and the first other cached pusher by ordinal is returned.
                    if (!platforms.contains(PlatformType.values()[i])
                            && sPushersProduced[i] != null) {
                        return sPushersProduced[i];
                    }
                }
            } else {
                // 如果限定的平台的集合并且请求不进行过滤，那么就寻找在平台限定范围内的推送
                for (PlatformType type : platforms) {
                    // The requested platforms are checked in the set's own iteration order, so
                    // when several are cached, that order decides which one is returned.
                    if (sPushersProduced[type.ordinal()] != null) {
                        return sPushersProduced[type.ordinal()];
                    }
                }
            }
        }

        // Nothing cached fits, so the caller has to build a new pusher.
        return null;
    }

    /**
     * 指定类型的推送生产
     *
     * @param isFilter  是否需要排除这些类型
     * @param platforms 对应的平台类型
     */
    private static PushConfig obtainPushConfig(Context context, boolean isFilter, Set<PlatformType> platforms) {

        /**
         * 如果记录的默认平台不是极光，优先尝试该平台
         */
        String alias = CommonPusher.getDefaultPlatform();
        // When no default alias is stored, or the stored alias is jpush_android, this step is
        // skipped and the fixed order below runs.
        if (!TextUtils.isEmpty(alias) && !"jpush_android".equals(alias)) {
            for (int i = 0; i < sConfigs.length; i++) {
                PushConfig config = sConfigs[i];
                if (config == null) {
                    // A missing configuration is created here just to read its alias, and
                    // createPushConfig also stores it in sConfigs.
                    config = createPushConfig(PlatformType.values()[i]);
                }
                if (alias.equals(config.getAlias())) {
                    config = verifyAndCreateConfiguration(context, config.getPlatformType(), isFilter, platforms);
                    if (config != null) {
                        return config;
                    }
                    // Once the alias matches a platform, the search stops even if that platform is
                    // filtered out or incomplete, and the fixed order below takes over.
                    break;
                }
            }
        }

        // 按照优先顺序产出推送
        // 首先 FCM
        PushConfig config = verifyAndCreateConfiguration(context, PlatformType.FCM, isFilter, platforms);
        if (config != null) {
            return config;
        }

        // 其次按照当前手机的ROM优先顺序查找
        RomUtil.ROM rom = RomUtil.getRomType();
        // Only the service that matches the device ROM is tried, and on any other ROM config stays
        // null from the FCM attempt, so JPush is tried next.
        switch (rom) {
            case EMUI:
                config = verifyAndCreateConfiguration(context, PlatformType.HMS, isFilter, platforms);
                break;
            case MIUI:
                config = verifyAndCreateConfiguration(context, PlatformType.MI, isFilter, platforms);
                break;
            case ColorOS:
            case RealmeUI:
            case H2OS:
                config = verifyAndCreateConfiguration(context, PlatformType.OPPO, isFilter, platforms);
                break;
            case Flyme:
                config = verifyAndCreateConfiguration(context, PlatformType.MEIZU, isFilter, platforms);
                break;
            case FuntouchOS:
                config = verifyAndCreateConfiguration(context, PlatformType.VIVO, isFilter, platforms);
                break;
            default:
                break;
        }
        if (config != null) {
            return config;
        }

        // 如果按照优先策略没有查找到推送，最后选择 JPush
        config = verifyAndCreateConfiguration(context, PlatformType.JPUSH, isFilter, platforms);
        if (config != null) {
            return config;
        }

        // 如果极光也不行，那么就使用Umeng
        config = verifyAndCreateConfiguration(context, PlatformType.UMENG, isFilter, platforms);

        // This is null when every candidate is filtered out or incomplete, and obtainPusher then
        // returns null as well.
        return config;
    }

    /**
     * 验证通知服务是否可用
     * @param context 上下文
     * @param platform 平台类型
     * @param isFilter  是否需要排除这些类型
     * @param platforms 对应的平台类型
     * @return null代表不可用，非null代表可用，同时返回基于这个平台的配置对象
     */
    private static PushConfig verifyAndCreateConfiguration(Context context, PlatformType platform, boolean isFilter, Set<PlatformType> platforms) {
        // 看是否需要进行平台过滤
        boolean available;

        if (platforms != null) {
            // 如果通知服务在限定的平台集合中，那 isFilter 就代表是否需要过滤
            if (isFilter) {
                // Example: with platforms = {HMS, MI}, isFilter false makes HMS available and FCM
                // unavailable, and isFilter true does the reverse.
                available = !platforms.contains(platform);
            } else {
                available = platforms.contains(platform);
            }
        } else {
            // 没有限定平台集合时，不做平台过滤
            available = true;
        }

        if (available) {
            // 对基于当前平台的推送配置进行完整性验证
            PushConfig config = createPushConfig(platform);
            // Passing the filter is not enough; the configuration must also report itself complete
            // for this context, otherwise null sends the caller on to the next platform.
            if (config.isCompleted(context)) {
                return config;
            }
        }

        return null;
    }

    /**
     * 根据对应平台生成相应的推送配置
     */
    private static PushConfig createPushConfig(PlatformType platform) {
        // Each platform's configuration is built once and then reused from sConfigs.
        PushConfig config = sConfigs[platform.ordinal()];
        if (config == null) {
            switch (platform) {
                case FCM:
                    config = new FCMConfig();
                    break;
                case HMS:
                    config = new HWConfig();
                    break;
                case MEIZU:
                    config = new MeizuConfig();
                    break;
                case MI:
                    config = new MiConfig();
                    break;
                case OPPO:
                    config = new OppoConfig();
                    break;
                case VIVO:
                    config = new VivoConfig();
                    break;
                case UMENG:
                    config = new UmengConfig();
                    break;
                default:
                    // JPUSH and any platform type without its own case get a JConfig.
                    config = new JConfig();
                    break;
            }

            sConfigs[platform.ordinal()] = config;
        }

        return config;
    }
}
