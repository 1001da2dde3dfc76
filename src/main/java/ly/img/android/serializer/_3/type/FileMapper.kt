/*
 * Converts between nested maps of plain values and configuration objects rooted at PESDKFile,
 * using Java reflection. FileMapper keeps one ObjectReader per class. When a reader is created, it
 * scans its class's public getter/setter pairs and mutable public fields into lambdas keyed by
 * name, and records the values a fresh instance starts with. Reading applies a map key by key
 * through those setters, while readObject chooses how to convert each value based on the target
 * type. Writing runs the getters into a LinkedHashMap and leaves out values that still equal the
 * recorded defaults; parseUri turns a config string into a Uri.
 */
package ly.img.android.serializer._3.type

import android.net.Uri
import android.util.Log

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.LinkedHashMap
import java.util.Locale

import kotlin.reflect.KProperty

import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.pesdk.utils.Trace
import ly.img.android.serializer._3._0._0.PESDKFile

object FileMapper {

  private val mapper = ObjectMapper()
  /**
   * Holds one reader per class, filled lazily by getReader, so each class is scanned and its
   * default instance built only once.
   */
  private val readers = mutableMapOf<Class<*>, ObjectReader<*>>()

  /**
   * Returns the cached reader for clazz, or builds and stores one. The cast holds because each
   * entry is stored under the class it was built for.
   */
  @Suppress("UNCHECKED_CAST")
  fun <T : Any> getReader(clazz: Class<T>): ObjectReader<T> = (
      readers[clazz]
        ?: run {
          val thisReader = mapper.reader(clazz)
          readers[clazz] = thisReader
          thisReader
        }
      ) as ObjectReader<T>

  fun readFrom(map: Map<String, Any?>): PESDKFile {
    // The !! makes a null result, such as one from a fromValue method, throw instead of being
    // returned.
    return getReader(PESDKFile::class.java).readObjectMap(map)!!
  }

  @Suppress("UNCHECKED_CAST")
  fun writeFrom(obj: PESDKFile): Map<String, Any?> {
    // The cast assumes writeObject takes its member-map branch for PESDKFile, which builds a
    // LinkedHashMap from names to values.
    return getReader(PESDKFile::class.java).writeObject(obj) as Map<String, Any?>
  }

  class ObjectMapper {

    fun <T : Any> reader(c: Class<T>): ObjectReader<T> = ObjectReader(c)
  }

  class ObjectReader<T : Any>(internal val c: Class<T>) {

    /**
     * Values a freshly constructed instance holds, keyed by member name. writeObject omits any
     * member whose current raw value equals its entry here.
     */
    private val valueDefaultMap = mutableMapOf<String, Any?>()
    /**
     * Unconverted getters, including getter-only members and writeRaw, which the pruning in init
     * leaves in place. They are used for capturing defaults, comparing against defaults and
     * writeRaw.
     */
    private val valueRawGetMap = mutableMapOf<String, (obj: T) -> Any?>()

    /**
     * Getters that already convert the value to its serialized form: a string, a number or a
     * nested reader's output.
     */
    private val valueGetMap = mutableMapOf<String, (obj: T) -> Any?>()
    /**
     * Setters that convert an incoming plain value to the member's type before assigning it. After
     * init prunes unpaired names, its keys match valueGetMap.
     */
    private val valueSetMap = mutableMapOf<String, (obj: T, value: Any?) -> Unit>()

    /**
     * If true the object has custom parseRaw method
     */
    private var hasParser = false

    /**
     * If true the object has custom writeRaw Method
     */
    private var hasWriter = false

    /**
     * Names the member currently being converted, for error messages. Each setter lambda updates
     * it before converting, so it holds the last member this reader touched.
     */
    internal var currentParseValueForErrors = "Unknown"

