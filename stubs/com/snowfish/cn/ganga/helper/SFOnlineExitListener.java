// Stand-in for the channel sign-in/pay SDK (not rebuilt here): the exit listener.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onSDKExit(boolean isExit);

	void onNoExiterProvide();
}
