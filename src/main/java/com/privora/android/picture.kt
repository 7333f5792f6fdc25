/*
 * Wraps an Android Bitmap or Drawable as a picture whose width and height are in points, with a
 * graphics object that draws into the bitmap. Every constructor first runs init, which reads the
 * display density and makes a 1 by 1 point bitmap, and most then replace it through the
 * constructor function, which scales points to pixels by that density. Pictures made from a
 * resource id or Drawable are read through getBitmap and getDrawable, which load or render the
 * image on demand. The companion builds pictures from icon resources, encoded bytes or files,
 * while todata and save encode to PNG or JPEG.
 */
package com.privora.android

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import androidx.annotation.DrawableRes
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.math.min

open class picture() {
  enum class systemimagesizes {
    dp18,
    dp24,
    dp36,
    dp48 }

  enum class formats {
    bmp,
    gif,
    jpeg,
    png,
    tiff }

  companion object {
    /**
     * Negative value, -1, that todata treats as the highest JPEG quality.
     */
    val qualitydefault : xojonumber = invoke(1).unaryMinus()

    val qualitymaximum : xojonumber = invoke(100)

    val qualityhigh : xojonumber = invoke(80)

    val qualitymedium : xojonumber = invoke(50)

    val qualitylow : xojonumber = invoke(25)

    val qualityminimum : xojonumber = invoke(0)

    @XojoIntrospection(OrigName = "SystemImage", OrigType = "Picture")
    fun systemimage(name:xojostring, size:systemimagesizes, templateColor:Int = Int.black):picture {
  var p : picture
  var filename : String
  var sizename : String
  var id : Int

  sizename = when (size) {
    systemimagesizes.dp18 -> "18"
    systemimagesizes.dp24 -> "24"
    systemimagesizes.dp36 -> "36"
    systemimagesizes.dp48 -> "48"
  }

  filename = "ic_${name}_black_${sizename}dp"

  var identifier = mobileapplication.appContext().resources.getIdentifier(filename, "drawable", mobileapplication.appContext().packageName)
  if (identifier > 0) {
    id = identifier
  } else {
    // Fall back to a resource that always ships with the framework
    id = R.drawable.ic_bug_report_black_24dp
  }
  
  var drawable = mobileapplication.appContext().getDrawable(id)

  if (drawable == null) {
    p = picture()
  } else {
    // SRC_IN keeps the icon's alpha shape but replaces its colours with templateColor, tinting the
    // whole icon one colour.
    drawable.setColorFilter(PorterDuffColorFilter(templateColor, PorterDuff.Mode.SRC_IN))
    return picture(dr = drawable)
  }

  return p
}

    @XojoIntrospection(OrigName = "FromData", OrigType = "Picture")
    @Throws(nilobjectexception::class, unsupportedoperationexception::class)
    fun fromdata(data:memoryblock?):picture? {
    if (data == null) { throw nilobjectexception() }
  var returnValue : picture? = null
  var mb : memoryblock = data

  // An empty block is rejected before decoding, whereas bytes that cannot be decoded just yield
  // null.
  if (mb.size == invoke(0)) {
    throw unsupportedoperationexception("Picture data must be provided.")
  }
  var bytes = mb.Bytes()
  var options = BitmapFactory.Options()
  // A mutable bitmap is requested so the picture's graphics can draw into it.
  options.inMutable = true
  var bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)

  if (bmp != null) {
    returnValue = picture(bmp = bmp)
  }

  return returnValue
}

    @XojoIntrospection(OrigName = "Open", OrigType = "Picture")
    @Throws(nilobjectexception::class)
    fun open(file:folderitem?):picture? {
    if (file == null) { throw nilobjectexception() }
    // decodeFile yields null for a missing or unreadable image, so open returns null rather than
    // throwing.
    var bmp = BitmapFactory.decodeFile(file.File().path)

if (bmp != null) {
  // Decoded bitmaps are immutable; a mutable copy is needed for drawing
  var mbmp = bmp.copy(Bitmap.Config.ARGB_8888, true)
  return picture(bmp = mbmp)
}

return null
  }