    // Only plain object types get their members mapped
    init {
      // Classes named like boxed primitives, as well as arrays, primitives and enums, are
      // converted directly by readObject and writeObject, so they get no member maps and no
      // default instance.
      if (!PRIMITIVE_NAMES.contains(c.simpleName.lowercase(Locale.ROOT)) && !c.isArray && !c.isPrimitive && !c.isEnum) {
        init()
      }
    }

    /**
     * Converts a parsed number to the type given by its lowercased simple name, so int and Integer
     * share a branch. For example, 3.7 with type Integer gives 3 via toInt. A null value, or any
     * value whose string form is "null", gives null. A Boolean or any other non-number throws.
     */
    internal fun convertNumberTo(value: Any?, type: Class<*>, min: Double = -Double.MAX_VALUE, max: Double = Double.MAX_VALUE): Any? {
      val boxedName = type.simpleName.lowercase(Locale.ROOT)
      // Booleans are returned before the null check, so the value must already be a Boolean or null.
      if (boxedName == "boolean") {
        return value as Boolean?
      }

      if (value == null || value.toString() == "null") {
        return null
      }

      if (value !is Number) {
        if (value is Boolean) {
          throw IllegalArgumentException("Boolean given, but Number required")
        }
        throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $value")
      }
      return when (boxedName) {
        "byte" -> value.toByte()
        "char" -> value.toChar()
        "short" -> value.toShort()
        "integer", "int" -> value.toInt()
        "long" -> value.toLong()
        "double" -> value.toDouble()
        "float" -> value.toFloat()
        else -> throw IllegalArgumentException("$currentParseValueForErrors has a not supported Type $boxedName")
      }
    }

    /**
     * Builds a typed array of the component class and fills it by reading each list element
     * recursively, so nested objects, enums and numbers convert per element. The value must be an
     * ArrayList or the cast throws.
     */
    private fun readObjectArray(obj: Any?, type: Class<*>): Array<Any?> {
      val src = (obj as ArrayList<*>)
      val componentType = type.componentType
        ?: throw RuntimeException("Configuration try to read Array without componentType $obj")
      @Suppress("UNCHECKED_CAST")
      val array = java.lang.reflect.Array.newInstance(componentType, src.size) as Array<Any?>
      array.indices.forEach { index ->
        currentParseValueForErrors = "A Array Value at index $index in $c of type $type"
        array[index] = readObject(src[index], componentType)
      }
      return array
    }

    /**
     * Builds a primitive array from a list, matching on the component's primitive name. A char
     * entry is taken from the number's int value, and a boolean entry must already be a Boolean.
     */
    private fun readPrimaryArray(obj: Any?, type: Class<*>): Any? {
      @Suppress("UNCHECKED_CAST")
      val src = (obj as ArrayList<Number>)
      val componentType = type.componentType
        ?: throw RuntimeException("$currentParseValueForErrors try to read Array without componentType $obj")
      return when (componentType.name) {
        "boolean" -> BooleanArray(src.size) {
          src[it] as Boolean
        }
        "byte" -> ByteArray(src.size) {
          src[it].toByte()
        }
        "char" -> CharArray(src.size) {
          src[it].toInt().toChar()
        }
        "short" -> ShortArray(src.size) {
          src[it].toShort()
        }
        "int" -> IntArray(src.size) {
          src[it].toInt()
        }
        "long" -> LongArray(src.size) {
          src[it].toLong()
        }
        "float" -> FloatArray(src.size) {
          src[it].toFloat()
        }
        "double" -> DoubleArray(src.size) {
          src[it].toDouble()
        }
        else -> throw RuntimeException(
          "$currentParseValueForErrors can't convert native array of type: $type from value: $obj"
        )
      }
    }

