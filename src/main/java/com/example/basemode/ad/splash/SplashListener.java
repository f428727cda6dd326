package com.example.basemode.ad.splash;

import com.anythink.splashad.api.ATSplashExListenerWithConfirmInfo;

/**
 * 功能描述：对接的Splash，主要用来对ATSplashExListenerWithConfirmInfo进行管理
 */
public interface SplashListener extends ATSplashExListenerWithConfirmInfo {

}
