package com.aug_sdkcall;

/**
 * When the last Unity interstitial and reward video finished, in milliseconds.
 */
public class UnityCallAug {

	public static long adStartTime = 0;
	public static long videoStartTime = 0;
}
