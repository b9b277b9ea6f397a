// Stand-in for the cocos2d-android engine (draws nothing): a texture read from the app's assets;
// only its size is kept.
package org.cocos2d.opengl;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;

public class CCTexture2D {
	private final int width;
	private final int height;

	/** Reads the size of assets/file; a missing or unreadable file throws. */
	public CCTexture2D(String file) {
		int[] size;
		try {
			size = readSize(file);
		} catch (IOException e) {
			throw new RuntimeException("cannot load texture " + file, e);
		}
		width = size[0];
		height = size[1];
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	private static int[] readSize(String file) throws IOException {
		// A PNG's size is in its IHDR chunk: width at bytes 16..19, height at 20..23.
		byte[] head = new byte[24];
		int n = 0;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
			int r;
			while (n < head.length && (r = in.read(head, n, head.length - n)) > 0)
				n += r;
		}
		if (n == head.length && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G')
			return new int[] { int32(head, 16), int32(head, 20) };
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
			BitmapFactory.decodeStream(in, null, o);
		}
		if (o.outWidth <= 0 || o.outHeight <= 0)
			throw new IOException("not an image: " + file);
		return new int[] { o.outWidth, o.outHeight };
	}

	private static int int32(byte[] b, int i) {
		return ((b[i] & 0xff) << 24) | ((b[i + 1] & 0xff) << 16) | ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
	}
}
