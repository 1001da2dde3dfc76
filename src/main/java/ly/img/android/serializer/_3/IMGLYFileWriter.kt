/*
 * Turns the editor state held in a SettingsList into one JSON document: each public write method
 * builds a PESDKFile object graph, flattens it with FileMapper and hands the map to
 * IMGLYJsonWriter. Every export starts in loadImageInfo, which loads the source size and sets the
 * shared crop state (image rectangle, aspect, crop rotation, flip, scale and
 * imageToCropCordMatrix). The operation and sprite writers then read that state to move positions,
 * angles and sizes from image-relative into crop-relative units. Writers for optional modules run
 * inside skipIfNotExists, so a class missing at runtime only drops that part, and sticker sprites
 * collect embedded sticker images that become the asset library. Because all of this lives in
 * fields, two exports running at once on one instance would overwrite each other's state.
 */
package ly.img.android.serializer._3

import android.graphics.Color
import java.io.File
import java.io.OutputStream
import java.io.Writer
import kotlin.math.roundToInt

import ly.img.android.Feature
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.AbsStaticLayerReferance
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.utils.FloatPointList
import ly.img.android.serializer._3._0._0.PESDKFile
import ly.img.android.serializer._3._0._0.PESDKFileAdjustments
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOperation
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOptions
import ly.img.android.serializer._3._0._0.PESDKFileAssetData
import ly.img.android.serializer._3._0._0.PESDKFileAssetLibrary
import ly.img.android.serializer._3._0._0.PESDKFileAssets
import ly.img.android.serializer._3._0._0.PESDKFileBrushFace
import ly.img.android.serializer._3._0._0.PESDKFileBrushOptions
import ly.img.android.serializer._3._0._0.PESDKFileBrushSprite
import ly.img.android.serializer._3._0._0.PESDKFileDimensions
import ly.img.android.serializer._3._0._0.PESDKFileFilterOperation
import ly.img.android.serializer._3._0._0.PESDKFileFocusOperation
import ly.img.android.serializer._3._0._0.PESDKFileFocusOptions
import ly.img.android.serializer._3._0._0.PESDKFileFrameSprite
import ly.img.android.serializer._3._0._0.PESDKFileFrameSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileGaussianFocus
import ly.img.android.serializer._3._0._0.PESDKFileGaussianFocusOptions
import ly.img.android.serializer._3._0._0.PESDKFileImage
import ly.img.android.serializer._3._0._0.PESDKFileLinearFocus
import ly.img.android.serializer._3._0._0.PESDKFileLinearFocusOptions
import ly.img.android.serializer._3._0._0.PESDKFileMeta
import ly.img.android.serializer._3._0._0.PESDKFileMirroredFocus
import ly.img.android.serializer._3._0._0.PESDKFileMirroredFocusOptions
import ly.img.android.serializer._3._0._0.PESDKFileOperation
import ly.img.android.serializer._3._0._0.PESDKFileOrientationOperation
import ly.img.android.serializer._3._0._0.PESDKFileOverlaySprite
import ly.img.android.serializer._3._0._0.PESDKFileOverlaySpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFilePath
import ly.img.android.serializer._3._0._0.PESDKFileRadialFocus
import ly.img.android.serializer._3._0._0.PESDKFileRadialFocusOptions
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOperation
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileStickerAsset
import ly.img.android.serializer._3._0._0.PESDKFileStickerSprite
import ly.img.android.serializer._3._0._0.PESDKFileStickerSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileSuperColor
import ly.img.android.serializer._3._0._0.PESDKFileTextDesignSprite
import ly.img.android.serializer._3._0._0.PESDKFileTextDesignSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileTextSprite
import ly.img.android.serializer._3._0._0.PESDKFileTextSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileTransformOperation
import ly.img.android.serializer._3._0._0.PESDKFileTrimOperation
import ly.img.android.serializer._3._0._0.PESDKFileVector
import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.IMGLYJsonDate
import ly.img.android.serializer._3.type.IMGLYJsonSemVersion
import ly.img.android.serializer._3.type.IMGLYJsonWriter

/**
 * Holds only per-export state; every public write method rebuilds it from settingsList, so one
 * instance can export again after the settings change.
 */
