/*
 * Bridges string commands and payment requests from the native side to GameSdk and to an Alibaba
 * Cloud push service. sdkCommand dispatches on the command name, ignoring case, and returns a
 * status string. Most of its branches store their arguments in fields that sdkPay reads later:
 * role id, VIP level, role level, diamond count and domain. Init must run before sdkPay because it
 * fills the price lookup tables. send_extraData and send_domain should arrive first so that the
 * role id and notify URL are set. Calls into GameSdk are posted to the activity's UI thread,
 * except launchLogin and launchPay.
 */
package com.alrarel.agentSdk;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.ky.gamesdk.GameSdk;
import com.ky.gamesdk.PayRequest;
import com.ky.gamesdk.RoleInfo;
import com.alrarel.jniComApi.OwlAndSdk;
import com.alrarel.jniComApi.UserSdkBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSdk  extends UserSdkBase {

    @Override
    public String sdkCommand(String cmd, String arg, String roleName, String roleData, String diamond)
    {
        // Default result for every command that does not set its own value, including logout, role
        // reports and push binding.
        String ret = "1";
        if (cmd.equalsIgnoreCase("get_third_money"))
        {
            ret = "0";
        }
        else if (cmd.equalsIgnoreCase("GetNickName"))
        {
            ret = "NoNickName";
        }
        else if (cmd.equalsIgnoreCase("logout"))
        {
            // Logout acts only while a user id is held. Clearing the id first makes a repeated
            // logout do nothing, and makes sdkPay reject payments until the id is set again.
            if (!userId.equalsIgnoreCase(""))
            {
                userId = "";

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameSdk.logout();
                    }
                });
            }
        }
        else if (cmd.equalsIgnoreCase("game_exit")){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameSdk.handleExitGame();
                }
            });
        }
        else if (cmd.equalsIgnoreCase("send_extraData"))
        {
            // 角色数据上报：roleData 为以 '_' 分隔的 等级_VIP等级_…
            sUserId = arg;
            // roleData must have at least three underscore-separated fields with numeric first and
            // second fields. A shorter or non-numeric value throws inside the try, is only
            // printed, and no report is sent.
            String[] roleFields = roleData.split("_");
            try
            {
                RoleInfo.Event event = RoleInfo.Event.ENTER_GAME;
                // The role is reported as created only when the first field is "1", diamond is "0"
                // and the third field is "0". For example, roleData "1_0_0" with diamond "0" is a
                // creation, while "1_0_5" counts as entering the game.
                if(roleFields[0].equals("1") && diamond.equals("0") && roleFields[2].equals("0")){
                    event = RoleInfo.Event.CREATE_ROLE;
                }

                // The report is built on the calling thread so parse failures are caught here.
                // Only the reportRoleInfo call is posted to the UI thread, which is why roleInfo
                // is final.
                final RoleInfo roleInfo = new RoleInfo.Builder(event).
                        setUid(userId)
                        .setId(sUserId)
                        .setName(roleName)
                        .setLevel(Integer.parseInt(roleFields[0]))
                        .setServerId("1")
                        .setServerName("皇家捕鱼")
                        .setVipLevel(Integer.parseInt(roleFields[1]))
                        .setVirtualCurrencyAmount(Integer.parseInt(diamond))
                        .setUnion("")
                        .build();

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameSdk.reportRoleInfo(roleInfo);
                    }
                });
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (cmd.equalsIgnoreCase("send_extraData_levelUp"))
        {

            // 升级角色数据上报：roleData 为以 '_' 分隔的 等级_VIP等级_…
            sUserId = arg;
            // Uses the same field layout as send_extraData. An index out of range here is not a
            // JSONException, so it propagates to the caller.
            String[] roleFields = roleData.split("_");
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("roleId",sUserId);
                jsonObject.put("roleName",roleName);
                jsonObject.put("roleLevel",roleFields[0]);
                jsonObject.put("zoneId",1);
                jsonObject.put("zoneName","皇家捕鱼");
                jsonObject.put("balance",diamond);
                jsonObject.put("vip",roleFields[1]);
                jsonObject.put("partyName","无帮派");
                jsonObject.put("roleCTime","1");
                jsonObject.put("roleLevelMTime","1");

                // sdkPay parses sRoleLevel as an int, so a non-numeric level cached here makes the
                // next payment throw.
                sVip = roleFields[1];
                sRoleLevel = roleFields[0];
                sDiamond = diamond;
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else if(cmd.equalsIgnoreCase("send_domain")){
            // This host goes into the payment notify URL that sdkPay builds. Until this command
            // arrives, the URL has an empty host.
            strDomain = arg;
        }
        else if (cmd.equalsIgnoreCase("pushMessageBandAcc")){
            // The binding outcome is only logged, and the command returns "1" whether or not
            // binding succeeds.
            pushService.bindAccount(arg,new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    System.out.println("bindAccount success: " + response);
                }
                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    System.out.println("bindAccount failed: " + errorCode + "," + errorMessage);
                }
            });
        }
        else if (cmd.equalsIgnoreCase("registerAliPush")){
        }
        return ret;
    }

    @Override
    public void Init(final Activity activity) {
        super.Init(activity);
        // Keys are the whole-number price as a string, matching the amountStr that sdkPay derives
        // from its float price. map_diamond has no "61800" key.
        map_gold.put("600","30000");
        map_gold.put("1200","60000");
        map_gold.put("2800","140000");
        map_gold.put("5000","250000");
        map_gold.put("10800","540000");
        map_gold.put("32800","1640000");
        map_gold.put("61800","3090000");
        map_diamond.put("600","60");
        map_diamond.put("1200","120");
        map_diamond.put("2800","280");
        map_diamond.put("5000","500");
        map_diamond.put("10800","1080");
        map_diamond.put("32800","3280");
    }

    @Override
    public void sdkLogin(String p1, String p2, String p3, String p4, String p5) {
        GameSdk.launchLogin();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * sdkPay refuses to run while this is empty, and logout clears it.
     */
    public String userId = "";
    /**
     * Role id taken from the arg of the role-report commands and sent as the payment role id.
     */
    String sUserId = "";
    String sVip = "0";
    String sRoleLevel = "0";
    String sDiamond = "0";
    Map<String,String> map_gold = new HashMap<String, String>();
    Map<String,String> map_diamond = new HashMap<String, String>();
    String strDomain = "";
    final CloudPushService pushService = PushServiceFactory.getCloudPushService();

    public void sdkPay(int payCode,String nativeOrderId,String orderId,final float price,int goodsId,String userName)
    {
        // With no user id, the native side is told the payment failed (code -1) and no platform
        // call is made.
        if(userId.equals("")){
            OwlAndSdk.nativeCallBackSdkPay(-1, "充值失败", 1);
            return;
        }

        // The cast truncates toward zero, so 6.99 becomes 6; both the charged amount and the
        // lookup key use whole units.
        int amount = (int)price;

        final String productName;
        final String amountStr = "" + amount;
        if(payCode == 1){
            productName = "首充礼包";
        }else if(payCode == 4){
            productName = "贵族礼包";
        }else if(payCode == 2){
            // For example, a price of 600.0 gives amountStr "600", which map_gold maps to "30000",
            // and the label is that value plus the suffix. A price with no entry produces a label
            // starting with "null".
            productName = map_gold.get(amountStr) + " 金币";
        }else if(payCode == 3)
        {
            productName = map_diamond.get(amountStr) + " 钻石";
        }else{
            productName = "";
        }

        // nativeOrderId must have the form "ok_<id>". For example, "ok_789" with orderId "A1" and
        // payCode 2 gives "A1_2_789". With no underscore, or nothing after it, split returns one
        // element and realOrderId[1] throws.
        String[] realOrderId = nativeOrderId.split("_");
        if(realOrderId[0].equals("ok") && realOrderId[1].length()>0){
            orderId += "_" + payCode + "_" + realOrderId[1];
        }else{
            OwlAndSdk.nativeCallBackSdkPay(-1, "获取订单号失败", 1);
            Toast.makeText(mActivity,"获取订单号失败",Toast.LENGTH_SHORT).show();
            return;
        }

        // The host comes from the domain stored by send_domain.
        final String realNotifyUrl = "http://" + strDomain + "/hj/by/agent/valmelor/pay.php";

        // The combined orderId is sent both as the order id and as the payload. The VIP level and
        // currency amount are fixed at 0.
        GameSdk.launchPay(new PayRequest.Builder(amount)
                .setOrderId(orderId)
                .setProductId("" + goodsId)
                .setProductName(productName)
                .setProductDesc(productName)
                .setServerId("1")
                .setServerName("皇家捕鱼")
                .setRoleId(sUserId)
                .setRoleName(userName)
                .setRoleLevel(Integer.parseInt(sRoleLevel))
                .setRoleVipLevel(0)
                .setVirtualCurrencyAmount(0)
                .setPayNotifyUrl(realNotifyUrl)
                .setPayload(orderId)
                .build());
    }
}
