/*
 * Static helpers that build and show preset dialogs with fixed texts. Confirm prompts use
 * ConfirmDialog, the reminder uses ReminderDialog and the update notice uses SystemDialog. The
 * caller's listener receives the clicks, except in the update dialog, whose listener is built
 * here.
 */
package com.valralor.news.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valralor.news.config.Constants;
import com.valralor.news.module.download.UpdateAppService;
import com.valralor.news.utils.AppInfo;
import com.valralor.news.utils.FileUtils;
import com.valralor.news.utils.LoginManager;

public class ConfirmDialogs {

	public static void showReminderDialog(Context context, ReminderDialog.OnDialogClickListener listener) {

		ReminderDialog reminderDialog = new ReminderDialog.Builder(context)
				.setTitle2("温馨提示")
				.setCancelText("取消")
				.setConfirmText("开始使用")
				.setContent2("尊敬的用户您好")
				.setListener(listener)
				.build();

		reminderDialog.show();

	}



	public static void showConfirm(Context context, String title, CharSequence content, ConfirmDialog.ConfirmListener listener) {
		ConfirmDialog dialog = new ConfirmDialog.Builder(context)
				.withTitle(title)
				.withContent(content)
				.withConfirmText("确定")
				.withCancelText("取消")
				.withListener(listener)
				.build();
		dialog.show();
	}



	/**
	 * Same as showConfirm but with a fixed title; build lets a touch outside close the dialog.
	 */
	public static void showTipConfirm(Context context, CharSequence content, ConfirmDialog.ConfirmListener listener) {
		ConfirmDialog dialog = new ConfirmDialog.Builder(context)
				.withTitle("提示")
				.withContent(content)
				.withConfirmText("确定")
				.withCancelText("取消")
				.withListener(listener)
				.build();
		dialog.show();
	}


	/**
	 * buildColored(false) tints the confirm button and keeps a touch outside from closing the
	 * prompt.
	 */
	public static void showSettingsPrompt(Context context, CharSequence content, ConfirmDialog.ConfirmListener listener) {
		ConfirmDialog dialog = new ConfirmDialog.Builder(context)
				.withTitle("提示")
				.withContent(content)
				.withConfirmText("去设置")
				.withCancelText("取  消")
				.withListener(listener)
				.buildColored(false);
		dialog.show();
	}

	public static void showLoginPrompt(Context context, ConfirmDialog.ConfirmListener listener) {
		ConfirmDialog dialog = new ConfirmDialog.Builder(context)
				.withTitle("提示")
				.withContent("你还没有登录，完成登录才能有机会获得弹幕子弹奖励呦~")
				.withConfirmText("去登录")
				.withCancelText("直接反馈")
				.withListener(listener)
				.buildColored(false);
		dialog.show();
	}

	public static void showUpdateDialog(final Context context, final String downloadUrl, String content) {
		// When the update type is "1" the cancel text is empty, so the cancel button is hidden.
		// Together with setCancelable(false) below and buildCancelable(false), this leaves
		// updating as the user's only choice.
		SystemDialog dialog = new SystemDialog.Builder(context)
				.withTitle("系统更新")
				.withConfirmText("立即更新")
				.withCancelText("1".equals(LoginManager.getInstance().getUpdateType()) ? "" : "稍后更新")
				.withContent(TextUtils.isEmpty(content) ? "" : content)
				.withListener(new SystemDialog.SystemDialogListener() {
					@Override
					public void confirm() {
						FileUtils fileUtils = new FileUtils();
						// An already downloaded package is installed only when the install type is
						// "2" and the file exists, for example Constants.SDCARD_PATH +
						// "forknews_42.apk" for build number 42; the process is then killed.
						// Otherwise UpdateAppService is started with the download URL in the
						// "downloadUrl" extra.
						if ("2".equals(LoginManager.getInstance().getInstallType())
								&& fileUtils.exists(Constants.SDCARD_PATH + "forknews_" + LoginManager.getInstance().getBuildNo() + ".apk")) {
							context.startActivity(AppInfo.getInstallIntent());
							android.os.Process.killProcess(android.os.Process.myPid());
						} else {
							Intent intent = new Intent(context, UpdateAppService.class);
							intent.putExtra("downloadUrl", downloadUrl);
							context.startService(intent);
						}
					}

					@Override
					public void cancel() {
					}
				})
				.buildCancelable(false);
		if ("1".equals(LoginManager.getInstance().getUpdateType())){
			dialog.setCancelable(false);
		}
		dialog.show();
	}


}