    /**
     * Tries the conversion paths in this order: a parse, forValue or parseRaw method on the type;
     * null; primitive arrays; object arrays; enums; values already of the type; boxed numbers; and
     * finally a nested reader. A non-null result from the first step wins, while a null result
     * falls through. For enums, "top-left" becomes TOP_LEFT before the lookup.
     */
    internal fun readObject(value: Any?, type: Class<*>): Any? {
      return readParsableTypes(value, type)
        ?: run {
          if (value == null) {
            null
          } else if (type.isArray && type.componentType!!.isPrimitive) {
            readPrimaryArray(value, type)
          } else if (type.isArray) {
            readObjectArray(value, type)
          } else if (List::class.java.isAssignableFrom(type)) {
            // Lists are rejected because a Class carries no element type to convert the entries
            // to.
            throw RuntimeException("List<> type is unsupported, use Array instead. readObject: $value, $type")
          } else if (type.isEnum) {
            val enumValue = value.toString().uppercase(Locale.ROOT).replace("-", "_").replace("/", "_")
            @Suppress("UNCHECKED_CAST")
            java.lang.Enum.valueOf(type as Class<out Enum<*>>, enumValue)
          } else if (type.isAssignableFrom(value.javaClass)) {
            // A value that is already the right type, such as an Integer for an Integer member,
            // passes through unchanged; a Double for an Integer member reaches convertNumberTo
            // instead.
            value
          } else if (PRIMITIVE_NAMES.contains(type.simpleName.lowercase(Locale.ROOT))) {
            convertNumberTo(value, type)
          } else {
            // Any other class gets its own cached reader. A map is read member by member, and
            // anything else is logged and dropped as null.
            val objectReader = getReader(type)
            if (objectReader.hasParser) {
              objectReader.readRaw(value)
            } else if (value is Map<*, *>) {
              @Suppress("UNCHECKED_CAST")
              objectReader.readObjectMap(value as Map<String, Any?>)
            } else {
              Log.e(
                "ImglyConfigLoader",
                "$currentParseValueForErrors = $value not convertible to $type, mapper not match."
              )
              null
            }
          }
        }
    }

