/* Stand-in for the photo-filter native library NativeImageProcessor: EditActivity's static init
 * loads it, and the code declares no native methods, so it exports nothing. */
