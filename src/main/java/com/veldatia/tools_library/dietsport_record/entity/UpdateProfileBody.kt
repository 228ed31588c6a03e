package com.veldatia.tools_library.dietsport_record.entity

/**
 * Body of /api/v1/user_profiles/update_profile; the same flag the profile detail reads back.
 */
data class UpdateProfileBody(val eating_lose_weight: Boolean)
