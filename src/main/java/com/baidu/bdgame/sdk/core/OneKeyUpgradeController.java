/*
 * Runs the one-tap account upgrade. A notice or upgrade prompt is shown, and tapping upgrade sends
 * a verification SMS, polls the upgrade status once a second for up to 30 seconds, and then
 * submits the upgrade request. The outer class holds the shared state (session, current prompt,
 * SMS text, token), which UpgradePollHandler reaches through a weak reference. showUpgradeTip or
 * showUpgradeTipAlternate must run first, because sendSms and submitUpgrade use the prompt they
 * create. The submit result finishes login, shows the done tip, or puts the prompt into its
 * failure state, while giving up or confirming the notice moves on to the login view.
 */
package com.baidu.bdgame.sdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.bdgame.sdk.account.AccountApi;
import com.baidu.bdgame.sdk.account.DeviceInfo;
import com.baidu.bdgame.sdk.pay.AccountLoginView;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

import java.lang.ref.WeakReference;

public class OneKeyUpgradeController {
    /**
     * Flag values passed from the prompt callbacks through sendSms and the poll handler into
     * submitUpgrade.
     */
    private static final int FLAG_UPGRADE_DIRECT = 1;
    private static final int FLAG_UPGRADE_SMS = 2;

    private ViewControllerManager controllerManager;

    /**
     * Session being upgraded. Its alert supplies the prompt texts, and it is passed unchanged to
     * both upgrade calls.
     */
    private LoginSession accountInfo;
    /**
     * Set by showUpgradeTip or showUpgradeTipAlternate. sendSms, the poll handler and
     * submitUpgrade use it for the loading and failure display, so one of those show methods must
     * run before any of them.
     */
    private UpgradeTipController upgradeTip;
    /**
     * Created once with PassSmsHelper.createSmsContent and then reused, so the SMS that is sent
     * and every status query carry the same text.
     */
    private String smsContent;
    /**
     * Filled from a status-0 query. When it is non-empty, sendSms skips the SMS and submits right
     * away. It is passed to both upgrade calls and stays null when no query returned one.
     */
    private String bdussToken;

    /**
     * Each message runs one status query. The result either schedules the next message a second
     * later or calls submitUpgrade, which ends polling because nothing is queued after it.
     */
    static class UpgradePollHandler extends Handler {
        private static final long POLL_INTERVAL_MS = 1000;

        /**
         * Weak so that a queued message does not keep the controller alive. If the controller has
         * been collected, the message is dropped and polling stops.
         */
        private WeakReference<OneKeyUpgradeController> controllerRef;
        private long startTime;
        /**
         * Guards the -100 branch so the SMS goes out at most once per poll run.
         */
        private boolean smsSent;
        /**
         * Set by abort when the SMS sent broadcast reports failure. Polling does not stop at once,
         * but the next -100 or 2 status submits instead of waiting.
         */
        private boolean userAborted;
        private int flag;

        public UpgradePollHandler(OneKeyUpgradeController controller, int flag) {
            controllerRef = new WeakReference<OneKeyUpgradeController>(controller);
            this.flag = flag;
        }

        @Override
        public void handleMessage(Message msg) {
            final OneKeyUpgradeController controller = controllerRef.get();
            if (controller == null) {
                return;
            }

            // The deadline is measured from start(). For example, a message handled 31 seconds
            // after start submits with whatever bdussToken is held, which may still be null.
            if (SystemClock.elapsedRealtime() - startTime > 30 * 1000) { // 最多轮询30秒
                controller.submitUpgrade(flag);
                return;
            }

            // 查询一键升级状态
            ContextTask task =
                    new ContextTask(controller.controllerManager.getActivity()) {
                        @Override
                        protected void onFailure(Context context, int resultCode, String msg) {
                            ToastUtil.show(context, msg);
                            // A failed preparation hides the loading state and schedules nothing,
                            // so polling ends here without a submit.
                            controller.upgradeTip.loadStatusHide();
                        }

                        @Override
                        protected void onSuccess(Context context) {
                            // Normally already set by sendSms. This check keeps the query text
                            // non-empty if it was not.
                            if (TextUtils.isEmpty(controller.smsContent)) {
                                controller.smsContent = PassSmsHelper.createSmsContent();
                            }

                            PassSmsHelper.getInstance().queryUpgradeStatus(
                                    new UpgradeStatusCallback(controller.controllerManager.getActivity()) {

                                        public void onStatus(int resultCode, String message, UpgradeStatus data) {
                                            handleUpgradeResult(resultCode, data, controller);
                                        }

                                        @Override
                                        public void onResponse(int resultCode, String message, Object data) {
                                            onStatus(resultCode, message, (UpgradeStatus) data);
                                        }
                                    }, controller.smsContent);
                        }
                    };

            AccountApi.execute(controller.controllerManager.getActivity(), task);
        }

