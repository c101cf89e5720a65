// Stand-in for the Mintegral SDK, which no registry here serves: only what the adapters call.
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

public class MIntegralSDKFactory {

	private static final MIntegralSDK sdk = new MIntegralSDK();

	public static MIntegralSDK getMIntegralSDK() {
		return sdk;
	}
}
