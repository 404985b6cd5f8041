package org.cocos2dx.cpp;

/**
 * Receives JSON result strings from ZenraNexSDK: one method for pay, one for login, one for
 * everything else.
 */
public interface IZenraNexCallback
{
	public void payCallback(String info);
	public void loginCallback(String info);
	public void commonCallback(String info);
}
