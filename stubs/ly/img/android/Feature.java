/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android;

public enum Feature { ALLOW_CUSTOM_ASSET, FOCUS, TEXT, TEXT_DESIGN, STICKER, BRUSH, FRAME, OVERLAY }
