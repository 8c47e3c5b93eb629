package com.jalvanor.api.app.model

import com.jalvanor.api.home.model.HomeAction

/**
 * The pop ad shown on main after the privacy notice.
 */
data class AdPopData(val img: String?, val title: String?, val action: HomeAction?)
