/*
 * Sets up Umeng analytics and push, saves the push device token when registration succeeds, and
 * turns incoming push data into EventBus events. init runs UMConfigure.init first, then gets the
 * PushAgent, registers it, and installs a message handler and a click handler. The message handler
 * posts a RefreshCrewEvent while building each notification. The click handler posts a MainEvent
 * when the user opens a notification. Both handlers read "type" and "crewId" from the message
 * extras, and the click handler also reads "crewName".
 */
package com.weltanor.makeplay.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.eventbus.MainEvent;
import com.weltanor.makeplay.bean.eventbus.RefreshCrewEvent;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class pushUmeng {

  /**
   * The same context is captured by the registration callback and used to write the token into
   * shared preferences.
   */
  public static void init(final Context context) {
    UMConfigure.init(context, "YOUR_UMENG_APP_KEY",
        "guanwang", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
    //获取消息推送代理示例
    PushAgent mPushAgent = PushAgent.getInstance(context);
    //设置通知栏显示的消息数量
    mPushAgent.setDisplayNotificationNumber(0);
    //注册推送服务，每次调用register方法都会回调该接口
    mPushAgent.register(new IUmengRegisterCallback() {

      @Override
      public void onSuccess(String deviceToken) {
        //注册成功会返回device token
        Log.e("xxx", "注册推送服务---" + deviceToken);
        // Each successful registration overwrites the value stored under
        // SharedPreferencesUtils.token, so readers always get the latest token.
        SharedPreferencesUtils.saveString(context, SharedPreferencesUtils.token, deviceToken);
      }

      // Failures are ignored, so any token saved earlier stays in preferences unchanged.
      @Override
      public void onFailure(String s, String s1) {

      }
    });
    //处理推送消息
    mPushAgent.setMessageHandler(new UmengMessageHandler() {
      /**
       * 重载此回调可自定义自己的通知消息形式，此处展示的是默认的样式
       * @param context
       * @param msg
       */
      @Override
      public void dealWithNotificationMessage(Context context, UMessage msg) {
        // Keeps the SDK's default handling for notification messages.
        super.dealWithNotificationMessage(context, msg);
      }

      // Custom (non-notification) messages are dropped with no action.
      @Override
      public void dealWithCustomMessage(final Context context, final UMessage msg) {

      }

      /**
       * 发送剧组刷新事件，并生成自定义样式的通知.
       * @param context
       * @param msg
       * @return
       */
      @Override
      public Notification getNotification(Context context, UMessage msg) {
        // The refresh event is posted only when extras is non-empty; a missing key simply leaves
        // type or crewId null on the event.
        if (msg != null) {
          if (msg.extra != null) {
            // The cast requires msg.extra to be a HashMap at runtime; any other Map class throws
            // ClassCastException here.
            HashMap<String, String> extra = (HashMap<String, String>) msg.extra;
            if (extra != null && extra.size() > 0) {
              String type = extra.get("type");
              String crewId = extra.get("crewId");
              RefreshCrewEvent refreshCrewEvent = new RefreshCrewEvent();
              refreshCrewEvent.type = type;
              refreshCrewEvent.crewId = crewId;
              EventBus.getDefault().post(refreshCrewEvent);
            }
          }
        }
        //Android 8.0 及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          // Re-creating a channel with the same id on every message does not add a second channel;
          // Android keeps one channel per id.
          NotificationChannel mNotificationChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_HIGH);
          if (notificationManager != null) {
            notificationManager.createNotificationChannel(mNotificationChannel);
          }
          // The builder's channel id has to match the id of the channel created above, or the
          // notification is not shown on Android 8.0 and later.
          Notification.Builder builder = new Notification.Builder(context, "channel_id");
          builder.setSmallIcon(R.mipmap.icon_makeplay)
                  //设置通知栏消息图标
                  .setWhen(System.currentTimeMillis())
                  .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_makeplay))
                  .setContentTitle(msg.title)
                  .setContentText(msg.text)
                  .setAutoCancel(true);
          // Both branches build the same notification, using the app icon as small and large icon,
          // the message title and text, and auto-cancel on tap.
          return builder.build();
        } else {
          //设置通知栏
          Notification.Builder builder = new Notification.Builder(context);
          // Below Android 8.0 no channel exists, so the builder is created without a channel id.
          builder.setSmallIcon(R.mipmap.icon_makeplay)
                  //设置通知栏消息图标
                  .setWhen(System.currentTimeMillis())
                  .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_makeplay))
                  .setContentTitle(msg.title)
                  .setContentText(msg.text)
                  .setAutoCancel(true);
          return builder.build();
        }
      }
    });
    //自定义消息的点击行为
    mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
      // Taps on custom-action notifications do nothing.
      @Override
      public void dealWithCustomAction(Context context, UMessage msg) {

      }

      // Does not call super.launchApp; instead it hands the tap to EventBus subscribers as a
      // MainEvent.
      @Override
      public void launchApp(Context context, UMessage msg) {
        //msg 为自定义推送的数据
        if (msg != null) {
          if (msg.extra != null) {
            HashMap<String, String> extra = (HashMap<String, String>) msg.extra;
            if (extra != null && extra.size() > 0) {
              String type = extra.get("type");
              String crewId = extra.get("crewId");
              String crewName = extra.get("crewName");
              MainEvent mainEvent = new MainEvent();
              // actionCode is fixed at 1 for every notification tap.
              mainEvent.actionCode = 1;
              mainEvent.type = type;
              mainEvent.crewId = crewId;
              mainEvent.crewName = crewName;
              EventBus.getDefault().post(mainEvent);
            }
          }
        }
      }
    });
  }

  /**
   * Delegates to UMUtils.isMainProgress and returns whatever Umeng reports for the current
   * process.
   */
  public static boolean isMainProcess(Context context) {
    return UMUtils.isMainProgress(context);
  }
}
