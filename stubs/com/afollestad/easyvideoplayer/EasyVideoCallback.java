// A small replacement for afollestad's EasyVideoPlayer callback, written for this project. The app
// implements it (fragmentvideo) without overriding any callback method, so it declares none.
package com.afollestad.easyvideoplayer;

/**
 * What EasyVideoPlayer.setCallback keeps.
 */
public interface EasyVideoCallback {
}
