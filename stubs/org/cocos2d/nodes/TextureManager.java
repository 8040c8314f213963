// Stand-in for the cocos2d-android engine API: the texture cache. A texture takes its size from the
// image file in the assets (PNG and JPEG headers are read directly, other formats through
// BitmapFactory); a missing file fails as a missing image would.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.Texture2D;

import android.content.Context;
import android.graphics.BitmapFactory;

public class TextureManager {
	private static TextureManager shared;
	private final HashMap<String, Texture2D> textures = new HashMap<String, Texture2D>();

	public static TextureManager sharedTextureManager() {
		if (shared == null)
			shared = new TextureManager();
		return shared;
	}

	/** The cached texture of the image, loaded on first use; never null. */
	public Texture2D addImage(String path) {
		Texture2D t = textures.get(path);
		if (t == null) {
			int[] size = imageSize(path);
			t = new Texture2D(size[0], size[1]);
			textures.put(path, t);
		}
		return t;
	}

	public void removeTexture(String path) { textures.remove(path); }

	public void removeTexture(Texture2D t) { textures.values().remove(t); }

	public void removeAllTextures() { textures.clear(); }

	private static int[] imageSize(String path) {
		Context ctx = Director.sharedDirector().context();
		if (ctx == null)
			throw new IllegalStateException("No context to load image " + path);
		String p = path.startsWith("/") ? path.substring(1) : path;
		int[] size;
		try (InputStream in = ctx.getAssets().open(p)) {
			size = headerSize(new DataInputStream(in));
		} catch (IOException e) {
			throw new RuntimeException("Image not found: " + path, e);
		}
		if (size == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (InputStream in = ctx.getAssets().open(p)) {
				BitmapFactory.decodeStream(in, null, o);
			} catch (IOException e) {
				throw new RuntimeException("Image not found: " + path, e);
			}
			size = new int[] { o.outWidth > 0 ? o.outWidth : 64, o.outHeight > 0 ? o.outHeight : 64 };
		}
		return size;
	}

	/** Width and height from a PNG IHDR or a JPEG SOF header, or null for other data. */
	private static int[] headerSize(DataInputStream in) throws IOException {
		try {
			return readHeader(in);
		} catch (java.io.EOFException e) {
			return null;
		}
	}

	private static int[] readHeader(DataInputStream in) throws IOException {
		int b0 = in.read(), b1 = in.read();
		if (b0 == 0x89 && b1 == 'P') {
			in.skipBytes(14); // rest of the signature, chunk length, "IHDR"
			return new int[] { in.readInt(), in.readInt() };
		}
		if (b0 == 0xFF && b1 == 0xD8) {
			while (true) {
				int m = in.read();
				while (m == 0xFF)
					m = in.read();
				if (m < 0)
					return null;
				int len = in.readUnsignedShort();
				if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
					in.readUnsignedByte();
					int h = in.readUnsignedShort();
					return new int[] { in.readUnsignedShort(), h };
				}
				in.skipBytes(len - 2);
			}
		}
		return null;
	}
}
