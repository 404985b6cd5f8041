package com.zenranex.joy;

/**
 * Whether a share finished.
 */
public interface OnShare {
    void onShare(boolean success);
}
