/*
 * Plays a siren sound from the app's assets, keeping at most one MediaPlayer at a time in the
 * mediaPlayer field. playAudio builds, prepares and starts a player only when that field is null,
 * and clears it again through releaseFailed if setup throws. When playback ends, the completion
 * listener calls stopAudio, which stops, releases and nulls the player so the next request can
 * start a fresh one.
 */
package com.company.pg600.fn;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class FnAudioPlay {

	public static String Tag = "FnAudioPlay";

	private String MUSIC_ALARM = "SIREN2.WAV";
	private String MUSIC_ALERT = "SIREN2.WAV";
	private Context mContext;

	public FnAudioPlay(Context context) {
		this.mContext = context;
	}

	private MediaPlayer mediaPlayer;

	public void playAudio(String name) {

		// While any player exists, the request is dropped, even if it names a different asset.
		if (mediaPlayer != null) {
			return;
		} else {
			try {

				AssetFileDescriptor fileDescriptor = mContext.getAssets()
						.openFd(name);

				mediaPlayer = new MediaPlayer();
				// The ring stream is set before setDataSource and prepare, so playback follows the
				// device's ring volume.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
						fileDescriptor.getStartOffset(),
						fileDescriptor.getLength());
				// The listener is attached before start so that a finished sound always frees the
				// player.
				mediaPlayer.setOnCompletionListener(onCompletion);
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				releaseFailed();
			} catch (SecurityException e) {
				releaseFailed();
				e.printStackTrace();
			} catch (IllegalStateException e) {
				releaseFailed();
				e.printStackTrace();
			} catch (IOException e) {
				releaseFailed();
				e.printStackTrace();
			}

		}

	}

	/** A player that failed to start is released, so the next request makes a new one. */
	private void releaseFailed() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void playalarm() {
		if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
			playAudio(MUSIC_ALARM);
		}
	}

	public void playalert() {
		if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
			playAudio(MUSIC_ALERT);
		}
	}

	MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			stopAudio();
		}
	};

	/**
	 * Calling this when no player exists does nothing, so repeated or early calls are harmless.
	 */
	public void stopAudio() {
		if (mediaPlayer != null) {

			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;

		}
	}

}
