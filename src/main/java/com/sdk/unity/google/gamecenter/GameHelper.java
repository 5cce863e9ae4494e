/*
 * Keeps one GoogleApiClient, built by setup, connected while the host activity runs, and tells a
 * single listener how sign-in ended. The host forwards onStart, onStop and onActivityResult, and
 * onStart reconnects only after an earlier onConnected, until signOut. A sign-in the player asks
 * for is beginUserInitiatedSignIn followed by connect. A resolvable failure then opens the account
 * screen under RC_RESOLVE, and its result either retries connect or ends in fail. setup must come
 * before connect, onStop and signOut, because they use the client it builds.
 */
package com.sdk.unity.google.gamecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Keeps the GoogleApiClient of the requested clients connected across the activity's lifecycle,
 * resolves a sign-in the player began, and tells its listener how sign-in ended.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * onSignInSucceeded comes from onConnected and onSignInFailed from fail, so setup must set the
	 * listener before any connection callback arrives.
	 */
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * Why sign-in failed: the service's error code and, when the failure came back from the
	 * account screen, that screen's activity result.
	 */
	public static class SignInFailureReason {
		/**
		 * Used as the activity result code when the failure came straight from onConnectionFailed,
		 * with no account screen involved.
		 */
		public static final int NO_ACTIVITY_RESULT_CODE = -100;
		int mServiceErrorCode;
		int mActivityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			mServiceErrorCode = serviceErrorCode;
			mActivityResultCode = activityResultCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(serviceErrorCode:" + mServiceErrorCode
					+ ", activityResultCode:" + mActivityResultCode + ")";
		}
	}

	// Request code of the account screen that resolves a failed connection.
	static final int RC_RESOLVE = 9001;

	/**
	 * Replaced on each onStart, so the resolution screen and the dialogs open on the current
	 * activity; the client keeps the activity that setup gave it.
	 */
	Activity mActivity;
	int mRequestedClients;
	boolean mDebugLog = false;
	GameHelperListener mListener;
	GoogleApiClient mGoogleApiClient;
	// True while the sign-in under way is one the player asked for.
	boolean mUserInitiatedSignIn = false;
	// True once the player has signed in, until signOut.
	boolean mConnectOnStart = false;
	/**
	 * The last failed connection; onActivityResult reports its error code when the account screen
	 * does not return RESULT_OK.
	 */
	ConnectionResult mConnectionResult;
	SignInFailureReason mSignInFailureReason;
	String mInvitationId;

	public GameHelper(Activity activity, int requestedClients) {
		mActivity = activity;
		mRequestedClients = requestedClients;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		if ((mRequestedClients & GoogleGameCenter.CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		mGoogleApiClient = builder.build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		debugLog("onStart");
		// Only onConnected sets mConnectOnStart, so the first sign-in never starts here.
		if (mConnectOnStart) {
			connect();
		}
	}

	public void onStop() {
		debugLog("onStop");
		// Leaves mConnectOnStart as it is, so the next onStart reconnects a signed-in player.
		mGoogleApiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		mSignInFailureReason = null;
		// Only marks the sign-in as asked for, and the caller must still call connect; the flag is
		// what lets a resolvable failure open the account screen.
		mUserInitiatedSignIn = true;
	}

	public void connect() {
		// Skipping an existing or pending connection keeps a repeated onStart or a retried sign-in
		// from restarting it.
		if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
			debugLog("connect: already connected or connecting");
			return;
		}
		debugLog("Connecting client.");
		mGoogleApiClient.connect();
	}

	public void reconnectClient() {
		debugLog("Reconnecting client.");
		mGoogleApiClient.reconnect();
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void signOut() {
		debugLog("Signing out.");
		// Cleared first so that later onStart calls do not sign the player back in.
		mConnectOnStart = false;
		Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		mSignInFailureReason = null;
		mUserInitiatedSignIn = false;
		mConnectOnStart = true;
		mInvitationId = connectionHint == null ? null
				: connectionHint.getString(Games.EXTRA_INVITATION);
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed, error " + result.getErrorCode());
		mConnectionResult = result;
		// Only a sign-in marked by beginUserInitiatedSignIn, with a resolvable error, gets the
		// account screen; every other failure goes straight to fail.
		if (mUserInitiatedSignIn && result.hasResolution()) {
			try {
				result.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				debugLog("Resolution could not start: " + e);
			}
		}
		fail(new SignInFailureReason(result.getErrorCode(),
				SignInFailureReason.NO_ACTIVITY_RESULT_CODE));
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		debugLog("onActivityResult, response " + responseCode);
		if (responseCode == Activity.RESULT_OK) {
			// mUserInitiatedSignIn is still true here, so another resolvable failure reopens the
			// account screen.
			connect();
		} else {
			fail(new SignInFailureReason(mConnectionResult.getErrorCode(), responseCode));
		}
	}

	private void fail(SignInFailureReason reason) {
		// Clearing the flag keeps later automatic failures from opening the account screen.
		mUserInitiatedSignIn = false;
		mSignInFailureReason = reason;
		mListener.onSignInFailed();
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	public AlertDialog makeSimpleDialog(String text) {
		return makeSimpleDialog(null, text);
	}

	public AlertDialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	void debugLog(String message) {
		if (mDebugLog) {
			Log.d("GameHelper", message);
		}
	}
}
