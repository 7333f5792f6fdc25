/*
 * Wraps a java.io.File so that building items from native, shell or URL paths, moving to parents
 * and children, copying, moving, deleting and reading attributes are offered as folderitem
 * members. Java failures are turned into ioexception, nilobjectexception or outofboundsexception.
 * Each instance keeps its state in the single file field, which a constructor must set before any
 * other member is used. The path and item constructors hand the work to member functions named
 * constructor, which assign the field. The companion object creates temporary files and copies
 * bundled assets into the app's files directory, walking asset folders recursively.
 */
package com.privora.android

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import kotlin.io.AccessDeniedException
import kotlin.io.FileAlreadyExistsException
import kotlin.io.NoSuchFileException

open class folderitem {
    /**
     * Selects how the constructor reads a path string: native_ and shell pass it straight to File,
     * while url parses it as a URI first.
     */
    @XojoIntrospection(OrigName = "PathModes")
    enum class pathmodes {
        native_,
        shell,
        url
    }

    /**
     * Because it is lateinit, reading it before a constructor has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var file: File

    @Throws(ioexception::class, URISyntaxException::class)
    constructor (pathName: xojostring, pathMode: pathmodes = pathmodes.native_) {
        // This resolves to the member function constructor below, not to another constructor, so
        // path conversion and exception translation happen in one place.
        constructor(pathName, pathMode)
    }

    @Throws(ioexception::class, nilobjectexception::class)
    constructor(item: folderitem?) {
        // Also resolves to the member function, which checks for null and copies the source path.
        constructor(item)
    }

    /**
     * Wraps an existing File without checking it; temporaryfile, child, childat, children and
     * parent build items this way.
     */
    constructor(f: File) {
        this.file = f
    }

    /**
     * The string is converted once, and the File is built only from it, without touching the disk.
     */
    @Throws(ioexception::class, URISyntaxException::class)
    fun constructor(pathName: xojostring, pathMode: pathmodes = pathmodes.native_) {
        try {
            when (pathMode) {
                pathmodes.native_ ->
                    file = File(pathName.toString())

                pathmodes.url ->
                    file = File(URI(pathName.toString()))

                // Shell paths are plain file system paths, as in native mode.
                pathmodes.shell ->
                    file = File(pathName.toString())
            }
        } catch (e: IOException) {
            throw ioexception(e.message)
        } catch (e: java.lang.IllegalArgumentException) {
            throw ioexception(e.message)
        }
    }

    @Throws(ioexception::class, nilobjectexception::class)
    fun constructor(item: folderitem?) {
        // A null source is reported before its file field is read.
        if (item == null) throw nilobjectexception()
        try {
            // The new item refers to the same path as the source item.
            file = File(item.file.path)
        } catch (e: IOException) {
            throw ioexception(e.message)
        }
    }

    /**
     * Calling an item as a function returns the same object.
     */
    operator fun invoke() = this

    /**
     * Returns the very object held in the file field.
     */
    fun File(): File {
        return file
    }

    companion object {
        @XojoIntrospection(OrigName = "TemporaryFile", OrigType = "FolderItem")
        @Throws(ioexception::class)
        fun temporaryfile(): folderitem? {
            try {
                // A null suffix makes createTempFile use .tmp in the system temp directory, and
                // the empty file is created on disk at once.
                val tempFile = File.createTempFile("tmp", null)
                return folderitem(tempFile)
            } catch (e: SecurityException) {
                throw ioexception(e.message)
            } catch (e: IOException) {
                throw ioexception(e.message)
            }

        }

        // Copies an asset file, or an asset folder with its contents, into the app's files directory.
        fun _copyAssetFileOrDir(assetPath: String) {
            val assetManager = mobileapplication.appContext().assets
            try {
                // AssetManager.list gives an empty array for a plain file, so an empty or null
                // listing is treated as a file and anything else as a folder.
                var filesString = assetManager!!.list(assetPath)
                if (filesString == null || filesString.size == 0) {
                    copyAssetFile(assetPath)
                } else {
                    // The target mirrors the asset path under filesDir, so asset web/css becomes
                    // filesDir/web/css. mkdir creates only the last level, which works because the
                    // enclosing recursive call already created the parent.
                    val fullPath = mobileapplication.appContext().filesDir!!.absolutePath + "/" + assetPath
                    val dir = File(fullPath)
                    if (!dir.exists()) {
                        dir.mkdir()
                    }
                    // Each entry name is appended to the current asset path and handled
                    // recursively, so nested folders are copied depth-first, each folder before
                    // its contents.
                    for (i in 0 until filesString.size) {
                        _copyAssetFileOrDir(assetPath + "/" + filesString[i])
                    }
                }
            } catch (e: IOException) {
                throw ioexception(xojostring(e.message))
            }

        }

        @Throws(ioexception::class)
        fun copyAssetFile(filename: String) {
            val assetManager = mobileapplication.appContext().assets

            var `in`: InputStream? = null
            var out: OutputStream? = null
            try {
                try {
                    `in` = assetManager!!.open(filename)
                } catch (e: IOException) {
                    // An asset that cannot be opened is skipped.
                    return
                }
                try {
                    // FileOutputStream creates or truncates the file but does not create missing
                    // parent folders, so it relies on _copyAssetFileOrDir having made them first.
                    val outFileName = mobileapplication.appContext().filesDir!!.absolutePath + "/" + filename
                    out = FileOutputStream(outFileName)

                    // read returns -1 at end of stream and otherwise the number of bytes to write,
                    // so a 2500-byte asset is written as 1024, 1024 and 452 bytes.
                    val buffer = ByteArray(1024)
                    var read = -1
                    while (true) {
                        read = `in`!!.read(buffer)
                        if (read == -1) break
                        out.write(buffer, 0, read)
                    }
                    `in`!!.close()
                    out.flush()
                    out.close()
                } catch (e: IOException) {
                    throw ioexception(e.message)
                }
            } catch (e: SecurityException) {
                throw ioexception(e.message)
            }

        }
    }


