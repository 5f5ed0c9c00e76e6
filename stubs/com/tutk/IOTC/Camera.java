/*
 * Answers only UIDs registered through addDevice, and makes up every session result, frame, sound
 * and command answer in this process from that UID's CameraDevice, unlike the TUTK Camera, which
 * reaches real cameras over the network through its native IOTC and AV libraries.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in for the TUTK P2P camera SDK's Camera: one app-side connection to a camera by UID. The
// camera at the other end is a CameraDevice of this stand-in; which UIDs answer is the stand-in's
// setting (Camera.addDevice, called by tests). Results and answers arrive on the connection's own
// thread, frames on one thread per shown AV channel.
public class Camera {

	public static final int DEFAULT_AV_CHANNEL = 0;

	/** H.264, as the TUTK frame info names it (80 is HEVC). */
	private static final int CODEC_H264 = 78;
	private static final int FRAME_MS = 66;

	private static final Map<String, CameraDevice> sDevices = new HashMap<>();

	/** Makes the UID reachable (a camera that answers); returns its settings. */
	public static synchronized CameraDevice addDevice(String uid) {
		CameraDevice device = sDevices.get(uid);
		if (device == null) {
			device = new CameraDevice();
			sDevices.put(uid, device);
		}
		return device;
	}

	public static synchronized void removeAllDevices() {
		sDevices.clear();
	}

	/** The settings of a reachable UID, or null. */
	public static synchronized CameraDevice getDevice(String uid) {
		return uid == null ? null : sDevices.get(uid);
	}

	/** SDK set-up; the stand-in needs none. */
	public static void init(Context context) {
	}

	private final List<IRegisterIOTCListener> mIOTCListeners = new CopyOnWriteArrayList<>();
	private final Map<Integer, Boolean> mAVChannels = new ConcurrentHashMap<>();
	private final Map<Integer, Show> mShows = new ConcurrentHashMap<>();
	private final Map<Integer, Thread> mListenThreads = new ConcurrentHashMap<>();
	private final Object mRecordLock = new Object();
	private volatile Thread mSpeakThread;
	private volatile String mSessionUID;
	private volatile boolean mSessionUp;
	private volatile int mEpoch;
	private ExecutorService mWorker;
	private CameraListener mCameraListener;
	private SequenceEncoder mRecorder;
	private int mRecordChannel = -1;

	public Camera() {
	}

	private CameraDevice device() {
		return getDevice(mSessionUID);
	}

	/** Runs on the connection's thread, unless a disconnect came in between. */
	private void post(final Runnable task) {
		final int epoch = mEpoch;
		synchronized (this) {
			if (mWorker == null) {
				mWorker = Executors.newSingleThreadExecutor(r -> daemon(new Thread(r, "IOTC-" + mSessionUID)));
			}
			mWorker.execute(() -> {
				if (epoch == mEpoch) task.run();
			});
		}
	}

	private static Thread daemon(Thread t) {
		t.setDaemon(true);
		return t;
	}

	public boolean registerIOTCListener(IRegisterIOTCListener listener) {
		if (mIOTCListeners.contains(listener)) return false;
		return mIOTCListeners.add(listener);
	}

	public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
		return mIOTCListeners.remove(listener);
	}

	public void SetCameraListener(CameraListener listener) {
		mCameraListener = listener;
	}

	/** Session result 2 when the UID is reachable, 8 (connection failed) when not. */
	public void connect(final String uid) {
		mSessionUID = uid;
		// No connecting state is reported and nothing times out: the result comes from the
		// addDevice registry as soon as the worker runs, unlike the TUTK Camera, whose network
		// connect can end in other states.
		post(() -> {
			mSessionUp = getDevice(uid) != null;
			for (IRegisterIOTCListener l : mIOTCListeners) l.receiveSessionInfo(this, mSessionUp ? 2 : 8);
		});
	}

	public void disconnect() {
		mEpoch++;
		mSessionUp = false;
		for (Integer channel : mAVChannels.keySet()) {
			stop(channel);
		}
		stopSpeaking(0);
	}

	public boolean isSessionConnected() {
		return mSessionUp;
	}

	/** Channel result 2 (online), 5 (wrong password) or 8 (no session). */
	public void start(final int avChannel, final String account, final String password) {
		post(() -> {
			CameraDevice device = device();
			int result;
			if (!mSessionUp || device == null) {
				result = 8;
			} else if (!device.accepts(account, password)) {
				result = 5;
			} else {
				mAVChannels.put(avChannel, true);
				result = 2;
			}
			for (IRegisterIOTCListener l : mIOTCListeners) l.receiveChannelInfo(this, avChannel, result);
		});
	}

	public void stop(int avChannel) {
		mAVChannels.remove(avChannel);
		stopShow(avChannel);
		stopListening(avChannel);
		synchronized (mRecordLock) {
			if (mRecordChannel == avChannel) stopRecording();
		}
	}

	public boolean isChannelConnected(int avChannel) {
		return mAVChannels.containsKey(avChannel);
	}

	/** Commands go to the camera over an open AV channel; its answer comes back to every listener. */
	public void sendIOCtrl(final int avChannel, final int type, final byte[] data) {
		if (!isChannelConnected(avChannel)) return;
		post(() -> {
			CameraDevice device = device();
			CameraDevice.Answer answer = device == null ? null : device.answer(type, data);
			if (answer != null) {
				for (IRegisterIOTCListener l : mIOTCListeners) l.receiveIOCtrlData(this, avChannel, answer.type, answer.data);
			}
		});
	}

	/**
	 * This stub ignores every flag but software, unlike the TUTK Camera, which uses such flags for
	 * its buffering and decoding.
	 */
	public void startShow(int avChannel, boolean bool1, boolean software, boolean bool2, boolean bool3, boolean bool4, boolean bool5) {
		startShow(avChannel, bool1, software, bool2);
	}

	/** Frames of the AV channel, about 15 a second while it is open and the camera films, decoded (software) or H.264. */
	public void startShow(int avChannel, boolean bool1, boolean software, boolean bool2) {
		if (mShows.containsKey(avChannel)) return;
		Show show = new Show(avChannel, software);
		mShows.put(avChannel, show);
		show.start();
	}

	public void stopShow(int avChannel) {
		Show show = mShows.remove(avChannel);
		if (show != null) show.running = false;
	}

	/** Plays the camera's microphone sound (8 kHz PCM) on an AudioTrack. */
	public void startListening(final int avChannel, boolean bool) {
		if (mListenThreads.containsKey(avChannel)) return;
		// Plays a made-up 440 Hz tone while the camera's microphone setting is 1 and the channel
		// is open, and silence otherwise, and ignores the boolean; the TUTK Camera plays the audio
		// the camera sends.
		Thread thread = daemon(new Thread(() -> {
			AudioTrack track = null;
			try {
				int min = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
				track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200), AudioTrack.MODE_STREAM);
				track.play();
				for (IRegisterIOTCListener l : mIOTCListeners) l.retStartListen(this, avChannel, true);
				byte[] pcm = new byte[320];
				long n = 0;
				while (mListenThreads.get(avChannel) == Thread.currentThread()) {
					CameraDevice device = device();
					boolean sound = device != null && device.microphone == 1 && isChannelConnected(avChannel);
					for (int i = 0; i < pcm.length; i += 2, n++) {
						short sample = sound ? (short) (1500 * Math.sin(2 * Math.PI * 440 * n / 8000)) : 0;
						pcm[i] = (byte) sample;
						pcm[i + 1] = (byte) (sample >> 8);
					}
					track.write(pcm, 0, pcm.length);
					Thread.sleep(20);
				}
			} catch (Exception e) {
				for (IRegisterIOTCListener l : mIOTCListeners) l.retStartListen(this, avChannel, false);
			} finally {
				if (track != null) track.release();
			}
		}, "IOTC-listen"));
		mListenThreads.put(avChannel, thread);
		thread.start();
	}

	public void stopListening(int avChannel) {
		mListenThreads.remove(avChannel);
	}

	/** Sends the phone's microphone (8 kHz PCM from an AudioRecord) to the camera, which counts what it hears. */
	public void startSpeaking(final int avChannel) {
		if (mSpeakThread != null) return;
		// Sends nothing: each read only adds its byte count to the device's speechBytes, one
		// speaking thread serves every channel and stopSpeaking ignores its argument, whereas the
		// TUTK Camera sends the recorded audio to the camera.
		mSpeakThread = daemon(new Thread(() -> {
			AudioRecord record = null;
			try {
				int min = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200));
				record.startRecording();
				byte[] buffer = new byte[320];
				while (mSpeakThread == Thread.currentThread()) {
					long begin = System.currentTimeMillis();
					int n = record.read(buffer, 0, buffer.length);
					CameraDevice device = device();
					if (n > 0 && device != null && isChannelConnected(avChannel)) {
						synchronized (device) {
							device.speechBytes += n;
						}
					}
					Thread.sleep(Math.max(0, 20 - (System.currentTimeMillis() - begin)));
				}
			} catch (Exception e) {
				// no microphone: nothing is sent
			} finally {
				if (record != null) record.release();
			}
		}, "IOTC-speak"));
		mSpeakThread.start();
	}

	public void stopSpeaking(int avChannel) {
		mSpeakThread = null;
	}

	public boolean startRecording(String mp4Path, boolean withAudio) {
		return startRecording(mp4Path, withAudio, DEFAULT_AV_CHANNEL);
	}

	/** Writes the shown frames of the AV channel to an MP4 file (H.264) until stopRecording. */
	public boolean startRecording(String mp4Path, boolean withAudio, int avChannel) {
		if (!isChannelConnected(avChannel)) return false;
		synchronized (mRecordLock) {
			if (mRecorder != null) return false;
			try {
				mRecorder = SequenceEncoder.createSequenceEncoder(new File(mp4Path), 1000 / FRAME_MS);
				mRecordChannel = avChannel;
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}

	public void stopRecording() {
		synchronized (mRecordLock) {
			if (mRecorder != null) {
				try {
					mRecorder.finish();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mRecorder = null;
			mRecordChannel = -1;
		}
	}

	/** Saves the channel's current frame (JPEG for .jpg/.jpeg, PNG otherwise), then tells the CameraListener. */
	public void setSnapshot(Context context, final int avChannel, final String path) {
		daemon(new Thread(() -> {
			Show show = mShows.get(avChannel);
			Picture picture = show != null ? show.last : null;
			CameraDevice device = device();
			if (picture == null && device != null) {
				int[] size = device.size();
				picture = device.film(0, size[0], size[1], avChannel != 0);
			}
			if (picture == null) return;
			boolean jpeg = path.endsWith(".jpg") || path.endsWith(".jpeg");
			try (FileOutputStream out = new FileOutputStream(path)) {
				toBitmap(picture, null).compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			CameraListener listener = mCameraListener;
			if (listener != null) listener.OnSnapshotComplete();
		}, "IOTC-snapshot")).start();
	}

	private static Bitmap toBitmap(Picture picture, Bitmap reuse) {
		int w = picture.getWidth(), h = picture.getHeight();
		Bitmap bitmap = reuse != null && reuse.getWidth() == w && reuse.getHeight() == h ? reuse
				: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		byte[] rgb = picture.getPlaneData(0);
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xff000000 | (rgb[i * 3] + 128) << 16 | (rgb[i * 3 + 1] + 128) << 8 | (rgb[i * 3 + 2] + 128);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** One shown AV channel. */
	private class Show extends Thread {
		final int channel;
		final boolean software;
		volatile boolean running = true;
		volatile Picture last;
		private Bitmap bitmap;
		private H264Encoder encoder;
		private Picture yuv;
		private ByteBuffer out;
		private boolean keyFrame;
		private final Transform toYuv = ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J);

		Show(int channel, boolean software) {
			super("IOTC-show-" + channel);
			this.channel = channel;
			this.software = software;
			setDaemon(true);
		}

		@Override
		public void run() {
			int frames = 0, framesInSecond = 0;
			long bytesInSecond = 0, second = System.currentTimeMillis();
			while (running) {
				long begin = System.currentTimeMillis();
				CameraDevice device = device();
				if (device != null && isChannelConnected(channel) && device.streaming(channel)) {
					int[] size = device.size();
					Picture picture = device.film(frames, size[0], size[1], channel != 0);
					last = picture;
					boolean key = frames % 15 == 0;
					if (software) {
						bitmap = toBitmap(picture, bitmap);
						// No frame is received in this stub, so the bit rate counts a made-up
						// w*h/20 bytes a frame: 1280x720 gives 46080 bytes, about 5.5 Mbit/s at 15
						// frames a second.
						bytesInSecond += size[0] * size[1] / 20;
						for (IRegisterIOTCListener l : mIOTCListeners) l.receiveFrameData(Camera.this, channel, bitmap, key);
					} else {
						byte[] frame = encode(picture);
						key = keyFrame;
						bytesInSecond += frame.length;
						byte[] info = new byte[16];
						System.arraycopy(Packet.shortToByteArray_Little((short) CODEC_H264), 0, info, 0, 2);
						info[2] = (byte) (key ? 1 : 0);
						info[4] = 1;
						System.arraycopy(Packet.intToByteArray_Little((int) begin), 0, info, 12, 4);
						for (IRegisterIOTCListener l : mIOTCListeners) {
							l.receiveFrameDataForMediaCodec(Camera.this, channel, frame, frame.length, info.length, info, key, CODEC_H264);
						}
					}
					record(picture);
					frames++;
					framesInSecond++;
					if (channel != 0 && device.playbackAdvance(channel, FRAME_MS / 1000.0)) {
						for (IRegisterIOTCListener l : mIOTCListeners) l.receiveIOCtrlData(Camera.this, 0, 795, AVIOCTRLDEFs.ints(7, 0));
					}
				}
				if (begin - second >= 1000) {
					for (IRegisterIOTCListener l : mIOTCListeners) {
						// The online count is fixed at 1 and the incomplete-frame count at 0,
						// where the TUTK Camera reports what it actually received.
						l.receiveFrameInfo(Camera.this, channel, bytesInSecond * 8, framesInSecond, 1, frames, 0);
					}
					second = begin;
					bytesInSecond = 0;
					framesInSecond = 0;
				}
				try {
					Thread.sleep(Math.max(1, FRAME_MS - (System.currentTimeMillis() - begin)));
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		/** H.264 Annex B; key frames start with the SPS and PPS. */
		private byte[] encode(Picture picture) {
			int w = picture.getWidth(), h = picture.getHeight();
			if (yuv == null || yuv.getWidth() != w || yuv.getHeight() != h) {
				yuv = Picture.create(w, h, ColorSpace.YUV420J);
				out = ByteBuffer.allocate(w * h * 3);
				encoder = H264Encoder.createH264Encoder();
				encoder.setKeyInterval(15);
			}
			toYuv.transform(picture, yuv);
			out.clear();
			VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(yuv, out);
			keyFrame = encoded.isKeyFrame();
			ByteBuffer data = encoded.getData();
			byte[] frame = new byte[data.remaining()];
			data.get(frame);
			return frame;
		}

		private void record(Picture picture) {
			synchronized (mRecordLock) {
				if (mRecorder != null && mRecordChannel == channel) {
					try {
						mRecorder.encodeNativeFrame(picture);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
