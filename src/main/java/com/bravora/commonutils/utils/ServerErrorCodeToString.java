/*
 * Converts an integer server error code into a message string for display. Most codes map to fixed
 * English literals, while some are looked up through the Context's resources using ids from
 * SrcStringManager, so those follow the device language and the rest do not. Any code not listed
 * falls to a localized unknown-error resource. Several codes share one message, and a few cases
 * leave the starting value in place.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.modulesrc.SrcStringManager;

public class ServerErrorCodeToString {
	/**
	 * Calls context.getResources() only in the resource-backed cases and in default, so a null
	 * context throws NullPointerException there but still works for literal-only codes such as
	 * 3001. Codes are grouped by leading digits (30xx, 31xx, 32xx, 33xx, and so on). Gaps inside a
	 * group, such as 3235–3237, 3301, 3404, 3408 or 3518–3519, are not listed and end in default.
	 */
	public static final String getBackString(Context context, int code) {
		// This initial value reaches the caller only through the 3003/3004 case, because every
		// other path, default included, assigns result before breaking.
		String result = "Internal fault";
		switch (code) {
			case 3001:
				result = "Invalid parameters";
				break;
			case 3002:
				result = "Invalid token";
				break;
			// 3003 and 3004 share an empty body, so break leaves result as the initial "Internal
			// fault" literal instead of reaching default.
			case 3003:
			case 3004:
				break;
			case 3005:
				result = "Invalid method";
				break;
			case 3006:
				result = "Invalid verify";
				break;
			case 3007:
				// Uses the same user-does-not-exist resource as 3210, so both codes show identical
				// localized text.
				result = context.getResources().getString(SrcStringManager.SRC_login_user_does_not_exist);
				break;
			case 3008:
				result = "Invalid nonce";
				break;
			case 3009:
				result = "Miss parameters";
				break;
			case 3010:
				result = "parameters is empty";
				break;

			// The 31xx literals are shown in English whatever the locale. Only 3104 in this range
			// goes through the resources.
			case 3101:
				result = "User or password not match";
				break;
			case 3102:
				result = "User not login";
				break;
			case 3103:
				result = "Authorize code not generated";
				break;
			case 3104:
				// getString throws Resources.NotFoundException if the id is absent from the
				// resources in use, rather than falling back to a literal.
				result = context.getResources().getString(SrcStringManager.SRC_authorization_fail);
				break;
			case 3105:
				result = "Expired Authoirze code";
				break;
			case 3106:
				result = "Access token not generate";
				break;
			case 3107:
				result = "Get third user id failed";
				break;
			case 3108:
				result = "Invalid redirect uri";
				break;
			case 3109:
				result = "Obtain unionid fail";
				break;
			case 3110:
				result = "Obtain developer info fail";
				break;
			// The 32xx range mixes localized resource lookups with English literals, so messages
			// from neighbouring codes can appear in different languages.
			case 3201:
				result = context.getResources().getString(SrcStringManager.SRC_invalid_format_emailAndNumber);
				break;
			case 3202:
				result = context.getResources().getString(SrcStringManager.SRC_send_email_failure);
				break;
			case 3203:
				result = "Active code out of date";
				break;
			case 3204:
				// 3204, 3208 and 3209 all resolve to the same password-mismatch resource, so a
				// caller cannot tell them apart from the returned text alone.
				result = context.getResources().getString(SrcStringManager.SRC_password_not_match);
				break;
			case 3205:
				result = "Mail address not matching";
				break;
			case 3206:
				result = context.getResources().getString(SrcStringManager.SRC_verify_code_error);
				break;
			case 3207:
				result = context.getResources().getString(SrcStringManager.SRC_login_user_registered);
				break;
			case 3208:
				result = context.getResources().getString(SrcStringManager.SRC_password_not_match);
				break;
			case 3209:
				result = context.getResources().getString(SrcStringManager.SRC_password_not_match);
				break;
			case 3210:
				result = context.getResources().getString(SrcStringManager.SRC_login_user_does_not_exist);
				break;
			case 3211:
				result = "clouddisk already bind";
				break;
			case 3212:
				result = "no clouddisk bind";
				break;
			case 3213:
				result = "bundle is not exist";
				break;
			case 3214:
				result = "Mobile phone format is not correct";
				break;
			case 3215:
				result = "Mobile phone number has been binding";
				break;
			case 3216:
				// Shares the verify-code-error resource with 3206, while 3217 returns a separate
				// English literal.
				result = context.getResources().getString(SrcStringManager.SRC_verify_code_error);
				break;
			case 3217:
				result = "Verification code error";
				break;
			case 3218:
				result = "Mobile phone is not registered";
				break;
			case 3219:
				result = "Mobile device idie not exists";
				break;
			case 3220:
				result = "remove permission not enough";
				break;
			case 3221:
				result = "please Remove binding mobile phone";
				break;
			case 3222:
				result = "Message number is not greater than 5 times";
				break;
			case 3223:
				result = context.getResources().getString(SrcStringManager.SRC_password_bindingFailed_email);
				break;
			case 3224:
				result = "please Remove binding email";
				break;
			case 3225:
				result = context.getResources().getString(SrcStringManager.SRC_password_not_bindingFailed_email);
				break;
			case 3226:
				result = "unusual login";
				break;
			case 3227:
				result = "The user has been activated";
				break;
			case 3228:
				result = "The user is not activated";
				break;
			case 3229:
				result = context.getResources().getString(SrcStringManager.SRC_often);
				break;
			case 3230:
				result = "Mobile number exists";
				break;
			case 3231:
				result = context.getResources().getString(SrcStringManager.SRC_userInfo_no_binding_emailAndPhone);
				break;
			case 3232:
			// 3840 is stacked with 3232 out of numeric order, so both produce the
			// send-verify-failure resource.
			case 3840:
				result = context.getResources().getString(SrcStringManager.SRC_send_verify_fail);
				break;
			case 3233:
				result = context.getResources().getString(SrcStringManager.SRC_password_not_bindingFailed_phone);
				break;
			case 3234:
				result = "this email has been bound or register by someone";
				break;
			case 3238:
				result = context.getResources().getString(SrcStringManager.SRC_Register_verification_failed);
				break;
			// The 33xx range starts at 3302, so code 3301 is unlisted and returns the localized
			// unknown-error text from default.
			case 3302:
				result = "Device already exists";
				break;
			case 3303:
				result = "Esee ID not exists";
				break;
			case 3304:
				result = "Esee ID already exists";
				break;
			case 3305:
				result = "Channel ID not exists";
				break;
			case 3306:
				result = "Channel ID already exists";
				break;
			case 3307:
				result = "Cam ID not exists";
				break;
			case 3308:
				result = "Cam ID already exists";
				break;
			case 3309:
				result = "Group not exists";
				break;
			case 3310:
				result = "Group already exists";
				break;
			case 3311:
				result = "Exceed cam number in group";
				break;
			case 3401:
				result = "In deadtime";
				break;
			case 3402:
				result = "Invalid xml format";
				break;
			case 3403:
				result = "URL not exists";
				break;
			case 3405:
				result = "Upload failed";
				break;
			case 3406:
				result = "Lost images path";
				break;
			case 3407:
				result = "Invaild cipher";
				break;
			case 3409:
				result = "alarmswitch off";
				break;
			// Every 35xx case returns a fixed English literal; none of them touches the context.
			case 3501:
				result = "Share not exists";
				break;
			case 3502:
				result = "Share already exists";
				break;
			case 3503:
				result = "Comment not exists";
				break;
			case 3504:
				result = "Comment already exists";
				break;
			case 3505:
				result = "Reply not exists";
				break;
			case 3506:
				result = "Reply already exists";
				break;
			case 3507:
				result = "Cannot reply to yourself";
				break;
			case 3508:
				result = "Treasure not exists";
				break;
			case 3509:
				result = "Treasure already exists";
				break;
			case 3510:
				result = "Authorize not exists";
				break;
			case 3511:
				result = "Authorize already exists";
				break;
			case 3512:
				result = "Can not authorize to yourself";
				break;
			case 3513:
				result = "Praise not exists";
				break;
			case 3514:
				result = "Praise already exists";
				break;
			case 3515:
				result = "Report not exists";
				break;
			case 3516:
				result = "Report already exists";
				break;
			case 3517:
				result = "collection not exists";
				break;
			case 3520:
				result = "Invalid permission";
				break;
			case 3521:
				result = "The eseeid not exist";
				break;
			case 3522:
				result = "Invalid get share token";
				break;
			case 3523:
				result = "The qrcode url is expired";
				break;
			case 3524:
				result = "The share already exist";
				break;
			case 3525:
				result = "The user already had the device";
				break;
			case 3526:
				result = "The share not exist";
				break;
			// Every case in the 36xx range returns a literal, so no resource lookup happens here.
			case 3601:
				result = "openid already bind";
				break;
			case 3602:
				result = "service already exist";
				break;
			case 3603:
				result = "The srs server is not open";
				break;
			case 3604:
				result = "shareid eseeid has close";
				break;
			case 3605:
				result = "Share the source does not exist";
				break;
			case 3606:
				result = "Extract the code error";
				break;
			case 3607:
				result = "The SRS server user permissions";
				break;
			case 3608:
				result = "Invalid ip format";
				break;
			case 3609:
				result = "ip already exist";
				break;
			case 3610:
				result = "ip not exist";
				break;
			case 3611:
				result = "oauth type not bind ";
				break;
			case 3612:
				result = "The oauth user not exists";
				break;
			case 3650:
				result = "Already bound";
				break;
			case 3651:
				result = "bound fail";
				break;
			case 3652:
				result = "Can not help yourself";
				break;
			case 3660:
				result = "Unable to tie up";
				break;
			case 3661:
				result = "Untie failure";
				break;
			case 3662:
				result = "This WeChat has been occupied";
				break;
			case 3663:
				result = "app or appsecret is null";
				break;
			case 3664:
				result = "unionid is null";
				break;
			case 3701:
				result = "share time is out date";
				break;
			case 3702:
				result = "deviceCloud is not binding";
				break;
			case 3703:
				result = "deviceCloud can’t share";
				break;
			case 3704:
				result = "shareCode is matching";
				break;
			case 3705:
				result = "sign is matching";
				break;
			case 3706:
				result = "shareCloud is not exists";
				break;
			case 3707:
				result = "";
				break;
			case 3708:
				result = "";
				break;
			case 3709:
				result = "alipay is empty";
				break;
			case 3710:
				result = "order_num is matching";
				break;
			case 3711:
				result = "alipay pay failed";
				break;
			case 3712:
				result = "alipay sign error";
				break;
			case 3713:
				result = "json format error";
				break;
			case 3714:
				result = "deviceCloud is binding";
				break;
			case 3715:
				result = "Pay does not support";
				break;
			case 3716:
				// In the 37xx range, only 3716, 3721 and 3722 are localized; the others are
				// literals.
				result = context.getResources().getString(SrcStringManager.SRC_cloud_order_paid);
				break;
			case 3717:
				result = "alipay result format error";
				break;
			case 3718:
				result = "share the url has expired";
				break;
			case 3719:
				result = "goods language is not exists";
				break;
			case 3720:
				result = "goods_id is not exists";
				break;
			case 3721:
				result = context.getResources().getString(SrcStringManager.SRC_cloud_insufficient);
				break;
			case 3722:
				result = context.getResources().getString(SrcStringManager.SRC_cloud_removed);
				break;
			case 3723:
				result = "redeem code is not exists";
				break;
			case 3724:
				result = "redeem code has expire";
				break;
			case 3725:
				result = "redeem code type is mismatching";
				break;
			case 3726:
				result = "cloud type is mismatching";
				break;
			// 3801–3804 are the last explicit codes. Anything higher, such as 3805 or 4000, goes
			// to default, except 3840, which is listed above.
			case 3801:
				result = "Invalid sign";
				break;
			case 3802:
				result = "Miss PublicKey";
				break;
			case 3803:
				result = "Device already be monopolized";
				break;
			case 3804:
				result = "Device has a mark";
				break;
			// Catches every unlisted value, including 0 and negative codes, so the method always
			// returns a message rather than null. For example, code 1 yields the unknown-error
			// resource string.
			default:
				result = context.getResources().getString(SrcStringManager.SRC_an_unknown_error);
		}
		// result is always a string literal or a resource lookup assigned on the path taken.
		return result;
	}
}
