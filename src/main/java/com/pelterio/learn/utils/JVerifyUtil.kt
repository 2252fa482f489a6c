/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.pelterio.learn.utils

object JVerifyUtil
