// Stand-in for the Chartboost SDK's CBError; the game only names the two error types.
package com.chartboost.sdk.Model;

public final class CBError {

	public enum CBImpressionError {
	}

	public enum CBClickError {
	}

	private CBError()
	{
	}
}
