/*
 * Subclass of BHVM that declares no members of its own.
 */
package com.veldatia.one.app.account.helper

import com.belnofen.common_library.jetpack.viewmodel.BHVM

class BodyFatDataSynchronizationVM : BHVM()
