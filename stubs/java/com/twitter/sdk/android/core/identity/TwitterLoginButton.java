/* Stand-in for Twitter Kit's TwitterLoginButton (the project only locks on its class). */
package com.twitter.sdk.android.core.identity;

public class TwitterLoginButton {
}