        /**
         * 开始轮询
         */
        public void start() {
            // Resets the deadline and both flags so a run starts clean. The first query runs when
            // the looper handles message 0.
            startTime = SystemClock.elapsedRealtime();
            smsSent = false;
            userAborted = false;

            sendEmptyMessage(0);
        }

        /**
         * 停止轮询
         */
        public void abort() {
            // Only sets the flag. Queued messages still run, and queries continue until a status
            // leads to a submit.
            userAborted = true;
        }

        private void handleUpgradeResult(int resultCode, final UpgradeStatus data,
                OneKeyUpgradeController controller) {
            Log.d("BaiduPlatformSDK", "ACT: pass one key upgrade, resultCode:" + resultCode);
            if (controller == null) {
                return;
            }

            // Status 0 stores the token and submits. The listed codes and any unknown code submit
            // without a new token. -100 and 2 keep polling.
            switch (resultCode) {
                case 0:
                    controller.bdussToken = data.getBduss();
                    controller.submitUpgrade(flag);
                    break;
                case 190016:
                case -200:
                case 1:
                case 5:
                case 16:
                    controller.submitUpgrade(flag);
                    break;

                // The SMS is sent here only if sendSms has not already sent it in this run and no
                // abort has come in.
                case -100:
                    if (!smsSent && !userAborted) {
                        // 开始发送短信
                        PassSmsHelper.sendSms(controller.controllerManager.getActivity(),
                                controller.smsContent);
                        smsSent = true; // 不管发送结果，都置为已发送
                    }
                    // 继续执行 case 2 的逻辑

                case 2:
                    // While not aborted, the next query comes one second later. The 30-second
                    // check in handleMessage bounds this loop.
                    if (!userAborted) {
                        this.sendEmptyMessageDelayed(0, POLL_INTERVAL_MS);
                    } else {
                        controller.submitUpgrade(flag);
                    }
                    break;
                default:
                    controller.submitUpgrade(flag);
                    break;
            }
        }
    }

    /**
     * bdussToken starts null, so the first upgrade attempt takes the SMS path when a SIM is ready.
     */
    public OneKeyUpgradeController(ViewControllerManager controllerManager, LoginSession logInfo) {
        this.controllerManager = controllerManager;
        this.accountInfo = logInfo;
        this.bdussToken = null;
    }

    /**
     * Texts come from the session alert and stay empty strings without one. Confirming calls
     * showNextController(true).
     */
    public void showAccountTip() {
        String title = "";
        String content = "";
        if (accountInfo != null && accountInfo.getAlert() != null) {
            title = accountInfo.getAlert().getTitle();
            content = accountInfo.getAlert().getBody();
        }

        AccountTipController accountTip =
                new AccountTipController(controllerManager, title, content);
        accountTip.setCallback(new AccountTipController.OkCallback() {

            @Override
            public void onConfirm() {
                showNextController(true);
            }
        });

        controllerManager.showNextWithoutStack(accountTip, null);
    }

    /**
     * 显示账户升级提示UI
     */
    public void showUpgradeTip() {
        // 升级账户弹框曝光
        TagUploader.enqueue(controllerManager.getActivity(), TagEntry.create(12));
        String title = "";
        String content = "";
        if (accountInfo != null && accountInfo.getAlert() != null) {
            title = accountInfo.getAlert().getTitle();
            content = accountInfo.getAlert().getBody();
        }

        // Upgrading from this prompt uses FLAG_UPGRADE_DIRECT. Giving up calls
        // showNextController(false), so no tab index is put into args.
        upgradeTip = new UpgradeTipController(controllerManager, title, content);
        upgradeTip.setCallback(new UpgradeTipController.UpgradeTipCallback() {

            @Override
            public void onUpgrade() {
                sendSms(FLAG_UPGRADE_DIRECT);
            }

            @Override
            public void onGiveUp() {
                showNextController(false);
            }
        });

        controllerManager.showNextWithoutStack(upgradeTip, null);
    }

