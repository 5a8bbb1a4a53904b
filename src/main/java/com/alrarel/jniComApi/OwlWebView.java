/*
 * Shows a web page in a Dialog over a Cocos2dxActivity. A static InitInfo call stores the URL,
 * title and mode, and the constructor picks the window style from it. onCreate then sizes a title
 * bar, a close or return button and the WebView from the screen metrics, and loads the page.
 * Page-load events and JavaScript alerts become messages on handlerMsg, which runs on the main
 * looper and toggles the progress bar or shows an alert. The dialog never dismisses itself: the
 * button, the back key and the JavaScript bridge each post CLOSE_WEBVIEW_MSG to
 * OwlAndApi.handlerMsg, at most once per dialog because of bQuitReqIsSend.
 */
package com.alrarel.jniComApi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalio.hjby.valmelor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;

public class OwlWebView extends Dialog{
	
	/**
	 * Read by the constructor's super call, so InitInfo must run before the dialog is built; the
	 * two-string InitInfo resets it to full screen and the size-taking one switches it to
	 * R.style.dialog.
	 */
	private static int iWndStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
	RelativeLayout layout_parent;
	public ProgressBar proBar = null;
	static protected String strTitle = "";
	private Button btnForward;
	/**
	 * Per-dialog latch, set before the first CLOSE_WEBVIEW_MSG is posted; after that the button,
	 * back key and JavaScript calls send no more.
	 */
	private boolean bQuitReqIsSend = false;
	static protected String strUrl = "";
	static protected String strNeedRotate = "";
	/**
	 * When both are above zero, onCreate uses the small-window layout; the values are in a 640 by
	 * 960 reference frame and are scaled to the real screen.
	 */
	static protected int needWidth = 0;
	static protected int needHeight = 0;
	public boolean bPageIsLoaded = false;
	private WebView webView;
	
	/**
	 * Start as the full screen size; the small-window branch replaces them with the scaled
	 * requested size, and both then drive the title bar and WebView layout.
	 */
	private int iDisWidth = 0;
	private int iDisHeight = 0;
	private int iBtnWidth = 0;
	private int iBtnHeight = 0;
	private int iBtnX = 0;
	private int iBtnY = 0;
	
	/**
	 * Button size, gaps and title height in the reference frame (640 wide, iFrameHeigth high); the
	 * small-window branch overwrites them before scaling.
	 */
	private int iBtnIniWidth = 101;
	private int iBtnIniHeight = 61;
	private int iBtnIniGapX = 10;
	private int iBtnIniGapY = 10;
	private int iIniTop = 82;
	/**
	 * Reference height for vertical scaling; the full-screen branch raises it to 1136 on screens
	 * more than 1.65 times taller than wide.
	 */
	private int iFrameHeigth = 960;
	private float fFontSize = 40;
	static public boolean bIfUsedWebTitle = false; //是否使用Web返回的标题
	static public boolean bIfReturnBtn = false;	  //true为返回，false为叉
	
	
    public Handler handlerMsg = null;
    FrameLayout layout_webview;
    private Cocos2dxActivity mainActivity = null;
    
    /**
     * The context is cast to Cocos2dxActivity, so any other Context throws ClassCastException; the
     * activity supplies metrics, the main looper, dialogs and external intents.
     */
    public  OwlWebView(Context context) {
    	super(context, iWndStyle); 
        mainActivity = (Cocos2dxActivity)context;
    } 
    


    /**
     * Sets up a full-screen dialog and clears any size left by an earlier size-taking call. The
     * title "game_webname" turns on the page-title lookup and the return button, "game_noname"
     * only the return button; both are then blanked, and any other title is shown as given.
     */
    public static void InitInfo(String url,String title,String needRotate)
    {
    	iWndStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
    	bIfUsedWebTitle = false;
    	bIfReturnBtn = false;
    	if(title.equals("game_webname"))
    	{
    		System.out.println("InitInfo strTitle="+title);
    		bIfUsedWebTitle = true;
    		bIfReturnBtn = true;
    		title = "";
    	}
    	else if( title.equals("game_noname") )
    	{
    		System.out.println("InitInfo strTitle="+title);
    		bIfReturnBtn = true;
    		title = "";
    	}
    	
    	strUrl = url;
    	strTitle = title;
    	strNeedRotate = needRotate;
    	needWidth = 0;
    	needHeight = 0;
    	System.out.println("OwlWebView InitInfo:strUrl="+url+",strTitle="+title+",strNeedRotate="+needRotate);
    }
    

