package ly.img.android.serializer._3._0._0

import java.util.Locale

import kotlin.reflect.KClass

import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.Required

@Suppress("MemberVisibilityCanBePrivate")
open class PESDKFileSprite {
  /**
   * Describes the type of the sprite.
   * On creation, the type must be determined once.
   */
  @Required
  open var type: String = ""

  companion object {
    /**
     * Creates and returns an instance of the corresponding sprite class based on the
     * passed properties.
     *
     * The sprite type is determined via the "type" property of the props object.
     * If this is not set or unknown, null is returned.
     *
     * The corresponding class is then passed props to be fully parsed.
     * @return the new sprite instance
     * @param value value for reading/parsing.
     */
    @JvmStatic
    fun fromValue(value: Map<String, Any?>): PESDKFileSprite? {
      // A "type" entry that is present but not a String throws ClassCastException here rather than
      // yielding null.
      val type = value["type"] as String?
      val spriteType = SpriteType.values().firstOrNull { type?.toLowerCase(Locale.ROOT) == it.value }
      // Returns null when "type" is missing or matches no entry. Otherwise the map is read by the
      // reader for that entry's class.
      return spriteType?.let { FileMapper.getReader(it.clazz.java).readObjectMap(value) as PESDKFileSprite }
    }
  }

  /**
   * Each value must be lowercase, since it is compared against the lowercased input.
   */
  enum class SpriteType(val value: String, val clazz: KClass<out PESDKFileSprite>) {
    STICKER("sticker", PESDKFileStickerSprite::class),
    TEXT("text", PESDKFileTextSprite::class),
    TEXT_DESIGN("textdesign", PESDKFileTextDesignSprite::class),
    BRUSH("brush", PESDKFileBrushSprite::class),
    OVERLAY("overlay", PESDKFileOverlaySprite::class),
    FRAME("frame", PESDKFileFrameSprite::class);

    override fun toString(): String {
      return value
    }
  }
}
