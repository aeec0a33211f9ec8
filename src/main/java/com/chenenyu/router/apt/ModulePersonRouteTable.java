/*
 * Registers the person module's activity classes under string keys in a caller-supplied map, the
 * same way the main-module table does for its own classes. Its one method, handle, writes all
 * entries in a single pass and keeps no state, so it can run before, after or without the other
 * table. Most keys equal the full name of the class they map to, but six do not, and those must be
 * looked up exactly as written.
 */
package com.chenenyu.router.apt;

import com.chenenyu.router.template.RouteTable;
import com.bradelor.moduleperson.activity.about.AboutActivity;
import com.bradelor.moduleperson.activity.alarm.DateSelectedActivity;
import com.bradelor.moduleperson.activity.alarm.MessageAlertActivity;
import com.bradelor.moduleperson.activity.alarm.MessageScreenInfoActivity;
import com.bradelor.moduleperson.activity.cloud.CloudExchangeActivity;
import com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivity;
import com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivityV2;
import com.bradelor.moduleperson.activity.cloud.CloudRebindActivity;
import com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2;
import com.bradelor.moduleperson.activity.cloud.CloudServiceNotBuyActivity;
import com.bradelor.moduleperson.activity.cloud.CloudStoreActivity02;
import com.bradelor.moduleperson.activity.help.AddDeviceHelpActivity;
import com.bradelor.moduleperson.activity.help.AddHelpActivity;
import com.bradelor.moduleperson.activity.help.CloudFunctionHelp;
import com.bradelor.moduleperson.activity.help.CommonPreviewActivity;
import com.bradelor.moduleperson.activity.help.CommonProblemActivity;
import com.bradelor.moduleperson.activity.help.DianJiangStoreActivity;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.activity.help.HelpPageActivity;
import com.bradelor.moduleperson.activity.help.MoreHelpActivity;
import com.bradelor.moduleperson.activity.help.OfflineHelpActivity;
import com.bradelor.moduleperson.activity.help.QuestHelpV2Activity;
import com.bradelor.moduleperson.activity.help.ReasonsHelpV2Activity;
import com.bradelor.moduleperson.activity.help.UsingHelpActivity;
import com.bradelor.moduleperson.activity.help.UsingHelpActivity02;
import com.bradelor.moduleperson.activity.information.BindAccountActivity;
import com.bradelor.moduleperson.activity.information.BindMailActivity;
import com.bradelor.moduleperson.activity.information.BindMobileActivity;
import com.bradelor.moduleperson.activity.information.CancellationActivity;
import com.bradelor.moduleperson.activity.information.CancellationResultActivity;
import com.bradelor.moduleperson.activity.information.CheckCancellationActivity;
import com.bradelor.moduleperson.activity.information.InputNewPasswordActivity;
import com.bradelor.moduleperson.activity.information.InputVerifyCodeActivity;
import com.bradelor.moduleperson.activity.information.IotGetSupportActivity;
import com.bradelor.moduleperson.activity.information.LoginRecordActivity;
import com.bradelor.moduleperson.activity.information.ModifyPasswordActivity;
import com.bradelor.moduleperson.activity.information.PersonalInformationActivity;
import com.bradelor.moduleperson.activity.privacy.PrivacySettingActivity;
import com.bradelor.moduleperson.activity.resource.NativeGalleryActivity;
import com.bradelor.moduleperson.activity.resource.NativePlayActivity;
import com.bradelor.moduleperson.activity.resource.NativeResourcesActivity02;
import com.bradelor.moduleperson.activity.setting.MobileDataStatisticsActivity;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bradelor.moduleperson.activity.share.DeviceShareManageActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.activity.systemmessage.SystemMessageActivity;
import com.bradelor.moduleperson.activity.systemmessage.SystemMessageDetailActivity;
import com.bradelor.moduleperson.activity.systemmessage.SystemMessageTypeActivity;
import com.bradelor.moduleperson.activity.terms.TermsServiceActivity;

import java.util.Map;

/**
 * This class holds no fields, so a second handle call on the same map stores identical pairs and
 * leaves the map as it was.
 */
