package com.galvitia.rey.ui.fragment;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener{

	final SoundPlayer player;

	SoundLoadListener(SoundPlayer p) {
		super();
		this.player = p;
	}
	
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Plays whatever completes, ignoring status and sampleId. Both channels use the stored
		// volume; loop 0 means play once.
		player.soundPool.play(player.soundId, player.volume, player.volume, 1,
				0, 1f);
	}
	
}
