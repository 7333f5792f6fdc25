/*
 * Lets a screen or a container take a photo with the camera or pick an image through the system
 * content picker, and hands the result on as a picture to a registered callback. The constructor
 * registers activity-result launchers on whichever owner is non-null and asks for storage and
 * camera permissions if any is missing. After that, show() launches the pair that matches the
 * current source. The camera path relies on one cache file that show() and the camera callbacks
 * both name. Both paths copy the decoded bitmap into a mutable ARGB_8888 bitmap before calling
 * selectedMethod, or call cancelledMethod instead.
 */
package com.privora.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * The two owners decide which launchers exist: with a null owner, its launchers are null and their
 * launch calls in show() do nothing.
 */
class mobileimagepicker(ownerView: mobilescreen?, ownerFragment: mobilecontainer? = null): mobilecontrol {
    enum class sources {
        camera,
        photos
    }
    /**
     * show() reads this on each call, so it can be changed between shows; it starts on the photo
     * library.
     */
    var source = sources.photos
    var allowediting = false
    private var pickerName: xojostring = "".invoke()
    val ownerView = ownerView

    /**
     * Registered while the picker is constructed, because the Activity Result API requires
     * registration before the owner reaches the started state.
     */
    private val takePictureScreenLauncher = ownerView?.registerForActivityResult(ActivityResultContracts.TakePicture(), androidx.activity.result.ActivityResultCallback {
            // Reads the same cache path that show() hands to the camera; a capture the camera did
            // not save, or a missing or undecodable file, is reported as cancelled, since the file
            // can still hold an earlier photo.
            val file = File(mobileapplication.appContext().cacheDir, "images")
            val cameraImage = File(file, "camera_image.png")
            val cameraBitmap = BitmapFactory.decodeFile(cameraImage.path)

            if (!it || cameraBitmap == null) {
                cancelledMethod?.invoke(this)
            } else {
                // Bitmaps decoded by BitmapFactory are immutable by default, so a mutable
                // ARGB_8888 copy is what gets wrapped in the picture.
                val cameraBitmapMutable = cameraBitmap.copy(Bitmap.Config.ARGB_8888, true)
                val pic = picture(cameraBitmapMutable)
                selectedMethod?.invoke(this, pic)
            }
        })

    /**
     * Mirrors the screen camera callback for a container owner, decoding the same cache file.
     */
    private var takePictureContainerLauncher = ownerFragment?.registerForActivityResult(ActivityResultContracts.TakePicture(), androidx.activity.result.ActivityResultCallback {
        val file = File(mobileapplication.appContext().cacheDir, "images")
        val cameraImage = File(file, "camera_image.png")
        val cameraBitmap = BitmapFactory.decodeFile(cameraImage.path)

        if (!it || cameraBitmap == null) {
            cancelledMethod?.invoke(this)
        } else {
            val cameraBitmapMutable = cameraBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val pic = picture(cameraBitmapMutable)
            selectedMethod?.invoke(this, pic)
        }
    })

    /**
     * GetContent yields null when the user backs out, which maps to the cancelled callback; so
     * does content that cannot be opened or decoded.
     */
    private val pickPhotoScreenLauncher = ownerView?.registerForActivityResult(ActivityResultContracts.GetContent(), androidx.activity.result.ActivityResultCallback {
        val photoBitmap = try { if (it != null) MediaStore.Images.Media.getBitmap(mobileapplication.appContext().contentResolver, it) else null } catch (e: IOException) { null }
        if (photoBitmap != null) {
            // As with the camera, the resolver's bitmap is copied into a mutable ARGB_8888 bitmap
            // before it is wrapped.
            val photoBitmapMutable = photoBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val pic = picture(photoBitmapMutable)
            selectedMethod?.invoke(this, pic)
        } else {
            cancelledMethod?.invoke(this)
        }
    })

