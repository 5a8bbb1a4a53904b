/*
 * Records a web dialog request in static fields, then makes sure the screen has the wanted
 * orientation before posting SHOW_WEBVIEW_MSG to OwlAndApi.handlerMsg. When a turn is needed, it
 * requests it from the activity, and a worker thread polls OwlAndApi.GetScreenOrientation so the
 * show message goes out only after the turn. Otherwise the message is posted at once. The fields
 * are static, so each call overwrites the previous request.
 */
package com.alrarel.jniComApi;

import android.content.pm.ActivityInfo;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

class WebViewDlgMsg
{
	public static String m_strUrl;
	public static String m_strTitle;
	public static String m_strNeedLandscape;	
	public static String m_strOldScreen;							//原始的屏幕是否横屏
	public static String m_strWidth;	
	public static String m_strHeight;	
	private static Cocos2dxActivity mainActivity;
	
	static void ShowWebViewDlg(Cocos2dxActivity ma,String title,String url,String needLandscape,String width,String height)
	{
		mainActivity = ma;
		m_strTitle  = title;
		m_strUrl = url;
		m_strNeedLandscape	= needLandscape;
		m_strWidth 	= width;	
		m_strHeight 	= height;	
		
		m_strOldScreen = OwlAndApi.GetScreenOrientation();
		
        // A turn is requested when the current value equals m_strNeedLandscape, both "1" or both
        // "0"; "1" leads to portrait and "0" to landscape. Any other pair, including unexpected
        // strings, shows the dialog at once.
        if((m_strOldScreen.equalsIgnoreCase("1") && m_strNeedLandscape.equalsIgnoreCase("1")) ||
        		(m_strOldScreen.equalsIgnoreCase("0") && m_strNeedLandscape.equalsIgnoreCase("0")))
        {
        	// 切换为另一方向, 转好后再启动WebView
        	if( m_strOldScreen.equalsIgnoreCase("1") )
        		mainActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	else
        		mainActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        	
        	Thread thread = new Thread(){ 
                public void run() { 
            		while (true) {
            			// Checks every 500 ms with no timeout and exits only once the reported
            			// value has become the opposite string.
            			if( m_strNeedLandscape.equalsIgnoreCase("1") && OwlAndApi.GetScreenOrientation().equalsIgnoreCase("0")
            					|| m_strNeedLandscape.equalsIgnoreCase("0") && OwlAndApi.GetScreenOrientation().equalsIgnoreCase("1")){
            	            Message msg = new Message();
            	            msg.what = OwlAndApi.SHOW_WEBVIEW_MSG;	//启动WebView
            	            OwlAndApi.handlerMsg.sendMessage(msg);
            	            return;
            			}
            				try {
            					Thread.sleep(500);
            				} catch (InterruptedException e) {
            					e.printStackTrace();
            				}
            		}
                };
            }; 
            thread.start();
        }
        else{
        	//直接启动WebView
            Message msg = new Message();
            msg.what = OwlAndApi.SHOW_WEBVIEW_MSG;
            OwlAndApi.handlerMsg.sendMessage(msg);
        }
	}
	
    
}