    /**
     * 显示账户升级提示UI
     */
    public void showUpgradeTipAlternate() {
        // 升级账户弹框曝光
        TagUploader.enqueue(controllerManager.getActivity(), TagEntry.create(12));
        String title = "";
        String content = "";
        if (accountInfo != null && accountInfo.getAlert() != null) {
            title = accountInfo.getAlert().getTitle();
            content = accountInfo.getAlert().getBody();
        }

        // Same as showUpgradeTip except that the flag is FLAG_UPGRADE_SMS, so the final request is
        // upgradeAccountBySms.
        upgradeTip = new UpgradeTipController(controllerManager, title, content);
        upgradeTip.setCallback(new UpgradeTipController.UpgradeTipCallback() {

            @Override
            public void onUpgrade() {
                sendSms(FLAG_UPGRADE_SMS);
            }

            @Override
            public void onGiveUp() {
                showNextController(false);
            }
        });

        controllerManager.showNextWithoutStack(upgradeTip, null);
    }

    /**
     * Shown after a successful upgrade whose session carries an alert. Confirming finishes the
     * login.
     */
    private void showUpgradeDoneTip(String title, String content) {
        UpgradeDoneTipController tip =
                new UpgradeDoneTipController(controllerManager, title, content);
        tip.setCallback(new UpgradeDoneTipController.UpgradeDoneCallback() {

            @Override
            public void onConfirm() {
                finishLogin();
            }
        });

        controllerManager.showNextWithoutStack(tip, null);
    }

    /**
     * Called with true from the notice's confirm and with false from the prompt's give-up. A true
     * value puts KEY_INDEX with TAB_BAIDU into the args passed to AccountLoginView.
     */
    private void showNextController(boolean autoHuichang) {
        Bundle args = new Bundle();
        ViewController controller;

        // Only styles 1 and 2 read autoHuichang. Any other style opens AccountLoginView with
        // empty args.
        switch (AccountApi.getLoginMode(controllerManager.getActivity())) {
            case 1:
                controller = new AccountLoginView(controllerManager);
                if (autoHuichang)
                    args.putInt(AccountLoginView.KEY_INDEX, AccountLoginView.TAB_BAIDU);
                break;
            case 2:
                controller = new AccountLoginView(controllerManager);
                if (autoHuichang)
                    args.putInt(AccountLoginView.KEY_INDEX, AccountLoginView.TAB_BAIDU);
                break;
            default:
                controller = new AccountLoginView(controllerManager);
                break;
        }

        controllerManager.showNextWithoutStack(controller, args);
    }

