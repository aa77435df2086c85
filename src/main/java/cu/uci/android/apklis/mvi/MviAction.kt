/*
 * Empty marker interface with no members; implementers need add nothing.
 */
package cu.uci.android.apklis.mvi

interface MviAction
