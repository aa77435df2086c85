/*
 * Holds a single list of integers under the snake_case name favorite_apps.
 */
package cu.uci.android.apklis.rest.model

data class FavoriteAppRequest(val favorite_apps: List<Int>)