    @XojoIntrospection(OrigName = "Child", OrigType = "FolderItem")
    open fun child(name: xojostring, followAlias: Boolean = true): folderitem? {
        // Only this item must be a folder. The child need not exist, so child can name a file or
        // folder that is created later.
        if (!file.isDirectory) {
            val msg = "You can only get a Child of a folder.".invoke()
            throw ioexception(msg)
        }
        val newFile = File(file, name.toString())
        return folderitem(newFile)
    }

    @XojoIntrospection(OrigName = "ChildAt", OrigType = "FolderItem")
    @Throws(ioexception::class, nilobjectexception::class, outofboundsexception::class)
    open fun childat(index: xojonumber, followAlias: Boolean = true): folderitem? {
        try {
            if (!file.isDirectory) {
                throw ioexception("You can only get a Child of a folder.".invoke())
            }
            // listFiles returns null when the folder cannot be read, and that is reported as
            // nilobjectexception. File does not define the order of the listing.
            val files = file.listFiles() ?: throw nilobjectexception()
            // The index is zero-based. In a folder of 3 entries, index 3 or -1 throws
            // ArrayIndexOutOfBoundsException, which the IndexOutOfBoundsException catch turns into
            // outofboundsexception.
            val childFile = files[index.toInt()]
            return folderitem(childFile)
        } catch (e: SecurityException) {
            throw ioexception(e.message)
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }

    }

    @XojoIntrospection(OrigName = "Children", OrigType = "Iterable")
    @Throws(ioexception::class)
    fun children(followAlias: Boolean = true): xojoarray<xojovariant> {
        if (!file.isDirectory) {
            throw ioexception("You can only get Children of a folder.".invoke())
        }
        val array = xojoarray<xojovariant>()
        // An unreadable folder gives a null listing and so an empty array rather than an error.
        // Each child is wrapped in a folderitem and boxed as xojovariant.
        val files = file.listFiles()
        if (files != null) {
            for (f in files) {
                if (f != null) {
                    array.add(xojovariant(folderitem(f)))
                }
            }
        }
        return array
    }

    @XojoIntrospection(OrigName = "CopyTo")
    @Throws(ioexception::class, nilobjectexception::class)
    open fun copyto(target: folderitem?) {
        if (target == null) throw nilobjectexception()
        // For example, copying /a/report.txt to the existing folder /b writes /b/report.txt, while
        // a target of /b/copy.txt is written at that exact path.
        try {
            // An existing folder as target receives the copy under this item's name. copyRecursively
            // with overwrite true replaces existing files there and copies folders with their
            // contents.
            file.copyRecursively(if (target.file.isDirectory) File(target.file, file.name) else target.file, true)
        } catch (e: NoSuchFileException) {
            // The kotlin.io exceptions are IOException subclasses, and every catch here gives
            // ioexception with the same message.
            throw ioexception(e.message)
        } catch (e: FileAlreadyExistsException) {
            throw ioexception(e.message)
        } catch (e: AccessDeniedException) {
            throw ioexception(e.message)
        } catch (e: IOException) {
            throw ioexception(e.message)
        }

    }

    @XojoIntrospection(OrigName = "Count", OrigType = "Integer")
    open val count: xojonumber
        get() {
            val filesString = this.file.list() ?: return 0.invoke()

            // The count is the number of entries File.list returns. A path that is not a readable
            // directory gives 0.
            return xojonumber(filesString.size, _integertype)
        }

    @XojoIntrospection(OrigName = "CreateAsFolder")
    @Throws(ioexception::class)
    open fun createfolder() {
        try {
            // mkdir creates only the last path level and returns false when that already exists or
            // the parent is missing. Both cases become ioexception without a message.
            if (!file.mkdir()) {
                throw ioexception()
            }
        } catch (e: SecurityException) {
            throw ioexception(e.message)
        }

    }

