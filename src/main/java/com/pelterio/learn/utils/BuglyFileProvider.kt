/*
 * Subclasses FileProvider with no overrides, so it behaves exactly like the library class.
 */
package com.pelterio.learn.utils

import androidx.core.content.FileProvider

class BuglyFileProvider : FileProvider()
