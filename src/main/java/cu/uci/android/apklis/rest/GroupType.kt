/*
 * Names the five kinds of home section, whose ordinals run 0 to 4 in declaration order.
 */
package cu.uci.android.apklis.rest

/**
 * Kinds of home section.
 */
enum class GroupType {
    RECOMMENDED_APPLICATIONS,
    CUBAN_GAMES_APPLICATIONS,
    LATEST_UPDATES,
    FASHION_GAME_APPLICATIONS,
    RECENT_RELEASES
}
