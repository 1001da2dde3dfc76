/*
 * Reads a serialized editor document in JSON and applies it to the settings models held by
 * settingsList. Each readJson overload hands its input to IMGLYJsonReader. parseFile then maps the
 * data to a PESDKFile and runs fixed steps in order: optional input image, image size, custom
 * sticker assets, crop and orientation, color adjustments, filter, layers, focus and trim. The
 * crop step fills shared state (cropToImageCordMatrix, cropScaleValue, cropRotationValue,
 * cropIsHorizontalFlipped) that the sprite and focus readers later use to turn crop-relative
 * positions, sizes and angles into image-relative ones, so it must run before them. Most steps
 * catch NoClassDefFoundError and print it, so a step whose classes are absent is skipped while the
 * other steps still run.
 */
package ly.img.android.serializer._3

import java.io.File
import java.io.InputStream
import java.io.Reader

import kotlin.jvm.JvmOverloads
import kotlin.math.atan2
import kotlin.math.roundToLong
import kotlin.math.sqrt

import ly.img.android.Feature
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.config.BlendModeAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.config.SemVersion
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.UriHelper
import ly.img.android.serializer._3._0._0.PESDKFile
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOperation
import ly.img.android.serializer._3._0._0.PESDKFileBrushSprite
import ly.img.android.serializer._3._0._0.PESDKFileFilterOperation
import ly.img.android.serializer._3._0._0.PESDKFileFocusOperation
import ly.img.android.serializer._3._0._0.PESDKFileFrameSprite
import ly.img.android.serializer._3._0._0.PESDKFileGaussianFocus
import ly.img.android.serializer._3._0._0.PESDKFileLinearFocus
import ly.img.android.serializer._3._0._0.PESDKFileMeta
import ly.img.android.serializer._3._0._0.PESDKFileMirroredFocus
import ly.img.android.serializer._3._0._0.PESDKFileOrientationOperation
import ly.img.android.serializer._3._0._0.PESDKFileOverlaySprite
import ly.img.android.serializer._3._0._0.PESDKFileRadialFocus
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOperation
import ly.img.android.serializer._3._0._0.PESDKFileStickerSprite
import ly.img.android.serializer._3._0._0.PESDKFileTextDesignSprite
import ly.img.android.serializer._3._0._0.PESDKFileTextSprite
import ly.img.android.serializer._3._0._0.PESDKFileTransformOperation
import ly.img.android.serializer._3._0._0.PESDKFileTrimOperation
import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.IMGLYJsonReader

/**
 * Each readJson call reassigns file, semVersion, imageRect and the crop state through parseFile,
 * so values from an earlier read do not carry over into these fields.
 */
class IMGLYFileReader(private val settingsList: SettingsHolderInterface) {

    /**
     * Assigned by parseFile before any parse step reads it; because it is lateinit, reading it
     * before the first readJson call throws.
     */
    private lateinit var file: PESDKFile

    /**
     * Version used for every asset lookup by identifier; it can differ from file.version after the
     * iOS adjustment in parseFile.
     */
    private lateinit var semVersion: SemVersion
    /**
     * Source image bounds in pixels, built from LoadState.sourceSize in loadImageInfo.
     */
    private lateinit var imageRect: MultiRect
    /**
     * Asset registry used to resolve identifiers for filters, fonts, frames, stickers, overlays,
     * blend modes, text designs and crop aspects; custom stickers from the file are added to it as
     * well.
     */
    private val config = settingsList.getSettingsModel<AssetConfig>(AssetConfig::class.java)

    /**
     * Aspect of imageRect, used to scale x values so that distances and rotations are computed
     * where x and y share one unit.
     */
    private var imageAspect: Double = 1.0

    /**
     * Total crop rotation in degrees (side offset plus free rotation), negated when the crop is
     * mirrored; toImageDegrees subtracts it from sprite angles.
     */
    private var cropRotationValue: Float = 0f
    /**
     * Factor from crop-relative to image-relative sizes, applied to font sizes, sticker
     * dimensions, brush sizes and focus radii.
     */
    private var cropScaleValue = 1.0
    /**
     * True when the resolved orientation leaves a horizontal mirror; each sprite flip is XORed
     * with it.
     */
    private var cropIsHorizontalFlipped = false
    /**
     * Maps crop-relative points (0..1 across the crop) to image-relative points; built in
     * parseTransformationAndOrientation and applied in place with mapPoints by the sprite and
     * focus readers.
     */
    private val cropToImageCordMatrix = Transformation.permanent()