    /**
     * Same handling as the screen picker, registered on the container instead.
     */
    private val pickPhotoContainerLauncher = ownerFragment?.registerForActivityResult(ActivityResultContracts.GetContent(), androidx.activity.result.ActivityResultCallback {
        val photoBitmap = try { if (it != null) MediaStore.Images.Media.getBitmap(mobileapplication.appContext().contentResolver, it) else null } catch (e: IOException) { null }
        if (photoBitmap != null) {
            val photoBitmapMutable = photoBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val pic = picture(photoBitmapMutable)
            selectedMethod?.invoke(this, pic)
        } else {
            cancelledMethod?.invoke(this)
        }
    })

    init {
        // The three permissions are checked as a group: if any one is missing, all three are
        // requested. The request does not wait for an answer, so show() can run before the user
        // has replied.
        val requiredPermissions = arrayOf<String>(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        if (!hasPermissions(mobileapplication.appContext(), requiredPermissions)) {
            if (ownerView != null) {
                // The screen owner is checked first, so when both owners are given the request
                // goes through the screen.
                ActivityCompat.requestPermissions(ownerView, requiredPermissions, 1)
            } else if (ownerFragment != null) {
                ownerFragment.requestPermissions(requiredPermissions, 1)
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted, and true for an empty array.
     */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    var selectedMethod: ((sender: mobileimagepicker, thePicture: picture) -> Unit)? = null
    /**
     * Replaces any earlier handler, so only the last one registered is called.
     */
    fun hook_selected(selected: (sender: mobileimagepicker, thePicture: picture) -> Unit) {
        selectedMethod = selected
    }
    var cancelledMethod: ((sender: mobileimagepicker) -> Unit)? = null
    fun hook_cancelled(cancelled: (sender: mobileimagepicker) -> Unit) { cancelledMethod = cancelled }

    /**
     * An IOException is rethrown as the framework's ioexception, without its message or cause.
     */
    @Throws(ioexception::class)
    fun show() {
        try {
            when (source) {
                sources.camera -> {
                    val file = File(mobileapplication.appContext().cacheDir, "images")
                    // Creates the images folder that the cache file goes in; mkdirs returns false
                    // without throwing if the folder already exists.
                    file.mkdirs()
                    val cameraImage = File(file, "camera_image.png")
                    val mobileApplicationLabelRes = mobileapplication.appContext().getApplicationInfo().labelRes
                    // labelRes is 0 when the label was given as a literal string, so
                    // nonLocalizedLabel is used; a label of "Notes" gives the authority
                    // com.privora.fileprovider.notes.
                    val theName = if (mobileApplicationLabelRes == 0) mobileapplication.appContext().getApplicationInfo().nonLocalizedLabel.toString() else mobileapplication.appContext().getString(mobileApplicationLabelRes)
                    // The file provider authority is derived from the application label, lowercased
                    // the same way in every locale
                    val imageAuthority = "com.privora.fileprovider.${theName.lowercase(Locale.ROOT)}"
                    // getUriForFile throws IllegalArgumentException, not IOException, when no
                    // provider with this authority covers the file, so the catch below does not
                    // handle that case.
                    val uri = FileProvider.getUriForFile(mobileapplication.appContext(), imageAuthority, cameraImage)
                    // Each launcher is null unless its owner was given, so with a single owner
                    // only one camera activity starts.
                    takePictureScreenLauncher?.launch(uri)
                    takePictureContainerLauncher?.launch(uri)
                }
                sources.photos -> {
                    pickPhotoScreenLauncher?.launch("image/*")
                    pickPhotoContainerLauncher?.launch("image/*")
                }
            }
        } catch (e: IOException) {
            throw ioexception()
        }
    }

    /**
     * The setter ignores its value, so the name can only be changed through _setName.
     */
    override var name: xojostring
        get() = pickerName
        set(value) {}
    fun _setName(value: xojostring) {
        pickerName = value
    }
    /**
     * Runs the handler at once with this picker instead of keeping it for a later event.
     */
    override fun hook_closing(closing: (sender: mobilecontrol) -> Unit) { closing.invoke(this@mobileimagepicker) }
    override fun hook_opening(opening: (sender: mobilecontrol) -> Unit) { opening.invoke(this@mobileimagepicker) }
}
