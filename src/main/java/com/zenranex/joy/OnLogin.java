package com.zenranex.joy;

/**
 * A login result from a third-party module, in the platform's login form.
 */
public interface OnLogin extends NetHandler.OnLogin {
}