    /**
     * Allowed difference between the crop's aspect and a CropAspectAsset aspect when the file
     * stores no aspect identifier; for example 1.005 matches an aspect of 1.0.
     */
    val tolerance = 0.01f

    @JvmOverloads
    fun readJson(input: InputStream, readInputImage: Boolean = false) {
        parseFile(IMGLYJsonReader.readJson(input, readInputImage), readInputImage)
    }

    @JvmOverloads
    fun readJson(input: ByteArray, readInputImage: Boolean = false) {
        parseFile(IMGLYJsonReader.readJson(input, readInputImage), readInputImage)
    }

    @JvmOverloads
    fun readJson(input: Reader, readInputImage: Boolean = false) {
        parseFile(IMGLYJsonReader.readJson(input, readInputImage), readInputImage)
    }

    @JvmOverloads
    fun readJson(input: File, readInputImage: Boolean = false) {
        parseFile(IMGLYJsonReader.readJson(input, readInputImage), readInputImage)
    }

    @JvmOverloads
    fun readJson(input: String, readInputImage: Boolean = false) {
        parseFile(IMGLYJsonReader.readJson(input, readInputImage), readInputImage)
    }

    /**
     * The order of steps matters: the input image source is set before loadImageInfo reads its
     * size, custom stickers are registered before layers look them up, and the crop state is built
     * before layers and focus map their coordinates.
     */
    private fun parseFile(data: Map<String, Any>, readInputImage: Boolean) {
        file = FileMapper.readFrom(data)

        semVersion = file.version

        // Files from iOS with a version from 3.1.1 up to but not including 3.5.0 are read as 3.5.0
        // for all asset lookups; for example 3.2.0 becomes 3.5.0, while 3.0.0 and 3.5.0 stay as
        // they are.
        if (file.meta?.platform == PESDKFileMeta.Platform.IOS) {
            val iosVersionFix = SemVersion(3, 1, 1)
            val iosVersionFixEnd = SemVersion(3, 5, 0)
            if (semVersion >= iosVersionFix && semVersion < iosVersionFixEnd) {
                semVersion = iosVersionFixEnd
            }
        }

        // The image is only loaded when asked for and when the file carries image data; the base64
        // string becomes a URI and is set as the load source, replacing any source set before.
        if (readInputImage) {
            val imageString = file.image?.data
            if (imageString != null) {
                settingsList.getSettingsModel(LoadSettings::class.java)
                    .setSource(
                        UriHelper.createFromBase64String(imageString)
                    )
            }
        }

        loadImageInfo()

        parseAssets()

        parseTransformationAndOrientation()

        parseAdjustments()

        parseFilter()

        parseLayer()

        parseFocus()

        parseTrim()
    }

    private fun loadImageInfo() {
        settingsList
            .getSettingsModel(LoadSettings::class.java).getStateModel(LoadState::class.java).run {
                loadSourceInfo()
                imageRect = MultiRect.obtain(0, 0, sourceSize.width, sourceSize.height)
            }
        // imageAspect is derived once here and reused by the crop, sprite and focus math that
        // follows.
        imageAspect = imageRect.calculateAspect()
    }

    private fun parseAssets() {
        // Custom stickers are imported only when the ALLOW_CUSTOM_ASSET feature is present;
        // otherwise the file's asset library is ignored and sprites that refer to it will not
        // resolve in readStickerSprite.
        if (settingsList.hasFeature(Feature.ALLOW_CUSTOM_ASSET)) {
            file.assetLibrary?.assets?.stickers?.apply {
                val list = DataSourceArrayList<ImageStickerAsset>()

                for (fileSticker in this) {
                    // Stickers without raster data are skipped; the others become temporary assets
                    // under the file's identifier and are registered in config, so
                    // readStickerSprite can find them by that identifier.
                    val sticker = fileSticker.raster?.data?.run {
                        ImageStickerAsset.createTemporaryStickerAsset(fileSticker.identifier, this)
                    } ?: continue
                    list.add(sticker)
                    config.addAsset(sticker)
                }

                try {
                    // The UI classes may be missing
                    val uiConfig = settingsList.getSettingsModel(UiConfigSticker::class.java)
                    list.forEach {
                        val item = ImageStickerItem.createFromAsset(it)!!
                        uiConfig.addToPersonalStickerList(item)
                    }
                } catch (_: NoClassDefFoundError) {
                }
            }
        }
    }

