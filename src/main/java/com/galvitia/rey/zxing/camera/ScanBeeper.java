/*
 * prepare loads the beep once into a MediaPlayer on the music stream. playBeep then plays it if
 * that load worked, and vibrates for VIBRATE_DURATION milliseconds whenever a vibrator service is
 * returned.
 */
package com.galvitia.rey.zxing.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.galvitia.rey.R;

/**
 * Beeps (R.raw.beep on the music stream) and vibrates when a code is scanned.
 */
public final class ScanBeeper {

	private static final long VIBRATE_DURATION = 200L;

	private final Activity activity;
	private MediaPlayer mediaPlayer;

	public ScanBeeper(Activity activity) {
		this.activity = activity;
	}

	public void prepare() {
		// A player that is already loaded makes this return at once. After a failed load
		// mediaPlayer stays null, so a later call tries again.
		if (mediaPlayer != null) {
			return;
		}
		// Makes the volume keys adjust the music stream, which is the stream the beep plays on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		MediaPlayer player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep);
			player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			file.close();
			player.prepare();
			// Assigned only after prepare returns without an exception, so playBeep never starts a
			// player that was not prepared.
			mediaPlayer = player;
		} catch (Exception e) {
			// Without the sound the scan still vibrates.
			player.release();
		}
	}

	public void playBeep() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
