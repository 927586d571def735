// Stand-in for the channel sign-in/pay SDK (not rebuilt here): the pay listener.
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String message);

	void onOderNo(String message);

	void onFailed(String message);
}
