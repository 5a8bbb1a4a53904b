/*
 * Default SDK hooks: Init stores the Activity in mActivity for subclasses, the lifecycle and
 * payment methods do nothing, and sdkCommand always answers "1". Subclasses override only what
 * they need.
 */
package com.alrarel.jniComApi;

import android.app.Activity;
import android.content.Intent;

public class UserSdkBase 
{
    protected Activity mActivity = null;
    
    public void Init(Activity act){
        mActivity = act;
    }
    
    public void onStart(){
        
    }
    
    public void onResume(){
        
    }
    
    public void onPause(){
        
    }
    
    public void onStop(){
        
    }
    
    public void onNewIntent(Intent intent){
        
    }
    
    public void onDestroy(){
        
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        
    }

    /**
     * Ignores its arguments and reports a fixed result through OwlAndSdk.nativeCallBackSdkLogin:
     * 1, the value of OwlAndApi.GetMacAddr, two "1111" strings and 0.
     */
    public void sdkLogin(String nUserID, String szAccount, String szPassword ,String szParam1, String szParam2) {
        System.out.println("SdkLogicBase:sdkLogin--");
        OwlAndSdk.nativeCallBackSdkLogin(1, OwlAndApi.GetMacAddr(), "1111", "1111", 0);
    }
    
    
    public String sdkCommand(String szCMD,String szP1,String szP2,String szP3,String szP4){
        return "1";
    }
    
    public void sdkPay(int nChannelID,String szOId,String szPrice,float fPrice,int nType)
    {
        
    }
}
