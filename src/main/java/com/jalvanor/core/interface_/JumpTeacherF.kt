package com.jalvanor.core.interface_

/**
 * Asks the main screen to show the teacher tab, for the given organization or, with null, as it is.
 */
interface JumpTeacherF {
    fun onJump(value: String?)
}
