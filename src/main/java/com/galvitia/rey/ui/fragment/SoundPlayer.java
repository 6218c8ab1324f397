/*
 * Plays short sounds on the notification stream for FragmentMain through a one-stream SoundPool.
 * Each load method overwrites soundId, so stop and the load listener act on the sample loaded
 * last. playWhenLoaded installs a SoundLoadListener that plays once loading completes, and reset
 * removes that listener.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

class SoundPlayer {
	
	SoundPool soundPool;
	int soundId;
	Context context;
	float volume;
	
	public SoundPlayer(final FragmentMain f, Context context) {
		this.fragment = f;
		this.context = context;
		// 实例化AudioManager对象
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
		// 返回当前AudioManager对象的音量值
		float audioCurrentVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		// 返回当前AudioManager对象的最大音量值
		float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		// The volume is the stream's current level as a fraction of its maximum, e.g. 6 of 15
		// gives 0.4.
		volume = audioCurrentVolume / audioMaxVolume;
	}
	
	final FragmentMain fragment;

	public void loadClickSound() {
		soundId = soundPool.load(context, 2131034119, 1);
	}
	
	public void loadAlertSound() {
		soundId = soundPool.load(context, 2131034118, 1);
	}

	/**
	 * play when loaded
	 */
	public void playWhenLoaded() {
		soundPool
				.setOnLoadCompleteListener(new SoundLoadListener(this));
	}

	public void stop() {
		soundPool.stop(soundId);
	}

	/**
	 * Drops the load listener, so later loads no longer play by themselves.
	 */
	public void reset() {
		soundPool.setOnLoadCompleteListener(null);
	}
	
}
