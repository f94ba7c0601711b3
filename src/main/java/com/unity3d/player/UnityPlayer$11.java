/*
 * Passes the result of a text-input session to the player's native side: a canceled session goes
 * through a player accessor, otherwise any non-null text is set, and type 1 also reports closing.
 */
package com.unity3d.player;

final class UnityPlayer$11 extends UnityPlayer.d {

	final UnityPlayer player;
	final boolean canceled;
	final String inputString;
	final int type;

	UnityPlayer$11(final UnityPlayer unityplayer, final boolean canceled, final String inputString, final int type) {
		unityplayer.super((byte) 0);

		this.player = unityplayer;
		this.canceled = canceled;
		this.inputString = inputString;
		this.type = type;
	}

	@Override
	public final void a() {
		if (this.canceled) {
			UnityPlayer.access$14800(this.player);
		} else if (this.inputString != null) {
			this.player.nativeSetInputString(this.inputString);
		}

		// type 1 signals that the soft input has been closed
		if (this.type == 1) {
			this.player.nativeSoftInputClosed();
		}
	}
}
