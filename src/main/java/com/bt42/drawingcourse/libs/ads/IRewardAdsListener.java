/*
 * Events a rewarded ad reports: loaded, closed with completion flag, reward granted, errors.
 */
package com.bt42.drawingcourse.libs.ads;

public interface IRewardAdsListener {

  void onRewardedVideoLoaded();

  void onRewardedVideoClosed(boolean isPlayComplete);

  void onReceiveRewardAds();

  void onErrorLoadedRewardAds();

  void onErrorShowRewardAds();
}
