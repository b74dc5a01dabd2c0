/*
 * Static bridge between the game activity and device, analytics and payment services.
 * initChannelHandle stores the activity and telephony service, runs initSDK (which picks carrier
 * pay codes and reads channel and game ids from manifest metadata), then builds the shared
 * IAPHandler and IAPListener. pay posts purchase requests to that handler, which reads payCodes,
 * ChannelId and productId from here and hands the purchase to Wimipay with mListener as the
 * callback. Level events are forwarded to Umeng game analytics, and many other entry points are
 * empty or return fixed values. initChannelHandle must run before any method that uses activity,
 * telephonyManager or the handler.
 */
package com.alnebex.platform.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alnebex.xiaoxiaole.Zuma;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.util.Random;

public class CBGamePlatformApi {	
	
	private static final String	TAG="CBGamePlatformApi";
	private static TelephonyManager telephonyManager;
	
	private static final int SIM_TYPE_UNKNOW = 0;// 未知
	private static final int SIM_TYPE_CMCC = 1;// 中国移动
	private static final int SIM_TYPE_CTCC = 2;// 中国电信
	private static final int SIM_TYPE_CUCC = 3;// 中国联通
	private static int SIM_TYPE = SIM_TYPE_UNKNOW;
	
	public static IAPHandler iapHandler;
	public static IAPListener mListener;
	private static Zuma activity;
	
	/**
	 * One pay code per purchase slot, in the same order as money, payPrices, payGoodsNum and
	 * payDesc; selectPayCode fills it according to the SIM carrier.
	 */
	public static String[] payCodes;
	/**
	 * Zero-based slot of the purchase last handed to the payment SDK; IAPListener reads it on
	 * success to report statistics.
	 */
	public static int currentPay = 0;
	/**
	 * Level number recorded by pay when it gets an id of 1000 or more, e.g. pay(1007) stores 7.
	 */
	public static int currentLevel = 1;
	/**
	 * Parallel tables indexed by slot 0..13; each payPrices entry is the money entry divided by
	 * 100, e.g. slot 0: 200 -> 2, slot 12: 100 -> 1.
	 */
	public static int[] money = {200,1000,1000,1000,400,1000,400,1000,1000,1000,1000,200,100,400};
	public static double[] payPrices={2,10,10,10,4,10,4,10,10,10,10,2,1,4};
	public static double[] payGoodsNum={1,1,1,1,1,1,1,1,1,1,1,1,1,1};
	public static String[] payDesc = {"首充礼包","爱心无限畅玩卡","永久积分卡","暴风之翼","钱袋","超值超爽大礼包","补满爱心","皇室贵族VIP",
		"解锁技能槽","一键满级","技能解锁","浴火重生","充满活力","抽奖"};
	/**
	 * Defaults that initSDK replaces with manifest metadata; both are appended to the extend data
	 * and channel string of each purchase.
	 */
	public static String ChannelId = "a";
	public static String productId="0";
	
	// 其他回调接口
	public static void initChannelHandle(Zuma context) {
		// activity must be set first because initSDK reads metadata through it, and the handler is
		// built before the listener that takes it.
		activity = context;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		initSDK();
		iapHandler = new IAPHandler(activity);
		mListener = new IAPListener(activity,iapHandler);
	}
	