    /**
     * Takes one of two paths. With no token and a ready SIM, it shows loading, sends the SMS and
     * starts polling. Otherwise it submits straight away with the current token.
     */
    private void sendSms(final int flag) {
        // 升级账户表面发短信曝光
        TagUploader.enqueue(controllerManager.getActivity(), TagEntry.create(13));
        // For example, after an earlier status-0 query has filled bdussToken, a second tap skips
        // the SMS and submits at once.
        if (TextUtils.isEmpty(bdussToken) && DeviceInfo.isSimReady(controllerManager.getActivity())) {
            upgradeTip.loadStatusShow(ResourceUtil.getStringId(controllerManager.getActivity(),
                    "bdp_dialog_loading_upgrading"));
            ContextTask task =
                    new ContextTask(controllerManager.getActivity()) {

                        @Override
                        protected void onFailure(Context context, int resultCode, String msg) {
                            ToastUtil.show(context, msg);
                            upgradeTip.loadStatusHide();
                        }

                        @Override
                        protected void onSuccess(Context context) {
                            if (TextUtils.isEmpty(smsContent)) {
                                smsContent = PassSmsHelper.createSmsContent();
                            }
                            // Each tap that reaches here builds a new handler with its own
                            // deadline and flags.
                            final UpgradePollHandler pollHandler =
                                    new UpgradePollHandler(OneKeyUpgradeController.this, flag);
                            // Registered before the SMS is sent so that it is in place when the
                            // sent broadcast arrives. It unregisters itself on the first matching
                            // broadcast.
                            controllerManager.getActivity().registerReceiver(
                                    new BroadcastReceiver() {

                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            if (PassSmsHelper.ACTION_SMS_SENT.equals(intent.getAction())) {
                                                OneKeyUpgradeController.this.controllerManager
                                                        .getActivity().unregisterReceiver(this);
                                                LogUtil.debug(this.getClass(),
                                                        "send sms status: " + getResultCode());
                                                // A send result other than RESULT_OK aborts polling,
                                                // so the next wait status submits instead of polling
                                                // again.
                                                if (getResultCode() != Activity.RESULT_OK) {
                                                    pollHandler.abort();
                                                }
                                            }
                                        }
                                    }, new IntentFilter(PassSmsHelper.ACTION_SMS_SENT));
                            // start() resets smsSent to false; the SMS sent here counts, so a -100
                            // status does not send it again.
                            pollHandler.start();
                            pollHandler.smsSent = true;
                            PassSmsHelper.sendSms(controllerManager.getActivity(),
                                    OneKeyUpgradeController.this.smsContent);
                        }
                    };
            AccountApi.execute(controllerManager.getActivity(), task);
        } else {
            // 已有bduss或无法发送短信时，直接提交
            if (!TextUtils.isEmpty(bdussToken)) {
                LogUtil.debug(getClass(), "bduss is not null.");
            } else {
                LogUtil.debug(getClass(), "can't send sms.");
            }
            submitUpgrade(flag);
        }
    }

    /**
     * 提交升级账户申请
     */
    private void submitUpgrade(final int flag) {
        // Shared by both upgrade calls. It hides the loading state at the end whichever branch
        // ran.
        ApiCallback<Object> callback = new ApiCallback<Object>() {

            @Override
            public void onResult(int resultCode, String resultDesc, Object data) {
                // Success needs both code 0 and LoginSession data. Anything else takes the failure
                // path.
                if (resultCode == 0 && data instanceof LoginSession) {
                    LoginSession logInfo = (LoginSession) data;

                    // Type 0 is tagged 14 and any other type is tagged 15.
                    if (logInfo.getType() == 0) {
                        TagUploader.enqueue(controllerManager.getActivity(),
                                TagEntry.create(14));
                    } else {
                        TagUploader.enqueue(controllerManager.getActivity(), TagEntry.create(15));
                    }
                    // Without an alert, login finishes at once. With one, the done tip shows the
                    // alert texts and finishes the login on confirm.
                    if (logInfo.getAlert() == null) {
                        finishLogin();
                    } else {
                        showUpgradeDoneTip(logInfo.getAlert().getTitle(), logInfo.getAlert().getBody());
                    }
                } else {
                    // Failure codes of 1000 and above are also tagged 15. Lower codes, such as -1,
                    // send no tag.
                    if (resultCode >= 1000) {
                        TagUploader.enqueue(controllerManager.getActivity(), TagEntry.create(15));
                    }
                    // The prompt switches to its failure texts and shows the give-up row, and
                    // resultDesc appears as a toast.
                    upgradeTip.showUpgradeFailed();
                    ToastUtil.show(controllerManager.getActivity(), resultDesc);
                }

                upgradeTip.loadStatusHide();
            }

        };

        // Any flag other than FLAG_UPGRADE_DIRECT, including FLAG_UPGRADE_SMS, takes the SMS
        // upgrade call.
        if (flag == FLAG_UPGRADE_DIRECT) {
            AccountApi.upgradeAccountDirect(controllerManager.getActivity(), accountInfo, bdussToken, callback);
        } else {
            AccountApi.upgradeAccountBySms(controllerManager.getActivity(), accountInfo, bdussToken, callback);
        }

    }

    /**
     * Ends the login by passing result 0 and the localized bdp_passport_login string to the
     * controller manager.
     */
    private void finishLogin() {
        Context ctx = controllerManager.getActivity();
        controllerManager.setFinishActivityCallbackResult(0,
                ctx.getString(ResourceUtil.getStringId(ctx, "bdp_passport_login")), null);
    }

}
