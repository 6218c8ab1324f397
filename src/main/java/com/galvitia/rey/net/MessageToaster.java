/*
 * Shows short on-screen messages for app events. Every method looks up one string resource through
 * the given Context and passes the text to PageTracker.showMessage, so each call shows one message
 * and returns nothing. Most methods map to one fixed resource. showTipByCode picks among three
 * texts by a numeric code, and showStatusTip reads and then clears the shared
 * MyApplication.menuOpened flag. The last three methods only forward to other methods of this
 * class. The class keeps no state of its own, so calls may come in any order, but each one needs a
 * Context that can resolve resources.
 */
package com.galvitia.rey.net;

import android.content.Context;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.common.util.PageTracker;

/**
 * Has only static methods and no fields, so callers use it without creating an instance.
 */
public class MessageToaster {
    public static void showNoOrderUseTip(Context context) {
        // The text is resolved from resources on each call, so it follows the Context's current
        // configuration. A resource id that the Context cannot resolve throws before anything is
        // shown.
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_NO_ORDER_USE));
    }

    public static void showLoginUsingTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_LOGIN_USING));
    }

    public static void showOrderTimeoutTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_ORDER_TIMEOUT));
    }

    /**
     * Shows the NET_ERROR text, which is the only resource in this class outside the YF_VPC_
     * group.
     */
    public static void showDefaultTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.NET_ERROR));
    }

    /**
     * Chooses among the three CUT_COUNT texts by code: 0, 1 and 2 each pick the resource with the
     * same digit.
     */
    public static void showTipByCode(Context context, int code) {
        // Starts as null, so a code outside 0 to 2 leaves it null. For example, code 3 matches no
        // case and null is handed to showMessage.
        String message = null;
        switch (code) {
            case 0:
                message = context.getString(R.string.YF_VPC_CUT_COUNT_0);
                break;
            case 1:
                message = context.getString(R.string.YF_VPC_CUT_COUNT_1);
                break;
            case 2:
                message = context.getString(R.string.YF_VPC_CUT_COUNT_2);
                break;
        }

        // Runs for every code, including codes that no case matched.
        PageTracker.showMessage(context, message);
    }

    /**
     * Shows the general offline text. showLoginOfflineErrorTip and showLoginOfflineDoneTip below
     * read separate resources for the error and done cases.
     */
    public static void showLoginOfflineTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_LOGIN_OFFLINE));
    }

    /**
     * The text depends on menuOpened at call time, and the flag is then cleared, so a second call
     * always shows the interval text.
     */
    public static void showStatusTip(Context context) {
        // Reads the shared application flag: true picks the frost text and false picks the
        // interval text.
        if (MyApplication.menuOpened) {
            PageTracker.showMessage(context, context.getString(R.string.YF_VPC_LOGIN_FROST));
        } else {
            PageTracker.showMessage(context, context.getString(R.string.YF_VPC_LOGIN_INTERVAL));
        }

        // The flag is cleared only after the message is shown, so the branch above still sees the
        // value that was set before this call.
        MyApplication.menuOpened = false;
    }

    public static void showLoginDataErrorTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_LOGIN_DATA_ERROR));
    }

    public static void showLoginOfflineErrorTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_LOGIN_OFFLINE_ERROR));
    }

    public static void showLoginOfflineDoneTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_LOGIN_OFFLINE_DONE));
    }

    /**
     * The three add-bid tips differ only in their resource: success, fail and dead each have their
     * own string.
     */
    public static void showAddBidSuccessTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_ADD_BID_SUCCESS));
    }

    public static void showAddBidFailTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_ADD_BID_FAIL));
    }

    public static void showAddBidDeadTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_ADD_BID_DEAD));
    }

    public static void showAddedLookingForTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_ADDED_LOOKING_FOR));
    }

    /**
     * Each register and verify tip reads a distinct resource, so changing a text means editing the
     * string resource, not this class.
     */
    public static void showRegisterIntervalTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_REGISTER_INTERVAL));
    }

    public static void showRegisterExistsTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_REGISTER_EXITS));
    }

    public static void showRegisterDataErrorTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_REGISTER_DATA_ERROR));
    }

    public static void showRegisterServerErrorTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_REGISTER_SERVER_ERROR));
    }

    public static void showRegisterOfflineTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_REGISTER_OFFLINE));
    }

    public static void showRegisterSuccessTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_REGISTER_SUCCESS));
    }

    public static void showVerifyIntervalTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_VERIFY_INTERVAL));
    }

    public static void showVerifyExistsTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_VERIFY_EXITS));
    }

    public static void showVerifySuccessTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_VERIFY_SUCCESS));
    }

    public static void showVerifyFailTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_VERIFY_FAIL));
    }

    /**
     * The bid-login tips cover dead, success, fail, timeout, server overtime and data error, with
     * one resource each.
     */
    public static void showBidLoginButDeadTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_BID_LOGIN_BUT_DEAD));
    }

    public static void showBidLoginSuccessTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_BID_LOGIN_RSUCCESS));
    }

    public static void showBidLoginFailTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_BID_LOGIN_RFAIL));
    }

    public static void showBidLoginTimeoutTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_BID_LOGIN_TIMEOUT));
    }

    public static void showBidLoginServerOvertimeTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_BID_LOGIN_SERVER_OVERTIME));
    }

    public static void showBidLoginDataErrorTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_BID_LOGIN_DATA_ERROR));
    }

    /**
     * The tab tips map to the switch, today, tomorrow, day-after and third-day texts.
     */
    public static void showTabTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_TAB_SWITCH));
    }

    /**
     * Despite its click-style name, this only shows the today-tab text. It performs no navigation.
     */
    public static void onOrderTabClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_TAB_TODAY));
    }

    public static void showTomorrowTabTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_TAB_TOMORROW));
    }

    public static void showDayAfterTabTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_TAB_DAY_AFTER));
    }

    public static void showThirdDayTabTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_TAB_DAY_THREE));
    }

    public static void showOfflineTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_WORK_OFF));
    }

    public static void showCallCustomerTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_CALL_CUSTOMER));
    }

    /**
     * The on...Click methods that follow only show a text. None of them opens a screen or changes
     * state.
     */
    public static void onOrderClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_ORDER_CLICK));
    }

    public static void onMessageClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_MENU_MESSAGE));
    }

    public static void onMoneyClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_MENU_MONEY));
    }

    public static void onOrdersClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_MENU_ORDERS));
    }

    public static void onSafeCenterClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_MENU_SAFE));
    }

    public static void onShareClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_MENU_SHARE));
    }

    public static void onCallClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_MENU_CALL));
    }

    public static void onExitClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_MENU_EXIT));
    }

    public static void onPersonInfoClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_MENU_PERSON));
    }

    public static void onOrderNumClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_MENU_ORDER_NUM));
    }

    public static void onBalanceClick(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_MENU_BALANCE));
    }

    /**
     * Payment tips: each payment outcome has its own resource in the PAY group.
     */
    public static void showWxPayRequestTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_PAY_WX_REQUEST));
    }

    public static void showPayQrCodeTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_PAY_QRCODE));
    }

    /**
     * Reads PAY_FAIL, a payment text, not the general NET_ERROR used by showDefaultTip.
     */
    public static void showErrorTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_PAY_FAIL));
    }

    public static void showInvalidQrTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_PAY_INVALID_QR));
    }

    public static void showOrderMismatchTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_PAY_ORDER_MISMATCH));
    }

    public static void showCollectorErrorTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_PAY_RECYCLER_ERROR));
    }

    /**
     * Reads PAY_REQUEST_FAIL, not PAY_FAIL, even though the name is close to showPayFailTip.
     */
    public static void showPayFailedTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_PAY_REQUEST_FAIL));
    }

    public static void showWrongPasswordTip(Context context) {
        PageTracker.showMessage(context, context.getString(R.string.YF_VPC_PAY_WRONG_PASSWORD));
    }

    /**
     * Shows the same PAY_FAIL text as showErrorTip. Changing that method changes both.
     */
    public static void showPayFailTip(Context context) {
        showErrorTip(context);
    }

    /**
     * Shows the same PAY_REQUEST_FAIL text as showPayFailedTip. It is not the same text as
     * showPayFailTip above.
     */
    public static void showPayRequestFailTip(Context context) {
        showPayFailedTip(context);
    }

    /**
     * Forwards to showCollectorErrorTip, which reads PAY_RECYCLER_ERROR.
     */
    public static void showRecyclerErrorTip(Context context) {
        showCollectorErrorTip(context);
    }
}
