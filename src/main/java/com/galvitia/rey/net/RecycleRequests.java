/*
 * Builds the JSON request strings the app sends, one static method per message type, each
 * returning the serialized object or an empty string when org.json throws while it is being
 * filled. Every builder sets MES_TYPE and an OP_BATCH_ID made of a union id, the literal 2 and the
 * current millisecond, and most add USER_TYPE 2 and UNION_ID. Values such as unionId, wRcyId,
 * openId, smsCode, idCardNumber and prepayId are read from MyApplication's static fields at the
 * moment of the call, so those fields have to be set before the matching builder runs. Query
 * builders wrap one or more sub-requests, each with its own MES_TYPE, in a QUERY array under an
 * outer RCY_QUERY message.
 */
package com.galvitia.rey.net;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.utils.MoneyFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; each call creates fresh JSONObject and JSONArray instances, so
 * separate calls share only the MyApplication fields they read.
 */
public class RecycleRequests {

    /**
     * Builds the RCY_QUERY wrapper with a single RCY_ACCOUNT sub-request keyed by
     * MyApplication.wRcyId.
     */
    public static String queryAccount(){
        // msg keeps its empty value whenever a put throws, so the caller receives "" rather than a
        // partly filled request; the same pattern repeats in every builder below.
        String msg = "";
        JSONObject accountjson = new JSONObject();
        try {
            accountjson.put("MES_TYPE","RCY_QUERY");
            // With unionId "u1" at millisecond 1000 this gives "u1_2_1000"; two calls inside the
            // same millisecond produce the same id, and QU_TIME comes from a separate clock read,
            // so it can be a millisecond later.
            accountjson.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            accountjson.put("USER_TYPE",2);
            // When MyApplication.unionId is null, org.json's put removes UNION_ID instead of
            // storing null, while the string concatenation above still writes "null_2_..." into
            // OP_BATCH_ID.
            accountjson.put("UNION_ID",MyApplication.unionId);
            accountjson.put("QU_TIME",System.currentTimeMillis());
            JSONArray item = new JSONArray();
            JSONObject temp =  new JSONObject();
            temp.put("MES_TYPE","RCY_ACCOUNT");
            temp.put("W_RCY_ID",MyApplication.wRcyId);
            item.put(temp);
            accountjson.put("QUERY",item);
            msg = accountjson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }


    /**
     * limit is copied into the RCY_ORDER_HIS sub-request unchanged, with no range check, so 0 or
     * negative values are sent as given; ORDERBY names the column as a fixed string.
     */
    public static String queryOrderHistory(int limit){
        String msg = "";
        JSONObject orderhistoryjson = new JSONObject();
        try {
            orderhistoryjson.put("MES_TYPE","RCY_QUERY");
            orderhistoryjson.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            orderhistoryjson.put("QU_TIME",System.currentTimeMillis());
            orderhistoryjson.put("USER_TYPE",2);
            orderhistoryjson.put("UNION_ID",MyApplication.unionId);
            JSONArray item = new JSONArray();
            JSONObject temp =  new JSONObject();
            temp.put("MES_TYPE","RCY_ORDER_HIS");
            temp.put("ORDERBY","ORDER_HIS_INFO.SERVER_DAY");
            temp.put("LIMIT",limit);
            temp.put("W_RCY_ID",MyApplication.wRcyId);
            item.put(temp);
            orderhistoryjson.put("QUERY",item);
            msg = orderhistoryjson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Builds a flat RCY_PHONE_USER message, without a QUERY wrapper, that carries orderId as
     * ORDER_ID and stamps PHONE_TIME with the build time.
     */
    public static String buildPhoneUser(int orderId,int sts){
        String msg = "";
        JSONObject temp = new JSONObject();
        try {
            temp.put("MES_TYPE","RCY_PHONE_USER");
            temp.put("PHONE_TIME",System.currentTimeMillis());
            temp.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            temp.put("USER_TYPE",2);
            temp.put("UNION_ID",MyApplication.unionId);
            temp.put("ORDER_ID",orderId);
            msg = temp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }


    /**
     * Unlike the other builders, this one takes the union id as an argument and uses it for both
     * OP_BATCH_ID and UNION_ID, so it can report for an id other than MyApplication.unionId. The
     * coordinates are still read from MyApplication.longitude and latitude at call time.
     */
    public static String buildStatus(int status,String unionId) {
        String msg = "";
        JSONObject buildstatus = new JSONObject();
        try {
            buildstatus.put("MES_TYPE","RCY_STS");
            buildstatus.put("OP_BATCH_ID",unionId + "_" + 2 + "_" + System.currentTimeMillis());
            buildstatus.put("USER_TYPE",2);
            buildstatus.put("UNION_ID",unionId);
            buildstatus.put("QU_TIME",System.currentTimeMillis());
            buildstatus.put("LONGITUDE",MyApplication.longitude);
            buildstatus.put("LATITUDE",MyApplication.latitude);
            buildstatus.put("STS",status);
            buildstatus.put("PHONE_TYPE",1);
            msg = buildstatus.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }


    /**
     * For changeType 2 the verify code is not passed in but read from MyApplication.smsCode, so
     * that field must already hold the code the user entered. ID is always taken from
     * MyApplication.idCardNumber.
     */
    public static String changeNumber(int changeType,String newnumber,int sts){
        String msg = "";
        JSONObject temp = new JSONObject();
        try {
            temp.put("MES_TYPE","RCY_CHANGE_NUM");
            temp.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            temp.put("USER_TYPE",2); //USER_TYPE
            temp.put("UNION_ID",MyApplication.unionId);
            // changeType picks the change mode. 1 sends the caller's sts, 2 forces STS to 2 and adds the
            // verify code from MyApplication.smsCode, and any other changeType sends no STS at all.
            // CHANGE_TYPE below echoes changeType in every case.
            if(1 == changeType){
                temp.put("STS",sts);
            }
            if(2 == changeType){
                temp.put("STS",2);
                temp.put("VERIFY_CODE",MyApplication.smsCode);
            }
            temp.put("ID", MyApplication.idCardNumber);
            temp.put("NEW_NUM",newnumber);
            temp.put("CHANGE_TYPE", changeType);
            temp.put("QU_TIME",System.currentTimeMillis());
            msg = temp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }


    /**
     * RTT_ORDER_PAY shares the RTT_ prefix with cashOut rather than the RCY_ prefix used
     * elsewhere.
     */
    public static String payOrder(int orderId,String payPassword,String payMoney,String cardQr,int optType){
        String msg = "";
        JSONObject payjson = new JSONObject();
        try {
            payjson.put("MES_TYPE","RTT_ORDER_PAY");
            payjson.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            payjson.put("USER_TYPE",2); //USER_TYPE
            payjson.put("UNION_ID",MyApplication.unionId);
            payjson.put("PAY_PWD",payPassword);
            payjson.put("ORDER_ID",orderId);
            // The amount string goes through MoneyFormatter before it is put. payPassword becomes
            // PAY_PWD, cardQr becomes CARD_QR and optType becomes OPT_TYPE.
            payjson.put("PAY_MONEY", new MoneyFormatter().format(payMoney));
            payjson.put("CARD_QR",cardQr);
            payjson.put("OPT_TYPE", optType);
            payjson.put("QU_TIME",System.currentTimeMillis());
            msg = payjson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * The only builder in this class that sends OPEN_ID and NICK_NAME and leaves out USER_TYPE.
     * All three identity values come from MyApplication, so they must be filled in before login is
     * built.
     */
    public static String login(String loginCount){
        String msg = "";
        JSONObject logjson = new JSONObject();
        try {
            logjson.put("MES_TYPE", "RCY_LOGIN");
            logjson.put("OPEN_ID", MyApplication.openId);
            logjson.put("UNION_ID", MyApplication.unionId);
            logjson.put("NICK_NAME", MyApplication.nickName);
            logjson.put("OP_BATCH_ID", MyApplication.unionId + "_" + 2 + "_" + System.currentTimeMillis());
            logjson.put("QU_TIME", System.currentTimeMillis());
            logjson.put("CARD_TYPE", 1);
            logjson.put("PHONE_TYPE", 1);
            // The loginCount argument is sent as LOGIN_TIME.
            logjson.put("LOGIN_TIME", loginCount);
            msg = logjson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * recVersion is sent unchanged as REC_VERSION, and RVM_MODE is fixed at 1. No version
     * comparison happens in this method.
     */
    public static String checkUpdate(String softVersion, String recVersion){
        String msg = "";
        JSONObject updatejson = new JSONObject();
        try {
            updatejson.put("MES_TYPE","PCY_UPDATE");
            updatejson.put("QU_TIME",System.currentTimeMillis());
            updatejson.put("RVM_MODE",1);
            // The softVersion argument is sent as SOFT_RVM_VERSION.
            updatejson.put("SOFT_RVM_VERSION",softVersion);
            updatejson.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            updatejson.put("USER_TYPE",2);
            updatejson.put("UNION_ID",MyApplication.unionId);
            updatejson.put("REC_VERSION",recVersion);
            msg = updatejson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * The coordinates arrive as strings and are stored as JSON strings, whereas buildStatus stores
     * whatever type MyApplication.longitude and latitude have; TRIGGER carries the trigger
     * argument as given.
     */
    public static String postStatus(String locationLongitude, String locationLatitude, int postStatus, int trigger) {
        String msg = "";
        JSONObject poststatus = new JSONObject();
        try {
            poststatus.put("MES_TYPE","RCY_POST");
            // "2" is concatenated as a string here, which yields the same text as the int 2 used
            // by the other builders.
            poststatus.put("OP_BATCH_ID",MyApplication.unionId + "_" + "2" + "_" + System.currentTimeMillis());
            poststatus.put("USER_TYPE",2);
            poststatus.put("UNION_ID",MyApplication.unionId);
            poststatus.put("QU_TIME",System.currentTimeMillis());
            poststatus.put("LONGITUDE",locationLongitude);
            poststatus.put("LATITUDE",locationLatitude);
            poststatus.put("STS",postStatus);
            poststatus.put("TRIGGER",trigger);
            poststatus.put("PHONE_TYPE",1);
            msg = poststatus.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Every argument is sent under its own key with no validation. sheng and shi go out as JSON
     * numbers; type and jiedao go out as strings. A null string argument makes put drop that key
     * instead of sending null.
     */
    public static String register(String name,String number,String idCard,String type,int sheng,int shi,String jiedao){
        String msg = "";
        JSONObject registerjson = new JSONObject();
        try {
            registerjson.put("MES_TYPE","RCY_REGISTER");
            registerjson.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            registerjson.put("REAL_NAME",name);
            registerjson.put("USER_TYPE",2);  //USER_TYPE
            registerjson.put("UNION_ID",MyApplication.unionId);
            registerjson.put("PHONE_NO",number);
            registerjson.put("ID",idCard);
            registerjson.put("RECYCLE_TYPE",type); //可回收物种类
            registerjson.put("SHENG",sheng);
            registerjson.put("SHI",shi);
            registerjson.put("JIEDAO",jiedao);
            msg =  registerjson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Same RCY_QUERY wrapper as queryAccount, but the single sub-request is RCY_HEAD.
     */
    public static String queryHead(){
        String msg = "";
        JSONObject headjson = new JSONObject();
        try {
            headjson.put("MES_TYPE","RCY_QUERY");
            headjson.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            headjson.put("USER_TYPE",2);
            headjson.put("UNION_ID",MyApplication.unionId);
            headjson.put("QU_TIME",System.currentTimeMillis());
            JSONArray item = new JSONArray();
            JSONObject temp =  new JSONObject();
            temp.put("MES_TYPE","RCY_HEAD");
            temp.put("W_RCY_ID",MyApplication.wRcyId);
            item.put(temp);
            headjson.put("QUERY",item);
            msg =  headjson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Sends the same RCY_STS layout as buildStatus but with -1 as plain integers for both
     * LONGITUDE and LATITUDE. UNION_ID comes from MyApplication rather than from a parameter.
     */
    public static String buildStatusWithoutLocation(int status) {
        String msg = "";
        JSONObject buildstatus = new JSONObject();
        try {
            buildstatus.put("MES_TYPE","RCY_STS");
            buildstatus.put("OP_BATCH_ID",MyApplication.unionId + "_" + 2 + "_" + System.currentTimeMillis());
            buildstatus.put("USER_TYPE",2);
            buildstatus.put("UNION_ID",MyApplication.unionId);
            buildstatus.put("QU_TIME",System.currentTimeMillis());
            buildstatus.put("LONGITUDE",-1);
            buildstatus.put("LATITUDE",-1);
            buildstatus.put("STS",status);
            buildstatus.put("PHONE_TYPE",1);
            msg = buildstatus.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * start is sent as LIMIT and recycleDay as SELECT_DATE, both as ints, in a flat
     * RCY_CYCLE_QUERY message with no QU_TIME.
     */
    public static String queryCycle(int start, int recycleDay){
        String msg = "";
        JSONObject temp = new JSONObject();
        try {
            temp.put("MES_TYPE","RCY_CYCLE_QUERY");
            temp.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            temp.put("USER_TYPE",2);
            temp.put("UNION_ID",MyApplication.unionId);
            temp.put("LIMIT",start);
            temp.put("SELECT_DATE",recycleDay);
            msg = temp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * REQUEST_DATE holds the millisecond timestamp at build time, not a formatted date string.
     */
    public static String phoneVerify(String phoneNumber){
        String msg = "";
        JSONObject temp = new JSONObject();
        try {
            temp.put("MES_TYPE","RCY_PHONE_VERIFY");
            temp.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            temp.put("USER_TYPE",2);
            temp.put("UNION_ID",MyApplication.unionId);
            temp.put("PHONE_NO",phoneNumber);
            temp.put("REQUEST_DATE",System.currentTimeMillis());
            msg = temp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }



    /**
     * The QUERY array gets two entries in this order: RCY_INFO, then RCY_AREA. Both are keyed by
     * the same wRcyId, so one request asks for both results.
     */
    public static String queryInfoAndArea(){
        String msg = "";
        JSONObject query = new JSONObject();
        try {
            query.put("MES_TYPE","RCY_QUERY");
            query.put("OP_BATCH_ID",
                    MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            query.put("USER_TYPE",2);
            query.put("UNION_ID",MyApplication.unionId);
            query.put("QU_TIME",System.currentTimeMillis());
            JSONArray item = new JSONArray();
            JSONObject info =  new JSONObject();
            JSONObject area =  new JSONObject();
            JSONObject limit = new JSONObject();
            info.put("MES_TYPE","RCY_INFO");
            info.put("W_RCY_ID",MyApplication.wRcyId);
            item.put(info);
            area.put("MES_TYPE","RCY_AREA");
            area.put("W_RCY_ID",MyApplication.wRcyId);
            item.put(area);
            query.put("QUERY",item);
            msg = query.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Same wrapper as queryAccount, but with RCY_ACCLIST, a fixed ORDERBY column string and the
     * caller's limit sent unchanged.
     */
    public static String queryAccountList(int limit){
        String msg = "";
        JSONObject accountlistjson = new JSONObject();
        try {
            accountlistjson.put("MES_TYPE","RCY_QUERY");
            accountlistjson.put("OP_BATCH_ID",
                    MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            accountlistjson.put("USER_TYPE",2);
            accountlistjson.put("UNION_ID",MyApplication.unionId);
            accountlistjson.put("QU_TIME",System.currentTimeMillis());
            JSONArray item = new JSONArray();
            JSONObject temp =  new JSONObject();
            temp.put("MES_TYPE","RCY_ACCLIST");
            temp.put("W_RCY_ID",MyApplication.wRcyId);
            temp.put("ORDERBY","RCY_ACCOUNT_LIST.OP_TIME");
            temp.put("LIMIT",limit);
            item.put(temp);
            accountlistjson.put("QUERY",item);
            msg = accountlistjson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Sends idCard as ID in a flat RCY_ID_VERIFY message; isIdCard sends a card number inside a
     * QUERY wrapper under W_ID_CARD instead.
     */
    public static String verifyId(String idCard){
        String msg = "";
        JSONObject vid = new JSONObject();
        try {
            vid.put("MES_TYPE","RCY_ID_VERIFY");
            vid.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            vid.put("USER_TYPE",2);
            vid.put("UNION_ID",MyApplication.unionId);
            vid.put("ID",idCard);
            vid.put("QU_TIME",System.currentTimeMillis());
            msg = vid.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Carries only MES_TYPE, OP_BATCH_ID, USER_TYPE and UNION_ID, with no QU_TIME, so the only
     * timestamp is the one embedded in OP_BATCH_ID.
     */
    public static String cycleCount(){
        String msg = "";
        JSONObject cyclecountjson = new JSONObject();
        try {
            cyclecountjson.put("MES_TYPE","RCY_CYCLE_COUNT");
            cyclecountjson.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            cyclecountjson.put("USER_TYPE",2);
            cyclecountjson.put("UNION_ID",MyApplication.unionId);
            msg = cyclecountjson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * totalSum is an int and is sent as TOTEL_MON unchanged, whereas payOrder passes its amount
     * string through MoneyFormatter first.
     */
    public static String deposit(int totalSum){
        String msg = "";
        JSONObject deposit = new JSONObject();
        try {
            deposit.put("MES_TYPE","RCY_DEPOSIT");
            deposit.put("QU_TIME",System.currentTimeMillis());
            deposit.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            deposit.put("USER_TYPE",2);
            deposit.put("UNION_ID",MyApplication.unionId);
            deposit.put("TOTEL_MON",totalSum);
            msg = deposit.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Sends only the pay password and the common fields; this message includes no amount.
     */
    public static String cashOut(String payPassword){
        String msg = "";
        JSONObject cashout = new JSONObject();
        try {
            cashout.put("MES_TYPE","RTT_CASH_OUT");
            cashout.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            cashout.put("USER_TYPE",2);
            cashout.put("UNION_ID",MyApplication.unionId);
            cashout.put("PAY_PWD",payPassword);
            cashout.put("QU_TIME",System.currentTimeMillis());
            msg = cashout.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * status is sent as WX_STS.
     */
    public static String queryDeposit(int status){
        String msg = "";
        JSONObject queryDeposit = new JSONObject();
        try {
            queryDeposit.put("MES_TYPE", "RCY_DEPOSIT_QUERY");
            queryDeposit.put("QU_TIME", System.currentTimeMillis());
            queryDeposit.put("OP_BATCH_ID", MyApplication.unionId + "_" + 2 + "_" + System.currentTimeMillis());
            queryDeposit.put("USER_TYPE", 2);
            queryDeposit.put("UNION_ID", MyApplication.unionId);
            // PREPAYID takes whatever MyApplication.prepayId holds at call time.
            queryDeposit.put("PREPAYID",MyApplication.prepayId);
            queryDeposit.put("WX_STS",status);
            msg = queryDeposit.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Uses the RCY_QUERY wrapper with a single RCY_IS_IDCARD sub-request. Unlike the other query
     * sub-requests, it carries the caller's card number as W_ID_CARD instead of W_RCY_ID.
     */
    public static String isIdCard(String idCard){
        String msg = "";
        JSONObject id = new JSONObject();
        try {
            id.put("MES_TYPE","RCY_QUERY");
            id.put("OP_BATCH_ID",MyApplication.unionId+ "_" + 2 + "_" + System.currentTimeMillis());
            id.put("USER_TYPE",2);
            id.put("UNION_ID",MyApplication.unionId);
            id.put("QU_TIME",System.currentTimeMillis());
            JSONArray goitem = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("MES_TYPE","RCY_IS_IDCARD");
            item.put("W_ID_CARD",idCard);
            goitem.put(item);
            id.put("QUERY",goitem);
            msg = id.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