    @Throws(nilobjectexception::class, unsupportedoperationexception::class)
    fun fromdata(value:xojostring):picture? {
	// The string's bytes are wrapped in a memoryblock and decoded exactly as binary data.
	var mb : memoryblock = memoryblock(value)
  return picture.fromdata(mb)
  }
  }

  /*
  
The Picture class represents an Image.

  */

  @Throws(IOException::class)
  fun DebugValue():String {
	// Encodes the current image as PNG and returns it as single-line Base64.
	var bmp : Bitmap = getBitmap
	var stream = ByteArrayOutputStream()
	bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
	var raw = stream.toByteArray()
	var output : String = Base64.encodeToString(raw, Base64.NO_WRAP)
	stream.close()
	return( output)
  }

  /**
   * Backing pixels, assigned in init and usually replaced by a constructor; graphics draws into
   * this bitmap.
   */
  private var bitmap : Bitmap

  fun GetPic():Bitmap {
    return bitmap
  }

  /**
   * Pixels per point; overwritten in init from the display density.
   */
  private var density : Float = 1.0f

  private var drawable : Drawable? = null

  private var drawableId : Int = -1

  fun _GetDrawableID():Int {
    return drawableId
  }

  private var _h : Int = 1

  var graphics : graphics

  private var _w : Int = 1

  /**
   * Sizes are in points; the bitmap gets w and h times density in pixels, truncated, e.g. 100 at
   * density 2.5 gives 250 pixels.
   */
  fun constructor(w:Int, h:Int) {
    this._w = w
    this._h = h
    bitmap = Bitmap.createBitmap((w * density).toInt(), (h * density).toInt(), Bitmap.Config.ARGB_8888)
    graphics = graphics(bitmap = bitmap)
  }

  /**
   * Remembers the resource id, which makes the picture drawable-backed, and sizes its bitmap from
   * the drawable's intrinsic pixels divided by density, at least 1.
   */
  constructor(@DrawableRes drID:Int) : this() {
    drawableId = drID
    constructor(w = (mobileapplication.appContext().getDrawable(drID)!!.intrinsicWidth / density).toInt().coerceAtLeast(1), h = (mobileapplication.appContext().getDrawable(drID)!!.intrinsicHeight / density).toInt().coerceAtLeast(1))
  }

  constructor(dr:Drawable) : this() {
    drawable = dr
        val w = (dr.intrinsicWidth / density).toInt().coerceAtLeast(1)
    val h = (dr.intrinsicHeight / density).toInt().coerceAtLeast(1)
    // Intrinsic sizes are pixels, so dividing by density gives points; drawables with no
    // intrinsic size (-1) get 1 by 1.
    constructor(w = w,h = h)
  }

  constructor(w:xojonumber, h:xojonumber) : this() {
    constructor(w = w.toInt(), h = h.toInt())
  }

  /**
   * A null bitmap leaves the 1 by 1 point picture made by init. For a bitmap, pixels map back to
   * points, e.g. 250 pixels at density 2.5 gives 100; no minimum of 1 is applied here.
   */
  constructor(bmp:Bitmap?) : this() {
    if( bmp != null ) {
      // Width and height are in points: the bitmap's pixel size divided by density.
      this._w = (bmp.width / density).toInt()
      this._h = (bmp.height / density).toInt()
      bitmap = bmp
      graphics = graphics(bitmap = bmp)
    }
  }

  /**
   * Runs before every secondary constructor body, since each delegates to this(); density must be
   * set here because the constructor function and the size conversions use it.
   */
  init {
		this.density = mobileapplication._DisplayDensity()

    bitmap = Bitmap.createBitmap((_w*density).toInt(), (_h*density).toInt(),Bitmap.Config.ARGB_8888)
    graphics = graphics(bitmap = bitmap)
  }

  @Suppress("UNUSED_PARAMETER")
  operator fun invoke():picture {
	  return this
  }

  @XojoIntrospection(OrigName = "Depth", OrigType = "Integer")
  open val depth : xojonumber = invoke(32)

  val getBitmap : Bitmap
    get() {
    // For drawable-backed pictures the image comes from the resource or Drawable, not from the
    // bitmap that graphics draws into.
    if( get_IsDrawable() ) {
      if( drawableId > -1 ) {
        // Decodes a fresh bitmap from the resource on every call.
        val bmp = BitmapFactory.decodeResource(mobileapplication.appContext().resources, drawableId)
        return bmp
      }
      else {
        val d = drawable!!
        if (d is BitmapDrawable)  {
          if(d.getBitmap() != null ) {
            return d.getBitmap()
          }
        }
        // Drawables other than bitmaps are rendered at their intrinsic pixel size, or at 1 by 1
        // when they report none (-1).
        var dWidth = d.intrinsicWidth
        var dHeight = d.intrinsicHeight
        var bitmap: Bitmap
        if( dWidth > 0 && dHeight > 0) {
          bitmap = Bitmap.createBitmap(dWidth, dHeight, Bitmap.Config.ARGB_8888)
        }
        else  {        
          bitmap = Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888)

        }
        var canvas:Canvas = Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(),
            canvas.getHeight());
        d.draw(canvas);
        return bitmap
      }
    } else {
      return bitmap
    }    
  }

  val getDrawable : Drawable
    get() {
    // Created lazily and cached in drawable, so later calls return the same object and
    // get_IsDrawable becomes true.
    if (drawable == null) {
      // Only a positive resource id is loaded; otherwise the current bitmap is wrapped.
      if (drawableId > 0) {
        drawable = mobileapplication.appContext().getDrawable(drawableId)
      } else {
        drawable = BitmapDrawable(mobileapplication.appContext().resources, bitmap)
      }
    }

    return drawable!!
  }

  @XojoIntrospection(OrigName = "HasAlphaChannel", OrigType = "Boolean")
  open val hasalphachannel : Boolean
    get() {
      return bitmap.hasAlpha()
    }

  @XojoIntrospection(OrigName = "Height", OrigType = "Integer")
  open val height : xojonumber
    get() {
      // Height in points, not the bitmap's pixel height.
      return xojonumber(_h, _integertype)
    }

  @XojoIntrospection(OrigName = "Width", OrigType = "Integer")
  open val width : xojonumber
    get() {
      return xojonumber(_w, _integertype)
    }

  fun getRgbsurface():rgbsurface {
        return( rgbsurface(this.getBitmap))
  }

  fun get_IsDrawable():Boolean {
    // True once a resource id was given or a Drawable was set, including a Drawable set by
    // getDrawable.
    return drawableId > -1 || drawable != null
  }

  @Throws(ioexception::class, nilobjectexception::class, outofboundsexception::class, unsupportedoperationexception::class, IOException::class)
    open fun save(file:folderitem?, format:formats, jpegQuality:xojonumber = qualitydefault) {
    if (file == null) { throw nilobjectexception() }
    // Encoding happens before the file is opened, so an unsupported format throws before the file
    // is touched.
    var mb = todata(format, jpegQuality)
    var bs = binarystream.create(file, true)!!
    bs.write(mb.stringvalue())
    bs.close()
  }

  @Throws(unsupportedoperationexception::class, IOException::class)
    open fun todata(format:formats, jpegQuality:xojonumber = qualitydefault):memoryblock {
  var output : memoryblock
  var bmp : Bitmap = getBitmap
  var q : Int
  var f : Bitmap.CompressFormat

  // Only png and jpeg are encoded; bmp, gif and tiff throw unsupportedoperationexception.
  if (format == formats.png) {
    f = Bitmap.CompressFormat.PNG
    q = 100
  }
  else if (format == formats.jpeg) {
    f = Bitmap.CompressFormat.JPEG    
    // A negative quality means the default, which is the highest quality
    if (jpegQuality >= qualityminimum) {
      q = min(jpegQuality.toInt(), 100)
    } else {
      q = 100
    }
    
  }
  else {
    throw unsupportedoperationexception()
  }

  var stream = ByteArrayOutputStream()
  // Encodes getBitmap, so drawable-backed pictures are rendered from their source first.
  bmp.compress(f, q, stream)
  var raw = stream.toByteArray()
  stream.close()
  output = memoryblock(raw)
  return output
  }

}
