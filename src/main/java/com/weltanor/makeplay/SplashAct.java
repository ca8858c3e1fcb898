/*
 * Shows the splash layout for one second after each resume, then either opens the privacy consent
 * dialog or goes straight to MainAct. In onResume a single-thread scheduler posts message 1 to a
 * main-thread handler after one second, and the handler calls skipPage. onPause cancels both the
 * scheduled task and any message already queued, so leaving the screen early stops navigation, and
 * the next resume starts the count again. While the timer runs, a bundled database asset is copied
 * into internal files storage on a separate background thread. The consent dialog is created at
 * most once per activity instance.
 */
package com.weltanor.makeplay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.githang.statusbar.StatusBarCompat;
import com.weltanor.makeplay.base.MyPreferences;
import com.weltanor.makeplay.base.pushUmeng;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.InformDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

//引导页
public class SplashAct extends FragmentActivity {

    private Intent intent;
    /**
     * Recreated in every onResume and shut down in every onPause, so each visible period owns its
     * own one-second timer.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Built with the no-argument constructor on the thread that creates the activity, which is the
     * main thread, so skipPage runs on the UI thread where starting activities and showing dialogs
     * is allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            skipPage();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, an existing task is only
        // being brought forward, so the activity closes before setting any layout and neither the
        // splash nor the consent flow appears again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.splash);
        StatusBarCompat.setStatusBarColor(SplashAct.this, getResources().getColor(R.color.zong_di_zi));
    }

    protected void onResume() {
        super.onResume();
        // Called on every resume; the existence check inside copyDB makes repeat calls return
        // early once a non-empty copy exists.
        copyDB("makeplayStatic.rdb");
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The task only posts a message; the actual page switch happens on the main thread through
        // handler.
        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 1L, TimeUnit.SECONDS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // shutdownNow drops the task if the second has not yet passed, and removeMessages covers
        // the case where the task already fired but its message is still queued.
        scheduledExecutorService.shutdownNow();
        handler.removeMessages(1);
    }

    //根据版本码：判断按需弹出UI或跳过
    private void skipPage() {
        // Missing keys default to first launch and version "-1", so with no stored preferences the
        // dialog is shown.
        Boolean isFrist = SharedPreferencesUtils.getBoolean(this, SharedPreferencesUtils.isFirst, true);
        String oldVersionCodeNumber = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.oldVersionCode, "-1");
        // The version code is compared as a string: if the app reports 12 and the stored value is
        // "11" (or the default "-1"), the dialog is shown even when isFirst is false.
        if (isFrist || !(AndroidUtils.getVersionCode(this) + "").equals(oldVersionCodeNumber)) {
            showPop();//展示用户隐私协议
            Log.e("jfsdjf", "");
            Log.e("jfsdjf", "第一次进入");
        } else {
            Log.e("fsdkfj", "");
            Log.e("jfsdjf", "不是第一次进入");
            intent = new Intent(SplashAct.this, MainAct.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Stays non-null after the first showPop call and is not cleared in this class.
     */
    private InformDialog dialog;

