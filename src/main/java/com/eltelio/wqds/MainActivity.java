package com.eltelio.wqds;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.UnionSDKListener;
import com.cyvoria.sdk.d9core.util.SDKHelper;
import com.cyvoria.sdk.tj.D9SDK_Tj;
import com.tools.libproject.data.JJJson;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Bridges Unity scripts to the LTUnionSDK channel SDK and to D9SDK_Tj statistics. onCreate keeps
 * the instance in a static field and runs PlatformInit, which initializes both SDKs and registers
 * one listener. That listener maps numeric result codes to UnityPlayer.UnitySendMessage calls on
 * the object named by mLogoinReceive. That name is set only by PlatformLogin. Pay and OnRoleinfo
 * pack their arguments into JSON for PlatformPay and PlatformRoleInfo, which unpack it into SDK
 * objects. Every lifecycle override notifies UnionSDKInterface before calling super.
 */
public class MainActivity extends com.unity3d.player.UnityPlayerActivity  {
	// 声明上下文实例

	static com.unity3d.player.UnityPlayerActivity activity;
	// 接收账号信息的Unity对象名
	private String mLogoinReceive ;
	/**
	 * True only after the init callback reports code 1; PlatformLogin shows no login view until
	 * then.
	 */
	private boolean isInitSucess;
	/**
	 * Moves between 0 and 1 on successful logins; reset by logout.
	 */
	public int isLoginNum = 0;
	/**
	 * Passed as the signature argument of D9SDK_Tj.Login.
	 */
	protected String D9_CP_KEY = "YOUR_CP_KEY";
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		System.out.println(">>>>>>>>>>>>>>>>>>Bh   初始化");
		PlatformInit();
	}

	/***
	 * 初始化SDK
	 */
	@SuppressWarnings("deprecation")
	public void PlatformInit() {
		// The channel SDK is initialized before D9SDK_Tj, whose channel id comes from
		// UnionSDKInterface.getCurrChannel().
		LTUnionSDK.getInstance().LTUnionSDKInit(activity);
		// 九梦SDk
		D9SDK_Tj.getInstance().Init(activity,
				UnionSDKInterface.getInstance().getCurrChannel());
		LTUnionSDK.getInstance().LTUnionSDKListener(new UnionSDKListener() {
			@Override
			public void LTUnionSDKInitCallBack(int code, String msg) {
				// Codes outside each switch's cases fall through silently.
				switch (code) {
				case 1:
					isInitSucess = true;
					Log.e("LTUnionSDKInitCallBack", "CODE_INIT_SUCCESS");
					break;
				case 2:
					Log.e("LTUnionSDKInitCallBack", "CODE_INIT_FAIL");
					break;
				}
			}

			@Override
			public void LTUnionSDKExitgameCallBack(int code, String msg) {
				switch (code) {
				case 14:
					Log.e("LTUnionSDKExitgameCallBack", "退出游戏成功:" + msg);
					 // Exit confirmed: finish the activity, then end the VM.
					 activity.finish();
					 System.exit(0);
					break;
				case 15:
					Log.e("LTUnionSDKExitgameCallBack", "退出游戏失败:" + msg);
					break;
				}
			}

			@Override
			public void LTUnionSDKLoginCallBack(int code, String msg,
					LTEntity data) {
				switch (code) {
				case 4:
					// A first success only counts (0 -> 1). A second success tells Unity
					// OnCancellation and resets to 0 before OnLoginSuccess. A third sets 1 again
					// without a cancel.
					if(isLoginNum >0){
						UnityPlayer.UnitySendMessage(mLogoinReceive, "OnCancellation", "");
						isLoginNum = 0;
					}else{
						isLoginNum++;
					}
					// Semicolon-joined uid;token;channel id;brand, e.g. "u1;t1;c1;brand", sent to
					// Unity below.
					String LoginMsg = data.getUid() + ";"
							+ data.getToken() + ";"+data.getChannelid()+";"+ Build.BRAND;
					 // Only printed to stdout; nothing else reads deviceInfo.
					 String deviceInfo = "AndroidId"+SDKHelper.getAndroidId()+",CombinedId"+SDKHelper.getCombinedId()
					 +",FingerPrint"+SDKHelper.getFingerPrint()+",IpAddress"+SDKHelper.getIpAddress()+",Model"+SDKHelper.getModel()
					 +",OsAndVersion"+SDKHelper.getOsAndVersion()+",UDID"+SDKHelper.getUDID()+",UUID"+SDKHelper.getUUID()
					 +",PkgList"+SDKHelper.getPkgList();
					 System.out.print("设备信息:+++++"+deviceInfo);
					Log.e("LTUnionSDKLoginCallBack", "登陆成功 :" + msg);
					/***
					 * 登陆成功调用Unity3D 方法,用户ID，Token，渠道ID，品牌
					 */
                   UnityPlayer.UnitySendMessage(mLogoinReceive, "OnLoginSuccess",LoginMsg);
					 break;
				case 5:
					Log.e("LTUnionSDKLoginCallBack", "登陆失败:" + msg);
					break;
				case 6:
					Log.e("LTUnionSDKLoginCallBack", "登陆取消:" + msg);
					break;
				case 7:
					Log.e("LTUnionSDKLoginCallBack", "登陆超时:" + msg);
					break;
				}
			}

			@Override
			public void LTUnionSDKLogoutCallBack(int code, String msg) {
				switch (code) {
				case 9:
					Log.e("LTUnionSDKLogoutCallBack", "退出账户成功:" + msg);
					// Lets the next login count from 0 again.
					UnityPlayer.UnitySendMessage(mLogoinReceive, "OnCancellation", "");
					isLoginNum = 0;
					break;
				case 10:
					Log.e("LTUnionSDKLogoutCallBack", "退出账户失败:" + msg);
					break;
				}
			}

			@Override
			public void LTUnionSDKPayCallBack(int code, String msg) {
				switch (code) {
				case 11:
					Log.e("LTUnionSDKPayCallBack", "支付成功:" + msg);
					// Only success reaches Unity; codes 12 and 13 are just logged.
					UnityPlayer.UnitySendMessage(mLogoinReceive, "OnPaySuccess", "");
					break;
				case 12:
					Log.e("LTUnionSDKPayCallBack", "支付失败:" + msg);
					break;
				case 13:
					Log.e("LTUnionSDKPayCallBack", "支付取消:" + msg);
					break;

				}
			}
		});

	}
	/**
	 * 九梦统计登录方法
	 * @param uid
	 * @param gameServer
	 */
	public void D9LoginStatistics(String uid,String gameServer){
		System.out.println(">>>>>>>>>>>>>>>>>>9Dream   登录成功");
		System.out.println(">>>>>>>>>>>>>>>>>>"+uid);
		System.out.println(">>>>>>>>>>>>>>>>>>"+gameServer);
		System.out.println(">>>>>>>>>>>>>>>>>>"+D9SDK_Tj.getInstance());
		System.out.println(">>>>>>>>>>>>>>>>>>Dreams9 Init Success");
		// Relies on D9SDK_Tj.Init having run in PlatformInit, since Login uses the Activity stored
		// there.
		D9SDK_Tj.getInstance().Login(uid,D9_CP_KEY,gameServer);
	}
	/**
	 * 
	 * @param uid
	 * @param orderid
	 * @param balance
	 * @param gameServer
	 */
	public void D9PayMent(String uid,String orderid,int balance,String gameServer){
		System.out.println(">>>>>>>>>>>>>>>>>>9Dream   支付统计");
		System.out.println(">>>>>>>>>>>>>>>>>>"+uid);
		System.out.println(">>>>>>>>>>>>>>>>>>"+orderid);
		System.out.println(">>>>>>>>>>>>>>>>>>"+balance);
		System.out.println(">>>>>>>>>>>>>>>>>>"+gameServer);
		// Payment starts a ConsumeTask and logs a pay event with balance as both amounts.
		D9SDK_Tj.getInstance().Payment(uid,orderid,balance,gameServer);
	}
	/***
	 * Unity3D 调用此方法，此方法用于登陆
	 * @param LoginReceive
	 *   接收登陆结果的Unity对象名
	 */
	public void PlatformLogin(String LoginReceive) {
		mLogoinReceive = LoginReceive;
		System.out.println(">>>>>>>>>>>>>>>>>>Bh   登录");
		// Before init succeeds, a call only stores the receiver name; Unity must call again to
		// show the login view.
		if(isInitSucess){
			LTUnionSDK.getInstance().LTUnionSDKShowLoginView();
		}
	}
	/**
	 * @param sendtype
	 *            发送状态(说明角色信息何时被发送)
	 * @param playerid
	 *            CP角色ＩＤ
	 * @param rolename
	 *            角色名
	 * @param rolelevel
	 *            角色等级
	 * @param viplevel
	 *            角色ｖｉｐ等级
	 * @param serverid
	 *            服务器ＩＤ
	 * @param servername
	 *            服务器名
	 * @param laborunion
	 *            角色工会信息
	 * @param extension
	 *            角色创建时间;角色等级提升时间;
	 */
	public void OnRoleinfo(String sendtype,String playerid,String rolename,String rolelevel,String viplevel,
			String serverid,String servername,String laborunion,String extension){
		System.out.println(">>>>>>>>>>>>>>>>>>Bh   角色信息");
		System.out.println(">>>>>>>>>>>>>>>>>>Bhsendtype"+sendtype);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhplayerid"+playerid);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhrolename"+rolename);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhrolelevel"+rolelevel);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhviplevel"+viplevel);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhserverid"+serverid);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhservername"+servername);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhlaborunion"+laborunion);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhextension"+extension);
		 // extension is "creationTime;levelUpTime"; a null value throws here, because split sits
		 // outside the try.
		 String[] strs = extension.split(";");
		 JSONObject json1 = new JSONObject();
			try {
				// "1500;1600" gives {"roleCTime":"1500","roleLevelMTime":"1600"}. With no
				// semicolon, strs[1] throws and the catch leaves only roleCTime.
				json1.put("roleCTime", strs[0]);
				json1.put("roleLevelMTime", strs[1]);
			} catch (Exception e1) {
			}
		JSONObject json = new JSONObject();
		try {
			json.put("sendtype", sendtype);
			json.put("playerid", playerid);
			json.put("rolename", rolename);
			json.put("rolelevel", rolelevel);
			json.put("viplevel", viplevel);
			json.put("serverid", serverid);
			json.put("servername", servername);
			json.put("laborunion", laborunion);
			// Stored as JSON text, so the extension field reaches RoleInfo as a string.
			json.put("extension", json1.toString());

		} catch (Exception e) {
		}
		
		PlatformRoleInfo(json.toString());
	}
	
	
	public void PlatformRoleInfo(String rolejson) {
		Log.e("RoleInfo", rolejson);
		// Reads back by the same keys OnRoleinfo writes; renaming a key means changing both
		// methods.
		JJJson RoleJson = new JJJson(rolejson);
		RoleInfo roleinfo = new RoleInfo();
		roleinfo.setSendtype(RoleJson.JsonString("sendtype"));
		roleinfo.setPlayerid(RoleJson.JsonString("playerid"));
		roleinfo.setRolename(RoleJson.JsonString("rolename"));
		roleinfo.setRolelevel(RoleJson.JsonString("rolelevel"));
		roleinfo.setViplevel(RoleJson.JsonString("viplevel"));
		roleinfo.setServerid(RoleJson.JsonString("serverid"));
		roleinfo.setServername(RoleJson.JsonString("servername"));
		roleinfo.setLaborunion(RoleJson.JsonString("laborunion"));
		roleinfo.setExtension(RoleJson.JsonString("extension"));
		LTUnionSDK.getInstance().LTUnionSDKRoleInfo(roleinfo);
	}
	
	/**
	 * @param productId
	 *            产品标示ID（商品ID非金额）
	 * @param productName
	 *            产品名(商品名非应用名)
	 * @param productDesc
	 *            产品描述(商品描述非应用描述)
	 * @param price
	 *            价格
	 * @param coinNum
	 *            1元=?
	 * @param buyNum
	 *            购买数量
	 * @param currency
	 *            货币符号
	 * @param rate
	 *            货币兑换人民币的汇率
	 * @param extension
	 *            透传参数
	 */
	public void Pay(String productId,String productName,String productDesc,String price,
			String coinNum,String buyNum,String currency,String rate,String extension){
		System.out.println(">>>>>>>>>>>>>>>>>>BhproductId"+productId);
		System.out.println(">>>>>>>>>>>>>>>>>>BhproductName"+productName);
		System.out.println(">>>>>>>>>>>>>>>>>>BhproductDesc"+productDesc);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhprice"+price);
		System.out.println(">>>>>>>>>>>>>>>>>>BhcoinNum"+coinNum);
		System.out.println(">>>>>>>>>>>>>>>>>>BhbuyNum"+buyNum);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhcurrency"+currency);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhrate"+rate);
		System.out.println(">>>>>>>>>>>>>>>>>>Bhextension"+extension);
		
		// Every value stays a string, here and in PlatformPay, which reads these same keys.
		JSONObject json = new JSONObject();
		try {
			json.put("productId", productId);
			json.put("productName", productName);
			json.put("productDesc", productDesc);
			json.put("price", price);
			json.put("coinNum", coinNum);
			json.put("buyNum", buyNum);
			json.put("currency", currency);
			json.put("rate", rate);
			json.put("extension", extension);

		} catch (Exception e) {
		}
		
		PlatformPay(json.toString());
		
	}
	/***
	 * 此方法用于Unity3D运行时采用
	 * @param payjson 支付Json，包含商品ID、名称、描述、价格等信息
	 */
	public void PlatformPay(String payjson) {

		Log.e("productInfo", payjson);
		// The keys must match those Pay writes; each setter receives the JsonString value as is.
		JJJson PayJson = new JJJson(payjson);
		LTProduct product = new LTProduct();
		product.setProductId(PayJson.JsonString("productId"));
		product.setProductName(PayJson.JsonString("productName"));
		product.setProductDesc(PayJson.JsonString("productDesc"));
		product.setPrice(PayJson.JsonString("price"));
		product.setCoinNum(PayJson.JsonString("coinNum"));
		product.setBuyNum(PayJson.JsonString("buyNum"));
		product.setCurrency(PayJson.JsonString("currency"));
		product.setRate(PayJson.JsonString("rate"));
		product.setExtension(PayJson.JsonString("extension"));

		LTUnionSDK.getInstance().LTUnionSDKPay(product);
	}
	/***
	 * Unity3D调用此方法，用于判断渠道是否有退出功能
	 * @return
	 * 是否有退出,bool类型的
	 */
	public boolean ISPlatformExitGame() {
	   return LTUnionSDK.getInstance().LTUnionSDKIsLTExitGame();
	}
	/***
	 * 退出游戏时调用，渠道有退出功能则显示退出界面，否则通知Unity3D
	 */
	public void PlatformExitGame() {
		ISPlatformExitGame();
		// If the channel has its own exit flow, show it; otherwise Unity gets OnClose and decides.
		if (LTUnionSDK.getInstance().LTUnionSDKIsLTExitGame()) {
			LTUnionSDK.getInstance().LTUnionSDKShowExitgame();
		} else {
			UnityPlayer.UnitySendMessage(mLogoinReceive, "OnClose", "");
		}
	}
	/**
	 * 退出
	 */
	public void PlatformExit() {
		// Ends the process directly, without the activity's finish path.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	/**
	 * 用户中心
	 */
	public static void PlatformAccountCenter(){
		// Static, so Unity can call it without the activity instance.
		LTUnionSDK.getInstance().LTUnionSDKShowUserCenter();
	}
	/**
	 * 显示或隐藏悬浮按钮
	 * true 显示， false 隐藏
	 * @param isshow
	 */
	public static void PlatformShowWindowManager(boolean isshow){
		LTUnionSDK.getInstance().LTUnionSDKShowWindowManager(isshow);
	}
	
	/**
	 * 退出账户
	 */
	public void PlatformLogout(){
		LTUnionSDK.getInstance().LTUnionSDKLogout();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each override notifies the channel SDK before the activity's own handling runs.
		UnionSDKInterface.getInstance().onActivityResult(requestCode,
				resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		UnionSDKInterface.getInstance().onStart();

		super.onStart();
	}

	@Override
	public void onPause() {
		UnionSDKInterface.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		UnionSDKInterface.getInstance().onResume();
		super.onResume();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		UnionSDKInterface.getInstance().onNewIntent(newIntent);
		super.onNewIntent(newIntent);
	}

	@Override
	public void onStop() {
		UnionSDKInterface.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		UnionSDKInterface.getInstance().onDestroy();
		super.onDestroy();
	}
	@Override
	public void onRestart() {
		UnionSDKInterface.getInstance().onRestart();
		super.onRestart();
		
	}
	@Override
	public void onBackPressed() {
		UnionSDKInterface.getInstance().onBackPressed();
		super.onBackPressed();
	}
	
}
