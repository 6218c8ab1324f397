/*
 * Parses the server's JSON replies into the shared static fields of MyApplication or into return
 * values. Each method builds a JSONObject from the raw text and reads keys with opt methods, which
 * give 0 or an empty string for a missing key, so a short reply silently yields zero values. Most
 * methods swallow parse failures: some leave the fields unchanged, some write a marker such as -2
 * or -100, and the list methods return null or a partial list. The methods are independent and can
 * be called in any order.
 */
package com.galvitia.rey.net;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.entity.OrderHis;
import com.galvitia.rey.entity.Person;
import com.galvitia.rey.utils.CommonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {


    /**
     * On a parse error none of the three fields is written, so values from the previous reply
     * stay.
     */
    public static void parseCardInfo(String rawData) {
        try {
            JSONObject json = new JSONObject(rawData);
            MyApplication.wRcyId = json.optInt("W_RCY_ID");
            MyApplication.cardStatus = json.optInt("CARD_STATUS");
            MyApplication.errorMessage = json.optString("ERROR");
        } catch (Exception ignored) {
        }
    }


    /**
     * -2 marks a reply that could not be parsed. A missing VERIFY_CODE gives 0 instead.
     */
    public static void parseVerifyCode(String rawData) {
        try {
            JSONObject json = new JSONObject(rawData);
            MyApplication.smsCode = json.optInt("VERIFY_CODE");
        } catch (Exception e) {
            MyApplication.smsCode = -2;
        }
    }


    /**
     * registerStatus keeps its old value when the reply cannot be parsed.
     */
    public static void parseRegisterStatus(String rawData) {
        try {
            JSONObject json = new JSONObject(rawData);
            MyApplication.registerStatus = json.optInt("STS");
        } catch (Exception ignored) {
        }
    }


    /**
     * Returns STS, or 0 both when parsing fails and when STS is missing, so a caller cannot tell
     * those cases apart from a real 0.
     */
    public static int readStatus(String rawData) {
        int status = 0;
        try {
            JSONObject json = new JSONObject(rawData);
            status = json.optInt("STS");
        } catch (Exception ignored) {
        }
        return status;
    }


    /**
     * Reads only the first ANSWER entry. If the array is missing or empty, the exception is
     * swallowed and all four fields keep their old values.
     */
    public static void parseAccountBalance(String rawData) {
        try {
            JSONObject json = new JSONObject(rawData);
            JSONArray array = json.optJSONArray("ANSWER");
            JSONObject jo = array.optJSONObject(0);


            int mainAccount = 0;
            int rewardAccount = 0;
            int orderNum = 0;


            mainAccount = jo.optInt("MAIN_ACCOUNT");
            rewardAccount = jo.optInt("REWARD_ACCOUNT");
            orderNum = jo.optInt("ALL_ORDER_NUM");

            // Amounts arrive as integer cents and are converted by centsToYuan. Adding 0l widens
            // to long only after the int sum, so MAIN 150 and REWARD 250 give a balance from 400
            // cents.
            MyApplication.mainAccount = CommonUtils.centsToYuan(mainAccount + 0l);
            MyApplication.rewardAccount = CommonUtils.centsToYuan(rewardAccount + 0l);
            MyApplication.balance = CommonUtils.centsToYuan(mainAccount + rewardAccount + 0l);
            MyApplication.orderCount = orderNum;
        } catch (Exception ignored) {
        }
    }


    /**
     * Each ANSWER entry becomes a map holding MONEY and END_TIME. Any failure, including a missing
     * ANSWER array, returns null rather than a partial list.
     */
    public static ArrayList<HashMap<String, Object>> parseTradeRecords(String rawData) {
        ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            JSONArray data = jsonObject.optJSONArray("ANSWER");
            for (int i = 0; i < data.length(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                JSONObject dataObj = data.getJSONObject(i);
                int money = dataObj.optInt("MONEY");
                int tradeType = dataObj.optInt("TRADE_TYPE");
                String endTime = dataObj.optString("END_TIME");

                map.put("MONEY", money);
                // TRADE_TYPE 1 to 5 adds a fixed label and a CODE equal to the type; for example,
                // 3 gives CODE 3. A type such as 7 leaves both keys out.
                switch (tradeType) {
                    case 1:
                        map.put("TRADE_TYPE", "支付");
                        map.put("CODE", 1);
                        break;
                    case 2:
                        map.put("TRADE_TYPE", "提现");
                        map.put("CODE", 2);
                        break;
                    case 3:
                        map.put("TRADE_TYPE", "充值");
                        map.put("CODE", 3);
                        break;
                    case 4:
                        map.put("TRADE_TYPE", "奖励");
                        map.put("CODE", 4);
                        break;
                    case 5:
                        map.put("TRADE_TYPE", "惩罚");
                        map.put("CODE", 5);
                        break;
                }

                map.put("END_TIME", endTime);
                mData.add(map);
            }
            return mData;
        } catch (Exception ignored) {
            mData = null;
            return mData;
        }
    }

    /**
     * Each entry is mapped onto OrderHis by Gson using field names, and null results are skipped.
     * Only JSONException is caught, and in that case the entries parsed so far are returned.
     */
    public static ArrayList<OrderHis> parseOrderHistory(String rawData) {
        ArrayList<OrderHis> dataModel = new ArrayList<OrderHis>();
        try {

            JSONObject jsonObject = new JSONObject(rawData);
            JSONArray data = jsonObject.optJSONArray("ANSWER");
            for (int i = 0; i < data.length(); i++) {
                JSONObject t = (JSONObject) data.get(i);
                Gson gson = new Gson();
                OrderHis orderHis = gson.fromJson(t.toString(), OrderHis.class);
                if (orderHis != null) {
                    dataModel.add(orderHis);
                }
            }

            return dataModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataModel;
    }

    /**
     * -100 marks a reply that could not be parsed.
     */
    public static void parsePayStatus(String rawData) {
        try {
            JSONObject json = new JSONObject(rawData);
            MyApplication.payStatus = json.optInt("STS");
        } catch (Exception ignored) {
            MyApplication.payStatus = -100;
        }
    }


    public static void parsePersonInfo(String rawData) {
        String mobile = "";
        String realName = "";
        String id = "";
        ArrayList<String> workAreaList = new ArrayList<String>();
        Double level = 0.0;


        // The object is created before parsing, so the catch block below can always write to it.
        if (MyApplication.personInfo == null) {
            MyApplication.personInfo = new Person();
        }

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            JSONArray data = jsonObject.optJSONArray("ANSWER");


            // Entries are handled by MES_TYPE. RLS_TYPE is skipped, each RLS_AREA adds one ADRESS
            // to the list, and RLS_INFO sets phone, name, ID and LEVEL, with a later RLS_INFO
            // overwriting an earlier one. Other types are ignored.
            for (int i = 0; i < data.length(); i++) {
                JSONObject dataObj = data.getJSONObject(i);
                // Unlike optString, getString throws when MES_TYPE is missing, which sends the
                // whole parse to the reset below.
                String messageType = dataObj.getString("MES_TYPE");
                if (messageType.equals("RLS_TYPE")) {
                    continue;
                }

                if (messageType.equals("RLS_AREA")) {
                    workAreaList.add(dataObj.getString("ADRESS"));
                    continue;
                }

                if (messageType.equals("RLS_INFO")) {
                    mobile = dataObj.getString("PHONE");
                    realName = dataObj.getString("REAL_NAME");
                    id = dataObj.getString("ID");
                    // LEVEL arrives as text, so "4.5" becomes 4.5. Text that is not a number
                    // throws and resets everything.
                    level = Double.valueOf(dataObj.getString("LEVEL"));
                    continue;
                }


            }

            // These fields are written only after the loop finishes, so a failure midway never
            // mixes new and old values.
            MyApplication.personInfo.setUsername(realName);
            MyApplication.personInfo.setMobile(mobile);
            MyApplication.personInfo.setCardID(id);
            MyApplication.personInfo.setAreaList(workAreaList);
            MyApplication.personInfo.setLEVEL(level);

        } catch (Exception ignored) {

            // On failure, name, phone and ID are cleared and LEVEL is set to 0.0. The area list
            // still keeps whatever RLS_AREA entries were read before the error.
            MyApplication.personInfo.setUsername("");
            MyApplication.personInfo.setMobile("");
            MyApplication.personInfo.setCardID("");
            MyApplication.personInfo.setAreaList(workAreaList);
            MyApplication.personInfo.setLEVEL(0.0);
        }

    }

    /**
     * CUT_TIME becomes serverTime, and keys 0_COUNT to 3_COUNT fill the four day counters in
     * order. A parse failure leaves all five fields unchanged.
     */
    public static void parseCycleCount(String rawData) {
        try {
            JSONObject json = new JSONObject(rawData);
            MyApplication.serverTime = json.optLong("CUT_TIME");
            MyApplication.firstDayCount = json.optInt("0_COUNT");
            MyApplication.secondDayCount = json.optInt("1_COUNT");
            MyApplication.thirdDayCount = json.optInt("2_COUNT");
            MyApplication.fourthDayCount = json.optInt("3_COUNT");
        } catch (Exception ignored) {
        }
    }


    public static void parseWorkStatus(String rawData) {
        try {
            JSONObject json = new JSONObject(rawData);
            // A parse failure resets onlineStatus to 0. A missing STS also gives 0.
            MyApplication.onlineStatus = json.optInt("STS");
        } catch (Exception ignored) {
            MyApplication.onlineStatus = 0;
        }
    }


    /**
     * Behaves the same as readStatus: 0 means a parse failure, a missing STS or a real 0.
     */
    public static int readState(String rawData) {
        int status = 0;
        try {
            JSONObject json = new JSONObject(rawData);
            status = json.optInt("STS");
        } catch (Exception ignored) {
        }
        return status;
    }


    /**
     * Also the same as readStatus.
     */
    public static int readStatusCode(String rawData) {
        int code = 0;
        try {
            JSONObject json = new JSONObject(rawData);
            code = (json.optInt("STS"));
        } catch (Exception ignored) {
        }
        return code;
    }

    /**
     * Reads the balances from top-level keys, unlike the ANSWER array used by parseAccountBalance,
     * and returns RESULT. -100 comes back only when parsing fails; a missing RESULT gives 0.
     */
    public static int parseAccountResult(String rawData) {
        int result = -100;
        try {
            JSONObject json = new JSONObject(rawData);

            int mainAccount = json.optInt("MAIN_ACCOUNT");
            int rewardAccount = json.optInt("REWARD_ACCOUNT");

            MyApplication.mainAccount = CommonUtils.centsToYuan(mainAccount + 0l);
            MyApplication.rewardAccount = CommonUtils.centsToYuan(rewardAccount + 0l);
            MyApplication.balance = CommonUtils.centsToYuan(mainAccount + rewardAccount + 0l);
            result = json.optInt("RESULT");
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns HEAD_PO from the last RLS_HEAD entry, because later entries overwrite earlier ones.
     * Returns an empty string when there is no such entry or parsing fails.
     */
    public static String parseHeadPhoto(String rawData) {
        String rlsHead = "";
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            JSONArray data = jsonObject.optJSONArray("ANSWER");

            for (int i = 0; i < data.length(); i++) {
                JSONObject dataObj = data.getJSONObject(i);
                String messageType = dataObj.getString("MES_TYPE");

                if (messageType.equals("RLS_HEAD")) {
                    rlsHead = dataObj.optString("HEAD_PO");
                }
            }

            return rlsHead;

        } catch (Exception ignored) {
        }
        return rlsHead;
    }
}
