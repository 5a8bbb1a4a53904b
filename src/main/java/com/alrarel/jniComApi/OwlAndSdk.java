/*
 * Bridges a native game layer and a user SDK for login and payment. Native code calls sdkLogin or
 * sdkPay, which wrap their arguments in a Message and post it to the Handler made by Init, so the
 * SDK work runs later on the thread that called Init; Init must run before those calls or
 * handlerMsg is null. Payment state lives in static fields set by handleSdkPayMsg and read by
 * later steps, so one payment at a time is tracked. Results return through native callbacks, and a
 * charge confirmation that keeps failing is stored in shared preferences and replayed on the next
 * login.
 */
package com.alrarel.jniComApi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.alrarel.agentSdk.UserSdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OwlAndSdk {
	/**
	 * The first five values are Message.what codes dispatched by SdkMsgHandler; WEB_PAY_TYPE is
	 * compared with m_iInFullType and m_iThirdInfullType to pick the web path.
	 */
	public static final int 
			SDK_LOGIN_MSG = 1,
			SDK_PAY_MSG = 2,
			INNER_PAY_MSG = 160,
			OL_PAY_MSG = 161,
			CHARGE_OK_MSG = 162,
			INFULL_TYPE_YIDONG_MM = 11042,
			INFULL_TYPE_LIANTONG = 11046,
			INFULL_TYPE_YIDONG_JIDI = 11047,
			INFULL_TYPE_DIANXIN = 11048,
			WEB_PAY_TYPE = 99999999;
	/**
	 * Init zeroes all of these except m_iInFullType.
	 */
	public static int 
			m_iAgentID,
			m_iSmsInfullType,
			m_iThirdInfullType,
			m_iInFullType,
			m_iChargeLimit,
			m_iChargeSubLimit;
	public static UserSdk m_pUserSdk = new UserSdk();
	public static Activity m_MainContext = null;
	public static Handler handlerMsg = null;
	public static int m_iPayCode = 0;
	public static String m_strOrderId = null;
	public static String m_strUserName = null;
	public static String m_strExtra = null;
	public static int m_iPayType = 0;
	public static int m_iGoodsId = 0;
	/**
	 * Holds the price in hundredths of the unit given to sdkPay, truncated to a whole number even
	 * though the field is a float.
	 */
	public static float m_fPayPrice = 0;
	/**
	 * handleSdkPayMsg clears this; while false, handleInnerPayMsg forwards to the SDK, and only
	 * when true does CallBackPayReuslt start the confirmation thread.
	 */
	public static boolean m_bOLCharge = false;
	
	/**
	 * 初始化和扩展api 方法，游戏进入主程时调用, 
	 * @param MainContext 主程序的 Activity
	 */
	public static void Init(Activity MainContext){
		m_MainContext = MainContext;
		m_pUserSdk.Init(MainContext);
		// A Handler built with no Looper argument binds to the calling thread's Looper, so Init
		// must be called on a thread that has one, such as the main thread.
		handlerMsg = new SdkMsgHandler();
		m_iAgentID = 0;
		m_iSmsInfullType = 0;
		m_iThirdInfullType = 0;
		m_iChargeLimit = 0;
		m_iChargeSubLimit = 0;
	}
	
	/**
	 * 消息回调线程,接收消息并触发相应的操作
	 */
	static class SdkMsgHandler extends Handler {
		/**
		 * OL_PAY_MSG expects a String and CHARGE_OK_MSG an Integer in msg.obj; any other type
		 * makes the cast throw. Unknown codes fall through to the base handler.
		 */
		public void handleMessage(Message msg) {
			if (msg.what == SDK_LOGIN_MSG){
				handleLoginMsg(msg);
			}else if (msg.what == SDK_PAY_MSG){
				handleSdkPayMsg(msg);
			}else if (msg.what == INNER_PAY_MSG){
				handleInnerPayMsg(msg);
			}else if (msg.what == OL_PAY_MSG){
				String strOrderId = (String)msg.obj;
				handleOLPayMsg(strOrderId);
			}else if (msg.what == CHARGE_OK_MSG){
				int result = (Integer)msg.obj;
				handleChargeOK(result);
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Activity onNewIntent方法调用
	 * @param intent 
	 */
	public static void onNewIntent(Intent intent) {
		m_pUserSdk.onNewIntent(intent);
	}
	
	/**
	 * Activity onStart方法调用
	 */
	public static void onStart() {
		m_pUserSdk.onStart();
	}
	
	/**
	 * Activity onStop方法调用
	 */
	public static void onStop() {
		m_pUserSdk.onStop();
	}
	
	/**
	 * Activity onResume方法调用
	 */
	public static void onResume() {
		m_pUserSdk.onResume();
	}
	
	/**
	 * Activity onPause方法调用
	 */
	public static void onPause() {
		m_pUserSdk.onPause();
	}
	
	/**
	 * 退出Activity
	 */
	public static void onDestroy() {
		m_pUserSdk.onDestroy();
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		m_pUserSdk.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 登陆 SDK 接口
	 */
	public static String sdkLogin(String sdkuser, String sdkOpenId, String sdkOpenKey, String sdkZoneId, String result) {
		System.out.println("sdkLogin in----- "+sdkuser);
		Message msg = new Message();
		msg.what = SDK_LOGIN_MSG;
		msg.obj = new ParamInfo(sdkuser, sdkOpenId, sdkOpenKey, sdkZoneId, result);
		// Returns "1" as soon as the message is queued; the login itself happens later on the
		// handler thread.
		handlerMsg.sendMessage(msg);
		return "1";
	}
	
	/**
	 * 登陆 SDK 回调接口
	 */
	public static native void nativeCallBackSdkLogin(int ret, String user_id, String open_id,	String open_key, int is_adult);
	
	/**
	 * 登陆消息处理
	 * @param msg
	 */
    public static void handleLoginMsg(Message msg) {
		// Replays any pending charge confirmation before logging in; it makes one attempt, so it
		// never sleeps on the handler thread.
		delayChargeOK();
		ParamInfo pParamInfo = (ParamInfo)msg.obj;
		// P1 to P5 keep the same order as the arguments of sdkLogin.
		m_pUserSdk.sdkLogin(pParamInfo.P1, pParamInfo.P2, pParamInfo.P3, pParamInfo.P4, pParamInfo.P5);
	}
    
    

	
	/**
	 * Android支付java接口
	 * @param iPayCode 支付代码
	 * @param UserName 用户名
	 * @param extra 扩展参数
	 * @param iGoodsId 商品ID
	 * @param iPrice 支付金额，单位为元
	 * @return 返回1，表示执行成功
	 */
	public static String sdkPay(String iPayCode, String UserName, String extra, String iGoodsId, String iPrice) {
		System.out.println("sdkPay in----- "+iPayCode+" "+UserName+" "+extra+" "+iGoodsId+" "+iPrice);
		Message msg = new Message();
		msg.what = SDK_PAY_MSG;
		msg.obj = new ParamInfo(iPayCode, UserName, extra, iGoodsId, iPrice);
		handlerMsg.sendMessage(msg);
		return "1";
	}
	
	/**
	 * Android支付C++回调接口
	 * @param strExtra
	 */
	public static native void nativeCallBackSdkPay(int result, String strExtra, int iInFullType);
	
	/**
	 * 从native获取订单号
	 * @param paycode
	 * @param goodsid
	 * @param paytype
	 * @param extra
	 * @param skey
	 */
	public static native String nativeCallBackGetOrderId(int paycode, int goodsid, int paytype, String extra, String skey);

	/**
	 * 支付流程消息处理
	 * @param msg
	 */
	public static void handleSdkPayMsg(Message msg) {
		ParamInfo pParamInfo = (ParamInfo)msg.obj;
		// Integer.parseInt throws NumberFormatException on the handler thread when the code or
		// goods id is not an integer string.
		m_iPayCode = Integer.parseInt(pParamInfo.P1);
		m_strUserName = pParamInfo.P2;
		// Cleared so the handleInnerPayMsg call below forwards to the SDK.
		m_bOLCharge = false;
		m_strOrderId = nativeCallBackGetOrderId(1,1,0,"null","null");
		m_strExtra = pParamInfo.P3;
		m_iGoodsId = Integer.parseInt(pParamInfo.P4);
		float f = Float.parseFloat(pParamInfo.P5);
		// Converts to hundredths and truncates: "6.5" gives 650, "1.999" gives 199.9 and then 199.
		m_fPayPrice = (int)(f*100);
		System.out.println("handleSdkPayMsg in --"+m_iPayCode+" "+m_strOrderId+" "+m_iPayType+" "+m_fPayPrice+" m_strExtra:"+m_strExtra+" m_strUserName:"+m_strUserName+" m_bOLCharge:"+m_bOLCharge);
		// Passing null skips the network check, which runs only for an INNER_PAY_MSG message.
		handleInnerPayMsg(null);
	}
	
	public static boolean checkShowThirdPayDialog() {
		// True for every value but WEB_PAY_TYPE, including 0.
		if (m_iThirdInfullType != WEB_PAY_TYPE) {
			System.out.println("checkShowThirdPayDialog m_iThirdInfullType:" + m_iThirdInfullType +" true");
			return true;
		}
		return false;
	}
	
	public static void handleInnerPayMsg(Message msg) {
		GlobalMethod.dismissProgressDialog();//关闭读条
		if (msg!=null && msg.what == INNER_PAY_MSG) {
			// Only a queued INNER_PAY_MSG is checked; a missing network is reported as -3, which
			// shows the error dialog.
			if (OwlAndApi.GetNetStatusName().equalsIgnoreCase("NO NETWORK")) {
				String errorMsg = "无法连接到网络";
				CallBackPayReuslt(-3, errorMsg);
				return;
			}
		}
		if (!m_bOLCharge) {
			m_pUserSdk.sdkPay(m_iPayCode, m_strOrderId, m_strExtra, m_fPayPrice, m_iGoodsId, m_strUserName);
		}
	}
	
	public static void webPay(int paycode, String strOrderId, String skey,int price, int inFullType){
	}
	
	/**
	 * 支付业务逻辑消息处理
	 * @param strOrderId 订单号
	 */
	public static void handleOLPayMsg(String strOrderId) {
		System.out.println("@log handleOLPayMsg  ---------m_iInFullType:"+m_iInFullType+"  PayPrice:"+m_fPayPrice+" strOrderId:"+strOrderId+"  ");
		// Strings of three characters or fewer are rejected here, before substring(0, 3) is
		// reached.
		if (strOrderId.length() <= 3) {
			String errorMsg = "";
			CallBackPayReuslt(-3, errorMsg);
			return;
		}
		// The first three characters act as a flag; the rest is either a message to show or the
		// order id.
		String flageString = strOrderId.substring(0, 3);
		if (flageString.equalsIgnoreCase("")) {
			String errorMsg = strOrderId.substring(3);
			CallBackPayReuslt(-3, errorMsg);
		} else if (flageString.equalsIgnoreCase("")) {
			if (m_iPayType == 100 && m_iThirdInfullType > 0 &&checkShowThirdPayDialog()) {
				String needShowMsg = strOrderId.substring(3) + "";
				showThirdPayDialog(needShowMsg);
			} else {
				String errorMsg = strOrderId.substring(3);
				CallBackPayReuslt(-3, errorMsg);
			}
		} else if (flageString.equalsIgnoreCase("")) {
			// Strips the flag and stores the order id before dispatching, so later confirmation
			// uses this id.
			m_strOrderId = strOrderId.substring(3);
			// WEB_PAY_TYPE goes to webPay with the price cast to int; any other type uses the SDK
			// overload that takes the in-full type instead of goods id and user name.
			if (m_iInFullType == WEB_PAY_TYPE) {
				webPay(m_iPayCode, m_strOrderId, m_strExtra, (int)m_fPayPrice, m_iInFullType);
			} else {
				m_pUserSdk.sdkPay(m_iPayCode, m_strOrderId, m_strExtra, m_fPayPrice, m_iInFullType);
			}
		} else {
			String errorMsg = "";
			CallBackPayReuslt(-3, errorMsg);
		}
	}
	
	/**
	 * 显示第三方支付弹框
	 * @param needShowMsg 需要显示的消息
	 */
	public static void showThirdPayDialog(String needShowMsg){
	}
	
	/**
	 * 支付流程逻辑处理
	 * @param result 支付结果
	 * @param strExtra 支付结果文本
	 */
	public static void CallBackPayReuslt(int result, String strExtra) {
		System.out.println("CallBackPayReuslt "+result+" strExtra "+strExtra+" "+m_iInFullType); 
		// Any result other than 1 or -1 shows a dialog that cannot be cancelled, and native code
		// is told -1 only when its button is pressed, not the original result.
		if (result != 1 && result != -1)
		{
			new AlertDialog.Builder(m_MainContext).setCancelable(false)//不可取消
					.setTitle("")//标题
					.setMessage(strExtra)
					.setPositiveButton("", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							nativeCallBackSdkPay(-1, "", m_iInFullType);
						}
					}).show();
			return;
		}
		
		if (result == 1)
		{
			AddDayMoneyLimit((int) m_fPayPrice);
			// The confirmation runs on a new thread because callBackChargeOK can sleep two seconds
			// between tries (up to about four seconds for three tries); its result comes back as
			// CHARGE_OK_MSG so handleChargeOK runs on the handler thread.
			if (m_bOLCharge&& m_iPayType == 100) {
				new Thread(new Runnable() {
					public void run() {
	            		int result = callBackChargeOK(m_strOrderId, 3);
	            		Message msg = new Message();
						msg.what = CHARGE_OK_MSG;
						msg.obj = Integer.valueOf(result);
						handlerMsg.sendMessage(msg);
					}
				}).start();
				return;
			}
		}
		// Reached for -1, and for 1 when no online confirmation is needed.
		nativeCallBackSdkPay(result, strExtra, m_iInFullType);
	}
	
	/**
	 * 处理游戏回调结果，并进行异常处理。如果游戏回调失败，且多次尝试失败。则会记录下来，下次进入游戏后再重新回调。
	 * @param result
	 */
	public static void handleChargeOK (int result){
		// 2 means every retry failed, so the order id is saved for delayChargeOK before the error
		// dialog is shown.
		if (result == 2){
			GlobalMethod.SetSharedPreferencesStr(m_MainContext, "key_str_delay_orderid", m_strOrderId);
			String tips = "";
			CallBackPayReuslt(-3, tips);
		}else{
			// Both 0 and 1 count as success here.
			AddDayMoneyLimit((int) m_fPayPrice);
			nativeCallBackSdkPay(1, "", m_iInFullType);
		}
	}
	
	/**
	 * 支付游戏回调
	 */
	public static native String nativeCallbackChargeOK(String strOrderId);
	/**
	 * 推送sdk调用cpp通知
	 *@param flag 标志
	 *@param msg 内容
	 */
	public static native  void navtiveNotice(int flag,String msg);
	
	/**
	 * 推送调用cpp
	 * @param key
	 * @param value
	 * @param info
	 */
	public native static void navtivePushMessage(String key,String value,String info);
	
	/**
	 * 重新回调上次未成功回调的订单
	 */
	public static void delayChargeOK() {
		String strDelayOrderId = GlobalMethod.GetSharedPreferencesStr(m_MainContext, "key_str_delay_orderid");
		// A blank stored value means no confirmation is pending.
		if (strDelayOrderId.trim().length() > 0) {
				int ret = callBackChargeOK(strDelayOrderId, 1);
				System.out.println("@log delayChargeOK --  " + strDelayOrderId + ""+ ret);
				// The id stays saved only if this attempt failed again, so it is retried at the
				// next login.
				if (ret!=2) {
					GlobalMethod.SetSharedPreferencesStr(m_MainContext,"key_str_delay_orderid", "");
				}
		}
	}
	
	/**
	 * 支付回调监听，若回调失败，进行多次尝试回调
	 * @param strOrderId 订单号
	 * @param retrycount 尝试回调的次数
	 * @return 0 或 1：收到回调结果，2：多次尝试后回调不成功
	 */
	public static int callBackChargeOK(String strOrderId, int retrycount) {
		String flageString = "";
		int retryCount = 0;
		while (true) {
			// The result must be at least three characters long, or the substring below throws.
			flageString = nativeCallbackChargeOK(strOrderId);
			System.out.println("@log callBackChargeOK retrycount:"+retryCount+ " strOrderId:" + strOrderId + " result:" + flageString);
			flageString = flageString.substring(0, 3);
			if (flageString.equalsIgnoreCase("")) 
				return 0;
			else if (flageString.equalsIgnoreCase(""))	
				return 1;
			// With retrycount 3 there are three calls and sleeps only after the first two; a
			// retrycount of 1 or less gives a single call with no sleep.
			retryCount++;
			if (retryCount >= retrycount) 
				break;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop goes on to the next try.
				e.printStackTrace();
			} 
		}
		return 2;
	}

	/**
	 * 更新已充值金额
	 * @param payMoney 支付金额
	 */
	public static void AddDayMoneyLimit(int payMoney) {
		// Only pay type 100 with a positive amount is counted. The key holds the device's local
		// date, so each day starts again from 0; e.g. 600 added to a stored 300 writes 900.
		if (m_iPayType == 100 && payMoney > 0) {
			Date currDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String strDate = sdf.format(currDate);
			try {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(m_MainContext);
				int iCurrMoney = preferences.getInt("sms_day_limit_" + strDate, 0);
				SharedPreferences.Editor myeditor = preferences.edit();
				myeditor.putInt("sms_day_limit_" + strDate, iCurrMoney + payMoney);
				// commit writes synchronously, so the total is on disk before the next check.
				myeditor.commit();
			} catch (Exception e) {
				System.out.println("AddShortCut  error");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查是否超出日充值限制
	 * @return true 超过限制，false 不超过限制
	 */
	public static boolean CheckSdkPayDayLimit() {
		Date currDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		//format(Date date)：将一 Date 格式化为日期字符串
		String strDate = sdf.format(currDate);
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(m_MainContext);
			int iCurrMoney = preferences.getInt("sms_day_limit_" + strDate, 0);
			// The stored sum is in the same hundredths as m_fPayPrice; a missing key reads as 0,
			// and any exception falls through to false, meaning not over the limit.
			if (iCurrMoney >= 100) {//达到当日限额
				return true;
			}
		} catch (Exception e) {
			System.out.println("AddShortCut  error");
			e.printStackTrace();
		}
		return false;
	}
}