    /**
     * Sets up a sized dialog: the title "game_used" turns on the page-title lookup and the return
     * button, rotation is forced off and the style becomes R.style.dialog. Integer.valueOf throws
     * NumberFormatException for a size that is not a whole number, after strUrl, strTitle and
     * strNeedRotate have already changed.
     */
    public static void InitInfo(String url,String title,String strWidth,String strHeight)
    {
    	bIfUsedWebTitle = false;
    	bIfReturnBtn = false;
    	if(title.equals("game_used"))
    	{
    		System.out.println("InitInfo strTitle="+title);
    		bIfUsedWebTitle = true;
    		bIfReturnBtn = true;
    		title = "";
    	}
    	
    		
    	strUrl = url;
    	strTitle = title;
    	strNeedRotate = "0";
    	
    	needWidth = Integer.valueOf(strWidth);
    	needHeight = Integer.valueOf(strHeight);
    	iWndStyle = R.style.dialog;
    	
    	System.out.println("OwlWebView InitInfo2:strUrl="+url+",strTitle="+title+",strWidth="+needWidth+",StrHeight="+needHeight);
    }    
    
    
	/**
	 * Picks one of three sizing branches, applies the sizes, creates handlerMsg before the WebView
	 * clients that post to it, then loads strUrl and wires the close button.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	System.out.println("OwlWebView onCreate,strNeedRotate"+strNeedRotate);

		//去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(  WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.webview);

        proBar = findViewById(R.id.loadingbar); // 获得进度条
        proBar.setVisibility(View.GONE);
        
        
        DisplayMetrics metrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        iDisWidth = metrics.widthPixels;
        iDisHeight = metrics.heightPixels;
        //设置layout_parent
        layout_parent = findViewById(R.id.webViewRelativeLayout);
        final ViewTreeObserver viewTreeObserver = layout_parent.getViewTreeObserver();   
        
        btnForward  = findViewById(R.id.btnForward);
        btnForward.setBackgroundResource( bIfReturnBtn ? R.drawable.btn_return_0 : R.drawable.ad_btn_other_0);
        
        int iTitleHeight = 0;
        // Rotated mode: the title bar is an eighth of the screen height, and the button scales by
        // the title's ratio to the 82-pixel design height. At a height of 1280 the title is 160
        // and the ratio about 1.95, giving a 197 by 119 button with gaps of 19.
        if( strNeedRotate.equalsIgnoreCase("1") )
        {
        	fFontSize = 50;
        	iTitleHeight = metrics.heightPixels / 8;
        	
            float fRatio = (float)iTitleHeight / 82;
            iBtnWidth  = (int)( iBtnIniWidth * fRatio );
            iBtnHeight = (int)( iBtnIniHeight * fRatio );
            iBtnX = (int)( iBtnIniGapX * fRatio );
            iBtnY = (int)( iBtnIniGapY * fRatio );
        }
        else if( needWidth>0 && needHeight>0  )	//小窗
        {
        	iIniTop = 55;
         	iBtnIniWidth = 43;
        	iBtnIniHeight = 42;
        	iBtnIniGapX = 470;
        	iBtnIniGapY = 2;
        	
        	// Small-window mode scales the requested size and the button from the 640 by 960
        	// frame. On a 1080 by 1920 screen with a request of 600 by 800, the title is 110, the
        	// window 1012 by 1600, and the button 72 by 84 at offset 793, 4.
        	iTitleHeight = (int)(iIniTop / (float)iFrameHeigth*metrics.heightPixels);	
        	iDisWidth = (int)(needWidth/640.0F*metrics.widthPixels);   //需求值
        	iDisHeight = (int)(needHeight/960.0F*metrics.heightPixels);	
        	//居中
        	Window w = getWindow();
        	WindowManager.LayoutParams lp = w.getAttributes();
        	w.setGravity(Gravity.CENTER);
        	lp.width = iDisWidth;    
        	lp.height = iDisHeight;    
        	w.setAttributes(lp);
        	//字体大小
        	fFontSize = 30;
        	//关闭按钮
        	iBtnWidth  = (int)( iBtnIniWidth / 640.0F*metrics.widthPixels );
            iBtnHeight = (int)( iBtnIniHeight / 960.0F*metrics.heightPixels  );
            iBtnX = iBtnIniGapX * metrics.widthPixels / 640;
            iBtnY = iBtnIniGapY * metrics.heightPixels / iFrameHeigth;
            
            layout_parent.setBackgroundResource(R.drawable.small_web_top);
            btnForward.setBackgroundResource(R.drawable.close_small_web);
        }
        else
        {
        	// Full-screen mode; multiplying before dividing keeps integer precision. On 1080 by
        	// 1920 the ratio 1.78 picks 1136, giving a 138-pixel title and a 170 by 103 button; on
        	// 800 by 1280 the ratio 1.6 keeps 960 and the title is 109.
        	if(((float)metrics.heightPixels/ (float)metrics.widthPixels)>1.65 ) 
        		iFrameHeigth = 1136;
        	iTitleHeight = iIniTop * metrics.heightPixels / iFrameHeigth;	// 82为标题栏在960下适配的高度
            iBtnWidth  = iBtnIniWidth * metrics.widthPixels / 640;
            iBtnHeight = iBtnIniHeight * metrics.heightPixels / iFrameHeigth;
            iBtnX = iBtnIniGapX * metrics.widthPixels / 640;
            iBtnY = iBtnIniGapY * metrics.heightPixels / iFrameHeigth;

        }
        
        // Scales by screen height over the reference height: 40 at a height of 1920 over 1136
        // gives about 67.6, which is later applied as raw pixels.
        fFontSize = fFontSize * metrics.heightPixels / iFrameHeigth;	//字体大小
        TextView txtTmp = findViewById(R.id.title);
        txtTmp.setText(strTitle);
        layout_parent.getLayoutParams().height = iTitleHeight; 
        layout_parent.getLayoutParams().width = iDisWidth; 
        
        layout_webview = findViewById(R.id.webViewFrameLayout);
        // The WebView takes what remains below the title bar, so the two heights add up to
        // iDisHeight.
        layout_webview.getLayoutParams().height = iDisHeight - iTitleHeight; 
        layout_webview.getLayoutParams().width = iDisWidth; 
        // The button's margins and size and the title's pixel text size are applied only after the
        // parent has been laid out.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                //获取监听成功后立即移除监听，防止多次调用  
                layout_parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                
                    RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)btnForward.getLayoutParams();
                    params.setMargins(iBtnX, iBtnY, 0, 0);
                    params.width = iBtnWidth;
                    params.height = iBtnHeight;
                    btnForward.setLayoutParams(params);
                    
                    TextView txtTmp = findViewById(R.id.title);
                    txtTmp.setTextSize( TypedValue.COMPLEX_UNIT_PX , fFontSize );

            }});
                    
        
        // Runs on the main looper so WebView callbacks can post to it: 1 shows the progress bar, 2
        // hides it, and 3 shows an alert with msg.obj as its text; other codes are ignored.
        handlerMsg = new Handler(mainActivity.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1){
                    proBar.setVisibility(View.VISIBLE);
                }
                else if(msg.what==2){
                    proBar.setVisibility(View.GONE);
                }
                else if(msg.what==3){
                    new AlertDialog.Builder(mainActivity)  
                    .setTitle("提示")  
                    .setMessage((String)msg.obj)  
                    .setPositiveButton("确定", null)  
                    .create()
                    .show();    
                }
            }
            
        };        
                
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(); 
        webView.clearHistory();
        
        webView.getSettings().setSupportZoom(true); 
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        
        
        // Pages reach startFunction, CallbackByJS and CallbackByJSForWXEnjoy as methods of the
        // JavaScript object wst.
        webView.addJavascriptInterface(this,"wst"); //将带@JavascriptInterface的java方法暴露给js 

        webView.setWebViewClient(new WebViewClient() {
            // An http or https link whose host differs from strUrl's host goes to an external
            // ACTION_VIEW activity; same-host and non-http links load here. String.valueOf turns a
            // missing host into the text "null", so two host-less addresses compare equal.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// 其他站点的网页交给浏览器打开, 不让它调用wst
            	if( url.startsWith("http") && !String.valueOf(Uri.parse(url).getHost()).equalsIgnoreCase(String.valueOf(Uri.parse(strUrl).getHost())) )
            		mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            	else
            		view.loadUrl(url);
                // Returning true tells the WebView the link is handled, so it does not load the
                // URL a second time on top of the explicit loadUrl.
                return true;
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	bPageIsLoaded = false;
                handlerMsg.sendEmptyMessage(1);
                super.onPageStarted(view, url, favicon);
            }
            public void onPageFinished(WebView view, String url) {
            	bPageIsLoaded = true;
                handlerMsg.sendEmptyMessage(2);
                // A finished about:blank load leaves the WebView's visibility as it was; any other
                // page makes it visible.
                if( !url.equalsIgnoreCase("about:blank") )
                	webView.setVisibility(View.VISIBLE);
                

                super.onPageFinished(view, url);
                
				 if( bIfUsedWebTitle)
				 {
					 // 网页源码在子线程里读, 标题回主线程再改
					 new Thread() {
						 public void run() {
							 // Network reads are refused on the Android main thread and views may
							 // only change on it, hence the worker thread and then runOnUiThread.
							 String strHtmlContent=getHtmlSource(url);
							 final String title =getTitle(strHtmlContent);

							 System.out.println("htmlSource:title="+title);
							 mainActivity.runOnUiThread(new Runnable() {
								 public void run() {
									 ChangeTitle(title);
								 }
							 });
						 }
					 }.start();
					 
					 int height=webView.getHeight();
					 int conHeight=webView.getContentHeight();
					 float scale = webView.getScale();
					 System.out.println("OwlWebView:height="+height+",con="+conHeight+",sclae="+scale);
					 
				}
            }
                       
        });
        
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
              // The text goes to handlerMsg as code 3 and the result is confirmed at once, so the
              // page carries on without waiting for the alert to close.
              Message tmpMsg = new Message();
              tmpMsg.what = 3;
              tmpMsg.obj = message;
              handlerMsg.sendMessage(tmpMsg);
              result.confirm();
              return true;
            }
            
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
            {
              // Here the page waits for the user's answer; because this dialog cannot be
              // cancelled, OK and Cancel are the only ways result gets settled.
              final AlertDialog.Builder localBuilder = new AlertDialog.Builder(mainActivity);
              localBuilder.setTitle("提示");
              localBuilder.setMessage(message);
              localBuilder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
                {
                  result.confirm();
                }
              });
              localBuilder.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
                {
                  result.cancel();
                }
              });
              localBuilder.setCancelable(false);
              localBuilder.create();
              localBuilder.show();
              return true;
            };
            
          });        
        
        
        // Downloads are not saved here; the URL is handed to an external ACTION_VIEW activity.
        webView.setDownloadListener(new OwlWebViewDownLoadListener());
        
        // Clearing cache and history before the first load fetches the page anew and starts with
        // canGoBack false, which the back key and startFunction depend on.
        webView.clearCache(true); 
        webView.clearHistory();
        webView.loadUrl(strUrl);
        
        
        // Press shows the pressed drawable. Release restores the normal one, then either opens the
        // chat page when the title is "在线提问" or posts the close request once. Cancel and outside
        // events change nothing.
        btnForward.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            		if( needWidth>0 && needHeight>0)
            			btnForward.setBackgroundResource(R.drawable.close_small_web2); 
            		else
            			btnForward.setBackgroundResource(bIfReturnBtn ? R.drawable.btn_return_1 : R.drawable.ad_btn_other_1); 
                } 
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL ) {
                	if (event.getAction() == MotionEvent.ACTION_UP){
                        if( needWidth>0 && needHeight>0)
                			btnForward.setBackgroundResource(R.drawable.close_small_web); 
                		else
                			btnForward.setBackgroundResource(bIfReturnBtn ? R.drawable.btn_return_0 : R.drawable.ad_btn_other_0); 
                        
                        if( !bQuitReqIsSend )
                        {
	                        // A load still in progress is stopped before the chat page or the
	                        // close request replaces it.
	                        if( bPageIsLoaded==false ) webView.stopLoading();
	                		if(strTitle.equals("在线提问")){
	                			System.out.println("在线提问");
	                			// The current time in milliseconds fills rpcImageId; the latch
	                			// stays unset on this path, so every release reloads the chat page
	                			// instead of closing.
	                			String rpcImageId=String.valueOf(System.currentTimeMillis());
	                			String urlQuestion ="http://chat56.live800.com/live800/ChaterServer?cmd=202&companyID=YOUR_COMPANY_ID" +
	                					"&visitorIDInSession=YOUR_COMPANY_IDchater&rpcImageId="+rpcImageId;
	                			
	                            webView.loadUrl(urlQuestion);
	                		}
	                		else{
	        					bQuitReqIsSend = true;
	                			Message msg = new Message();
	        		            msg.what = OwlAndApi.CLOSE_WEBVIEW_MSG;	//退出当前窗口
	        		            OwlAndApi.handlerMsg.sendMessage(msg);	        		            
	                		}
                        }
                	}
                }
                // Returning false leaves the event unconsumed, so the Button's own touch handling
                // still runs.
                return false;
            }
        });        
        
    }
    
   
    /**
     * Back walks the WebView history first; only when there is no page to return to does it post
     * the close request, once. Both paths return false.
     */
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  
            webView.goBack();      //goBack()表示返回WebView的上一页面  
            return false;  
        } 
        else if (keyCode == KeyEvent.KEYCODE_BACK  ){
        	if( bQuitReqIsSend == false )
        	{
	        	bQuitReqIsSend = true;
    			Message msg = new Message();
	            msg.what = OwlAndApi.CLOSE_WEBVIEW_MSG;
	            OwlAndApi.handlerMsg.sendMessage(msg);
        	}
        	
        	return false;   
        }
        return super.onKeyDown(keyCode, event);        
    }  
    
    /**
     * Closes only when no close was posted yet and the WebView has no history, so this works only
     * from the first loaded page.
     */
    @JavascriptInterface
    public void startFunction(){
        System.out.println("js调用了java函数startFunction");
        if( bQuitReqIsSend == false&& webView.canGoBack()==false )
    	{
        	bQuitReqIsSend = true;
			Message msg = new Message();
            msg.what = OwlAndApi.CLOSE_WEBVIEW_MSG;
            OwlAndApi.handlerMsg.sendMessage(msg);
    	}
    }
    
    /**
     * A strIfQuit of "true" in any case posts the close request once; a non-empty strParam is
     * forwarded as WEBVIEW_CALLBACK_MSG with the text in msg.obj. Both can happen in one call,
     * close first.
     */
    @JavascriptInterface
    public void CallbackByJS(String strParam,String strIfQuit){
        System.out.println("js调用了java函数CallbackByJS,strParam="+strParam+",strIfQuit="+strIfQuit);


        if( strIfQuit.equalsIgnoreCase("true")&&bQuitReqIsSend==false )
        {
        	//WebView to be returned
        	bQuitReqIsSend = true;
			Message msg = new Message();
            msg.what = OwlAndApi.CLOSE_WEBVIEW_MSG;
            OwlAndApi.handlerMsg.sendMessage(msg);
    	}
        
		if( strParam.length() > 0)
		{
			Message msg = new Message();
            msg.what = OwlAndApi.WEBVIEW_CALLBACK_MSG;
            msg.obj = strParam;
            OwlAndApi.handlerMsg.sendMessage(msg);
		}                
    } 
    
    /**
     * Forwards to AndroidShare.GameShare only when this app's package name equals a fixed value
     * and strShareType is "2" or "4"; otherwise nothing happens. The parameters hide the static
     * strTitle and strUrl, which stay unchanged.
     */
    @JavascriptInterface //微信分享
    public void CallbackByJSForWXEnjoy(String strTitle,String strContent,String strUrl,String strShareType)
    {
    	System.out.println("js调用了java函数CallbackByJSForWXEnjoy,strParam="+strTitle+",strContent="+strContent+",strUrl="+strUrl+",strShareType="+strShareType);

    	if( OwlAndApi.GetSelfPackageName().equalsIgnoreCase("com.pokercity.lobby")
    			&&( strShareType.equalsIgnoreCase("2")||strShareType.equalsIgnoreCase("4")))
    		AndroidShare.GameShare(strShareType, "", strTitle, strContent,strUrl, "YOUR_WX_APP_ID", "", ""); 
    		
    }
    
    
    /**
     * Reads the page as UTF-8 and joins lines without separators, so getTitle can match a title
     * split across lines. On a malformed URL or read error it returns whatever was read before the
     * failure.
     */
    public String getHtmlSource(String url2) {
    	
    	
		StringBuffer sbf = new StringBuffer();
		try {
			URL url = new URL(url2);
			try (BufferedReader in = new BufferedReader(
				new InputStreamReader(url.openStream(),"UTF-8")
			)) {
				String line = null;
				while ( (line = in.readLine()) != null) {
					sbf.append(line);
				}
			}
		} catch (MalformedURLException e) {
			System.out.println("你输入的URL格式有问题！请仔细输入");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sbf.toString();
	}
    
    /**
     * Joins every <title>...</title> match and strips the tags, so titles A and B give "AB".
     * Matching is case-sensitive, so an upper-case tag or a missing tag yields an empty result.
     */
    public  String getTitle(String htmlSource) {
		List<String> li = new ArrayList<String>();
		String title = "";
		Pattern p = Pattern
				.compile("<title>.*?</title>");
		Matcher m = p.matcher(htmlSource);
		while (m.find()) {
			li.add(m.group());
		}
		for (int i = 0; i < li.size(); i++) {
			title +=  li.get(i);
		}
		title =  outTag(title);
		return title;
	}
    
    /**
     * Removes each shortest <...> run, so "<b>x</b>" becomes "x".
     */
    public  String outTag(String tag) {
		String reg = "<.*?>";
		return tag.replaceAll(reg, "");
	}
    
    /**
     * Changes a view, so callers off the main thread must use runOnUiThread, as onPageFinished
     * does.
     */
    public void ChangeTitle(String strNewTitle)
    { 
    	System.out.println("ChangeTitle strNewTitle="+strNewTitle);
    	TextView txtTmp = findViewById(R.id.title);
    	txtTmp.setText(strNewTitle);
		System.out.println("ChangeTitle 2strNewTitle="+strNewTitle);
    }
    
    private class OwlWebViewDownLoadListener implements DownloadListener {
    
    	public OwlWebViewDownLoadListener(){
    	}
   
    	@Override
    	public void onDownloadStart(String url, String userAgent,
    			String contentDisposition, String mimetype, long contentLength) {
    		
    		Uri uri = Uri.parse(url);
    		Intent intent = new Intent( Intent.ACTION_VIEW, uri);
    		
    		mainActivity.startActivity(intent);
    	}
    
   
   }
}
