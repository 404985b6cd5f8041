package com.zenranex.joy;

/**
 * A bind result from a third-party module, in the platform's bind form.
 */
public interface OnBind extends NetHandler.OnBind {
}
