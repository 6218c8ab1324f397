/*
 * Handles one incoming push payload per call. handlePush parses the payload as JSON and then
 * checks the raw text for each of five marker keys in turn, so one message can run several
 * branches unless an earlier branch returns. Message and media payloads may be encrypted:
 * decryptPayload turns them into plain JSON, and sendNextTagBroadcast may then broadcast a
 * follow-up request. Messages and banners are written through OrderMessageDao, and heartbeats
 * start a PushRunnable on a new thread to send the location. Reminder and cycle-order payloads
 * raise system notifications. The singleton keeps the NotificationManager and the most recent DAO
 * in fields.
 */
package com.galvitia.rey.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.galvitia.rey.MainActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.Banner;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.entity.JpushMsg;
import com.galvitia.rey.entity.Msg;
import com.galvitia.rey.service.UnboundBDJService;
import com.galvitia.rey.ui.DelOrderActivity;
import com.galvitia.rey.ui.MyMsgDetailActivity;
import com.galvitia.rey.utils.AppHelper;
import com.galvitia.rey.utils.CryptoUtils;
import com.galvitia.rey.utils.GzipUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {

    /**
     * Created on the first getInstance call.
     */
    private static PushNotifier instance;
    /**
     * Fetched lazily in handlePush. showReminder and showDelOrderNotice are called only from
     * handlePush, after it has set this field.
     */
    private NotificationManager notificationManager;
    /**
     * A fixed id, so a new reminder replaces the previous one instead of stacking.
     */
    private final int notifyId = 10010;
    /**
     * Used together with the message id as the tag, so each distinct message keeps its own
     * notification.
     */
    private final int msgNotifyId = 100000;
    public static volatile boolean enabled = true;
    /**
     * takeCycleOrder creates this only when it is null and then reuses it. The message and banner
     * branches of handlePush replace it with a new instance.
     */
    private OrderMessageDao database;
    private boolean ready = false;

    private PushNotifier() {

    }

    /**
     * Lazily creates the single shared instance. The lock is taken only while instance is still
     * null.
     */
    public static PushNotifier getInstance() {
        if (instance == null) {
            synchronized (PushNotifier.class) {
                if (instance == null) {
                    instance = new PushNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up a pending cycle order by id and, if one is found, sets its state to 2 within the
     * same open and close of the database. A null return means no pending order was found and
     * nothing was changed.
     */
    private CycleOrder2Do takeCycleOrder(int orderId, Context context) {
        if (database == null) {
            database = new OrderMessageDao(context);
        }

        database.openDatabase();
        CycleOrder2Do order = database.getPendingOrder(orderId);
        if (order != null) {
            database.setOrderState(orderId, 2);
        }
        database.close();
        return order;
    }

    // Decodes the payload, decrypts it with the shared key and decompresses it.
    private String decryptPayload(String baseRandom) {
        // The key bytes use the platform default charset, and RlmsClient builds its key from the
        // same text.
        byte[] keys = "YOUR_CIPHER_KEY".getBytes();
        String realData = null;
        try {
            // The steps run in order: decode the text to bytes, decrypt those bytes, then
            // gzip-decompress the result and read it as UTF-8.
            byte[] rawData = CryptoUtils.decrypt(CryptoUtils.decode(baseRandom), keys);
            realData = new String(GzipUtils.gzipDecompress(rawData), "utf-8");
        } catch (Exception ex) {
            // realData is still null here whichever step threw, so any failure returns null.
            ex.printStackTrace();
            return realData;
        }

        // Empty text also becomes null, so callers get null both on failure and on an empty
        // result.
        if (TextUtils.isEmpty(realData))
            realData = null;

        return realData;
    }

    /**
     * Calls restartServiceIfKilled only when AppHelper.isWithin3Minutes is false. handlePush runs
     * this before anything else on every push.
     */
    private void ensureLoggedIn(Context context) {
        if (!AppHelper.isWithin3Minutes()) {
            AppHelper.restartServiceIfKilled(context);
        }
    }

    /**
     * rawId selects the notification sound from the package's raw resources by id; for example,
     * the COD_WARN branch passes R.raw.warn_fk. A tap opens MainActivity with the extra FLAG set
     * to 1. Request code 0 with FLAG_UPDATE_CURRENT means each reminder updates the same
     * PendingIntent.
     */
    private void showReminder(Context context, int rawId) {
        String title = context.getString(R.string.YF_VPC_COD_TITLE);
        String text = title;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("FLAG", 1);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification n = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://com.galvitia.rey/" + rawId))
                .setContentIntent(pIntent)
                .build();
        notificationManager.notify(notifyId, n);
    }

    /**
     * Both the request code and the notification id are the order id, so notices for different
     * orders stay separate and their intents do not overwrite one another's DEL_ORDER extra.
     */
    private void showDelOrderNotice(Context context, CycleOrder2Do order) {
        String title = context.getString(R.string.YF_VPC_DEL_ORDER_TITLE);
        String text = title;
        Intent intent = new Intent(context, DelOrderActivity.class);
        intent.putExtra("DEL_ORDER", order);
        PendingIntent pIntent = PendingIntent.getActivity(context, order.getORDER_ID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://com.galvitia.rey/" + R.raw.del_order))
                .setContentIntent(pIntent)
                .build();
        notificationManager.notify(order.getORDER_ID(), n);
    }

    /**
     * triggerType is only passed on to the next-tag broadcast and the location runnable. encrypted
     * says whether a marker's value holds the real JSON in encrypted form.
     */
    public void handlePush(Context context, String message, boolean encrypted, int triggerType) {
        ensureLoggedIn(context);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        try {
            // The message is parsed first, so a message that is not JSON throws and skips every
            // branch. The branches then test the raw text with contains, so a marker found
            // anywhere, even inside a value, selects that branch.
            JSONObject json = new JSONObject(message);

            if (message.contains("RLS_TASK_MESSAGE")) {
                String realData = message;
                // When the message is not encrypted, the whole outer message is used as the
                // payload.
                if (encrypted) {
                    realData = decryptPayload(json.optString("RLS_TASK_MESSAGE"));
                }

                // Runs before the expiry check, so even an expired message can trigger the
                // next-tag broadcast.
                sendNextTagBroadcast(context, realData, triggerType);

                JpushMsg jpushMsg = new JpushMsg(realData);
                // An expired message ends the whole call here, so no later marker in the same
                // message is handled.
                if (jpushMsg.END_TIME < System.currentTimeMillis()) {
                    return;
                }

                Msg msg = jpushMsg.toMsg();
                // A fresh DAO replaces any earlier one in the shared field.
                database = new OrderMessageDao(context);
                database.openDatabase();

                String msgId = msg.getMsgId();
                String title = msg.getMsgTitle();
                String content = msg.getMsgContent();
                String time = msg.getMsgTime();

                // A null or empty id means the message is new and is inserted. Otherwise the
                // stored row is updated.
                String existingId = database.getMessageId(msgId);

                if (existingId == null || existingId.equals("")) {
                    database.insertMessage(msgId, title, content, time);
                } else {
                    database.updateMessage(msgId, title, content, time);
                }
                database.close();

                // The unread broadcast is sent for both new and updated messages.
                Intent msgIntent = new Intent();
                msgIntent.setAction("com.galvitia.rey.unreadmsg");
                context.sendBroadcast(msgIntent);

                // Only new messages go on to raise a notification. An update ends the call here,
                // which also skips any later markers.
                if (existingId != null && !existingId.equals("")) {
                    return;
                }

                // The detail intent carries no extras. The message is left in this static field
                // instead, and the next new message overwrites it.
                MyApplication.messageInfo = msg;
                PendingIntent pIntent = PendingIntent.getActivity(context, 0,
                        new Intent(context, MyMsgDetailActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);

                Notification n = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_stat_notify)
                        .setContentTitle("乐安居").setContentText("有新的通知")
                        .setTicker("有新的通知").setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(pIntent).build();
                // The tag is the message id and the id is fixed, so each message id gets its own
                // notification and a repeat of the same tag replaces it.
                notificationManager.notify(msg.getMsgId(), msgNotifyId, n);
            }

            // A heartbeat is ignored while AppHelper.isWithin10Seconds is true. Otherwise it sends
            // the location only when the ONLINE preference is true; that preference defaults to
            // false.
            if (message.contains("RLS_HEART")) {
                if (AppHelper.isWithin10Seconds()) {
                    return;
                }

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                boolean onLine = settings.getBoolean("ONLINE", false);
                if (onLine) {
                    // Runs off the calling thread, with a new thread for every accepted heartbeat.
                    new Thread(new PushRunnable(this, context, triggerType)).start();
                }
            }

            if (message.contains("RLS_TASK_MEDIA")) {
                String realData = message;

                if (encrypted) {
                    realData = decryptPayload(json.optString("RLS_TASK_MEDIA"));
                }

                sendNextTagBroadcast(context, realData, triggerType);

                JSONObject tmp = new JSONObject(realData);
                // A missing END_TIME reads as 0, which is always in the past, so such payloads are
                // dropped.
                long endTime = tmp.optLong("END_TIME");
                if (endTime < System.currentTimeMillis()) {
                    return;
                }

                // Only MEDIA_TYPE 3 is handled. Any other type does nothing further.
                if ("3".equalsIgnoreCase(tmp.optString("MEDIA_TYPE"))) {

                    // A PLAY_SQE of exactly A, in either case, stores MEDIA_PATH under SANPIN_URI
                    // and starts UnboundBDJService with CODE 1. Any other value treats the payload
                    // as a banner.
                    if ("A".equalsIgnoreCase(tmp.optString("PLAY_SQE"))) {

                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SANPIN_URI", tmp.optString("MEDIA_PATH")).commit();

                        Intent serviceIntent = new Intent(context, UnboundBDJService.class);
                        serviceIntent.putExtra("CODE", 1);
                        context.startService(serviceIntent);
                    } else {
                        String delMediaId = tmp.optString("DEL_MEDIA_ID");
                        // An empty DEL_MEDIA_ID means add or update a banner. A non-empty one
                        // means delete the banner with that id.
                        if ((delMediaId == null || delMediaId.equals(""))) {
                            Banner bd = new Banner();
                            // Numbers become strings by concatenation, so MEDIA_ID 12 becomes "12"
                            // and a missing MEDIA_ID gives "0".
                            bd.setBid("" + tmp.optInt("MEDIA_ID"));
                            bd.setEndtime("" + tmp.optLong("END_TIME"));
                            bd.setMediapath(tmp.optString("MEDIA_PATH"));
                            bd.setLinkurl(tmp.optString("LINK_URL"));
                            String playSqe = tmp.optString("PLAY_SQE");
                            // Drops the first character of PLAY_SQE to get the slot: "B2" gives
                            // "2". A value of zero or one character, such as "B", falls back to
                            // slot "3".
                            if (TextUtils.isEmpty(playSqe) || playSqe.length() <= 1) {
                                bd.setPlaysqe("3");
                            } else {
                                bd.setPlaysqe(tmp.optString("PLAY_SQE").substring(1));
                            }

                            database = new OrderMessageDao(context);
                            database.openDatabase();

                            // The slot acts as the key: a banner already in this slot is replaced,
                            // otherwise a new row is added.
                            if (database.hasBannerPlaySeq(bd.getPlaysqe())) {
                                database.updateBanner(bd.getPlaysqe(), bd);
                            } else {
                                database.insertBanner(bd);
                            }
                        } else {
                            database = new OrderMessageDao(context);
                            database.openDatabase();
                            if (database.hasBanner(delMediaId)) {
                                database.deleteBanner(delMediaId);
                            }
                        }

                        // Closes the DAO on both the add and delete paths. The A branch opens no
                        // DAO.
                        database.close();
                    }
                }
            }

            if (message.contains("RLS_COD_WARN")) {

                // Reminders are limited to one per 60000 ms through a stored timestamp. If the
                // last one was at 1,000,000, a warning at 1,050,000 is dropped and one at
                // 1,060,001 is shown. The default of 0 lets the first warning through.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                long lastTime = settings.getLong("b_RLS_COD_WARN_Long", 0l);

                long nextTime = System.currentTimeMillis();
                if (nextTime > lastTime + 60000l) {
                    // commit writes synchronously, so the new timestamp is stored before the
                    // notification is built.
                    settings.edit().putLong("b_RLS_COD_WARN_Long", nextTime).commit();
                    showReminder(context, R.raw.warn_fk);
                }
            }

            if (message.contains("RLS_CYCLE_ORDER")) {
                String realData = message;
                // This branch does not call sendNextTagBroadcast, unlike the message and media
                // branches.
                if (encrypted) {
                    realData = decryptPayload(json.optString("RLS_CYCLE_ORDER"));
                }

                JSONObject tmp = new JSONObject(realData);
                int delOrderId = tmp.optInt("DEL_ORDER_ID");
                // optInt returns 0 both for a missing DEL_ORDER_ID and for an explicit 0, and both
                // end the call here.
                if (delOrderId == 0) {
                    return;
                }

                CycleOrder2Do order = takeCycleOrder(delOrderId, context);
                // The notice is shown only when takeCycleOrder found a pending order and marked
                // it.
                if (order != null) {
                    showDelOrderNotice(context, order);
                }
            }
        } catch (Exception e) {
            // Also a payload that could not be decrypted: its null text is dropped like bad JSON.
            e.printStackTrace();
        }
    }

    
    /**
     * Returns false without parsing when the message is null or empty, and also returns false on
     * invalid JSON. A missing NEXT_TAG reads as an empty string, so the comparison cannot throw.
     * handlePush ignores the returned value.
     */
    public boolean sendNextTagBroadcast(Context context, String message, int triggerType) {
        boolean sent = false;
        if (!TextUtils.isEmpty(message)) {
            String nextTag = null;
            Intent intent = null;
            try {
                JSONObject js = new JSONObject(message);
                nextTag = js.optString("NEXT_TAG");
                // Broadcasts only when NEXT_TAG is "1" and AppHelper.isWithin10Seconds is false.
                // The TRIGGER extra carries triggerType on to the receivers.
                if (nextTag.equalsIgnoreCase("1") && !AppHelper.isWithin10Seconds()) {
                    intent = new Intent("com.galvitia.rey.nettag");
                    intent.putExtra("TRIGGER", triggerType);
                    context.sendBroadcast(intent);
                    sent = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return sent;
    }

}
