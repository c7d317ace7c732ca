/*
 * Connects a Unity game to WGPlatform for login, sharing and lifecycle handling, and to
 * APMidasPayAPI for payments, and reports results back through UnityPlayer.UnitySendMessage. The
 * login methods log out and then either reread the stored login record through letUserLogin or
 * start a fresh WGPlatform login. letUserLogin copies the openId, key, pf and session type into
 * fields, tells Unity which platform succeeded and initializes Midas from those fields, and DoPay
 * later reuses them. RegisterRevU3DMsgObjName must run before any result is sent, since every
 * Unity message is addressed to that stored object name.
 */
package com.tencent.sggp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.tencent.midas.oversea.api.APMidasPayAPI;
import com.tencent.midas.oversea.api.APMidasResponse;
import com.tencent.midas.oversea.api.IAPMidasPayCallBack;
import com.tencent.midas.oversea.api.request.APMidasGameRequest;
import com.tencent.midas.oversea.network.http.APNetCfg;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.CommonUtil;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdkqmpyjava.MainActMsdkCallback;
import com.tencent.msdkqmpyjava.module.GooglePayHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends UnityPlayerActivity implements IAPMidasPayCallBack {

	/**
	 * Static dialog shared by every instance: startWaiting replaces it and stopWaiting dismisses
	 * it only while it is showing.
	 */
	private static ProgressDialog mAutoLoginWaitingDlg;
	private MsdkBaseInfo baseInfo = new MsdkBaseInfo();
	private String mopenId = "";
	private String mopenKey = "";
	/**
	 * Session defaults stay in effect until letUserLogin overwrites them for the WX, FB or QK
	 * platform.
	 */
	private String msessionId = "hy_gameid";
	private String msessionType = "st_dummy";
	private String mpf = "";
	private String mpfKey = "";
	private String mzoneId = "1";
	private String mcurrency = "USD";
	/**
	 * Public static copy of the platform id from the last successful login record, written only by
	 * letUserLogin.
	 */
	public static int platform = 0;
	private String mcountry = "";
	private String mskus = "";
	private String mpayChannel = "";

	// 上次暂停的时间
	private long pauseTime;
	/**
	 * Rebuilt on every DoPay and kept afterwards as the last request sent to Midas.
	 */
	private APMidasGameRequest APMRequset;//用于支付
	/**
	 * Empty until Unity registers a receiver, so any message sent earlier is addressed to an empty
	 * object name.
	 */
	private String CallBackObjName = "";
	private static MainActivity mActivity;

	/**
	 * Returns the instance recorded by the constructor or onCreate; it constructs one with new
	 * only when none was recorded, and such an instance has not run onCreate.
	 */
	public static synchronized MainActivity GetInstance() {
		if (mActivity == null) {
			mActivity = new MainActivity();
		}
		return mActivity;
	}

	public MainActivity() {
		mActivity = this;
	}

	public void RegisterRevU3DMsgObjName(String ObjName) {
		Logger.d("RegisterRevU3DMsgObjName........");
		CallBackObjName = ObjName;
	}

	protected void onCreate(Bundle savedInstanceState) {
		Logger.d("onCreate........");
		super.onCreate(savedInstanceState);
		mActivity = this;
		// A duplicate activity finishes without running any of the setup below, so its baseInfo
		// and Midas settings stay at their defaults.
		if (WGPlatform.IsDifferentActivity(this) == true) {
			Logger.d("Warning!Reduplicate game activity was detected."
					+ "Activity will finish immediately.");
			finish();
		} else {
			// 打印hashkey，QQ互联、微信注册应用辅助信息（可保留）
			String hashkey = getApplicationSignature(getApplicationContext());
			Logger.d("hashkey=" + hashkey);

			// 在此传入已申请的appId
			baseInfo.qqAppId = "";
			baseInfo.qqAppKey = "";
			// Each key is looked up by name; a missing string resolves to id 0, and getString(0)
			// throws Resources.NotFoundException, which stops onCreate.
			baseInfo.wxAppId = getResources().getString(GetResourcesID("wxAppId", "string"));
			baseInfo.wxAppKey = getResources().getString(GetResourcesID("wxAppKey", "string"));

			//FB
			baseInfo.fbAppId = (getResources().getString(GetResourcesID("facebook_appid", "string")));
			baseInfo.fbAppKey = getResources().getString(GetResourcesID("fbAppKey", "string"));
			//QK
			baseInfo.qkAppId = getResources().getString(GetResourcesID("qkAppId", "string"));
			baseInfo.qkAppKey = getResources().getString(GetResourcesID("qkAppKey", "string"));

			// 在此传入申请的offerId
			baseInfo.offerId = getResources().getString(GetResourcesID("offerId", "string"));
			baseInfo.mtaKey = getResources().getString(GetResourcesID("mtaKey", "string"));
			baseInfo.beaconKey = getResources().getString(GetResourcesID("beaconKey", "string"));
			baseInfo.buglyId = getResources().getString(GetResourcesID("buglyId", "string"));

			//这些参数应由游戏自行提供
			mcurrency = getResources().getString(GetResourcesID("currency_type", "string"));
			mcountry = getResources().getString(GetResourcesID("country", "string"));

			// 初始化
			WGPlatform.Initialized(this, baseInfo, savedInstanceState);

			GooglePayHelper.onCreate(this);
			// 设置回调以处理游戏收到的MSDK消息
			WGPlatform.WGSetObserver(new MainActMsdkCallback(this));

			Logger.d("LoginPlatform is not Hall");
			Logger.d(this.getIntent());
			WGPlatform.handleCallback(this.getIntent());

			Logger.e("-------------------------------Init Success");
			//APMIDAS Init
			APMidasPayAPI.singleton().setEnv(getResources().getString(GetResourcesID("MidasEnv", "string")));//test:APMidasEnvType.ENV_TEST //release:APMidasEnvType.ENV_RELEASE
			APMidasPayAPI.singleton().setReleaseIDC(APNetCfg.IDC_VN); //TODO 正式发布前 务必调整
			APMidasPayAPI.singleton().setLogEnable("true".equals(getResources().getString(GetResourcesID("DebugLog", "string")))); //TODO 正式发布前 务必调整
		}
	}
	public int GetResourcesID(String name, String Folder ) {
		// Returns 0 when no resource of that name and type exists in this package.
		return getResources().getIdentifier(name, Folder, getPackageName());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.d("onNewIntent");
		super.onNewIntent(intent);
		Logger.d("LoginPlatform is not Hall");
		Logger.d(intent);
		// Intents delivered to the running activity go through the same WGPlatform handling as the
		// launch intent in onCreate.
		WGPlatform.handleCallback(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		WGPlatform.onRestart();
	}

    /*
     * 暂停超过30分钟后回到前台时自动登录
     */
	@Override
	protected void onResume() {
		super.onResume();
		WGPlatform.onResume();
		// Both timestamps are in seconds, and the threshold is 60 * 30 = 1800. For example, a
		// pause at 1000 and a resume at 2900 gives 1900 > 1800, so auto login starts. A pauseTime
		// of 0 means the activity has not been paused yet, so no auto login is attempted.
		long timestamp = System.currentTimeMillis() / 1000;
		if (pauseTime != 0 && (timestamp - pauseTime) > 60 * 30) {
			Logger.d("MsdkStart", "start auto login");
			// The dialog stays up until stopWaiting, which letUserLogin calls.
			startWaiting();
			WGPlatform.WGLoginWithLocalInfo();
		} else {
			Logger.d("MsdkStart", "do not start auto login");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		WGPlatform.onPause();
		// Recorded on every pause, so the next onResume measures only the most recent pause.
		pauseTime = System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onStop() {
		super.onStop();
		WGPlatform.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WGPlatform.onDestory(this);
		GooglePayHelper.Destory();
		Logger.d("onDestroy");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 回传给sdk
		WGPlatform.onActivityResult(requestCode, resultCode, data);

		if(GooglePayHelper.handleActivityResult(requestCode, resultCode, data))
		{
		}
		else{
			Logger.d("onActivityResult");
		}
	}

	// 应用签名的SHA-1摘要
	private String getApplicationSignature(Context context) {
		String sign = null;
		if (context != null) {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				String packageName = context.getPackageName();
				PackageInfo pInfo;
				try {
					pInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				} catch (PackageManager.NameNotFoundException e) {
					return sign;
				}
				Signature[] signatures = pInfo.signatures;
				if (signatures == null || signatures.length == 0) {
					;
				} else {
					MessageDigest md;
					try {
						md = MessageDigest.getInstance("SHA-1");
					} catch (NoSuchAlgorithmException e) {
						return sign;
					}
					md.update(pInfo.signatures[0].toByteArray());
					sign = Base64.encodeToString(md.digest(), Base64.NO_PADDING | Base64.URL_SAFE);
				}
			}
		}
		return sign;
	}

	// 等待提示
	void startWaiting() {
		Logger.d("startWaiting");
		// Dismisses any dialog already showing before the static field is replaced, so an older
		// dialog is not left on screen.
		stopWaiting();
		mAutoLoginWaitingDlg = new ProgressDialog(this);
		mAutoLoginWaitingDlg.setTitle("Loading...");
		mAutoLoginWaitingDlg.show();
	}

	public void stopWaiting() {
		Logger.d("stopWaiting");
		if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
			mAutoLoginWaitingDlg.dismiss();
		}
	}



/////////////////////////////////////////////////////////////////////////////////////////GAME2MSDKUI

	public void LoginFacebook() {
		// After logging out, the stored record is checked again. If it still names the FB
		// platform, letUserLogin rereads it on the UI thread; otherwise a new FB login is started.
		WGPlatform.WGLogout();
		if (getPlatform() == EPlatform.ePlatform_Facebook) {
			this.runOnUiThread(new Runnable() {
				public void run() {
					letUserLogin();
				}
			});
		} else {
			WGPlatform.WGLogin(EPlatform.ePlatform_Facebook);
		}
	}

	public void LoginWX() {
		Logger.d("LoginWX........");
		WGPlatform.WGLogout();
		if (getPlatform() == EPlatform.ePlatform_Weixin) {
			Logger.d("LoginWX........if");
			this.runOnUiThread(new Runnable() {
				public void run() {
					letUserLogin();
				}
			});
		} else {
			Logger.d("LoginWX........EPlatform");
			WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
		}
	}

	public void LoginGuest() {
		WGPlatform.WGLogout();
		if (getPlatform() == EPlatform.ePlatform_Guest) {
			this.runOnUiThread(new Runnable() {
				public void run() {
					letUserLogin();
				}
			});
		} else {
			WGPlatform.WGLogin(EPlatform.ePlatform_Guest);
		}
	}

	/**
	 * Only notifies Unity; deciding what to do about a login on a different account is left to the
	 * receiving object.
	 */
	public void showDiffLogin() {
		UnityPlayer.UnitySendMessage(CallBackObjName, "NoticeDiffLogin", "");
	}

	/**
	 * Reads the stored login record, where flag 0 means success. On success it fills the session
	 * fields, sends the platform's tokens to Unity and initializes Midas. On any other flag it
	 * logs out and sends Unity back to the login UI.
	 */
	public void letUserLogin() {
		String user_id = "";
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		Logger.d("letUserLogin........" + ret.flag);
		stopWaiting();
		if (ret.flag == 0) {
			mopenId = ret.open_id;
			mpf = ret.pf;
			mpfKey = ret.pf_key;
			platform = ret.platform;

			// Facebook
			String FB_Token_Access = "";
			String FB_Token_Pay = "";
			//QK
			String QK_Token_Access = "";
			String QK_Token_Pay = "";

			String wxToken = "";
			String refreshToken = "";
			user_id = ret.user_id;
			// token类型：3 微信access，5 微信refresh，6/7 FB access/pay，8/9 QK access/pay
			for (TokenRet tr : ret.token) {
				switch (tr.type) {
					case 6:
						FB_Token_Access = tr.value;
						break;
					case 7:
						FB_Token_Pay = tr.value;
						break;

					case 8:
						QK_Token_Access = tr.value;
						break;
					case 9:
						QK_Token_Pay = tr.value;
						break;

					case 3:
						wxToken = tr.value;
						break;
					case 5:
						refreshToken = tr.value;
						break;
				}
			}

			String LogData = "";

			if (platform == WeGame.WXPLATID) {
				mopenKey = wxToken;
				msessionId = "hy_gameid";
				msessionType = "wc_actoken";

				// Unity receives four comma-separated fields in the order openId, access token,
				// second token, user_id, for example "id1,tokA,tokB,u9".
				LogData = mopenId + "," + wxToken + "," + refreshToken + ","
						+ user_id;
				UnityPlayer
						.UnitySendMessage(CallBackObjName, "LoginWXSuccess", LogData);
			} else if(platform == WeGame.FBPLATID){
				mopenKey = FB_Token_Access;
				msessionId = "hy_gameid";
				msessionType = "fb_actoken";

				LogData = mopenId + "," + FB_Token_Access + ","
						+ FB_Token_Pay + "," + user_id;
				UnityPlayer
						.UnitySendMessage(CallBackObjName, "LoginFBSuccess", LogData);
			}else if(platform == WeGame.QKPLATID){
				mopenKey = QK_Token_Access;
				msessionId = "hy_gameid";
				msessionType = "st_dummy";

				LogData = mopenId + "," + QK_Token_Access + ","
						+ QK_Token_Pay + "," + user_id;
				UnityPlayer
						.UnitySendMessage(CallBackObjName, "LoginQKSuccess", LogData);
			}


			// Runs for every successful record, including a platform that matches none of the
			// three branches above; in that case mopenKey keeps its previous value and Unity gets
			// no success message.
			InitMidas();

		} else {
			Logger.d("UserLogin error!!!");
			letUserLogout();
			return;
		}
	}

	public void letUserLogout() {
		WGPlatform.WGLogout();
		UnityPlayer.UnitySendMessage(CallBackObjName, "GotoUILogin", "");
		return;
	}

	//////////////////////////////////////GET_PLATFORM
	public EPlatform getPlatform() {
		LoginRet loginRet = new LoginRet();
		WGPlatform.WGGetLoginRecord(loginRet);
		if (loginRet.flag == 0)
			return EPlatform.getEnum(loginRet.platform);
		return EPlatform.ePlatform_None;
	}

///////////////////////////////////////////////////////////////////////////////////////////AIPMIDAS

	void InitMidas() {
		APMidasGameRequest request = new APMidasGameRequest();
		request.offerId = baseInfo.offerId;
		request.openId = mopenId;
		request.openKey = mopenKey;
		request.sessionId = msessionId;
		request.sessionType = msessionType;
		request.pf = mpf;
		request.pfKey = mpfKey;
		request.zoneId = mzoneId;
		APMidasPayAPI.singleton().init(this, request);
	}

	public void DoPay(String productid, String payChannel)
	{
		// The runnable reads these fields when it runs, not the arguments, so a later DoPay call
		// made before it runs changes the product it pays for.
		mskus = productid;
		mpayChannel = payChannel;
		this.runOnUiThread(new Runnable() {
			public void run() {
				LoginRet lr = new LoginRet();
				WGPlatform.WGGetLoginRecord(lr);

				APMRequset = new APMidasGameRequest();
				APMRequset.offerId = baseInfo.offerId;
				APMRequset.openId = mopenId;
				// The open key comes from the current login record's access token instead of
				// mopenKey, and pf and pfKey are fetched fresh from WGPlatform.
				APMRequset.openKey = lr.getAccessToken();
				APMRequset.sessionId = msessionId;
				APMRequset.sessionType = msessionType;
				APMRequset.pf = WGPlatform.WGGetPf("");
				APMRequset.pfKey = WGPlatform.WGGetPfKey();
				APMRequset.zoneId = mzoneId;
				APMRequset.country = mcountry;
				APMRequset.currency_type = mcurrency;
				APMRequset.mpInfo.payChannel = mpayChannel;
				APMRequset.mpInfo.productid = mskus;
				// The activity is both the context for the payment and the IAPMidasPayCallBack
				// that receives its result.
				APMidasPayAPI.singleton().pay(mActivity, APMRequset, mActivity); //创建充值入口
				Logger.d("offerId=" + APMRequset.offerId + " openId=" + APMRequset.openId
						+ " productid=" + APMRequset.mpInfo.productid + " channel=" + mpayChannel);
			}
		});
	}

	// 支付回调：成功/失败/未知；
	@Override
	public void MidasPayNeedLogin() {
		Logger.d("MidasPayNeedLogin");
		UnityPlayer.UnitySendMessage(CallBackObjName, "GoToUILogin", "");
	}

	@Override
	public void MidasPayCallBack(APMidasResponse responseInfo) {
		Logger.d("MidasPayCallBack=" + responseInfo.toString());
		// Unity receives the response as its toString text, with no other structure.
		UnityPlayer.UnitySendMessage(CallBackObjName, "MidasPayCallBack", responseInfo.toString());
	}


///////////////////////////////////////////////////////////////////////////////////////////FB

// 分享图片
	public void callWGFBSharePhoto(String ImageName) {

		// The image is looked up by drawable name at call time, through the same resource-name
		// lookup used for strings.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), GetResourcesID(ImageName, "drawable") ); //获取图片
		byte[] imageData = CommonUtil.bitmap2Bytes(thumb);
		WGPlatform.WGFBSharePhoto(imageData);
	}

	// 邀请好友
	public void callWGFBInviteFriends(String SelectTips) {
		// The first argument is always the fixed value "invite"; only the selection tip comes from
		// Unity.
		WGPlatform.WGFBInviteFriends("invite", SelectTips);
	}

	// 赠送礼品
	public void callWGFBSendItemToFriend(String ItemID, String openId,
										 String Titel, String Des) {
		WGPlatform.WGFBSendItemToFriend(ItemID, openId,
				Titel, Des);
	}

	// 索要礼品
	public void callWGFBAskItemForFriend(String ItemID, String openId,
										 String Titel, String DES) {
		WGPlatform.WGFBAskItemForFriend(ItemID, openId,
				Titel, DES);
	}

	// 获得登录记录
	public String callWGGetLoginRecord() {
		LoginRet loginRet = new LoginRet();
		String recordText = "";
		int platform = WGPlatform.WGGetLoginRecord(loginRet);

		if (platform == WeGame.WXPLATID) {
			recordText += "platform = " + loginRet.platform + "\n";
			// 3：微信access token，5：微信refresh token
			recordText += "accessToken = "
					+ WeGame.getInstance().getLocalTokenByType(
					3) + "\n";
			recordText += "refreshToken = "
					+ WeGame.getInstance().getLocalTokenByType(
					5) + "\n";
		}

		recordText += "openid = " + loginRet.open_id + "\n";
		recordText += "flag = " + loginRet.flag + "\n";
		recordText += "desc = " + loginRet.desc + "\n";
		recordText += "pf = " + loginRet.pf + "\n";
		recordText += "pf_key = " + loginRet.pf_key + "\n";

		return recordText;
	}
///////////////////////////////////////////////////////////////////////////////////////////WEIXIN


	// 获取微信用户信息结果通知
	public void callWGQueryWXUserInfo() {
		WGPlatform.WGQueryWXMyInfo();
	}

	// 分享文本
	public void callWGSendToWeixin(String text, String description,
								   String imageFile) {
		// An empty image name falls back to the ic_launcher drawable.
		if ("".equals(imageFile))
			imageFile = "ic_launcher";
		String mediaTagName = "MSG_INVITE";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), GetResourcesID(imageFile, "drawable") );
		byte[] thumbData = CommonUtil.bitmap2Bytes(thumb);
		// The byte length is passed separately alongside the array.
		int thumbDataLen = thumbData.length;

		WGPlatform.WGSendToWeixin(text, description, mediaTagName, thumbData,
				thumbDataLen, "");
	}

	// 分享链接
	public void callWGSendToWXGameFriend(String title, String description,
										 String messageExt, String thumbMediaId, String openId) {
		String mediaTagName = "MSG_INVITE";
		WGPlatform.WGSendToWXGameFriend(openId, title, description,
				messageExt, mediaTagName, thumbMediaId, "");

	}

	/**
	 * Sends a photo to the timeline scene with no card extension, so the shorter
	 * WGSendToWeixinWithPhoto overload is used.
	 */
	public void WGSendToWeixinWithPhoto_friends_center(String imageFile) {
		callWGSendToWeixinWithPhoto(eWechatScene.WechatScene_Timeline, imageFile, null);
	}

	/**
	 * Same as the timeline variant, but sends the photo to the session scene.
	 */
	public void WGSendToWeixinWithPhoto_session(String imageFile) {
		callWGSendToWeixinWithPhoto(eWechatScene.WechatScene_Session, imageFile, null);
	}

	// 分享图片
	public void callWGSendToWeixinWithPhoto(eWechatScene wechatScene,
											String imageFile, String cardExt) {

		String mediaTagName = "MSG_INVITE";
		String messageExt = "message Ext";

		Bitmap thumb = BitmapFactory.decodeResource(getResources(), GetResourcesID(imageFile, "drawable") );

		byte[] photoData = CommonUtil.bitmap2Bytes(thumb);
		// A null cardExt selects the overload without messageExt and cardExt; both wrappers above
		// pass null.
		if (cardExt != null)
			WGPlatform.WGSendToWeixinWithPhoto(wechatScene, mediaTagName,
					photoData, photoData.length, messageExt, cardExt);
		else
			WGPlatform.WGSendToWeixinWithPhoto(wechatScene, mediaTagName,
					photoData, photoData.length);
	}

	/**
	 * Shares a URL with a thumbnail to the timeline scene.
	 */
	public void WGSendToWeixinWithUrl_friends_center(String imageFile,
													 String urlString, String title, String description) {
		callWGSendToWeixinWithUrl(eWechatScene.WechatScene_Timeline, imageFile, urlString,
				title, description);
	}

	public void WGSendToWeixinWithUrl_session(String imageFile,
											  String urlString, String title, String description) {
		callWGSendToWeixinWithUrl(eWechatScene.WechatScene_Session, imageFile, urlString,
				title, description);
	}

	// 发送链接消息
	public void callWGSendToWeixinWithUrl(eWechatScene wechatScene,
										  String imageFile, String urlString, String title, String description) {
		String mediaTagName = "MSG_INVITE";
		String messageExt = "message Ext";

		Bitmap thumb = BitmapFactory.decodeResource(getResources(), GetResourcesID(imageFile, "drawable") );
		byte[] photoData = CommonUtil.bitmap2Bytes(thumb);
		WGPlatform.WGSendToWeixinWithUrl(wechatScene, title, description,
				urlString, mediaTagName, photoData, photoData.length, messageExt);
	}

}