public class ModulePersonRouteTable implements RouteTable {
    /**
     * Adds 49 entries. Every key here starts with com.bradelor.moduleperson and every main-module
     * key starts with com.bravora.modulemain, so neither table overwrites the other, and the two can
     * run in either order. Inside this method no key repeats, so the order of the lines does not
     * matter.
     */
    @Override
    public void handle(Map<String, Class<?>> routeTable) {
        // Here the key equals AddHelpActivity.class.getName(), because the import places the class
        // in the help package that the string names. Most entries below follow this pattern.
        routeTable.put("com.bradelor.moduleperson.activity.help.AddHelpActivity", AddHelpActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.information.IotGetSupportActivity", IotGetSupportActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.information.CancellationResultActivity", CancellationResultActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.terms.TermsServiceActivity", TermsServiceActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.cloud.CloudExchangeActivity", CloudExchangeActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.systemmessage.SystemMessageActivity", SystemMessageActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.share.DeviceShareManageActivity", DeviceShareManageActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.HelpPageActivity", HelpPageActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.CommonPreviewActivity", CommonPreviewActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.setting.MobileDataStatisticsActivity", MobileDataStatisticsActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.information.CancellationActivity", CancellationActivity.class);
        // This key names a different class than its value. A lookup of the
        // TestWebViewCookiekActivity string returns DianJiangStoreActivity.class, while
        // DianJiangStoreActivity.class.getName() is not a key at all and finds nothing.
        routeTable.put("com.bradelor.moduleperson.activity.help.TestWebViewCookiekActivity", DianJiangStoreActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.information.BindMobileActivity", BindMobileActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivityV2", CloudOfflineRebindActivityV2.class);
        routeTable.put("com.bradelor.moduleperson.activity.information.BindMailActivity", BindMailActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity", HelpAndFeedBackActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.cloud.CloudStoreActivity02", CloudStoreActivity02.class);
        routeTable.put("com.bradelor.moduleperson.activity.alarm.DateSelectedActivity", DateSelectedActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.setting.SettingActivity", SettingActivity.class);
        // The key ends in nativeResourcesActivity, with a lower-case n and no 02, while the value
        // is NativeResourcesActivity02. Neither the class's simple name nor its full name finds
        // this entry.
        routeTable.put("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity", NativeResourcesActivity02.class);
        routeTable.put("com.bradelor.moduleperson.activity.information.InputVerifyCodeActivity", InputVerifyCodeActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.resource.NativePlayActivity", NativePlayActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.cloud.CloudRebindActivity", CloudRebindActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.systemmessage.SystemMessageDetailActivity", SystemMessageDetailActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.alarm.MessageScreenInfoActivity", MessageScreenInfoActivity.class);
        // The key says personInformationActivity but the class is PersonalInformationActivity. The
        // key differs in both case and spelling, so only this exact string reaches the class.
        routeTable.put("com.bradelor.moduleperson.activity.information.personInformationActivity", PersonalInformationActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.MoreHelpActivity", MoreHelpActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2", CloudRebindActivityV2.class);
        routeTable.put("com.bradelor.moduleperson.activity.alarm.MessageAlertActivity", MessageAlertActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.UsingHelpActivity", UsingHelpActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.information.inputNewPasswordActivity", InputNewPasswordActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.information.LoginRecordActivity", LoginRecordActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.privacy.PrivacySettingActivity", PrivacySettingActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity", SupportCenterActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivity", CloudOfflineRebindActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.QuestHelpV2Activity", QuestHelpV2Activity.class);
        routeTable.put("com.bradelor.moduleperson.activity.resource.NativeGalleryActivity", NativeGalleryActivity.class);
        // This key is bindAccount, with no Activity suffix and a lower-case b, yet it maps to
        // BindAccountActivity.class.
        routeTable.put("com.bradelor.moduleperson.activity.information.bindAccount", BindAccountActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.OfflineHelpActivity", OfflineHelpActivity.class);
        // Like the new-password entry, this key starts the simple name with a lower-case m, so
        // ModifyPasswordActivity.class.getName() does not match it.
        routeTable.put("com.bradelor.moduleperson.activity.information.modifyPasswordActivity", ModifyPasswordActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.systemmessage.SystemMessageTypeActivity", SystemMessageTypeActivity.class);
        // CloudFunctionHelp lacks the Activity suffix in both the key and the class name, and here
        // the key and the full class name still match.
        routeTable.put("com.bradelor.moduleperson.activity.help.CloudFunctionHelp", CloudFunctionHelp.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.AddDeviceHelpActivity", AddDeviceHelpActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.cloud.CloudServiceNotBuyActivity", CloudServiceNotBuyActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.CommonProblemActivity", CommonProblemActivity.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.UsingHelpActivity02", UsingHelpActivity02.class);
        routeTable.put("com.bradelor.moduleperson.activity.help.ReasonsHelpV2Activity", ReasonsHelpV2Activity.class);
        routeTable.put("com.bradelor.moduleperson.activity.about.AboutActivity", AboutActivity.class);
        // This is the last of the puts. As in the main table, handle neither catches nor rolls
        // back, so a put that throws leaves the earlier entries in the map and skips the ones
        // after it.
        routeTable.put("com.bradelor.moduleperson.activity.information.CheckCancellationActivity", CheckCancellationActivity.class);
    }
}