    /**
     * Turns the file's orientation (rotation in 90 degree steps plus flips) and crop (relative
     * start and end corners plus a free rotation in radians) into TransformSettings, then derives
     * the crop-to-image matrix, scale and rotation used by the later steps.
     */
    private fun parseTransformationAndOrientation() {
        val transform = file.getOperation(PESDKFileTransformOperation::class.java)
        val orientation = file.getOperation(PESDKFileOrientationOperation::class.java)

        val settingsTransform = settingsList.getSettingsModel(TransformSettings::class.java)

        // Without an orientation operation the image is treated as unrotated and unflipped.
        var orientationRotation = 0
        var orientationFlipX = false
        var orientationFlipY = false
        if (orientation != null) {
            orientationRotation = orientation.options.rotation
            orientationFlipX = orientation.options.flipHorizontally
            orientationFlipY = orientation.options.flipVertically
        }

        val cropRect: RelativeRectFast
        val cropRotationOffset: Float
        if (transform != null) {
            val rotationRadians = transform.options.rotation
            // A missing rotation value means no free rotation.
            val rotationDegrees = if (rotationRadians != null) {
                Math.toDegrees(rotationRadians).toFloat()
            } else {
                0.0f
            }

            // Angles above 180 are moved into the negative range, so 270 degrees becomes -90.
            cropRotationOffset = if (rotationDegrees > 180) {
                rotationDegrees - 360
            } else rotationDegrees

            // At 0 or 180 degrees of orientation the stored corners are used as they are; at 90 or
            // 270 the crop's width and height are swapped around its center, with imageAspect
            // converting between the axes.
            cropRect = if (orientationRotation % 180 == 0) {
                RelativeRectFast(
                    transform.options.start.x, transform.options.start.y,
                    transform.options.end.x, transform.options.end.y,
                    imageRect.calculateAspect()
                )
            } else {
                // For example, with imageAspect 2 and a crop from x 0.25 to 0.75, halfWidth is
                // 0.25 * 2 = 0.5. That becomes the vertical half-extent after the swap.
                val halfWidth = (transform.options.end.x - transform.options.start.x) / 2.0 * imageAspect
                val halfHeight =
                    (transform.options.end.y - transform.options.start.y) / 2.0 / imageAspect
                val centerX = (transform.options.end.x + transform.options.start.x) / 2.0
                val centerY = (transform.options.end.y + transform.options.start.y) / 2.0

                RelativeRectFast(
                    centerX - halfHeight, centerY - halfWidth,
                    centerX + halfHeight, centerY + halfWidth,
                    imageRect.calculateAspect()
                )
            }
        } else {
            // Without a crop operation the whole image is selected; at 90 or 270 degrees the full
            // rect is swapped the same way, so imageAspect 2 gives left 0.25, top -0.5, right 0.75
            // and bottom 1.5.
            if (orientationRotation % 180 == 0) {
                cropRotationOffset = 0.0f
                cropRect = RelativeRectFast(
                    0.0, 0.0,
                    1.0, 1.0,
                    imageRect.calculateAspect()
                )
            } else {
                cropRotationOffset = 0.0f
                cropRect = RelativeRectFast(
                    0.5 - 0.5 / imageAspect, 0.5 - 0.5 * imageAspect,
                    0.5 + 0.5 / imageAspect, 0.5 + 0.5 * imageAspect,
                    imageRect.calculateAspect()
                )
            }
        }

        val cropSideOffset: Int
        // Flips are reduced to a rotation plus at most a horizontal mirror: both flips together
        // equal an extra 180 degrees with no mirror, and a vertical flip alone equals an extra 180
        // degrees with a horizontal mirror. For example rotation 90 with only flipVertically gives
        // cropSideOffset 270 and orientationFlipX true.
        if (orientationFlipX && orientationFlipY) {
            cropSideOffset = orientationRotation + 180
            orientationFlipX = false
        } else if (orientationFlipY) {
            cropSideOffset = orientationRotation + 180
            orientationFlipX = true
        } else {
            cropSideOffset = orientationRotation
        }
        cropIsHorizontalFlipped = orientationFlipX
        cropRotationValue = cropSideOffset + cropRotationOffset
        // The smaller visible side decides the scale and is divided by the image side it lies
        // along, which swaps at 90 or 270 degrees. A 4000x2000 image with a relative crop 0.25
        // wide and 1.0 high at offset 0 gives 1000 by 2000 pixels and a scale of 1000 / 4000 =
        // 0.25.
        val cropVisibleWidth = imageRect.width() * cropRect.width()
        val cropVisibleHeight = imageRect.height() * cropRect.height()
        cropScaleValue = if (cropVisibleWidth < cropVisibleHeight) {
            if (cropSideOffset % 180 == 0) cropVisibleWidth / imageRect.width()
            else cropVisibleWidth / imageRect.height()
        } else {
            if (cropSideOffset % 180 == 0) cropVisibleHeight / imageRect.height()
            else cropVisibleHeight / imageRect.width()
        }

        settingsTransform.setHorizontalFlipped(orientationFlipX)
        settingsTransform.setOrientationRotation(cropSideOffset)
        settingsTransform.setOrientationOffsetRotation(cropRotationOffset)
        settingsTransform.setRelativeCropRect(cropRect)

        // The aspect preset is only changed when the file has a crop operation. With no
        // identifier, the first preset without a fixed size whose aspect lies within tolerance of
        // the visible crop is chosen, else FREE_CROP; with an identifier that config does not
        // know, the current aspect stays.
        if (transform != null) {
            val identifier = transform.options.identifier

            if (identifier == null) {
                val cropAspect = cropVisibleWidth / cropVisibleHeight

                var asset: CropAspectAsset? = null

                for (it in config.getAssetMap(CropAspectAsset::class.java)) {
                    if (!it.isHasFixedSize &&
                        cropAspect >= it.aspect.toDouble() - tolerance &&
                        cropAspect <= it.aspect.toDouble() + tolerance
                    ) {
                        asset = it
                        break
                    }
                }

                if (asset != null) {
                    settingsTransform.setAspect(asset)
                } else {
                    settingsTransform.setAspect(CropAspectAsset.FREE_CROP)
                }
            } else {
                val asset = config.getAssetById(CropAspectAsset::class.java, identifier)
                if (asset != null) {
                    settingsTransform.setAspect(asset)
                }
            }
        }

        // src lists the corners of the unit crop square in the same order as destination
        // (top-left, top-right, bottom-right, bottom-left); when mirrored, the left and right
        // corners are exchanged so the mapping also mirrors x.
        val src = if (orientationFlipX) {
            floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 1f, 1f)
        } else {
            floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        }
        val destination = FloatArray(8)
        // The crop corners get x multiplied by imageAspect, so the rotation below turns the rect
        // in a space where both axes share a unit instead of skewing it.
        destination[0] = (cropRect.left() * imageAspect).toFloat()
        destination[1] = cropRect.top().toFloat()
        destination[2] = (cropRect.right() * imageAspect).toFloat()
        destination[3] = cropRect.top().toFloat()
        destination[4] = (cropRect.right() * imageAspect).toFloat()
        destination[5] = cropRect.bottom().toFloat()
        destination[6] = (cropRect.left() * imageAspect).toFloat()
        destination[7] = cropRect.bottom().toFloat()