    /**
     * Scans public methods, inherited ones included, for getX/setX pairs and the parseRaw/writeRaw
     * hooks, then mutable public fields, and finally records defaults. Each member is keyed by its
     * name without the prefix, so getWidth and setWidth both map to width.
     */
    fun init() {
      c.methods.forEach {
        var memberName = it.name
        if (memberName == "parseRaw") {
          hasParser = true
        }
        if (memberName == "writeRaw") {
          hasWriter = true
        }

        val isSetter = memberName.startsWith("set")
        val isGetter = memberName.startsWith("get")
        if (isSetter || isGetter) {
          memberName = memberName.substring(3).decapitalize(Locale.ROOT)
        }

        // Setters take exactly one argument. Number-like parameters go through convertNumberTo,
        // strings through toString, and anything else through readObject.
        if ((isSetter || memberName == "parseRaw") && it.parameterTypes.size == 1) {
          val paramType = it.parameterTypes[0]
          if (paramType.isPrimitive || paramType is Number || PRIMITIVE_NAMES.contains(paramType.simpleName.lowercase(Locale.ROOT))) {
            this.valueSetMap[memberName] = { obj, value ->
              currentParseValueForErrors = "$memberName in $c"
              it.invoke(obj, convertNumberTo(value, paramType))
            }
          } else if (String::class.java.isAssignableFrom(paramType)) {
            this.valueSetMap[memberName] = { obj, value ->
              currentParseValueForErrors = "$memberName in $c"
              it.invoke(obj, value?.toString())
            }
          } else {
            this.valueSetMap[memberName] = { obj, value ->
              currentParseValueForErrors = "$memberName in $c"
              it.invoke(obj, readObject(value, paramType))
            }
          }
        } else if ((isGetter || memberName == "writeRaw") && it.parameterTypes.isEmpty()) {
          // Getters take no arguments. The raw map always gets the plain call, while valueGetMap
          // gets a serializing one: toString under WriteAsString, the value as-is for primitives
          // and strings, or a nested reader's writeObject otherwise.
          val returnType = it.returnType
          val writeAsString = it.getAnnotation(WriteAsString::class.java) != null

          this.valueRawGetMap[memberName] = { obj -> it.invoke(obj) }

          if (writeAsString) {
            this.valueGetMap[memberName] = { obj -> it.invoke(obj)?.toString() }
          } else if (returnType.isPrimitive || returnType is Number) {
            this.valueGetMap[memberName] = { obj -> it.invoke(obj) }
          } else if (String::class.java.isAssignableFrom(returnType)) {
            this.valueGetMap[memberName] = { obj -> it.invoke(obj) }
          } else {
            this.valueGetMap[memberName] = { obj ->
              it.invoke(obj)?.let { value -> getReader(value.javaClass).writeObject(value) }
            }
          }
        }
      }

      // Drops names that have only a getter or only a setter, such as class from Object.getClass,
      // so reading and writing see the same members. valueRawGetMap keeps those names.
      val methodReader = this.valueGetMap.filter { !this.valueSetMap.containsKey(it.key) }
      val methodWriter = this.valueSetMap.filter { !this.valueGetMap.containsKey(it.key) }
      val notFullMapping = (methodReader + methodWriter).keys
      notFullMapping.forEach {
        this.valueGetMap.remove(it)
        this.valueSetMap.remove(it)
      }

      // Public fields fill in names that no getter/setter pair claimed. Static and final fields
      // are skipped because they cannot be assigned per instance.
      c.fields.forEach {
        if (!Modifier.isStatic(it.modifiers)
          && !Modifier.isFinal(it.modifiers)
          && !valueSetMap.containsKey(it.name)
          && !valueGetMap.containsKey(it.name)
        ) {
          val memberName = it.name
          this.valueRawGetMap[memberName] = { obj -> it.get(obj) }

          val hasWriteAsStringAnnotation = it.getAnnotation(WriteAsString::class.java) != null

          val fieldType = it.type

          if (hasWriteAsStringAnnotation) {
            // With WriteAsString the field serializes through toString, and the branches below
            // then add only its setter.
            this.valueGetMap[memberName] = { obj -> it.get(obj)?.toString() }
          }

          if (fieldType.isPrimitive || fieldType is Number) {
            this.valueSetMap[memberName] = { obj, value ->
              currentParseValueForErrors = "$memberName in $c"
              it.set(obj, convertNumberTo(value, fieldType))
            }
            if (!hasWriteAsStringAnnotation) {
              this.valueGetMap[memberName] = { obj -> it.get(obj) }
            }
          } else if (String::class.java.isAssignableFrom(fieldType)) {
            this.valueSetMap[memberName] = { obj, value ->
              currentParseValueForErrors = "$memberName in $c"
              it.set(obj, value?.toString())
            }
            if (!hasWriteAsStringAnnotation) {
              this.valueGetMap[memberName] = { obj -> it.get(obj) }
            }
          } else {
            this.valueSetMap[memberName] = { obj, value ->
              currentParseValueForErrors = "$memberName in $c"
              it.set(obj, readObject(value, fieldType))
            }
            if (!hasWriteAsStringAnnotation) {
              this.valueGetMap[memberName] = { obj ->
                it.get(obj)?.let { value -> getReader(value.javaClass).writeObject(value) }
              }
            }
          }
        }
      }

      val kc = c.kotlin

      // Abstract classes, and classes whose no-argument construction throws, keep an empty default
      // map, so every member of theirs is written.
      if (!Modifier.isAbstract(c.modifiers)) {
        val newInstance = try {
          c.newInstance()
        } catch (e: Exception) {
          e.printStackTrace()
          return
        }
        // Kotlin members are matched to the raw getters by name. Members marked Required, and
        // lateinit properties, get no default, so they are always written out.
        kc.members.forEach { e ->
          var memberName = e.name
          if (memberName.startsWith("get")) {
            memberName = memberName.substring(3).decapitalize(Locale.ROOT)
          }

          valueRawGetMap[memberName]?.let { getter ->
            val required = e.annotations.firstOrNull { it is Required }
            if (required == null && (e as? KProperty<*>)?.isLateinit != true) {
              valueDefaultMap[memberName] = getter(newInstance)
            }
          }
        }
      }
    }

