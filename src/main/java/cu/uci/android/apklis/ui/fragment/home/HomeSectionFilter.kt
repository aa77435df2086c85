/*
 * Lists which app groups a home section load should request.
 */
package cu.uci.android.apklis.ui.fragment.home

import cu.uci.android.apklis.rest.GroupType

data class HomeSectionFilter(
    val group: List<GroupType>
)