class IMGLYFileWriter(
    private val settingsList: SettingsList
) {

    /**
     * Source bounds in pixels, taken from a pool in loadImageInfo and recycled at the end of
     * createFile, so it is only valid while one file is being built; reading it before the first
     * load throws because it is lateinit.
     */
    private lateinit var imageRect: MultiRect
    /**
     * Width-to-height aspect of the source. Relative x values are multiplied by it before
     * rotations so both axes share one unit: for 4000 x 2000 pixels the aspect is 2, relative x
     * 0.5 becomes 1.0 and y stays in 0..1.
     */
    private var imageAspect = 0.0

    /**
     * Maps image-relative points (0..1 on each axis) to crop-relative points; rebuilt on every
     * export in loadImageInfo. It is created as permanent, so it is reused and never recycled like
     * the pooled matrices below.
     */
    private val imageToCropCordMatrix = Transformation.permanent()

    /**
     * Crop rotation in degrees, already negated when the crop is flipped horizontally, so
     * toCropRadians can add it to a sprite angle.
     */
    private var cropRotationValue: Float = 0F
    /**
     * Factor from lengths relative to the image to lengths relative to the crop; 1.0 until
     * loadImageInfo sets it.
     */
    private var cropScaleValue: Double = 1.0
    /**
     * Layer flips are combined with this by xor, so a flipped layer on a flipped crop is written
     * unflipped.
     */
    private var cropIsHorizontalFlipped: Boolean = false

    /**
     * Keyed by sticker id, so a temporary sticker used by several layers is embedded only once.
     */
    private val pesdkStickerAssets = HashMap<String, PESDKFileStickerAsset>()


    /**
     * Flattens the typed file into nested maps and values that the JSON writer can serialize.
     */
    private fun createHashMap(): Map<String, Any?> {
        return FileMapper.writeFrom(createFile())
    }

    /**
     * loadImageInfo has to run before any writer, because every writer reads the fields it sets;
     * imageRect is recycled after the graph is built, so no writer may run later.
     */
    private fun createFile(): PESDKFile {
        // Mime type of the source image, or "video" when no image source is loaded.
        val imageType = loadImageInfo()
        // Only the stickers of this call's layers are embedded.
        pesdkStickerAssets.clear()

        return PESDKFile().apply {
            version = IMGLYJsonSemVersion(3, 8, 0)
            image = PESDKFileImage().apply {
                width = imageRect.width.roundToInt()
                height = imageRect.height.roundToInt()
                type = imageType
            }
            meta = PESDKFileMeta().apply {
                platform = PESDKFileMeta.Platform.ANDROID
                version = "8.0.6"
                createdAt = IMGLYJsonDate()
            }

            // Operations are added in a fixed order; addNullSafe drops writers that return null
            // (default settings, feature off, class missing). Transformation and orientation never
            // return null, so the array holds at least two and at most seven entries.
            operations = PESDKFileOperationsList()
                .addNullSafe(writeTransformation())
                .addNullSafe(writeOrientation())
                .addNullSafe(writeFilter())
                .addNullSafe(writeAdjustments())
                .addNullSafe(writeFocus())
                .addNullSafe(writeLayer())
                .addNullSafe(writeTrim())
                .toTypedArray()

            // Must come after writeLayer, because writeStickerSprite fills pesdkStickerAssets
            // while the layers are written; built earlier, the library would be empty.
            assetLibrary = writeAssetLibrary()
        }.also {
            // Returns the pooled rectangle once the whole graph is built.
            imageRect.recycle()
        }
    }

    /**
     * Writes the crop as relative start and end corners on the image, an optional fixed output
     * size and the free rotation in radians.
     */
    private fun writeTransformation(): PESDKFileOperation? {
        val transformSettings = settingsList.getSettingsModel(TransformSettings::class.java)
        // Crop limits are computed against the bounds rounded to whole pixels.
        val boundsRect = imageRect.obtainRounded()
        var rect = transformSettings.getRelativeCropRectInLimits(boundsRect)
        val aspect = imageRect.calculateAspect()

        // For a 90 or 270 degree orientation the crop is swapped in pixels around its center.
        // Example, 4000 x 2000 image (aspect 2), crop x and y 0.25..0.75: half width becomes 0.25
        // * 2 = 0.5, half height 0.25 / 2 = 0.125, giving x 0.375..0.625 (1000 px) and y 0..1
        // (2000 px) in place of 2000 x 1000 px.
        if (transformSettings.orientationRotation % 180 != 0) {
            val newWidthHalf = (rect.right() - rect.left()) / 2.0 * aspect
            val newHeightHalf = (rect.bottom() - rect.top()) / 2.0 / aspect
            val centerX = (rect.right() + rect.left()) / 2.0
            val centerY = (rect.bottom() + rect.top()) / 2.0

            rect = RelativeRectFast(
                centerX - newHeightHalf,
                centerY - newWidthHalf,
                centerX + newHeightHalf,
                centerY + newWidthHalf,
                aspect
            )
        }
        // One full turn is added to negative angles, so -30 degrees is written as 330 degrees
        // before converting to radians.
        var rotation = transformSettings.orientationOffsetRotation.toDouble()
        if (rotation < 0) rotation += 360

        val aspectConfig = transformSettings.aspectConfig

        return PESDKFileTransformOperation().apply {
            options.start = PESDKFileVector(rect.left(), rect.top())
            options.end = PESDKFileVector(rect.right(), rect.bottom())
            // Set only when the aspect config fixes the output size; otherwise dimensions stay
            // null.
            options.dimensions = PESDKFileDimensions(
                aspectConfig.cropWidth,
                aspectConfig.cropHeight
            ).takeIf { aspectConfig.isHasFixedSize }
            options.rotation = Math.toRadians(rotation)
        }
    }

    /**
     * Writes the quarter-turn rotation and horizontal flip exactly as stored in TransformSettings;
     * this operation is always part of the file.
     */
    private fun writeOrientation(): PESDKFileOperation? {
        val transformSettings = settingsList.getSettingsModel(TransformSettings::class.java)

        return PESDKFileOrientationOperation().apply {
            options.rotation = transformSettings.orientationRotation
            options.flipHorizontally = transformSettings.isHorizontalFlipped
        }
    }

    /**
     * Yields null, and so no operation, while the none filter is selected or the filter module is
     * missing.
     */
    private fun writeFilter() = skipIfNotExists {
        val filterSettings = settingsList.getSettingsModel(FilterSettings::class.java)

        filterSettings.filter
            .takeIf { it.id != "imgly_filter_none" }
            ?.let {
                PESDKFileFilterOperation().apply {
                    options.identifier = filterSettings.filter.id
                    options.intensity = filterSettings.intensity
                }
            }
    }

    /**
     * Yields null while every color adjustment is at its default.
     */
    private fun writeAdjustments() = skipIfNotExists {
        settingsList.getSettingsModel(ColorAdjustmentSettings::class.java)
            .takeIf { it.hasNonDefaults() }
            ?.let {
                PESDKFileAdjustmentsOperation().apply {
                    options = PESDKFileAdjustmentsOptions().apply {
                        // Gamma 1 is neutral. Above it the offset is kept as is (1.5 gives 0.5);
                        // below it the offset is doubled by dividing by 0.5 (0.75 gives -0.5).
                        gamma = if (it.gamma - 1 > 0) it.gamma - 1 else (it.gamma - 1) / 0.5f
                        whites = it.whites
                        blacks = it.blacks
                        clarity = it.clarity
                        // Shadows are halved for the file, so 0.6 is written as 0.3.
                        shadows = it.shadow / 2.0f
                        // Only positive contrast is halved: 0.8 becomes 0.4 while -0.8 stays -0.8.
                        // The same mapping is used for sticker adjustments.
                        contrast = it.contrast.let { con -> if (con > 0) con / 2f else con }
                        exposure = it.exposure
                        highlights = it.highlight
                        saturation = it.saturation
                        brightness = it.brightness
                        temperature = it.temperature
                        sharpness = it.sharpness
                    }
                }
            }
    }

    /**
     * Yields null when the focus feature is off, when the mode is NONE or when the chosen mode
     * writer returns null.
     */
    private fun writeFocus() = skipIfNotExists {
        // takeIf turns false into null, and the elvis then returns null from the lambda before
        // FocusSettings is touched.
        settingsList.hasFeature(Feature.FOCUS).takeIf { it } ?: return@skipIfNotExists null

        val focusSettings = settingsList.getSettingsModel(FocusSettings::class.java)
        // Each mode has its own writer building its own option type; all of them read imageAspect,
        // cropScaleValue and imageToCropCordMatrix from loadImageInfo.
        val option = when (focusSettings.focusMode) {
            FocusSettings.MODE.LINEAR ->
                writeLinearFocus(focusSettings)
            FocusSettings.MODE.RADIAL ->
                writeRadialFocus(focusSettings)
            FocusSettings.MODE.MIRRORED ->
                writeMirroredFocus(focusSettings)
            FocusSettings.MODE.GAUSSIAN ->
                writeGaussianFocus(focusSettings)
            FocusSettings.MODE.NONE -> null
        }

        option?.let {
            PESDKFileFocusOperation().apply {
                this.options = it
            }
        }
    }

    // Optional SDK modules may be missing at runtime; their parts are skipped then.
    private fun <T> skipIfNotExists(block: () -> T?): T? {
        // Only NoClassDefFoundError is caught; any other exception travels up to the caller of the
        // public write method.
        return try {
            block()
        } catch (e: NoClassDefFoundError) {
            null
        }
    }

    /**
     * Builds one sprite operation holding a sprite for each written layer, in layer list order;
     * the operation is produced even when no layer gives a sprite.
     */
    private fun writeLayer() = skipIfNotExists {
        PESDKFileSpriteOptions().also { options ->
            val layerListSettings = settingsList.getSettingsModel(LayerListSettings::class.java).apply {
                // The read lock is taken before iterating the layer list and released after the
                // loop, also when a layer fails to write.
                acquireLayerReadLock()
            }

            try { for (basicSettings in layerListSettings.layerSettingsList) {


                // Layer references are resolved to their static settings; when a layer is not a
                // reference, or resolving fails for a missing class, the layer itself is used.
                val settings = skipIfNotExists {
                    (basicSettings as? AbsStaticLayerReferance)?.getStatic(settingsList)
                } ?: basicSettings

                // Each type check runs in its own skipIfNotExists, because the is-check itself can
                // fail when that layer class is missing; one missing type then skips only its own
                // branch and the other checks still run.
                skipIfNotExists {
                    if (settings is TextLayerSettings) {
                        options.addSprite(writeTextSprite(settings))
                    }
                }
                skipIfNotExists {
                    if (settings is TextDesignLayerSettings) {
                        options.addSprite(writeTextDesignSprite(settings))
                    }
                }
                skipIfNotExists {
                    if (settings is ImageStickerLayerSettings)
                        options.addSprite(writeStickerSprite(settings))
                }
                skipIfNotExists {
                    if (settings is FrameSettings) {
                        options.addSprite(writeFrameSprite(settings))
                    }
                }
                skipIfNotExists {
                    if (settings is OverlaySettings) {
                        options.addSprite(writeOverlaySprite(settings))
                    }
                }
                skipIfNotExists {
                    if (settings is BrushSettings)
                        options.addSprite(writeBrushSprite(settings))
                }
            } } finally {
                layerListSettings.releaseLayerReadLock()
            }


        }.let { spriteOptions ->
            PESDKFileSpriteOperation().apply {
                options = spriteOptions
            }
        }
    }

    /**
     * Start and end are written as nanosecond counts converted to Double.
     */
    private fun writeTrim() = skipIfNotExists {
        // Yields null while the trim settings are at their defaults.
        settingsList.getSettingsModel(TrimSettings::class.java)
            .takeIf { it.hasNonDefaults() }
            ?.let {
                PESDKFileTrimOperation().apply {
                    // A start of 0 yields null and an end of -1 or less yields null. Only when both
                    // are null does the check below drop the whole trim operation.
                    options.startTime = it.startTimeInNanoseconds.toDouble().takeIf { t -> t > 0 }
                    options.endTime = it.endTimeInNanoseconds.toDouble().takeIf { t -> t > -1 }
                }.takeIf { operation -> operation.options.startTime != null || operation.options.endTime != null }
            }
    }


    /**
     * Blur radius is intensity / 20 scaled to the crop: intensity 0.5 with cropScaleValue 2 gives
     * 0.05.
     */
    private fun writeGaussianFocus(focusSettings: FocusSettings): PESDKFileFocusOptions? = skipIfNotExists {
        PESDKFileGaussianFocus().apply {
            options = PESDKFileGaussianFocusOptions().apply {
                blurRadius = focusSettings.intensity / 20 * cropScaleValue
            }
        }
    }

    /**
     * Writes the center as start and a point on the inner circle as end, both in crop space, plus
     * blur and gradient radii.
     */
    private fun writeRadialFocus(focusSettings: FocusSettings): PESDKFileFocusOptions? = skipIfNotExists {
        PESDKFileRadialFocus().apply {
            // The center is kept in aspect-scaled units so the rotation below turns on a true
            // circle and not an ellipse.
            val center = floatArrayOf(
                (focusSettings.focusX * imageAspect).toFloat(),
                focusSettings.focusY.toFloat()
            )
            val radius = focusSettings.focusInnerRadius.toFloat()

            // Holds the center and a point one inner radius to its right, as x, y pairs.
            val points = floatArrayOf(
                center[0],
                center[1],
                center[0] + radius,
                center[1]
            )
            val rotationMatrix = Transformation.obtain().apply {
                // Turns both points by the focus angle around the center; the center itself stays
                // in place.
                setRotate(focusSettings.focusAngle, center[0], center[1])
            }
            rotationMatrix.mapPoints(points)
            rotationMatrix.recycle()

            // Only the x values (even indices) go back to relative units. Example: aspect 2, focus
            // (0.5, 0.5), inner radius 0.1, angle 0: the points (1.0, 0.5) and (1.1, 0.5) become
            // (0.5, 0.5) and (0.55, 0.5).
            points[0] /= imageAspect.toFloat()
            points[2] /= imageAspect.toFloat()


            imageToCropCordMatrix.mapPoints(points)

            options = PESDKFileRadialFocusOptions().apply {
                start = PESDKFileVector(points[0], points[1])
                end = PESDKFileVector(points[2], points[3])
                blurRadius = focusSettings.intensity / 20 * cropScaleValue
                // Gradient radius is the outer minus the inner radius as stored in the settings.
                gradientRadius = focusSettings.focusOuterRadius - focusSettings.focusInnerRadius
            }
        }
    }

    /**
     * Writes both ends of a line through the center, one inner radius away on each side, turned by
     * the focus angle and mapped to crop space.
     */
    private fun writeMirroredFocus(focusSettings: FocusSettings): PESDKFileFocusOptions? = skipIfNotExists {
        PESDKFileMirroredFocus().apply {
            val center = floatArrayOf(
                (focusSettings.focusX * imageAspect).toFloat(),
                focusSettings.focusY.toFloat()
            )
            val radius = focusSettings.focusInnerRadius.toFloat()

            val points = floatArrayOf(
                center[0] - radius,
                center[1],
                center[0] + radius,
                center[1]
            )
            val rotationMatrix = Transformation.obtain().apply {
                setRotate(focusSettings.focusAngle, center[0], center[1])
            }
            rotationMatrix.mapPoints(points)
            rotationMatrix.recycle()

            points[0] /= imageAspect.toFloat()
            points[2] /= imageAspect.toFloat()


            imageToCropCordMatrix.mapPoints(points)

            options = PESDKFileMirroredFocusOptions().apply {
                start = PESDKFileVector(points[0], points[1])
                end = PESDKFileVector(points[2], points[3])
                // Band size and gradient size are multiplied by cropScaleValue; the blur radius
                // here is intensity / 20 without it.
                size = radius.toDouble() * cropScaleValue
                blurRadius = (focusSettings.intensity / 20).toDouble()
                gradientSize = (focusSettings.focusOuterRadius - radius.toDouble()) * cropScaleValue
            }
        }
    }

    /**
     * Writes the center as start and a point one inner radius above it as end, both turned by the
     * focus angle and mapped to crop space; only the blur radius is written besides them.
     */
    private fun writeLinearFocus(focusSettings: FocusSettings): PESDKFileFocusOptions? = skipIfNotExists {
        PESDKFileLinearFocus().apply {
            val center = floatArrayOf(
                (focusSettings.focusX * imageAspect).toFloat(),
                focusSettings.focusY.toFloat()
            )
            val radius = focusSettings.focusInnerRadius.toFloat()

            val points = floatArrayOf(
                center[0],
                center[1],
                center[0],
                center[1] - radius
            )
            val rotationMatrix = Transformation.obtain().apply {
                setRotate(focusSettings.focusAngle, center[0], center[1])
            }
            rotationMatrix.mapPoints(points)
            rotationMatrix.recycle()

            points[0] /= imageAspect.toFloat()
            points[2] /= imageAspect.toFloat()

            imageToCropCordMatrix.mapPoints(points)

            options = PESDKFileLinearFocusOptions().apply {
                start = PESDKFileVector(points[0], points[1])
                end = PESDKFileVector(points[2], points[3])
                blurRadius = focusSettings.intensity.toDouble() / 20
            }
        }
    }


    /**
     * Position goes from image-relative to crop-relative through imageToCropCordMatrix; font size
     * and maximum width are multiplied by cropScaleValue and the angle goes through toCropRadians.
     */
    private fun writeTextSprite(settings: TextLayerSettings) = skipIfNotExists {
        val stickerConfig = settings.stickerConfig

        val pos = floatArrayOf(settings.stickerX.toFloat(), settings.stickerY.toFloat())
        imageToCropCordMatrix.mapPoints(pos)

        // The alignment is read only when the text feature is present; otherwise the options keep
        // their default alignment.
        val textAlignment = settingsList
            .takeIf { it.hasFeature(Feature.TEXT) }
            ?.let { PESDKFileTextSpriteOptions.Alignment.fromValue(stickerConfig.align) }
        PESDKFileTextSprite().apply {
            options = PESDKFileTextSpriteOptions().apply {
                text = stickerConfig.text
                textAlignment?.let { alignment = it }
                color = PESDKFileSuperColor(stickerConfig.color)
                backgroundColor = PESDKFileSuperColor(stickerConfig.backgroundColor)
                fontIdentifier = stickerConfig.font.id
                rotation = settings.stickerRotation.toCropRadians()
                fontSize = settings.stickerTextSize * cropScaleValue
                maxWidth = settings.stickerWidth * cropScaleValue
                position = PESDKFileVector(pos)
                flipHorizontally = settings.isHorizontalFlipped xor cropIsHorizontalFlipped
            }
        }
    }

    /**
     * Yields null when the text design feature is off; the position is mapped before that check
     * and is then unused.
     */
    private fun writeTextDesignSprite(settings: TextDesignLayerSettings) = skipIfNotExists {
        val stickerConfig = settings.stickerConfig

        val pos = floatArrayOf(settings.stickerX.toFloat(), settings.stickerY.toFloat())
        imageToCropCordMatrix.mapPoints(pos)
        settingsList
            .takeIf { it.hasFeature(Feature.TEXT_DESIGN) }
            ?.let {
                PESDKFileTextDesignSprite().apply {
                    options = PESDKFileTextDesignSpriteOptions().apply {
                        this.text = settings.text
                        this.seed = settings.seed
                        this.color = PESDKFileSuperColor(settings.color)
                        // Padding is copied as stored relative to the smaller image side, without
                        // cropScaleValue.
                        this.padding = settings.paddingRelativeToImageSmallerSide
                        this.position = PESDKFileVector(pos)
                        this.rotation = settings.stickerRotation.toCropRadians()
                        this.inverted = settings.isInverted
                        this.width = settings.relativeWidth * cropScaleValue
                        this.identifier = stickerConfig.id
                        this.flipHorizontally =
                            settings.isHorizontalFlipped xor cropIsHorizontalFlipped
                    }
                }
            }
    }

    /**
     * Adds the crop rotation and wraps into 0..360 before converting to radians. Unflipped, a
     * sticker at 30 degrees with crop rotation 350 gives (360 + 380) % 360 = 20. Flipped, the
     * sticker angle is negated: 30 with rotation 10 (stored as -10) gives (360 - 40) % 360 = 320.
     */
    private fun Float.toCropRadians(): Double = if (cropIsHorizontalFlipped) {
        (360 + (-this + cropRotationValue)) % 360
    } else {
        (360 + (this + cropRotationValue)) % 360
    }.toDouble().let { Math.toRadians(it) }


    /**
     * Yields null when the sticker feature is off; otherwise writes the crop-space position,
     * relative size scaled by cropScaleValue, angle, tint, opacity and optional adjustments.
     */
    private fun writeStickerSprite(settings: ImageStickerLayerSettings) = skipIfNotExists {
        settingsList.takeIf { it.hasFeature(Feature.STICKER) } ?: return@skipIfNotExists null

        val stickerConfig = settings.stickerConfig

        // Only temporary stickers are embedded, as base64 data with their image mime type; the
        // first layer seen for an id supplies the data.
        if (stickerConfig.isTemporary && !pesdkStickerAssets.containsKey(stickerConfig.id)) {
            val stickerSource = stickerConfig.stickerSource

            pesdkStickerAssets[stickerConfig.id] = PESDKFileStickerAsset().apply {
                identifier = stickerConfig.id
                raster = PESDKFileAssetData(
                    type = stickerSource.imageFormat.mimeType,
                    data = stickerSource.asBase64
                )
            }
        }

        val pos = floatArrayOf(settings.stickerX.toFloat(), settings.stickerY.toFloat())
        imageToCropCordMatrix.mapPoints(pos)


        // Colorized stickers take their color from inkColor, all others from tintColor; fully
        // transparent means no tint, and tintColor is then null.
        val tint = (if (stickerConfig.optionMode == ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER) {
            settings.inkColor
        } else {
            settings.tintColor
        }).takeIf { it != Color.TRANSPARENT }

        PESDKFileStickerSprite().apply {
            options = PESDKFileStickerSpriteOptions().apply {
                tintColor = tint
                    ?.let { PESDKFileSuperColor(tint) }
                tintMode = settings.tintMode.id
                dimensions = PESDKFileDimensions(
                    settings.relativeWidth * cropScaleValue,
                    settings.relativeHeight * cropScaleValue
                )
                identifier = stickerConfig.id
                rotation = settings.stickerRotation.toCropRadians()
                position = PESDKFileVector(pos)
                flipHorizontally = settings.isHorizontalFlipped xor cropIsHorizontalFlipped
                flipVertically = false
                alpha = settings.opacity
                // Adjustments are written only when contrast, brightness or saturation is
                // non-zero; otherwise the field is null.
                adjustments = PESDKFileAdjustments().apply {
                    brightness = settings.brightness
                    contrast = settings.contrast.let { con -> if (con > 0) con / 2f else con }
                    saturation = settings.saturation
                }.takeIf {
                    settings.contrast != 0f || settings.brightness != 0f || settings.saturation != 0f
                }

            }
        }
    }

    /**
     * Yields null when the brush feature is off or nothing is painted; otherwise writes one path
     * per paint chunk.
     */
    private fun writeBrushSprite(settings: BrushSettings) = skipIfNotExists {
        settingsList.takeIf { it.hasFeature(Feature.BRUSH) } ?: return@skipIfNotExists null

        val paintings = settings.painting.paintChunks
        // The chunk list stays locked while it is read; the empty case has to unlock before
        // returning.
        paintings.lock()
        if (paintings.isEmpty()) {
            paintings.unlock()
            return@skipIfNotExists null
        }

        ArrayList<PESDKFilePath>().also { pathList ->
            for (paintChunk in paintings) {
                // Points are a flat x, y array in image-relative units, mapped to crop space in
                // one pass.
                val points = paintChunk.points.createArray()
                FloatPointList(points)
                    .mapPoints(imageToCropCordMatrix)
                    .createArray().let {
                        // Even indices start each pair: [0.1, 0.2, 0.3, 0.4] becomes the vectors
                        // (0.1, 0.2) and (0.3, 0.4).
                        it.indices.filter { index -> index % 2 == 0 }
                            .map { index ->
                                PESDKFileVector(it[index], it[index + 1])
                            }
                    }.also { pointList ->
                        PESDKFilePath().apply {
                            this.points = pointList.toTypedArray()
                            brush = PESDKFileBrushFace().apply {
                                // The radius is doubled to a diameter and scaled to the crop:
                                // radius 0.01 with cropScaleValue 2 gives 0.04.
                                size = paintChunk.brush.radius * 2.0f * cropScaleValue
                                color = PESDKFileSuperColor(paintChunk.brush.color)
                                hardness = paintChunk.brush.hardness
                            }
                        }.also(pathList::add)
                    }

            }
        }.also {
            // The lock is released once every chunk has been turned into a path.
            paintings.unlock()
        }.let {
            PESDKFileBrushSprite().apply {
                options = PESDKFileBrushOptions().apply {
                    paths = it.toTypedArray()
                }
            }
        }

    }

    /**
     * Yields null when the frame feature is off or the non-frame config is selected; scale and
     * opacity are copied as stored.
     */
    private fun writeFrameSprite(settings: FrameSettings) = skipIfNotExists {
        settingsList.takeIf { it.hasFeature(Feature.FRAME) } ?: return@skipIfNotExists null

        settings.frameConfig.takeIf { !it.isNonFrame } ?: return@skipIfNotExists null
        PESDKFileFrameSprite().apply {
            options = PESDKFileFrameSpriteOptions().apply {
                identifier = settings.frameConfig.id
                size = settings.frameScale
                alpha = settings.frameOpacity
            }
        }
    }

    /**
     * Yields null when the overlay feature is off or the none backdrop is selected; the blend mode
     * is looked up by its id.
     */
    private fun writeOverlaySprite(settings: OverlaySettings) = skipIfNotExists {
        settingsList.takeIf { it.hasFeature(Feature.OVERLAY) } ?: return@skipIfNotExists null

        settings.overlayAsset.takeIf { it != OverlayAsset.NONE_BACKDROP }
            ?: return@skipIfNotExists null
        PESDKFileOverlaySprite().apply {
            options = PESDKFileOverlaySpriteOptions().apply {
                identifier = settings.overlayAsset.id
                blendMode = PESDKFileOverlaySpriteOptions.BlendMode.forValue(
                    settings.blendMode.id
                ) ?: TODO()
                intensity = settings.intensity
            }
        }
    }

    /**
     * Yields null when no temporary sticker was collected, so the file then carries no asset
     * library.
     */
    private fun writeAssetLibrary() = skipIfNotExists {
        pesdkStickerAssets.takeIf { it.size >= 1 }
            ?.let {
                PESDKFileAssetLibrary().apply {
                    assets = PESDKFileAssets().apply {
                        stickers = pesdkStickerAssets.values.toTypedArray()
                    }
                }
            }
    }


    /**
     * Loads the source info and sets every crop field the writers read, ending with
     * imageToCropCordMatrix.
     */
    private fun loadImageInfo(): String {
        val loadState = settingsList.getStateModel(LoadState::class.java).apply {
            loadSourceInfo()
        }
        // The source size in pixels becomes the image rectangle; it is pooled and recycled at the
        // end of createFile.
        imageRect = MultiRect.obtain(0, 0, loadState.sourceSize.width, loadState.sourceSize.height)
        imageAspect = imageRect.calculateAspect()

        val transformSettings = settingsList.getSettingsModel(TransformSettings::class.java)
        val boundsRect = imageRect.obtainRounded()
        val rect = transformSettings.getRelativeCropRectInLimits(boundsRect)
        // Crop size in pixels, from the relative crop times the image size.
        val width = rect.width() * imageRect.width()
        val height = rect.height() * imageRect.height()


        cropIsHorizontalFlipped = transformSettings.isHorizontalFlipped
        // Negated when flipped, so mirrored angles turn the other way in toCropRadians.
        cropRotationValue =
            (transformSettings.rotation.let { if (cropIsHorizontalFlipped) -it else it })
        // The shorter crop side in pixels is the divisor, and the image side it is compared with
        // swaps for a 90 or 270 degree orientation. Example: 4000 x 2000 image, 1000 x 1000 px
        // crop, orientation 0: width is not less than height, so 2000 / 1000 = 2.
        cropScaleValue = if (width < height) {
            (if (transformSettings.orientationRotation % 180 == 0)
                imageRect.width()
            else
                imageRect.height()) / width
        } else {
            (if (transformSettings.orientationRotation % 180 == 0)
                imageRect.height()
            else
                imageRect.width()) / height
        }

        // Target corners in crop units, starting at the top left and running clockwise; the
        // flipped set swaps left and right so the mirroring is built into the matrix.
        val cropPoints = if (cropIsHorizontalFlipped) {
            floatArrayOf(
                1f, 0f,
                0f, 0f,
                0f, 1f,
                1f, 1f
            )
        } else {
            floatArrayOf(
                0f, 0f,
                1f, 0f,
                1f, 1f,
                0f, 1f
            )
        }
        // Crop corners in aspect-scaled units, in the same order as cropPoints, so the rotation
        // below keeps right angles.
        val points =
            floatArrayOf(
                (rect.left() * imageAspect).toFloat(), rect.top().toFloat(),
                (rect.right() * imageAspect).toFloat(), rect.top().toFloat(),
                (rect.right() * imageAspect).toFloat(), rect.bottom().toFloat(),
                (rect.left() * imageAspect).toFloat(), rect.bottom().toFloat()
            )

        imageToCropCordMatrix.reset()
        // Turns the corners by the negative crop rotation around the crop center, so they mark
        // where the rotated crop lies on the image.
        imageToCropCordMatrix.setRotate(-transformSettings.rotation, (rect.centerX() * imageAspect).toFloat(), rect.centerY().toFloat())
        imageToCropCordMatrix.mapPoints(points)

        // Back to relative units on x only; even indices hold the x values.
        points[0] /= imageAspect.toFloat()
        points[2] /= imageAspect.toFloat()
        points[4] /= imageAspect.toFloat()
        points[6] /= imageAspect.toFloat()

        imageToCropCordMatrix.reset()
        // With four point pairs the matrix sends each turned image corner to its crop corner, e.g.
        // the crop's top left to (0, 0) and bottom right to (1, 1); points outside the crop land
        // outside 0..1.
        imageToCropCordMatrix.setPolyToPoly(points, 0, cropPoints, 0, 4)




        // A load without an image source is treated as a video, and the type becomes "video".
        val imageSource: ImageSource? = loadState.imageSource
        return if (imageSource != null) {
            imageSource.imageFormat.mimeType
        } else {
            "video"
        }

    }

    /**
     * Each public writer rebuilds the whole file from the current settings; they differ only in
     * the output target passed to IMGLYJsonWriter.
     */
    fun writeJsonAsBytes(): ByteArray {
        return IMGLYJsonWriter.writerJsonAsByteArray(createHashMap())
    }

    fun writeJsonAsString(): String {
        return IMGLYJsonWriter.writerJsonAsString(createHashMap())
    }

    fun writeJson(file: File) {
        IMGLYJsonWriter.writerJson(createHashMap(), file)
    }

    fun writeJson(outputStream: OutputStream) {
        IMGLYJsonWriter.writerJson(createHashMap(), outputStream)
    }

    fun writeJson(writer: Writer) {
        IMGLYJsonWriter.writerJson(createHashMap(), writer)
    }

    /**
     * Lets createFile chain all operation writers and skip their null results without separate
     * checks.
     */
    private class PESDKFileOperationsList : ArrayList<PESDKFileOperation>() {
        fun addNullSafe(pesdkFileOperation: PESDKFileOperation?): PESDKFileOperationsList {
            // A null operation is ignored and the list returned unchanged, so the chain continues.
            pesdkFileOperation?.let { add(it) }
            return this
        }
    }


}