    /**
     * Picks a parse, forValue or parseRaw method on the type, preferring the one declared furthest
     * down the class hierarchy; among several in one class, the last listed wins. Returns null
     * when there is none or when the call throws inside.
     */
    fun readParsableTypes(value: Any?, type: Class<*>): Any? {
      try {
        var method: Method? = null

        for (it in type.methods) {
          if (PARSE_METHODS.contains(it.name)) {
            if (method == null || method.declaringClass.isAssignableFrom(it.declaringClass)) {
              method = it
            }
          }
        }

        return if (method != null) {
          val paramType = method.parameterTypes[0]

          var v = value
          // The parameter is checked against the target type, not the value. When it cannot take
          // the type, a String parameter gets the value's string form and any other parameter gets
          // null.
          if (!paramType.isAssignableFrom(type)) {
            if (String::class.java.isAssignableFrom(paramType)) {
              v = "$v"
            } else {
              v = null
            }
          }

          // A static method's return value is the result. Otherwise a fresh instance is filled by
          // the call and returned.
          if (Modifier.isStatic(method.modifiers)) {
            method.invoke(null, v)
          } else {
            val newInstance = type.newInstance()
            method.invoke(newInstance, v)
            newInstance
          }
        } else {
          null
        }
      } catch (e: InvocationTargetException) {
        e.printStackTrace()
        return null
      }
    }

    /**
     * Converts [obj] to a serializable value.
     */
    fun writeObject(obj: T?): Any? {
      // Checks run in order: WriteAsString classes and strings become strings, writeRaw output is
      // used when present, arrays and lists become lists, and boxed values stay as they are. Any
      // other class becomes a map from member names to converted values.
      return if (obj == null) {
        null
      } else if (c.getAnnotation(WriteAsString::class.java) != null) {
        obj.toString()
      } else if (String::class.java.isAssignableFrom(c) || c.getAnnotation(WriteAsString::class.java) != null) {
        obj.toString()
      } else if (hasWriter) {
        writeRaw(obj)
      } else if (c.isArray) {
        // Read element by element, so that primitive arrays such as FloatArray are written too.
        val elements = List(java.lang.reflect.Array.getLength(obj)) { java.lang.reflect.Array.get(obj, it) }
        elements.map { thisObject ->
          thisObject?.let { getReader(thisObject.javaClass).writeObject(thisObject) }
        }
      } else if (List::class.java.isAssignableFrom(c)) {
        @Suppress("UNCHECKED_CAST")
        val list = obj as List<Any?>
        list.map { thisObject ->
          thisObject?.let { getReader(thisObject.javaClass).writeObject(thisObject) }
        }
      } else if (PRIMITIVE_NAMES.contains(c.simpleName.lowercase(Locale.ROOT))) {
        convertNumberTo(obj, c)
      } else if (c.isPrimitive) {
        obj
      } else {
        // Members whose raw value equals the default captured in init are left out. For example, a
        // width still at its initial 100 is omitted, and reading the map back restores it from the
        // fresh instance. Key order follows valueGetMap's insertion order.
        valueGetMap.mapNotNull { entry ->
          if (valueDefaultMap.containsKey(entry.key) && valueDefaultMap[entry.key] == valueRawGetMap[entry.key]?.invoke(obj)) {
            null
          } else {
            entry.key to entry.value(obj)
          }
        }.toMap(LinkedHashMap<String, Any?>())
      }
    }