        cropToImageCordMatrix.reset()
        // The rect is rotated back by the total crop rotation about its center, giving where each
        // crop corner lies in the unrotated image.
        cropToImageCordMatrix.setRotate(
            -(cropSideOffset + cropRotationOffset),
            (cropRect.centerX() * imageAspect).toFloat(),
            cropRect.centerY().toFloat()
        )
        cropToImageCordMatrix.mapPoints(destination)

        // After the rotation, x is brought back to relative image units.
        destination[0] /= imageAspect.toFloat()
        destination[2] /= imageAspect.toFloat()
        destination[4] /= imageAspect.toFloat()
        destination[6] /= imageAspect.toFloat()
        cropToImageCordMatrix.reset()
        // The matrix now maps the four unit corners onto the four rotated crop corners, so any
        // crop-relative point maps to an image-relative point.
        cropToImageCordMatrix.setPolyToPoly(src, 0, destination, 0, 4)

        cropRotationValue = cropSideOffset + cropRotationOffset
        // In a mirrored crop the rotation is negated, and toImageDegrees relies on that sign.
        cropRotationValue = if (orientationFlipX) -cropRotationValue else cropRotationValue
    }

    /**
     * Converts a sprite rotation in radians, measured in the crop, to degrees in the image by
     * removing the crop rotation; for example 0.5π radians with a cropRotationValue of 90 gives 0.
     */
    private fun Double.toImageDegrees(): Double {
        // A mirrored crop inverts the direction of rotation
        return if (cropIsHorizontalFlipped) -Math.toDegrees(this) + cropRotationValue
        else Math.toDegrees(this) - cropRotationValue
    }

    /**
     * Only fields present in the file overwrite ColorAdjustmentSettings; absent fields keep their
     * current values.
     */
    private fun parseAdjustments() {
        try {
            val adjustments =
                file.getOperation(PESDKFileAdjustmentsOperation::class.java) ?: return

            val options = adjustments.options

            val settings = settingsList
                .getSettingsModel(ColorAdjustmentSettings::class.java)

            // Gamma is centered on 0 in the file and on 1 in the settings, with the negative side
            // halved: 0.5 becomes 1.5 and -0.4 becomes 0.8.
            options.gamma?.let {
                settings.gamma = 1f + if (it > 0) it else it * 0.5f
            }
            options.whites?.let { settings.whites = it }
            options.blacks?.let { settings.blacks = it }
            options.temperature?.let { settings.temperature = it }
            options.clarity?.let { settings.clarity = it }
            options.shadows?.let { settings.shadow = it }
            // Positive contrast is doubled and negative contrast kept, so 0.3 becomes 0.6 and -0.3
            // stays -0.3; sticker adjustments use the same rule.
            options.contrast?.let {
                settings.contrast = if (it > 0) it * 2f else it
            }
            options.exposure?.let { settings.exposure = it }
            options.highlights?.let { settings.highlight = it }
            options.saturation?.let { settings.saturation = it }

            options.brightness?.let { settings.brightness = it }
            options.sharpness?.let { settings.sharpness = it }
        } catch (exception: NoClassDefFoundError) {
            exception.printStackTrace()
        }
    }

    /**
     * The filter is looked up by identifier for semVersion; when no asset matches, the current
     * filter stays, but the intensity from the file is still applied.
     */
    private fun parseFilter() {
        try {
            val filter = file.getOperation(PESDKFileFilterOperation::class.java) ?: return

            val options = filter.options
            val settings = settingsList.getSettingsModel(FilterSettings::class.java)

            val asset = config.getAssetMap(FilterAsset::class.java)
                .get(options.identifier, semVersion)
            if (asset != null) {
                settings.setFilter(asset)
            }

            settings.setIntensity(options.intensity)
        } catch (exception: NoClassDefFoundError) {
            exception.printStackTrace()
        }
    }

    /**
     * Sprites are added in file order; sprite types not matched below, or readers that return
     * null, add nothing. The inner catch lets the remaining sprites load when one sprite's classes
     * are absent.
     */
    private fun parseLayer() {
        try {
            val spriteOperation = file.getOperation(PESDKFileSpriteOperation::class.java) ?: return
            val spriteOptions = spriteOperation.options
            val layerListSettings =
                settingsList.getSettingsModel(LayerListSettings::class.java)
            for (entry in spriteOptions.sprites) {
                try {
                    val layerSettings = when (entry) {
                        is PESDKFileTextSprite -> readTextSprite(entry)
                        is PESDKFileBrushSprite -> readBrushSprite(entry)
                        is PESDKFileFrameSprite -> readFrameSprite(entry)
                        is PESDKFileOverlaySprite -> readOverlaySprite(entry)
                        is PESDKFileStickerSprite -> readStickerSprite(entry)
                        is PESDKFileTextDesignSprite -> readTextDesignSprite(entry)
                        else -> {
                            null
                        }
                    }

                    if (layerSettings != null) {
                        layerListSettings.addLayer(layerSettings)
                    }
                } catch (ex: NoClassDefFoundError) {
                    ex.printStackTrace()
                }
            }
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
    }

    /**
     * One focus mode at most is applied, chosen by the type of the options; any other type leaves
     * FocusSettings unchanged.
     */
    private fun parseFocus() {
        try {
            val focusOperation = file.getOperation(PESDKFileFocusOperation::class.java) ?: return
            when (val focusOptions = focusOperation.options) {
                is PESDKFileRadialFocus -> parseRadialFocus(focusOptions)
                is PESDKFileLinearFocus -> parseLinearFocus(focusOptions)
                is PESDKFileMirroredFocus -> parseMirroredFocus(focusOptions)
                is PESDKFileGaussianFocus -> parseGaussianFocus(focusOptions)
            }
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
    }

    /**
     * Start and end are rounded to the nearest Long before being stored in the nanosecond fields;
     * a missing value leaves that field unchanged.
     */
    private fun parseTrim() {
        try {
            val trimOperation = file.getOperation(PESDKFileTrimOperation::class.java) ?: return
            val options = trimOperation.options
            val settings = settingsList.getSettingsModel(TrimSettings::class.java)
            options.startTime?.roundToLong()?.let { settings.startTimeInNanoseconds = it }
            options.endTime?.roundToLong()?.let { settings.endTimeInNanoseconds = it }
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds a new TextLayerSettings; the position is mapped from crop to image, and font size and
     * maximum width are scaled by cropScaleValue, so a fontSize of 0.1 in a crop with scale 0.5
     * becomes 0.05.
     */
    private fun readTextSprite(sprite: PESDKFileTextSprite): AbsLayerSettings? {
        try {
            val spriteOptions = sprite.options ?: return null

            val font = config.getAssetMap(FontAsset::class.java)
                .get(spriteOptions.fontIdentifier, semVersion)
            val textConfig = TextStickerConfig(
                spriteOptions.text,
                spriteOptions.alignment.value,
                font,
                spriteOptions.color.rgba.value,
                spriteOptions.backgroundColor.rgba.value
            )
            val textLayerSettings = TextLayerSettings(textConfig)
            val position = spriteOptions.position.value
            // mapPoints rewrites the array in place, so position holds image coordinates after
            // this call.
            cropToImageCordMatrix.mapPoints(position)

            val relativeFontSize = spriteOptions.fontSize * cropScaleValue
            val relativeMaxWidth = spriteOptions.maxWidth * cropScaleValue
            textLayerSettings.setPosition(
                position[0], position[1],
                spriteOptions.rotation.toImageDegrees().toFloat(),
                relativeFontSize, relativeMaxWidth
            )

            // A sprite flip and the crop mirror cancel out: a flipped sprite in a mirrored crop
            // gets no flip, and an unflipped one gets a flip.
            if (spriteOptions.flipHorizontally xor cropIsHorizontalFlipped) {
                textLayerSettings.flipHorizontal()
            }

            if (spriteOptions.flipVertically) {
                textLayerSettings.flipVertical()
            }

            return textLayerSettings

        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Returns the FrameSettings model from settingsList rather than a new layer, and parseLayer
     * adds that model; an unknown frame identifier returns null and leaves the frame settings
     * untouched.
     */
    private fun readFrameSprite(sprite: PESDKFileFrameSprite): AbsLayerSettings? {
        try {
            val spriteOptions = sprite.options ?: return null
            val frameSettings =
                settingsList.getSettingsModel(FrameSettings::class.java)
            val frameConfig = config.getAssetMap(FrameAsset::class.java)
                .get(spriteOptions.identifier, semVersion)
            if (frameConfig != null) {
                frameSettings.setFrameConfig(frameConfig)
                spriteOptions.size?.let { frameSettings.setFrameScale(it) }
                spriteOptions.alpha?.let { frameSettings.setFrameOpacity(it) }
                return frameSettings
            }
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * An unknown sticker identifier drops the sprite. The sticker's dimensions.max, scaled by
     * cropScaleValue, becomes its size.
     */
    private fun readStickerSprite(sprite: PESDKFileStickerSprite): AbsLayerSettings? {
        try {
            val spriteOptions = sprite.options ?: return null
            val stickerConfig = config.getAssetMap(ImageStickerAsset::class.java)
                .get(spriteOptions.identifier, semVersion) ?: return null
            val layerSettings = ImageStickerLayerSettings(stickerConfig)

            val position = spriteOptions.position.value
            cropToImageCordMatrix.mapPoints(position)
            layerSettings.setPosition(
                position[0], position[1],
                spriteOptions.rotation.toImageDegrees().toFloat(),
                spriteOptions.dimensions.max * cropScaleValue
            )

            spriteOptions.adjustments?.let {
                val contrast = if (it.contrast > 0) it.contrast * 2 else it.contrast
                layerSettings.setContrast(contrast)
                layerSettings.setBrightness(it.brightness)
                layerSettings.setSaturation(it.saturation)
            }

            if (spriteOptions.flipHorizontally xor cropIsHorizontalFlipped) {
                layerSettings.flipHorizontal()
            }

            if (spriteOptions.flipVertically) {
                layerSettings.flipVertical()
            }

            spriteOptions.alpha?.let {
                layerSettings.setOpacity(it)
            }

            // A tint is applied only when the file has a tint color. The mode "solid" always wins;
            // "colorized", or a sticker asset in colorized mode, uses the colorize color; anything
            // else falls back to a solid color.
            spriteOptions.tintColor?.let {
                val tintColor = it.rgba.value
                when {
                    ("solid" == spriteOptions.tintMode) ->
                        layerSettings.setStickerSolidColor(tintColor)
                    "colorized" == spriteOptions.tintMode
                            || stickerConfig.optionMode == ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER ->
                        layerSettings.setStickerColorizeColor(tintColor)
                    else ->
                        layerSettings.setStickerSolidColor(tintColor)
                }
            }

            return layerSettings
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * As with stickers, an unknown text design identifier drops the sprite, and the width is
     * scaled by cropScaleValue.
     */
    private fun readTextDesignSprite(sprite: PESDKFileTextDesignSprite): AbsLayerSettings? {
        try {
            val spriteOptions = sprite.options ?: return null
            val textDesign = config.getAssetMap(TextDesign::class.java)
                .get(spriteOptions.identifier, semVersion) ?: return null
            val layerSettings = TextDesignLayerSettings(textDesign)

            val position = spriteOptions.position.value
            cropToImageCordMatrix.mapPoints(position)
            layerSettings.setPosition(
                position[0], position[1],
                spriteOptions.rotation.toImageDegrees().toFloat(),
                spriteOptions.width * cropScaleValue
            )

            if (spriteOptions.flipHorizontally xor cropIsHorizontalFlipped) {
                layerSettings.flipHorizontal()
            }

            if (spriteOptions.flipVertically) {
                layerSettings.flipVertical()
            }

            layerSettings.setInverted(spriteOptions.inverted)
            layerSettings.setText(spriteOptions.text)
            layerSettings.setSeed(spriteOptions.seed)
            layerSettings.setColor(spriteOptions.color.rgba.value)

            val edgeDistance = spriteOptions.padding ?: run {
                // Without a padding value, twice the image diagonal is used
                val w = imageRect.width()
                val h = imageRect.height()
                sqrt((w * w).toDouble() + h.toDouble() * h) * 2
            }
            layerSettings.setPaddingRelativeToImageSmallerSide(edgeDistance)

            return layerSettings
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Both points are mapped into the image, the center is their midpoint, and the angle follows
     * the line between them with x scaled by imageAspect. The inner size and the size plus
     * gradientSize become the two radii; these and the intensity of blurRadius times 20 are scaled
     * by cropScaleValue.
     */
    private fun parseMirroredFocus(focus: PESDKFileMirroredFocus) {
        try {
            val focusOptions = focus.options ?: return
            val start = focusOptions.start.value.also {
                cropToImageCordMatrix.mapPoints(it)
            }
            val end = focusOptions.end.value.also {
                cropToImageCordMatrix.mapPoints(it)
            }
            val width = end[0] * imageAspect - start[0] * imageAspect
            val height = end[1].toDouble() - start[1]

            val angle = atan2(height, width)
            val degrees = Math.toDegrees(angle).toFloat()

            val innerCircleRadiusInImage = focusOptions.size
            val invertInnerCircleRadius =
                focusOptions.size + focusOptions.gradientSize

            val focusSettings = settingsList
                .getSettingsModel(FocusSettings::class.java)
            focusSettings.setFocusMode(FocusSettings.MODE.MIRRORED)
            focusSettings.setIntensity((focusOptions.blurRadius * 20 * cropScaleValue).toFloat())
            focusSettings.setFocusPosition(
                (start[0] + end[0]) / 2.0,
                (start[1] + end[1]) / 2.0,
                degrees,
                innerCircleRadiusInImage * cropScaleValue,
                invertInnerCircleRadius * cropScaleValue
            )
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
    }

    /**
     * The center is the mapped start point and the inner radius is its distance to end, at least
     * 0.01, so start (0.5, 0.5) and end (0.6, 0.5) with imageAspect 1 give a radius of 0.1; the
     * outer radius adds gradientRadius.
     */
    private fun parseRadialFocus(focus: PESDKFileRadialFocus) {
        try {
            val focusOptions = focus.options ?: return
            val start = focusOptions.start.value.also {
                cropToImageCordMatrix.mapPoints(it)
            }
            val end = focusOptions.end.value.also {
                cropToImageCordMatrix.mapPoints(it)
            }
            val width = end[0] * imageAspect - start[0] * imageAspect
            val height = end[1].toDouble() - start[1]

            val angle = atan2(height, width)
            val degrees = Math.toDegrees(angle)

            val innerCircleRadiusInImage =
                sqrt(width * width + height * height).coerceAtLeast(0.01)

            val invertInnerCircleRadius =
                innerCircleRadiusInImage + focusOptions.gradientRadius.toFloat()

            val focusSettings = settingsList
                .getSettingsModel(FocusSettings::class.java)

            focusSettings.setFocusMode(FocusSettings.MODE.RADIAL)
            focusSettings.setIntensity(focusOptions.blurRadius.toFloat() * 20)
            focusSettings.setFocusPosition(
                start[0].toDouble(), start[1].toDouble(),
                degrees.toFloat(),
                innerCircleRadiusInImage * cropScaleValue,
                invertInnerCircleRadius * cropScaleValue
            )
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
    }

    /**
     * The angle is the start-to-end direction turned by 90 degrees; the inner range is half the
     * distance and the outer range the full distance, both scaled by cropScaleValue, so a distance
     * of 0.4 at scale 1 gives 0.2 and 0.4.
     */
    private fun parseLinearFocus(focus: PESDKFileLinearFocus) {
        try {
            val focusOptions = focus.options ?: return
            val start = focusOptions.start.value.also {
                cropToImageCordMatrix.mapPoints(it)
            }
            val end = focusOptions.end.value.also {
                cropToImageCordMatrix.mapPoints(it)
            }
            val width = end[0] * imageAspect - start[0] * imageAspect
            val height = end[1].toDouble() - start[1]

            val angle = atan2(height, width)
            val degrees = Math.toDegrees(angle) + 90f

            val length = sqrt(width * width + height * height)

            val range = (length / 2f)

            val focusSettings = settingsList.getSettingsModel(FocusSettings::class.java)
            focusSettings.setFocusMode(FocusSettings.MODE.LINEAR)
            focusSettings.setIntensity((20 * focusOptions.blurRadius * cropScaleValue).toFloat())
            focusSettings.setFocusPosition(
                start[0].toDouble(), start[1].toDouble(),
                degrees.toFloat(),
                range * cropScaleValue,
                length * cropScaleValue
            )
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
    }

    /**
     * Gaussian focus takes no position, only the mode and an intensity of blurRadius times 20.
     */
    private fun parseGaussianFocus(focus: PESDKFileGaussianFocus) {
        try {
            val focusOptions = focus.options ?: return
            val focusSettings = settingsList.getSettingsModel(FocusSettings::class.java)
            focusSettings.setFocusMode(FocusSettings.MODE.GAUSSIAN)
            focusSettings.setIntensity(focusOptions.blurRadius.toFloat() * 20)
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns the OverlaySettings model from settingsList. Intensity and blend mode are written
     * before the overlay asset is resolved, so they stay set even when an unknown identifier makes
     * this return null.
     */
    private fun readOverlaySprite(sprite: PESDKFileOverlaySprite): AbsLayerSettings? {
        try {
            val spriteOptions = sprite.options ?: return null
            val overlaySettings =
                settingsList.getSettingsModel(OverlaySettings::class.java)
            overlaySettings.setIntensity(spriteOptions.intensity)
            // Blend mode assets are looked up by the string form of the file's blend mode; when
            // none matches, the blend mode is left as it was.
            config.getAssetMap(BlendModeAsset::class.java)
                .get(spriteOptions.blendMode.toString(), semVersion)
                ?.let { overlaySettings.setBlendMode(it.blendMode) }
            val asset = config.getAssetMap(OverlayAsset::class.java)
                .get(spriteOptions.identifier, semVersion) ?: return null
            overlaySettings.setOverlayAsset(asset)
            return overlaySettings
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Each path becomes one PaintChunk appended to the painting of the BrushSettings model;
     * chunkList is locked while the chunks are appended, and the model itself is returned.
     */
    private fun readBrushSprite(sprite: PESDKFileBrushSprite): AbsLayerSettings? {
        try {
            val spriteOptions = sprite.options ?: return null
            val settingsModel = settingsList.getSettingsModel(BrushSettings::class.java)
            val chunkList = settingsModel.painting.paintChunks
            chunkList.lock()
            for (path in spriteOptions.paths) {
                // Points are flattened to x, y pairs, so three points give an array of six floats,
                // which are then mapped into image coordinates in place.
                val points =
                    FloatArray(path.points.size * 2)
                var i = 0
                for (point in path.points) {
                    points[i++] = point.x.toFloat()
                    points[i++] = point.y.toFloat()
                }
                cropToImageCordMatrix.mapPoints(points)

                // Half the file's brush size is used, scaled by cropScaleValue: a size of 0.1 at
                // scale 0.5 gives 0.025.
                val brush = Brush(
                    0.5 * path.brush.size * cropScaleValue,
                    path.brush.hardness,
                    path.brush.color.rgba.value
                )
                chunkList.add(PaintChunk(brush, points))
            }
            chunkList.unlock()
            return settingsModel
        } catch (ex: NoClassDefFoundError) {
            ex.printStackTrace()
        }
        return null
    }
}
