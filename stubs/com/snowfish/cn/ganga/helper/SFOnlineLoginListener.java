// Stand-in for the channel sign-in/pay SDK (not rebuilt here): the login listener.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginFailed(String message, Object customParams);

	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLogout(Object customParams);
}