    @XojoIntrospection(OrigName = "CreationDateTime", OrigType = "DateTime")
    open var creationdatetime: datetime?
        get() = null
        @Throws(unsupportedoperationexception::class)
        set(value) {
            throw unsupportedoperationexception("Changing the CreationDateTime is not supported on Android.")
        }

    @XojoIntrospection(OrigName = "ModificationDateTime", OrigType = "DateTime")
    open var modificationdatetime: datetime?
        get() {
            // lastModified counts milliseconds since the epoch and gives 0 when the file does not
            // exist.
            return datetime(file.lastModified())
        }
        @Throws(nilobjectexception::class)
        set(value) {
            if (value == null) throw nilobjectexception()
            // The calendar is turned into epoch milliseconds, the unit setLastModified expects.
            file.setLastModified(value._getCal().getTime().time)
        }

    @XojoIntrospection(OrigName = "Exists", OrigType = "Boolean")
    open val exists: Boolean
        get() {
            return file.exists()
        }

    @XojoIntrospection(OrigName = "IsFolder", OrigType = "Boolean")
    open val isfolder: Boolean
        get() {
            return file.isDirectory
        }

    @XojoIntrospection(OrigName = "IsReadable", OrigType = "Boolean")
    open val isreadable: Boolean
        get() {
            return file.canRead()
        }

    @XojoIntrospection(OrigName = "IsWriteable", OrigType = "Boolean")
    open val iswriteable: Boolean
        get() {
            return file.canWrite()
        }

    @XojoIntrospection(OrigName = "Length", OrigType = "Integer")
    open val length: xojonumber
        get() {
            // length counts bytes for a file and gives 0 when it does not exist; File leaves the
            // value for a folder unspecified.
            return xojonumber(file.length(), _integertype)
        }

    @XojoIntrospection(OrigName = "Locked", OrigType = "Boolean")
    open var locked: Boolean
        get() {
            // Locked is derived from writability, so an item that cannot be written for any
            // reason, including not existing, reads as locked.
            return !file.canWrite()
        }
        set(value) {
            // Changes the owner's write permission, so locking sets it to not writable.
            file.setWritable(!value)
        }

    @XojoIntrospection(OrigName = "MoveTo")
    @Throws(ioexception::class, nilobjectexception::class)
    open fun moveto(target: folderitem?) {
        // renameTo uses the target path as the new path itself, whereas copyto places its copy
        // inside an existing folder.
        if (target == null) throw nilobjectexception()
        try {
            // renameTo reports failure by returning false rather than throwing, and that is raised
            // as ioexception.
            if (!file.renameTo(target.file)) {
                throw ioexception()
            }
        } catch (e: SecurityException) {
            throw ioexception(e.message)
        }

    }

    @XojoIntrospection(OrigName = "Name", OrigType = "String")
    open val name: xojostring
        get() {
            return xojostring(file.name)
        }

    @XojoIntrospection(OrigName = "NativePath", OrigType = "String")
    open val nativepath: xojostring
        @Throws(IOException::class)
        get() {
            // getCanonicalPath resolves ., .. and symbolic links, so it can differ from the path
            // the item was built with, and it can throw IOException.
            return xojostring(file.getCanonicalPath())
        }

    @XojoIntrospection(OrigName = "Parent", OrigType = "FolderItem")
    open val parent: folderitem?
        get() {
            // parentFile is taken from the path string alone, so a relative single name such as
            // x.txt has no parent and gives null.
            val parentFile = this.file.parentFile
            return if (parentFile == null) {
                null
            } else folderitem(parentFile)

        }

    @XojoIntrospection(OrigName = "Remove")
    @Throws(ioexception::class)
    open fun remove() {
        try {
            // delete removes a folder only when it is empty and returns false otherwise, or when
            // nothing exists at the path; both become ioexception.
            if (!file.delete()) {
                throw ioexception()
            }
        } catch (e: SecurityException) {
            throw ioexception(e.message)
        }

    }

    @XojoIntrospection(OrigName = "ShellPath", OrigType = "String")
    open val shellpath: xojostring
        @Throws(IOException::class)
        get() {
            // Gives the same canonical path as nativepath.
            return xojostring(file.getCanonicalPath())
        }

    @XojoIntrospection(OrigName = "URLPath", OrigType = "String")
    open val urlpath: xojostring
        @Throws(MalformedURLException::class)
        get() {
            // toURI gives an absolute file: URI, such as file:/data/x.txt, and adds a trailing
            // slash for an existing folder.
            return xojostring(file.toURI().toURL().toString())
        }

    @XojoIntrospection(OrigName = "Visible", OrigType = "Boolean")
    open val visible: Boolean
        get() {
            // On Unix-like systems such as Android, isHidden is true for names that begin with a
            // dot.
            return !file.isHidden()
        }

}
