/*
 * Empty marker event posted on EventBus whenever the family role switches.
 */
package com.belnofen.common_library.utils.babyHelper.babyImpl

class SwitchFamilyRoleEvent