	// 未识别的卡按中国移动处理
	public static int checkWhatsTheSIMType(Activity context) {  
        // Matches the first five IMSI digits (mobile country and network code); a null IMSI or an
        // unmatched prefix keeps this default.
        int type = SIM_TYPE_CMCC;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
        String imsi = telManager.getSubscriberId();  
          
        if (imsi != null) {  
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {  
            	type = SIM_TYPE_CMCC;  
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {  
            	type = SIM_TYPE_CUCC;  
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {  
            	type = SIM_TYPE_CTCC;  
            }  
        }  
          
        return type;  
    } 
	
	public static void selectPayCode(){
		// Each carrier has three codes for the 2, 4 and 10 price tiers, and each slot takes the
		// code whose tier matches its payPrices entry, e.g. slot 4 (price 4) gets the *4 code;
		// slot 12 (price 1) gets an empty code.
		int cardType = checkWhatsTheSIMType(activity);
		String Y2="20150420756202";
		String Y4="20150420756203";
		String Y10="20150420756207";
		String L2="20150105956102";
		String L4="20150105956103";
		String L10="20150105956104";
		String D2="20150105956302";
		String D4="20150105956303";
		String D10="20150105956304";
		
		switch(cardType)
		{
		case SIM_TYPE_CMCC:
			payCodes =  new String[] {Y2,Y10,Y10,Y10,Y4,Y10,Y4,Y10,Y10,Y10,Y10,Y2,"",Y4};
			break;
		case SIM_TYPE_CUCC:
			payCodes =  new String[] {L2,L10,L10,L10,L4,L10,L4,L10,L10,L10,L10,L2,"",L4};
			break;
		case SIM_TYPE_CTCC:
			payCodes =  new String[] {D2,D10,D10,D10,D4,D10,D4,D10,D10,D10,D10,D2,"",D4};
			break;
		// checkWhatsTheSIMType only returns one of the three carrier types, so this branch is not
		// reached; it repeats the CMCC table.
		default:
			payCodes =  new String[] {Y2,Y10,Y10,Y10,Y4,Y10,Y4,Y10,Y10,Y10,Y10,Y2,"",Y4};
			break;
		}
	}
	
	public static void initSDK()
	{
		System.out.println("oomic....................init begin");
		System.out.println("oomic....................init end");
		// Pay codes are chosen before the metadata lookups, and both depend on activity already
		// being set.
		selectPayCode();
		// A key absent from the manifest meta-data yields "0", and a failed package lookup yields
		// "a" (see getMetaDataValue).
		ChannelId = getMetaDataValue("UMENG_CHANNEL");
		productId = getMetaDataValue("GAME_ID");
	}
	
	public static void login(boolean guest)
	{
	}
	
	public static void logout()
	{
	}

	public static void doPay(float amount, String roleId, String roleName, String grade, String payId, String payInfo,String payPrice)
	{
	}
	
	public static String getSessionId()
	{
		return "";
	}

	// 浮动工具条接口

	public static void createFloatButton()
	{
	}

	public static void showFloatButton(boolean visible)
	{		
	}
	
	public static void destroyFloatButton()
	{
	}

	public static void notifyZone(String zoneName, String roleId, String roleName)
	{
	}

	public static void quit()
	{
	}

	public static void destroy()
	{
	}
	
	public static String getDefinedInfo(String key)
	{
		return "";
	}
	
	public static void setDefinedInfo(String key, String value)
	{
		
	}
	
	public static void enforceUpadte(String msg, String url)
	{
	}
	
	public static void openWeb(String url)
	   {
    	// Opens the URL in whatever app handles ACTION_VIEW for it.
    	Intent mIntent= new Intent(Intent.ACTION_VIEW); 
		mIntent.setData(Uri.parse(url)); 
    	activity.startActivity(mIntent);
    }
	
	public static void getFileList(String dir)
	{
	}
	
	public static void shareToApp(String shareContent, String imgPath)
	{  
        Intent intent=new Intent(Intent.ACTION_SEND);  
        
        // With no image path the share is plain text; with a path that is not an existing regular
        // file, no MIME type is set and only the text extras are sent.
        if(null == imgPath || imgPath.equals(""))
        {
        	intent.setType("text/plain"); 
        }
        else
        {
        	File f = new File(imgPath);
        	if (f != null && f.exists() && f.isFile())
        	{
                intent.setType("image/*");
        		Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
        	}
        }
          
        intent.putExtra(Intent.EXTRA_SUBJECT, "小伙伴的分享");  
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        // The chooser is started from the activity, with the activity's title as its prompt.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        intent.putExtra("Kdescription", shareContent);
          
        activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
	}
	
	public static String getPhoneNum()
	{
		// getLine1Number may return null, which is returned unchanged.
		String phoneNumber = telephonyManager.getLine1Number();
		Log.e("oomic............","------------------------------phoneNumber");
		if (phoneNumber != ""&&phoneNumber!=null)
		{
			// 去掉国家代码前缀 +86
			phoneNumber = phoneNumber.replace("+", "");
			if (phoneNumber.startsWith("86"))
			{
				phoneNumber = phoneNumber.substring(2);
			}
		}
		
		Log.e("oomic............","------------------------------phoneNumber");
		
		return phoneNumber;
	}
	
	public static String getPhoneImei()
	{
		// Needs telephonyManager from initChannelHandle; the log records only a marker, not the
		// value.
		String imei = telephonyManager.getDeviceId();
		Log.d("zuma","------------------------------imei");
		return imei;
	}

	public static String getPhoneImsi()
	{
		String imsi = telephonyManager.getSubscriberId();
		Log.d("zuma","------------------------------imsi");
		return imsi;
	}

	public static String getAppId()
	{
		return "";
	}

	public static String getVersionCode()
	{
		PackageManager pm = activity.getPackageManager();
		String packageName = activity.getPackageName();
		PackageInfo info = null;
    	try
		 {
			 info = pm.getPackageInfo(packageName, 0);
       	 } catch (PackageManager.NameNotFoundException e)
		 {
			 e.printStackTrace();
		 }
	
    	// versionCode as a decimal string, e.g. 12 -> "12".
    	return "" + info.versionCode;
	}

	// payId >= 1000 表示记录当前关卡，否则发起支付
	public static void pay(int payId)
	{
		// Ids below 1000 are 1-based purchase slots. The id travels in a PAY_MSG_TLECOM message,
		// so IAPHandler.handleMessage starts the purchase on the looper of the thread that ran
		// initChannelHandle rather than on the caller's thread.
		if (payId < 1000){
			System.out.println("oomic...................." + payId);
			Message msg = iapHandler.obtainMessage(IAPHandler.PAY_MSG_TLECOM);
			msg.obj = payId;
			msg.sendToTarget();
		}
		else{
			currentLevel = payId - 1000;
		}
	}

	public static String isMusicEnabled()
	{
		return "1";
	}
	
	public static void startLevel(String levelName)
	{
		// Forwards the level start to Umeng game analytics; failLevel and finishLevel below report
		// the outcome under the same level name.
		UMGameAgent.startLevel(levelName);
	}

	public static void failLevel(String levelName)
	{
		UMGameAgent.failLevel(levelName);
	}

	public static void finishLevel(String levelName)
	{
		UMGameAgent.finishLevel(levelName);
	}
	
	public static void viewMoreGames()
	{
		System.out.println("oomic..................................1111");
		System.out.println("oomic..................................22222");
	}
	
	public static void exitGame()
	{
	}
		
	public static String getDisplayMetrics(){
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		// Pixel size as width*height, e.g. "1080*1920".
		return "" + screenWidth + "*" + screenHeight;
	}
	
	public static String getNetworkState() {
		// "open" only when an activity is set and the active network reports itself available; no
		// activity or no active network gives "close".
		boolean netStatus = false;  
		  
		if (activity != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
			
			NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo(); 
			if (mNetworkInfo != null) {
				netStatus = mNetworkInfo.isAvailable();  
			}
		}
		
		String str = "close";
		if (netStatus) {
			str = "open";  
		}
		
		Log.e("oomic.........", str);
		  
		return str;
	}
	

	public static String getOperatorChannel(){
		return "3";
	}
	
	static String createExData() {
		// Six random characters followed by ChannelId and productId, e.g. "aB3x9Q" with the
		// defaults "a" and "0" gives "aB3x9Qa0"; IAPHandler sends it as the extend data of each
		// purchase.
		String extendStr = getRandomString(6);
		extendStr = extendStr + ChannelId+productId;
		return extendStr;
	}

	// 生成随机字符串
	private static String getRandomString(int length) {
		// 61 characters: digits, lowercase letters and uppercase A to Y (no Z); each output
		// position is drawn uniformly from them.
		StringBuffer buffer = new StringBuffer("0123456789" + "abcdefghijklmnopqrstuvwxyz"
		        + "ABCDEFGHIJKLMNOPQRSTUVWXY");
		StringBuffer sb = new StringBuffer();
		Random r = new Random();
		
		int range = buffer.length();
		
		for (int i = 0; i < length; ++i) {
			sb.append(buffer.charAt(r.nextInt(range)));
		}
		
		return sb.toString();
	}
	
	public static String getMetaDataValue(String name) {
		String str_value="";
		try {
			// Preset so that a failed package lookup returns "a".
			str_value = "a";
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
			        activity.getPackageName(), PackageManager.GET_META_DATA);
			// Meta-data values can be strings or numbers; a non-null value is turned into its
			// string form, e.g. an integer 5 becomes "5".
			Object msg = appInfo.metaData.get(name);
			
			if (msg == null) {
				
				// Reached only when get found no value, so getInt falls back to 0 and the result
				// is "0".
				int imsg = appInfo.metaData.getInt(name, 0);
				
				str_value = String.valueOf(imsg);
			}
			else {
				str_value = String.valueOf(msg);
				
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return str_value;
	}
	
}