    private void showPop() {
        // Prevents a second dialog when skipPage runs again, for example after a pause and resume
        // while the dialog is still up.
        if (dialog != null) {
            return;
        }
        String contentStr = "     请您务必审慎阅读,充分理解‘隐私协议’各条款,包括但不限于: 为了向您提供服务,我们需要收集您的设备信息等,阅读以下内容,了解详细信息.如您同意,请点击‘同意’开始接受我们的服务.\n" +
                "     剧易拍是样例集团（以下简称“样例集团”）为您提供的制片管理软件，通过对剧本进行规范化解析和自动化分析，精确把握剧组各类管理报表，根据剧组各部门汇总的时间档期以及准备工作的情况，按生产计划排期，生成各种计划、通告等生产单据；通过制定剧组预算、合同以及对剧组发生的收款、付款、借款等财务数据的录入，实时对剧组的财务信息进行把控。\n" +
                " 样例集团一贯重视用户信息的保护。在您使用样例集团剧易拍服务时可能会收集和使用您的个人信息，为此，通过本《剧易拍隐私条款》（以下简称“本《隐私条款》”）向您说明您在使用剧易拍时，剧易拍是如何收集、存储、使用和分享您的信息，以及剧易拍向您提供的访问、更新、控制和保护信息的方式。\n" +
                "1、隐私条款的确认与接纳\n" +
                "1.1、本《隐私条款》与您所使用的剧易拍服务息息相关，希望您仔细阅读并充分理解，包括免除或者限制样例集团责任的免责条款及对您的权利限制条款。请您审慎阅读（未成年人请在监护人陪同下阅读）并选择接受或不接受本《隐私条款》。除非您接受本《隐私条款》，否则您无权注册、登录或使用剧易拍相关服务。您的注册、登录、使用等行为将视为对本《隐私条款》的接受，视为您同意接受各项条款的约束。\n" +
                "1.2、您对本《隐私条款》的接受即自愿接受全部条款的约束，包括接受样例集团对任一条款随时所做的任何修改。本《隐私条款》可由样例集团随时更新，更新后的《隐私条款》一旦公布即代替原来的《隐私条款》，恕不再另行通知，您可在本平台查阅最新版条款内容。在样例集团修改本《隐私条款》之后，如果您不接受修改后的条款，请立即停止使用剧易拍服务，您继续使用剧易拍服务将被视为您已接受了修改后的《隐私条款》。\n" +
                "2、信息范围\n" +
                "2.1、本《隐私条款》所述的信息，是指个人姓名、身份证号等单独或与其他信息对照可以作为特定的个人信息；您登录和使用剧易拍平台时间、时长、浏览记录等；您所使用的计算机、移动设备的品牌、型号、IP地址以及软件版本信息，通过cookie或者其他方式自动采集到的您的信息。\n" +
                "2.2、您承诺并保证：您主动填写或者提供给剧易拍的个人信息是真实的、准确的、完整的，在信息内容发生变化时，您及时通过原有的渠道或者剧易拍提供的新的渠道进行更新，以确保剧易拍所获得的您的个人信息是最新的、真实的、准确的和完整的；否则，剧易拍无需承担由此给您造成的任何损失。\n" +
                "3、信息收集\n" +
                "3.1、在您注册剧易拍账户时，剧易拍会要求您提供个人信息。\n" +
                "3.2、剧易拍会收集您在剧易拍进行操作产生的有关数据。\n" +
                "3.3、剧易拍可能通过合法途径从商业伙伴处获取您个人数据信息。\n" +
                "3.4、收集您通过剧易拍服务向其他方提供的共享信息，您使用剧易拍服务时所储存的信息以及其他方使用剧易拍服务时所提供有关您的共享信息。\n" +
                "3.5、您在注册账号或使用剧易拍服务的过程中，可能需要填写或提交一些其他必要的信息，如您提交的信息不完整、不真实或不符合法律法规的规定，则您可能无法使用剧易拍服务或在使用剧易拍服务的过程中受到限制。\n" +
                "3.6、获取相册读写权限，此权限用于您上传照片在我们的产品或服务中进行查看。\n" +
                "3.7、获取相机权限，此权限用于您在我们的产品中扫描二维码操作。\n" +
                "3.8、获取外置存储权限,提供读取手机储存空间内数据的功能,允许App读取储存中的视频、图片、文件等内容，主要用于帮助你发布信息。\n" +
                "3.9、获取写入外置存储权限,提供写入外部存储功能,允许App写入、保存、下载等信息。\n" +
                "3.10、通讯录功能，此功能不会获取本机的通讯录，只是用来保存剧组成员的信息。\n" +
                "3.11、我们的产品集成百度地图+鹰眼轨迹SDK,百度地图+鹰眼轨迹SDK需要按频率收集位置,绘制出出行轨道。\n" +
                "3.12、我们的产品集成友盟+SDK，友盟+SDK需要收集采集设备标识符(IMEI/Mac/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息),用于唯一标识设备,以便向目标设备推送消息.采集地理位置甄别推送通道,提高消息推送的区域覆盖率。\n" +
                "4、信息使用\n" +
                "4.1、在我们提供服务时，用于身份验证、客户服务、安全防范、诈骗监测、存档和备份用途，确保剧易拍向您提供的产品和服务的安全性。\n" +
                "4.2、您充分理解并完全接受剧易拍在以下事项中使用您的个人信息\n" +
                "(1) 向您及时发送重要通知，如软件更新、服务条款的变更；\n" +
                "(2) 内部进行审计、数据分析和研究等，以改进剧易拍服务和强化与您之间的沟通；\n" +
                "(3) 依服务协议约定，剧易拍管理、审查您的信息及进行处理措施；\n" +
                "(4) 适用法律法规规定的其他事项；\n" +
                "4.3、剧易拍会以高度的勤勉义务对待用户信息，不会对您的信息进行不法使用。\n" +
                "5、信息披露\n" +
                "5.1、您充分理解并完全接受：保护用户信息是剧易拍一贯原则，剧易拍不会向任何第三方透漏您的信息，但存在下列任何一项情形披露给第三方的除外\n" +
                "（1）基于国家法律法规的规定而对外披露；\n" +
                "（2）应国家司法机关及其他有法律权限的政府机关基于法定程序的要求而披露；\n" +
                "（3）为保护剧易拍或您的合法权益而披露；\n" +
                "（4）在紧急情况下，为保护其他用户或者第三方人身安全而披露；\n" +
                "（5）您本人或其监护人授权披露，如您使用共享功能、您与剧易拍及合作单位之间就您个人隐私信息的使用公开达成约定等；\n" +
                "（6）应用户的监护人的合法要求而向其披露；\n" +
                "（7）以学术研究或公共利益为目的；\n" +
                "（8）为维护相关方合法权益，例如查找、预防、处理欺诈或安全方面的问题；\n" +
                "（9）符合相关服务条款或使用协议的规定；\n" +
                "（10）任何由于黑客攻击、电脑病毒侵入及其他不可抗力事件导致您个人信息的泄露；\n" +
                "5.2、剧易拍即便是按照约定将用户信息披露给第三方，亦会要求接收信息的第三方严格按照国家法律法规使用和保护信息；\n" +
                "6、信息安全\n" +
                "6.1、剧易拍仅在本《隐私条款》所必需的期间和法律法规要求的时限内保留您的个人信息。\n" +
                "6.2、剧易拍使用各种安全技术和程序，以防信息的丢失、不当使用、未经授权阅览或披露。如果您发现自己个人信息泄露，尤其是剧易拍账户及密码发生泄露、毁损或丢失，请您立即联络剧易拍客服，以便剧易拍采取相应措施。\n" +
                "6.3、您充分理解并完全接受：即便是剧易拍采取各种安全技术和程序存储、保护用户信息，防止其被未经授权的访问、使用、复制和泄露，但用户信息仍然有可能发生被黑客攻击、窃取，因不可抗力或者其他非剧易拍的自身原因而被泄露的情形。对此，只要是剧易拍采取了必要的措施防止上述情形之发生，并在上述情形发生之后采取必要的措施防止其损失进一步扩大，剧易拍无须赔偿由此给您造成的任何损失。\n" +
                "7、Cookie的使用\n" +
                "7.1、运用cookie技术，剧易拍能够为您提供更加周到的个性化服务，并允许您设定您特定的服务选项。您可以通过修改浏览器设置的方式拒绝Cookie，如果您选择拒绝Cookie，则您可能无法登录或使用依赖于Cookie 的剧易拍服务或功能。通过剧易拍所设Cookie所取得的有关信息，将适用本《隐私条款》。\n" +
                "7.2、当您使用产品或服务时，会向您的设备存储Cookie。当您与剧易拍网站上发布广告进行交互时，我们允许Cookie或者匿名标识符发送给服务器。通过广告在您计算机上设定的Cookie，将适用广告公司的隐私条款。\n" +
                "8、其他\n" +
                "8.1、您充分理解并完全接受：样例集团或者合法接收了样例集团提供的用户信息的第三方企业发生合并或者分立，那么合并或者分立后企业仍然有权按照本《隐私条款》及其他相关约定收集、存储、保护、使用和分享用户信息，而无须另行征得您的同意。\n" +
                "8.2、您充分理解并完全接受：本《隐私条款》已经向您充分说明了剧易拍是如何收集、存储、使用、保护以及分享您的用户信息，若您对本《隐私条款》存在疑问或者异议，可以询问剧易拍客服。除此之外，剧易拍没有义务另行以其他书面的方式再向您说明。但如果剧易拍有另行书面说明，且与本《隐私条款》相矛盾或者不一致的，以另行书面说明的为准；未尽事宜，仍以本《隐私条款》为准。\n" +
                "8.3、本《隐私条款》中各条款是可分的，所约定的任何条款如果部分或者全部无效，不影响该条款其他部分及本《隐私条款》其他条款的法律效力。\n" +
                "8.4、样例集团保留对本《隐私条款》作出相应修改、解释的权利。\n";
        // The title and body come first, then the reject and agree button labels.
        dialog = new InformDialog(this, "用户隐私协议", contentStr, "拒绝", "同意", true);
        dialog.setListener(new InformDialog.HintDialogListener() {
            @Override
            public void onConfirm(InformDialog dialog) {
                // Agreement is recorded before push setup, so pushUmeng.init runs only after the
                // user accepts.
                MyPreferences.getInstance(SplashAct.this).setAgreePrivacyAgreement(true);
                pushUmeng.init(SplashAct.this);
                intent = new Intent(SplashAct.this, MainAct.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }

            @Override
            public void onCancel(InformDialog dialog) {
                // Rejecting ends the whole process at once rather than just finishing the
                // activity, so nothing else in the app keeps running.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dialog.show();
    }

    /**
     * Time in milliseconds of the last back press that was returned as unconsumed; starting at 0
     * means the first press always counts as a fresh one.
     */
    private long firstTime;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back are reported as consumed and get no further handling.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Back presses more than 800 ms apart are returned as unconsumed, and only a second
            // press within 800 ms reaches super. Example: with firstTime 5000, a press at 5500
            // gives 500, so super.onKeyDown handles it; firstTime stays 5000, so a press at 6000
            // gives 1000 and is again returned as unconsumed, setting firstTime to 6000.
            if (secondTime - firstTime > 800) {
                firstTime = secondTime;
                consumed = false;
            } else {
                consumed = super.onKeyDown(keyCode, event);
            }
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 从assets文件夹中复制数据库到filesdir下
     */
    private void copyDB(final String dbName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The copy is stored under getFilesDir() with the same name as the asset.
                File file = new File(getFilesDir(), dbName);
                // An existing non-empty file is taken to be a completed copy, which is why the
                // failure path has to delete the file.
                if (file.exists() && file.length() > 0) {
                    return;
                }

                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = getAssets().open(dbName);
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at the end of the asset; each chunk of up to 1024 bytes is
                    // written with its actual length len, so the final partial chunk is not
                    // padded.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removing the partial file means the length check at the top will not accept
                    // a truncated copy, so the next resume retries the copy.
                    file.delete();
                } finally {
                    try {
                        is.close();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


}
