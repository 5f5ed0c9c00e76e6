package com.tutk.libmediaconvert;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;

// Stand-in for the TUTK SDK's software video decoder (libmediaconvert): H.264 frames to RGB 565,
// decoded by jcodec's H.264 decoder.
public class VideoDecoder {

	public enum VideoCodec {
		VIDEO_CODEC_H264
	}

	private H264Decoder mDecoder;
	private byte[][] mPlanes;

	public boolean create(VideoCodec codec) {
		mDecoder = new H264Decoder();
		mPlanes = Picture.create(1920, 1088, ColorSpace.YUV420J).getData();
		return true;
	}

	/** Decodes one frame into out (RGB 565, native little-endian order) and its size into widthHeight. */
	public boolean decode(byte[] in, int length, byte[] out, int[] widthHeight, int flag) {
		if (mDecoder == null) return false;
		Picture picture;
		try {
			picture = mDecoder.decodeFrame(ByteBuffer.wrap(in, 0, length), mPlanes);
		} catch (RuntimeException e) {
			return false;
		}
		if (picture == null) return false;
		int w = picture.getCroppedWidth(), h = picture.getCroppedHeight();
		int stride = picture.getPlaneWidth(0), cstride = picture.getPlaneWidth(1);
		if (out.length < w * h * 2) return false;
		byte[] py = picture.getPlaneData(0), pu = picture.getPlaneData(1), pv = picture.getPlaneData(2);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int yy = py[y * stride + x] + 128;
				int u = pu[(y / 2) * cstride + x / 2];
				int v = pv[(y / 2) * cstride + x / 2];
				int r = clamp(yy + (int) (1.402 * v));
				int g = clamp(yy - (int) (0.344 * u + 0.714 * v));
				int b = clamp(yy + (int) (1.772 * u));
				int pixel = (r >> 3) << 11 | (g >> 2) << 5 | (b >> 3);
				int at = (y * w + x) * 2;
				out[at] = (byte) pixel;
				out[at + 1] = (byte) (pixel >> 8);
			}
		}
		widthHeight[0] = w;
		widthHeight[1] = h;
		return true;
	}

	private static int clamp(int c) {
		return c < 0 ? 0 : (c > 255 ? 255 : c);
	}

	public void release() {
		mDecoder = null;
		mPlanes = null;
	}
}
