// Stand-in for the TalkingData game-analytics SDK (not rebuilt here): the player's account.
package com.tendcloud.tenddata;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS, REGISTERED, SINA_WEIBO, QQ_WEIBO, QQ, ND91,
		TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * Only logs; TalkingData itself sends the account to its service.
	 */
	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.log("setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		TalkingDataGA.log("setAccountType " + accountId + " " + type);
	}

	public void setAccountName(String name) {
		TalkingDataGA.log("setAccountName " + accountId + " " + name);
	}

	public void setGameServer(String server) {
		TalkingDataGA.log("setGameServer " + accountId + " " + server);
	}

	public void setLevel(int level) {
		TalkingDataGA.log("setLevel " + accountId + " " + level);
	}
}