    /**
     * This method contains the logic to convert a [Map] to a Kotlin object. It is null when a
     * fromValue method finds no class for the map, such as a sprite of unknown type.
     */
    fun readObjectMap(hashMap: Map<String, Any?>): T? {
      return try {
        // A static fromValue(Map) declared on the class itself handles the whole map and may
        // return null. Only a missing method falls back to setting members one by one.
        val fromValue = c.getDeclaredMethod("fromValue", Map::class.java)
        @Suppress("UNCHECKED_CAST")
        fromValue.invoke(null, hashMap) as T?
      } catch (e: NoSuchMethodException) {
        try {
          val newInstance = c.newInstance()
          // Keys are applied in map order through setValue, and members absent from the map keep
          // the values the constructor gave them.
          hashMap.forEach { (key, value) ->
            setValue(newInstance, key, value)
          }
          newInstance
        } catch (e: Exception) {
          e.printStackTrace()
          // Any failure while constructing or setting is printed and rethrown as a
          // RuntimeException without a message.
          throw RuntimeException()
        }
      }
    }

    /**
     * This method is used to generate a serializable value when the object has a custom writeRaw method.
     */
    fun writeRaw(obj: T): Any? {
      return try {
        // writeRaw is looked up in the raw getter map, which pruning leaves intact. Its result is
        // serialized by the reader for its own class, and any failure is logged and gives null.
        val getValueRaw = valueRawGetMap["writeRaw"]!!

        val value = getValueRaw(obj)

        value?.let { getReader(it.javaClass).writeObject(value) }
      } catch (e: Exception) {
        Log.i("Tag", e.message + " " + e.stackTrace)
        null
      }
    }

    /**
     * Creates a new instance and fills it from [value] via its custom parseRaw method.
     */
    fun readRaw(value: Any?): Any? {
      if (value == null) {
        return null
      }
      return try {
        // Runs parseRaw on a fresh instance with the raw value; any failure, including a missing
        // entry, is logged and gives null.
        val parseRaw = valueSetMap["parseRaw"]!!
        c.newInstance().also {
          parseRaw.invoke(it, value)
        }
      } catch (e: Exception) {
        Log.i("Tag", e.message + " " + e.stackTrace)
        null
      }
    }

    /**
     * Internal setValue without type information,
     * it needs the correct function to set the value to the object.
     * If it can not find a fitting function, an error is logged and the value is skipped.
     */
    fun setValue(obj: T, id: String, value: Any?) {
      // invoke returns Unit on success, so the log branch runs only when no setter exists for id,
      // and that key is skipped.
      valueSetMap[id]?.invoke(
        obj,
        value
      ) ?: Log.e(
        "ImglyConfigLoader",
        "Configuration contains unsupported value $id in $obj: \n${Trace.stackAll()}"
      )
    }

    companion object {

      /**
       * Method names that readParsableTypes treats as single-argument parsers.
       */
      private val PARSE_METHODS = arrayOf("parse", "forValue", "parseRaw")

      /**
       * Lowercased simple names of primitive and boxed types, so both int and Integer match.
       */
      private val PRIMITIVE_NAMES = arrayListOf(
        "boolean",
        "byte",
        "short",
        "long",
        "char",
        "int",
        "integer",
        "double",
        "float"
      )
    }
  }

  /**
   * A string containing :// is taken as a full URI. Otherwise it is looked up as a resource name
   * in drawable, then raw, then with no type, so a qualified name such as raw/clip can resolve.
   * getIdentifier returns 0 when nothing is found, and a name matching no resource is parsed as a
   * plain Uri.
   */
  fun parseUri(value: String): Uri {
    return when {
      value.contains("://") -> Uri.parse(value)
      else -> {
        val context = IMGLY.getAppContext()
        val resources = context.resources

        val resID = resources.getIdentifier(value, "drawable", context.packageName).takeIf { it != 0 }
          ?: resources.getIdentifier(value, "raw", context.packageName).takeIf { it != 0 }
          ?: resources.getIdentifier(value, null, context.packageName).takeIf { it != 0 }

        if (resID != null) {
          Decoder.resourceToUri(resources, resID)
        } else {
          Uri.parse(value)
        }
      }
    }
  }
}
