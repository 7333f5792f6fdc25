/*
 * Builds the app's standard folders once, as folderitem values taken from the application context
 * on first use. Application support and documents share the internal files directory, caches and
 * temporary share the cache directory, and resources is the "resources" child of documents.
 * resource() resolves a name under resources and throws when it is absent.
 */
package com.privora.android

object specialfolder {
    private val applicationSupportFolder:folderitem? = folderitem(mobileapplication.appContext().filesDir)
    private val documentsFolder:folderitem? = folderitem(mobileapplication.appContext().filesDir)
    private val cachesFolder:folderitem? = folderitem(mobileapplication.appContext().cacheDir)
    private val temporaryFolder:folderitem? = folderitem(mobileapplication.appContext().cacheDir)
    private val resourcesFolder:folderitem? = documentsFolder!!.child("resources".invoke())
    private var externalStorageFolder:folderitem? = null

    /**
     * Property initializers and this block run in textual order, so externalStorageFolder is set
     * here before the externalstorage property below copies it. It stays null when no external
     * files directory exists.
     */
    init {
        if (mobileapplication.appContext().getExternalFilesDir(null) != null) {
            externalStorageFolder = folderitem(mobileapplication.appContext().getExternalFilesDir(null)!!)
        }
    }

    val applicationsupport = applicationSupportFolder
    fun applicationsupport():folderitem?  = applicationSupportFolder
    val documents = documentsFolder
    fun documents(): folderitem? = documentsFolder
    val caches = cachesFolder
    fun caches(): folderitem? = cachesFolder
    val temporary = temporaryFolder
    fun temporary(): folderitem? = temporaryFolder
    val resources = resourcesFolder
    fun resources(): folderitem? = resourcesFolder
    val externalstorage = externalStorageFolder
    fun externalstorage(): folderitem? = externalStorageFolder
    @Throws(invalidargumentexception::class)
    fun resource(name:xojostring): folderitem? {
        if (resourcesFolder == null || !resourcesFolder.exists) {
            throw invalidargumentexception()
        }
        val file = resourcesFolder.child(name)
        if (file == null || !file.exists) {throw invalidargumentexception()}
        return resourcesFolder.child(name)
    }
}
